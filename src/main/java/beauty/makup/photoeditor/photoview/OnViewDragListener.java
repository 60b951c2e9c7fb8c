package beauty.makup.photoeditor.photoview;

/**
 * Same onDrag signature as the package-private OnGestureListener, but public to other packages.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event.
     * 
     * @param dx - The change of the coordinates in the x-direction
     * @param dy - The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
