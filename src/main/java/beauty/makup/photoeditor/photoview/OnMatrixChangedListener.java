package beauty.makup.photoeditor.photoview;

import android.graphics.RectF;

/**
 * Implement this to be told whenever the matrix that displays the Drawable changes.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     * 
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
