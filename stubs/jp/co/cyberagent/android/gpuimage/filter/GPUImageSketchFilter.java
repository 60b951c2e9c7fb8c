// Stand-in for the GPUImage renderer's GPUImageSketchFilter: a plain filter with no settings.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {
}
