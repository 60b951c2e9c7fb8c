/*
 * Each call builds a new DisplayMetrics from the default display of the activity's window manager
 * and returns one of its pixel sizes. The values therefore reflect the display at the time of the
 * call.
 */
package beauty.makup.photoeditor.ws;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the activity's display metrics.
 */
public class Utility {

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeigth(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
