package beauty.makup.photoeditor.Utils;

import android.graphics.Bitmap;

/**
 * Addresses and images shared between screens.
 */
public class CommonUtilities {

    /** Where the editors save; Splash copies it from AppPrefs.getSaveDirURL(). */
    public static String SDCardPath = "";
    /** The backend's settings address; "amid=N" is appended to it. */
    public static String SettingUrl = "http://backend.example/appAdmin/index.php/api/getsetting?";
    /** The backend's address that counts downloads. */
    public static String SetDownloadUrl = "http://backend.example/appAdmin/index.php/api/setdownload";

    public static Bitmap bitmap;
    public static Bitmap FinalBitmap;
    public static Bitmap mBitmapBrush;
    public static Bitmap BlurBitmap;
    public static Bitmap BlurBitmapTemp;
    public static Bitmap Orizanal;
}
