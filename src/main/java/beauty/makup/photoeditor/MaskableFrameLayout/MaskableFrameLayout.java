package beauty.makup.photoeditor.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children only where its mask is opaque. The mask is stretched to
 * the view; with no mask the children show whole.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Drawable mask;
    private Bitmap maskBitmap;
    private Bitmap layer;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        maskBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mask == null || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskBitmap == null || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskBitmap.setDensity(Bitmap.DENSITY_NONE);
            mask.setBounds(0, 0, w, h);
            mask.draw(new Canvas(maskBitmap));
        }
        // The children are drawn offscreen, then kept only where the mask has alpha.
        if (layer == null || layer.getWidth() != w || layer.getHeight() != h) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // No density: drawn pixel for pixel whatever the canvas.
            layer.setDensity(Bitmap.DENSITY_NONE);
        }
        layer.eraseColor(0);
        Canvas layerCanvas = new Canvas(layer);
        super.dispatchDraw(layerCanvas);
        layerCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(layer, 0, 0, null);
    }
}
