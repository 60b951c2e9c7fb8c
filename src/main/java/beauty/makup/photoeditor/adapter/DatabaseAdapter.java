package beauty.makup.photoeditor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database and creates its tables when they are missing. Splash and
 * DownloadService write AppMaster and TodayTrandingMaster into the same file by name.
 */
public class DatabaseAdapter {

    public static final String DATABASE_NAME = "PhotoEditor.db";
    private SQLiteDatabase db;

    public DatabaseAdapter(Context context) {
        db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS AppMaster(AMID TEXT, DAID TEXT, PackageName TEXT, AppName TEXT, "
                + "IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID TEXT, AMID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS PIPMaster(PIPID INTEGER, PIPName TEXT)");
    }

    public int getPIPMasterSize() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM PIPMaster", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void insertPIPMaster(int pipId, String pipName) {
        db.execSQL("INSERT INTO PIPMaster(PIPID, PIPName) VALUES (?,?)", new Object[]{pipId, pipName});
    }

    /** PIPID and PIPName of every pack, in PIPID order. */
    public Cursor getPIPMaster() {
        return db.rawQuery("SELECT PIPID, PIPName FROM PIPMaster ORDER BY PIPID", null);
    }
}
