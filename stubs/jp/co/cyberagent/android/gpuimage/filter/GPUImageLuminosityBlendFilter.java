// Stand-in for the GPUImage renderer's GPUImageLuminosityBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLuminosityBlendFilter extends GPUImageTwoInputFilter {
}
