/*
 * Keeps one static flag that loadAM and loadADAudiounce each flip on every call, so loadAM calls
 * displayAdMobInAd only on calls that find the flag false, beginning with the first.
 */
package beauty.makup.photoeditor.Utils;

import android.content.Context;

public class AddOptimization {
    public static boolean AddLoadedFlag = false;
    static Context mContext;

    /**
     * Writes a static field, so every instance shares the context passed last.
     */
    public AddOptimization(Context mContext) {

        this.mContext = mContext;
    }

    public static void loadAM() {

        if (AddLoadedFlag) {
            AddLoadedFlag = false;
        } else {
            AddLoadedFlag = true;
            displayAdMobInAd();
        }
    }

    public static void loadADAudiounce() {
        if (AddLoadedFlag) {
            try {
                AddLoadedFlag = false;
            } catch (Exception e) {
            }

        } else {
            AddLoadedFlag = true;
        }
    }

    public static void displayAdMobInAd() {
    }

    public static void displayInterstitial() {
    }
}
