// Stand-in for the GPUImage renderer's GPUImageDarkenBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
}
