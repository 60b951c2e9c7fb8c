// Stand-in for the GPUImage renderer's GPUImageView (jp.co.cyberagent.android.gpuimage): OpenGL
// is not available here, so it is a plain view. It shows the image given to setImage in an
// ImageView child, keeps the filter given to setFilter without applying it, and capture()
// returns a copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap capture() throws InterruptedException {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
