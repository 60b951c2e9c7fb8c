// Stand-in for the GPUImage renderer's GPUImageTwoInputFilter: the base of the blend filters; it
// holds the second image given to setBitmap.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
