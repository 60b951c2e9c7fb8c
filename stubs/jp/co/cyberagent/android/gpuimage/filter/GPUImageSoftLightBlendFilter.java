// Stand-in for the GPUImage renderer's GPUImageSoftLightBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
}
