package beauty.makup.photoeditor.exit.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Lists of other apps shared by the more-apps screens; SettingService fills them from the
 * database, the adapters keep references to these list objects.
 */
public class Common {

    public static ArrayList<AllApp> allAppsArrayList = new ArrayList<>();
    public static ArrayList<WithBanner> withBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<>();

    /**
     * Base address of the icons and banners on the backend; icon and banner paths are appended
     * to it as they are.
     */
    public static String PreviewURL = "http://backend.example/appAdmin/uploads/";

    /**
     * Opens the store page of the package, in the store app when one is installed, else on the
     * web.
     */
    public static void getApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
