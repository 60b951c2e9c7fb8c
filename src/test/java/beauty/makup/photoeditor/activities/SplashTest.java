/*
 * Starts an in-process HttpServer on a free local port, records every request and points the app's
 * addresses at it. getsetting is answered with the JSON in settings, or with a 500 while settings
 * is null; every other path gets a success JSON. Each test then launches the app through AppHost
 * and checks the recorded requests, the AppMaster and TodayTrandingMaster tables and the last AMID
 * kept in AppPrefs. A first launch syncs directly with amid=0, and later launches sync through
 * DownloadService using the stored AMID.
 */
package beauty.makup.photoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import beauty.makup.photoeditor.AppHost;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.SettingService;
import beauty.makup.photoeditor.services.DownloadService;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The startup sync, from the launcher activity as the app starts, against a local backend. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private HttpServer server;
    /**
     * A thread-safe list, because the handler adds on the server's thread while the test reads on
     * its own.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread writes it and the handler thread reads it.
     */
    private volatile String settings;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base address is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // Each entry is "METHOD URI BODY". A GET has an empty body, so its entry ends in a
            // space; the tests rely on this, since "amid=0 " cannot match amid=01.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            // Answers only once the SettingService that Splash starts is running, as a slow backend would.
            for (int i = 0; i < 500 && host.service(SettingService.class) == null; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and the handler answers at once.
                    break;
                }
            }
            String text = exchange.getRequestURI().getPath().endsWith("getsetting") ? settings : "{\"success\":\"1\"}";
            // No settings: the backend fails with a server error.
            byte[] answer = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(text == null ? 500 : 200, answer.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/appAdmin/index.php/api/";
        CommonUtilities.SettingUrl = base + "getsetting?";
        CommonUtilities.SetDownloadUrl = base + "setdownload";
        // The preview address is set to the same API base.
        Common.PreviewURL = base;
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /**
     * One app row with every field filled; an empty banner gives an empty FullScreenPath.
     */
    private static String app(int amid, String banner) {
        return "{\"AMID\":\"" + amid + "\",\"DAID\":\"1\",\"PackageName\":\"com.example.app" + amid + "\",\"AppName\":\"App "
                + amid + "\",\"IconPath\":\"icon" + amid + ".png\",\"FullScreenPath\":\"" + banner
                + "\",\"Category\":\"Photo\",\"Status\":\"1\"}";
    }

    /**
     * The flags are sent as strings, and the app and trending rows are spliced in raw between the
     * array brackets.
     */
    private static String settings(String appFlag, String apps, String trendFlag, String trends) {
        return "{\"AppDataSuccess\":\"" + appFlag + "\",\"AppMaster\":[" + apps + "],\"TodayTrandingSuccess\":\""
                + trendFlag + "\",\"TodayTrandingMaster\":[" + trends + "]}";
    }

    /**
     * Each row's first column is read as a string. The app's database is opened by its own name,
     * and the cursor and database are closed after the read.
     */
    private List<String> rows(String sql) {
        List<String> rows = new CopyOnWriteArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private MainActivity launchUntilHome() {
        host.launch();
        assertTrue("home opens", host.runUntil(() -> host.opened(MainActivity.class) != null, 20000));
        return host.opened(MainActivity.class);
    }

    @Test
    public void firstLaunchOnlineStoresSettingsAndOpensHome() {
        settings = settings("1", app(1, "banner1.png") + "," + app(2, ""), "1", "{\"TTID\":\"1\",\"AMID\":\"2\"}");
        MainActivity home = launchUntilHome();
        RecyclerView strip = home.findViewById(R.id.rv_more_apps);
        // Only AMID 2 is trending, so the strip should settle at one child, named "App 2" and
        // ellipsized at the end.
        assertTrue("home's strip shows the synced trending app", host.runUntil(() -> strip.getChildCount() == 1, 5000));
        TextView name = strip.getChildAt(0).findViewById(R.id.text_vertival_image);
        assertEquals("App 2", name.getText().toString());
        assertEquals(TextUtils.TruncateAt.END, name.getEllipsize());

        String sent = requests.toString();
        assertTrue(sent, sent.contains("POST /appAdmin/index.php/api/setdownload {\"aId\":\"beauty.makup.photoeditor\"}"));
        // The first launch posts the package id to setdownload and asks for settings from amid=0.
        assertTrue(sent, sent.contains("GET /appAdmin/index.php/api/getsetting?amid=0 "));
        assertEquals(List.of("1", "2"), rows("SELECT AMID FROM AppMaster ORDER BY AMID"));
        assertEquals(List.of("2"), rows("SELECT AMID FROM TodayTrandingMaster"));
        // The stored last AMID becomes the highest AMID received.
        assertEquals("2", new AppPrefs(context).getLastAMID());
    }

    @Test
    public void laterLaunchSyncsThroughDownloadService() {
        settings = settings("1", app(1, ""), "1", "{\"TTID\":\"1\",\"AMID\":\"1\"}");
        launchUntilHome(); // home lists the shipped packs in PIPMaster
        // Clearing the list leaves only the second launch's requests to count.
        requests.clear();
        settings = settings("1", app(2, "") + "," + app(3, ""), "1", "{\"TTID\":\"7\",\"AMID\":\"3\"}");

        launchUntilHome();
        DownloadService service = host.service(DownloadService.class);
        assertNotNull("DownloadService started", service);
        assertTrue(host.runUntil(() -> shadowOf(service).isStoppedBySelf(), 20000));
        // The later launch makes exactly one request, asks from amid=1 and makes no setdownload
        // post.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /appAdmin/index.php/api/getsetting?amid=1 "));
        // The new apps are merged with the stored one, while the trending table is replaced: only
        // TTID 7 remains.
        assertEquals(List.of("1", "2", "3"), rows("SELECT AMID FROM AppMaster ORDER BY AMID"));
        assertEquals(List.of("7"), rows("SELECT TTID FROM TodayTrandingMaster"));
        assertEquals("3", new AppPrefs(context).getLastAMID());

        // A row that lacks a field stores none of its answer, so the next sync asks for all of it again.
        settings = settings("1", app(4, "") + ",{\"AMID\":\"5\"}", "0", "");
        host.launch();
        // The service from the last sync is kept so the wait below is for a new instance that
        // stops itself.
        DownloadService previous = host.service(DownloadService.class);
        assertTrue(host.runUntil(() -> host.service(DownloadService.class) != previous
                && shadowOf(host.service(DownloadService.class)).isStoppedBySelf(), 20000));
        // Neither app 4 nor AMID 5 is stored, and the last AMID stays "3".
        assertEquals(List.of("1", "2", "3"), rows("SELECT AMID FROM AppMaster ORDER BY AMID"));
        assertEquals("3", new AppPrefs(context).getLastAMID());
    }

    @Test
    public void failedSettingsStillOpenHomeAndStopDownloadService() {
        // A null settings makes getsetting fail with a 500. Home must still open on the first
        // launch, and on the second launch DownloadService must stop itself.
        settings = null;
        launchUntilHome();
        host.launch();
        assertTrue(host.runUntil(() -> host.service(DownloadService.class) != null
                && shadowOf(host.service(DownloadService.class)).isStoppedBySelf(), 20000));
    }

    @Test
    public void offlineLaunchMakesNoRequestAndOpensHomeAfterHalfASecond() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launcher must skip every request; home must be absent after
        // 400 of advance and present after 600.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.launch();
        host.advance(400);
        assertNull(host.opened(MainActivity.class));
        host.advance(200);
        assertNotNull(host.opened(MainActivity.class));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void successFlagOtherThanOneSkipsItsStage() {
        // AppData's flag is "0", so no apps are stored and the last AMID stays empty, while the
        // trending row with flag "1" is still stored.
        settings = settings("0", app(1, ""), "1", "{\"TTID\":\"1\",\"AMID\":\"1\"}");
        launchUntilHome();
        assertTrue(rows("SELECT AMID FROM AppMaster").isEmpty());
        assertEquals(List.of("1"), rows("SELECT TTID FROM TodayTrandingMaster"));
        assertEquals("", new AppPrefs(context).getLastAMID());
    }

    @Test
    public void emptyAppMasterKeepsTheStoredAmid() {
        // The stored AMID 5 is used in the request, and an empty AppMaster array leaves it
        // unchanged.
        new AppPrefs(context).setLastAMID("5");
        settings = settings("1", "", "0", "");
        launchUntilHome();
        assertTrue(requests.toString().contains("getsetting?amid=5 "));
        assertEquals("5", new AppPrefs(context).getLastAMID());
        assertTrue(rows("SELECT TTID FROM TodayTrandingMaster").isEmpty());
    }
}
