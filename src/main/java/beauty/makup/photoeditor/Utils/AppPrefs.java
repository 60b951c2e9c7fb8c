/*
 * Wraps one private SharedPreferences file with string getters and setters. Every setter goes
 * through put, and each getter falls back to a fixed default when its key was never stored.
 */
package beauty.makup.photoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's stored settings, kept in one SharedPreferences file.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "PhotoEditorPrefs";
    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply returns before the write reaches disk, but a read from the same preferences right
        // after it already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The folder the editors save into, ending with a separator.
     */
    public String getSaveDirURL() {
        // Until a value is stored, this is the external storage root plus beautyphoto/Gallery/,
        // which ends in a separator so file names can be appended directly.
        return prefs.getString("SaveDirURL", Environment.getExternalStorageDirectory() + "/beautyphoto/Gallery/");
    }

    public void setIsFirstTimeLoading(String value) {
        put("IsFirstTimeLoading", value);
    }

    public String getLastAMID() {
        return prefs.getString("LastAMID", "");
    }

    public void setLastAMID(String value) {
        put("LastAMID", value);
    }

    public String getPipName() {
        return prefs.getString("PipName", "");
    }

    public void setPipName(String value) {
        put("PipName", value);
    }

    public String getPipId() {
        // The pack id defaults to "0", while the name getters default to "".
        return prefs.getString("PipId", "0");
    }

    public void setPipId(String value) {
        put("PipId", value);
    }

    public String getBIT128() {
        return prefs.getString("BIT128", "");
    }
}
