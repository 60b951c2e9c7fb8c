// Stand-in for the GPUImage renderer's GPUImageSubtractBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {
}
