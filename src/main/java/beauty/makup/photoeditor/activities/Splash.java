/*
 * Runs the launch screen. It resets shared app lists and starts the settings service, then, when
 * online, chooses between a first-run sync and a direct start before opening MainActivity. On
 * first run it posts the app's package name to a download endpoint and fetches app settings, which
 * a chain of background tasks stores in two SQLite tables: AppMaster first, then
 * TodayTrandingMaster. Each stage's onPostExecute starts the next, and the last stage opens home.
 * The response object and the two success flags live in fields so the chain can reread them
 * between stages. Success and failure of the settings request both end in callHome.
 */
package beauty.makup.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.BASEKey;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.ConnectionDetector;
import beauty.makup.photoeditor.exit.services.SettingService;
import beauty.makup.photoeditor.services.DownloadService;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

    /**
     * Created once in onCreate. Both requests carry TAG_REQUEST, so onDestroy cancels them
     * together.
     */
    private RequestQueue mVolleyQueue;
    ConnectionDetector cd;
    String requestBody;
    SQLiteDatabase myDatabase;
    DatabaseAdapter objDb;
    JsonObjectRequest jsonObjRequest;
    private static final String TAG_REQUEST = "MY_TAG";
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Holds the whole settings response between chain stages. Each stage pulls its own array from
     * it.
     */
    JSONObject responseAppData;
    /**
     * Set from the settings response. A stage writes its table only when its flag equals "1".
     */
    String AppDataSuccess, TodayTrandingSuccess;
    AppPrefs objPref;
    JSONArray jsonAppData, jsonTrandingData;
    public static String name = "";
    public static String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objPref = new AppPrefs(this);
        // Copies the saved directory into a static field, so other classes can read it without an
        // AppPrefs instance.
        CommonUtilities.SDCardPath = objPref.getSaveDirURL();

        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        objDb = new DatabaseAdapter(this);

        // Starts the key task on a background thread before any network work. It does not block
        // the rest of onCreate.
        BASE_AGREEMENT_CIPHER getHashKey = new BASE_AGREEMENT_CIPHER();
        getHashKey.execute();
        
        try {
            // Static lists outlive the activity within one process, so each launch replaces them
            // with fresh empty lists.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }

        // SettingService is started whether or not the device is online.
        startService(new Intent(Splash.this, SettingService.class));
        try {
            // With no connection no sync is tried, and the screen goes straight to home.
            if (cd.isConnectingToInternet()) {
                getData();
                Log.e("Service", "Started from splash");
            } else {
                callHome();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getData() {
        // An empty PIP master table sends the app down the first-run path. That path posts the
        // download request, fetches settings, and goes home once both settings stages finish or
        // the settings fail. Otherwise DownloadService is started and home opens directly.
        if (objDb.getPIPMasterSize() == 0) {
            getDataSetDown();
            // The first-time flag is cleared right after the download request is queued, before
            // any settings arrive.
            objPref.setIsFirstTimeLoading("false");
            getAppSettingData();
        } else {
            Log.e("Service", "Started from splash");
            startService(new Intent(Splash.this, DownloadService.class));
            callHome();
        }
    }

    private void getAppSettingData() {
        Uri.Builder builder;
        String url = CommonUtilities.SettingUrl;
        // A blank or single-space AMID sends amid=0. A stored "57" instead gives SettingUrl +
        // "amid=57", so the server is asked for rows after the last one stored.
        if (objPref.getLastAMID().equals("") || objPref.getLastAMID().equals(" ")) {
            url = url + "amid=0";
        } else {
            url = url + "amid=" + objPref.getLastAMID();
        }
        builder = Uri.parse(url).buildUpon();

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    responseAppData = response;
                    // getString throws JSONException if either key is missing. The catch below
                    // then goes home without decoding.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");

                    startDecodingAppSettingData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                    callHome();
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
                // Whatever the error, the app goes on to home without the new settings.
                callHome();
            }
        });

        // Volley's default retry count is 1 and its backoff multiplier is 1. The first try waits
        // 30000 ms and the retry waits 30000 + 30000 × 1 = 60000 ms, so a silent server delays
        // home by about 90 s.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Drives the two-stage chain. A stage whose flag is not "1" is skipped, so flags "0"/"1" go
     * straight to the TodayTrandingMaster stage, and "0"/"0" go home with no database work.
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
                    callHome();
                }
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callHome();
        }
    }


    public void callHome() {

        // The no-argument Handler binds to the calling thread's looper. Every caller here runs on
        // the main thread: onCreate, Volley listeners and onPostExecute. finish() takes the splash
        // off the back stack, so Back from MainActivity does not return to it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);

                // close this activity
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Writes one settings array into its table on a background thread. The array and the stage
     * name are fixed at construction, and onPostExecute picks the next step from the stage name.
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
        protected String doInBackground(Object... arg0) {
            try {
                // The database is opened fresh for each stage and closed in finally. The shared
                // myDatabase field is not used by two stages at once, because the second stage
                // starts only from the first one's onPostExecute.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    // The flag is checked again here, so a task run for a stage without data does
                    // no inserts.
                    if (AppDataSuccess.equals("1")) {
                        // AppMaster rows are only appended, never deleted. Each sync adds the rows
                        // the server returns for the amid sent.
                        final SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);");
                        myDatabase.beginTransaction();
                        JSONObject jsonObject = null;
                        try {
                            for (int j = 0; j < jsonArr.length(); j++) {
                                jsonObject = jsonArr.getJSONObject(j);
                                // One compiled statement is reused for every row. Clearing the
                                // bindings keeps a previous row's values from leaking into the
                                // next row.
                                insertStmt.clearBindings();
                                insertStmt.bindString(1, jsonObject.getString("AMID"));
                                insertStmt.bindString(2, jsonObject.getString("DAID"));
                                insertStmt.bindString(3, jsonObject.getString("PackageName"));
                                insertStmt.bindString(4, jsonObject.getString("AppName"));
                                insertStmt.bindString(5, jsonObject.getString("IconPath"));
                                insertStmt.bindString(6, jsonObject.getString("FullScreenPath"));
                                insertStmt.bindString(7, jsonObject.getString("Category"));
                                insertStmt.bindString(8, jsonObject.getString("Status"));
                                insertStmt.execute();
                            }
                            // The AMID of the last array element is stored. The next settings
                            // request sends it as amid, so this relies on the server listing rows
                            // in AMID order. An empty array makes getJSONObject(-1) throw, and the
                            // stored AMID stays unchanged.
                            jsonObject = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jsonObject.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());
                        } catch (Exception e) {
                            // A row that fails rolls the whole stage back, so no partial rows stay.
                            myDatabase.endTransaction();
                            throw e;
                        }
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {
                        // The delete and the refill share one transaction. If any insert fails,
                        // the rollback keeps the old rows. An empty array makes getJSONObject(-1)
                        // below throw, which also rolls back the delete.
                        final SQLiteStatement deleteStmt = myDatabase.compileStatement("DELETE FROM TodayTrandingMaster WHERE 1");
                        final SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);");
                        myDatabase.beginTransaction();
                        JSONObject jsonObject = null;
                        try {
                            deleteStmt.clearBindings();
                            deleteStmt.execute();
                            for (int j = 0; j < jsonArr.length(); j++) {
                                jsonObject = jsonArr.getJSONObject(j);
                                insertStmt.clearBindings();
                                insertStmt.bindString(1, jsonObject.getString("TTID"));
                                insertStmt.bindString(2, jsonObject.getString("AMID"));
                                insertStmt.execute();
                            }
                            jsonObject = jsonArr.getJSONObject(jsonArr.length() - 1);

                        } catch (Exception e) {
                            myDatabase.endTransaction();
                            throw e;
                        }
                    }
                }
                // Reached only when no exception was thrown, so only a full stage is committed.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The AppMaster stage hands over to the TodayTrandingMaster stage. Any other stage
            // ends the chain by going home.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                callHome();
            } else {
                callHome();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash cancels its requests, so no answer reaches a closed screen.
        mVolleyQueue.cancelAll(TAG_REQUEST);
    }

    /**
     * Posts the app's package name as {"aId": <package name>} to the download endpoint. The
     * response is ignored, and no path in this request calls callHome.
     */
    private void getDataSetDown() {
        try {
            JSONObject object = new JSONObject();
            object.put("aId", getApplicationContext().getPackageName());
            requestBody = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder builder;
        String url = CommonUtilities.SetDownloadUrl;
        builder = Uri.parse(url).buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no reply was received, as with timeouts or no
                // connection.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // Decodes a server error body with the charset named in its headers and
                        // parses it as JSON. The parsed object is discarded; only decode or parse
                        // failures are printed.
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                        new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not a JSON object
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // A null body, left when building the JSON failed, sends the POST with no
                    // body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON, matching the bytes getBody returns.
                return "application/json; charset=utf-8";
            }
        };

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);

        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Runs the BASEKey routine once in the background. Exceptions are printed and do not stop the
     * launch.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                //To generate Key
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }
    }
}
