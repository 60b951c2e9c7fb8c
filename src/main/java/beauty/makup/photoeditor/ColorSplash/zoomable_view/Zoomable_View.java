package beauty.makup.photoeditor.ColorSplash.zoomable_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the draw layers of the colour-splash editor. While enablezoom is false (the zoom tool is
 * on, so the DrawingView inside leaves the touches alone) a pinch scales and a drag moves all its
 * children together.
 */
public class Zoomable_View extends RelativeLayout {
    public boolean enablezoom = true;
    /** Where the current drag started, less the offset it already had. */
    public float startX, startY;
    public float scale = 1.0f;
    public float dx, dy;
    private ScaleGestureDetector scaleDetector;

    public Zoomable_View(Context context) {
        this(context, null);
    }

    public Zoomable_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enablezoom) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX() - dx;
                startY = event.getY() - dy;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    dx = event.getX() - startX;
                    dy = event.getY() - startY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries the drag on from where the pinch ended.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                startX = event.getX(left) - dx;
                startY = event.getY(left) - dy;
                break;
            default:
                break;
        }
        applyScaleAndTranslation();
        return true;
    }

    public void applyScaleAndTranslation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }
}
