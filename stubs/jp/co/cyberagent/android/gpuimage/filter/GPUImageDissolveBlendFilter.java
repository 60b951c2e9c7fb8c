// Stand-in for the GPUImage renderer's GPUImageDissolveBlendFilter: a plain blend filter holding its second image.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageDissolveBlendFilter extends GPUImageTwoInputFilter {
}
