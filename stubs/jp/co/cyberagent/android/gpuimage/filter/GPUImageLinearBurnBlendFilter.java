// Stand-in for the GPUImage renderer's GPUImageLinearBurnBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {
}
