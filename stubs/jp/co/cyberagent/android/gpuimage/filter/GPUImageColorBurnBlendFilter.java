// Stand-in for the GPUImage renderer's GPUImageColorBurnBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}
