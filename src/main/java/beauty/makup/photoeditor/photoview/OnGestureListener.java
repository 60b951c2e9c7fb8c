package beauty.makup.photoeditor.photoview;

/**
 * Internal listener for drag, fling and scale gestures.
 */
interface OnGestureListener {

    /**
     * Package-private interface, so only classes in this package can implement or call it.
     */
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
