// Stand-in for the GPUImage renderer's filter base class (jp.co.cyberagent.android.gpuimage.filter):
// the common type of the plain filters here; it renders nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
