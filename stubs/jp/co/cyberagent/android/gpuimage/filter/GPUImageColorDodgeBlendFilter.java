// Stand-in for the GPUImage renderer's GPUImageColorDodgeBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
