package beauty.makup.photoeditor.photoview;

import android.widget.ImageView;

/**
 * Counterpart of OnPhotoTapListener for taps that miss the photo; no coordinates are passed.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback for when the user taps outside of the photo.
     * 
     * @param imageView - ImageView that was tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
