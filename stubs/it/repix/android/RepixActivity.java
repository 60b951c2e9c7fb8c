// Stand-in for it.repix.android.RepixActivity, of which the app uses only the static field that
// carries the path of the image to share (set by FinalImageActivity, read by ShareActivity).
// Nothing starts it, so it is a plain class.
package it.repix.android;

public class RepixActivity {

    public static String urlForShareImage;
}
