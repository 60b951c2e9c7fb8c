/*
 * Each start of the service runs one load: onStartCommand launches LoadSettingData, whose
 * doInBackground reads the AppMaster rows and the trending join into three task-local lists, off
 * the main thread. Back on the main thread, onPostExecute copies those lists into Common only if
 * the whole read succeeded, then tells home to refresh. The service stops itself whether or not
 * the read succeeded. A failed read therefore leaves the Common lists exactly as they were before.
 */
package beauty.makup.photoeditor.exit.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;

import java.util.ArrayList;

/**
 * Reads the stored apps from the database into the Common lists (into the same list objects, as
 * the adapters hold them), has home refresh its strip, then stops itself.
 */
public class SettingService extends Service {

    /**
     * Set in onCreate, which runs before onStartCommand. The load itself opens the database by
     * name rather than through this object.
     */
    DatabaseAdapter objDb;

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the tables when missing, so the reads below find them.
        objDb = new DatabaseAdapter(SettingService.this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LoadSettingData().execute();
        // The system does not recreate this service after killing it, so a load lost that way
        // waits for the next explicit start.
        return START_NOT_STICKY;
    }

    /**
     * The lists are built off the main thread in these fields of the task, so the Common lists are
     * never half-filled while adapters read them.
     */
    public class LoadSettingData extends AsyncTask<Void, Void, Boolean> {
        ArrayList<AllApp> allApps = new ArrayList<>();
        ArrayList<WithBanner> withBanners = new ArrayList<>();
        ArrayList<CommonAllApp> commonAllApps = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            // Opens the same file DatabaseAdapter uses, by name, as Splash and DownloadService do.
            SQLiteDatabase myDatabase = null;
            try {
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                // ORDER BY rowid keeps insertion order, and column indexes 0 to 3 follow the order
                // of the select list.
                Cursor cursor = myDatabase.rawQuery("SELECT PackageName, AppName, IconPath, FullScreenPath FROM AppMaster ORDER BY rowid", null);
                while (cursor.moveToNext()) {
                    allApps.add(new AllApp(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                    String fullScreenPath = cursor.getString(3);
                    // A row with a null or empty FullScreenPath goes only into allApps. For
                    // example, five rows of which two have a path give five apps and two banners.
                    if (fullScreenPath != null && !fullScreenPath.equals("")) {
                        withBanners.add(new WithBanner(cursor.getString(0), fullScreenPath));
                    }
                }
                cursor.close();
                // The inner join drops any trending row whose AMID has no AppMaster row, and keeps
                // the trending table's own insertion order.
                cursor = myDatabase.rawQuery("SELECT a.PackageName, a.AppName, a.IconPath FROM TodayTrandingMaster t"
                        + " INNER JOIN AppMaster a ON a.AMID = t.AMID ORDER BY t.rowid", null);
                while (cursor.moveToNext()) {
                    commonAllApps.add(new CommonAllApp(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
                cursor.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on both paths. myDatabase is still null here if openOrCreateDatabase itself
                // threw.
                if (myDatabase != null) {
                    myDatabase.close();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            super.onPostExecute(loaded);
            // Filled on the main thread, where the adapters read these lists.
            if (loaded) {
                Common.allAppsArrayList.clear();
                Common.allAppsArrayList.addAll(allApps);
                Common.withBannersArrayList.clear();
                Common.withBannersArrayList.addAll(withBanners);
                Common.commonAllAppsArrayList.clear();
                Common.commonAllAppsArrayList.addAll(commonAllApps);
                Log.e("SettingService", "Apps: " + allApps.size() + ", banners: " + withBanners.size());
                // Called only after all three lists are filled, so home reads them complete.
                MainActivity.onAppsLoaded();
            }
            // Stops after both outcomes; a later start runs a fresh load with new lists.
            stopSelf();
        }
    }
}
