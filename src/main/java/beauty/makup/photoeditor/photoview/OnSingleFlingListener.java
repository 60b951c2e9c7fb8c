package beauty.makup.photoeditor.photoview;

import android.view.MotionEvent;

/**
 * Receives the raw start and end MotionEvents of a one-finger fling, plus its velocity.
 */
public interface OnSingleFlingListener {

    /**
     * Callback for when a fling gesture has completed (one finger)
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
