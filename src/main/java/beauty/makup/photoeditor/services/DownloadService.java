/*
 * Syncs app listings from the settings endpoint into the local database as a started service.
 * onCreate sends one GET request whose amid parameter is the last AMID stored in preferences, and
 * the JSON reply is processed in two stages run in order: AppMaster rows are appended, then
 * TodayTrandingMaster rows replace that table. Each stage runs in a DecodeAppSettingData
 * background task whose onPostExecute starts the next stage or stops the service. A failed
 * request, a missing success flag or a JSON error also stops the service.
 */
package beauty.makup.photoeditor.services;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.exit.services.ConnectionDetector;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    private static final String TAG_REQUEST = "MY_TAG";
    JsonObjectRequest jsonObjRequest;
    public static String name = "", email = "";
    public String CurveMastersuccess = "1";
    private RequestQueue mVolleyQueue;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Opened and closed by each decode task in doInBackground, not in onCreate, so it is only
     * valid while a task runs.
     */
    SQLiteDatabase myDatabase;
    AppPrefs objPref;
    DatabaseAdapter objDb;
    ConnectionDetector cd;
    /**
     * The reply and its two flags are kept in fields because startDecodingAppSettingData and the
     * decode task read them after onResponse has returned.
     */
    JSONObject responseAppData;
    String AppDataSuccess, TodayTrandingSuccess;
    JSONArray jsonAppData, jsonTrandingData;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(DownloadService.this);
        objDb = new DatabaseAdapter(DownloadService.this);
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Builds the query from the stored AMID. For example, a stored "42" gives SettingUrl +
     * "amid=42", while an empty or single-space value gives "amid=0".
     */
    private void getAppSettingData() {
        String requestUrl;
        String urlEdit = CommonUtilities.SettingUrl;
        if (!objPref.getLastAMID().equals("") && !objPref.getLastAMID().equals(" ")) {
            requestUrl = urlEdit + "amid=" + objPref.getLastAMID();
        } else {
            requestUrl = urlEdit + "amid=0";
        }
        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        Log.e("URl ", requestUrl);
        jsonObjRequest = new JsonObjectRequest(
                Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    responseAppData = response;
                    // Both flags must be present in the response. A missing one throws here, and
                    // then nothing is decoded and the service stops.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                    startDecodingAppSettingData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // A failed request ends this sync; the next start of the service tries again.
                stopSelf();
            }
        });
        // Each attempt gets a 30000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Dispatches one stage by name. A stage whose flag is not "1" is skipped. For example,
     * AppDataSuccess "0" with TodayTrandingSuccess "1" goes straight to the trending stage, and
     * both "0" stops the service at once.
     */
    public void startDecodingAppSettingData(String type) {
        try {
            if (type.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    new DecodeAppSettingData(jsonAppData, type).execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, type).execute();
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Writes one JSON array into the table named by type. It reads the service's flag fields and
     * myDatabase, so only one task should run at a time, which the stage chain in onPostExecute
     * keeps.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                // Opens the same database file that DatabaseAdapter names. The finally block
                // closes it whatever the outcome.
                myDatabase = DownloadService.this.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {

                        // The statement is compiled once and reused for every row. clearBindings
                        // before each row keeps values from the previous row from carrying over.
                        SQLiteStatement insert = myDatabase.compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) "
                                + "VALUES (?,?,?,?,?,?,?,?);");

                        myDatabase.beginTransaction();
                        try {

                            // getString throws on any missing key, so one incomplete object aborts
                            // the loop and the catch below rolls the stage back.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jsonObject = jsonArr.getJSONObject(i);
                                insert.clearBindings();
                                insert.bindString(1, jsonObject.getString("AMID"));
                                insert.bindString(2, jsonObject.getString("DAID"));
                                insert.bindString(3, jsonObject.getString("PackageName"));
                                insert.bindString(4, jsonObject.getString("AppName"));
                                insert.bindString(5, jsonObject.getString("IconPath"));
                                insert.bindString(6, jsonObject.getString("FullScreenPath"));
                                insert.bindString(7, jsonObject.getString("Category"));
                                insert.bindString(8, jsonObject.getString("Status"));
                                insert.execute();
                            }

                            // Stores the AMID of the last array element as the resume point. For
                            // example, rows with AMIDs 5, 6 and 7 store "7". An empty array makes
                            // getJSONObject(-1) throw, so the stored AMID stays unchanged.
                            JSONObject jsonObject = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jsonObject.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());

                        } catch (Exception e) {
                            // A row that fails rolls the whole stage back, so no partial rows stay
                            // and the next sync asks for them again from the stored AMID.
                            myDatabase.endTransaction();
                            throw e;
                        }
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {

                        // The delete and the inserts share one transaction, so the trending table
                        // is replaced as a whole or left as it was.
                        SQLiteStatement deleteTrending = myDatabase.compileStatement("DELETE FROM TodayTrandingMaster WHERE 1");

                        SQLiteStatement insert = myDatabase.compileStatement("INSERT INTO TodayTrandingMaster(TTID, AMID) "
                                + "VALUES (?,?);");

                        myDatabase.beginTransaction();
                        try {

                            deleteTrending.clearBindings();
                            deleteTrending.execute();

                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jsonObject = jsonArr.getJSONObject(i);
                                insert.clearBindings();
                                insert.bindString(1, jsonObject.getString("TTID"));
                                insert.bindString(2, jsonObject.getString("AMID"));
                                insert.execute();
                            }

                            // With an empty array this throws after the delete has run. The
                            // rollback then restores the previous trending rows.
                            jsonArr.getJSONObject(jsonArr.length() - 1);

                        } catch (Exception e) {
                            // Ending the transaction without setTransactionSuccessful rolls back
                            // both the delete and any inserts. The rethrow skips the commit below.
                            myDatabase.endTransaction();
                            throw e;
                        }
                    }
                }
                // Reached only when neither stage threw. Marking the transaction successful makes
                // the following endTransaction commit it.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception e) {
                // Errors are only logged here, so onPostExecute still runs and the chain continues
                // to the next stage.
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Runs on every path, including after a rolled-back stage, so the handle opened
                // above is always closed.
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                stopSelf();
            } else {
                stopSelf();
            }
        }
    }
}
