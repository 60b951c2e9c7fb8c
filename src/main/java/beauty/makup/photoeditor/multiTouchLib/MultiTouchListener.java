package beauty.makup.photoeditor.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for a view that the user places by hand: one finger drags the view, two fingers
 * scale it by how far they move apart or together.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch points are taken in the parent's coordinates, so moving or scaling the view
        // does not shift them.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    startDistance = distance(e);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (startDistance > 0) {
                    float scale = startScale * distance(e) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down drags on from where it is.
                int stay = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(stay);
                lastY = e.getY(stay);
                startDistance = 0;
                break;
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
