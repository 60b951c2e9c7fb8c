/*
 * Robolectric tests of the more-apps feature. Rows are inserted straight into the app's AppMaster
 * and TodayTrandingMaster tables, and SettingService is run to load them into the static lists on
 * Common. The tests then drive the home strip, the SettingActivity more-apps screen, its exit menu
 * and its offline warning. home() runs the service before building MainActivity, so the home
 * screen is built after the service has stopped. Store taps are read back with nextStore, which
 * takes the next started activity. Main-looper time is advanced with idleFor, but waiting for the
 * service and for the banner timer uses real wall-clock time with sleeps.
 */
package beauty.makup.photoeditor.exit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.activities.Splash;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.SettingService;

import cn.pedant.SweetAlert.SweetAlertDialog;
import me.relex.circleindicator.CircleIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Icons and banners are fetched from this machine only (nothing listens there).
        Common.PreviewURL = "http://127.0.0.1:9/uploads/";
        // The adapter is built and dropped before the database is opened by DATABASE_NAME, so the
        // rows below go into the database the app uses.
        new DatabaseAdapter(app);
        db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
    }

    private void app(int amid, String banner) {
        // All values are bound as strings. The package, name and icon are derived from amid, which
        // the assertions rely on: amid 3 gives "com.app3", "App 3" and "icon3.png". An empty
        // banner counts as having no banner.
        db.execSQL("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status)"
                + " VALUES (?,?,?,?,?,?,?,?)", new Object[]{"" + amid, "1", "com.app" + amid, "App " + amid,
                "icon" + amid + ".png", banner, "Tools", "1"});
    }

    private void trending(int ttid, int amid) {
        db.execSQL("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?)", new Object[]{"" + ttid, "" + amid});
    }

    /** Three apps, two with banners; trending: app 3, then app 1. */
    private void someApps() {
        // App 2 has no banner, so the banner list holds apps 1 and 3. The trending order 3 then 1
        // makes the strip App 3, App 1.
        app(1, "banner1.png");
        app(2, "");
        app(3, "banner3.png");
        trending(1, 3);
        trending(2, 1);
    }

    private SettingService runSettingService(Intent intent) throws InterruptedException {
        // startCommand is called with flags 0 and start id 1.
        ServiceController<SettingService> controller = Robolectric.buildService(SettingService.class, intent).create().startCommand(0, 1);
        // The loop sleeps 10 ms and drains the main looper until the service stops itself or 5
        // seconds pass. It returns either way, so a caller that cares must assert isStoppedBySelf.
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return controller.get();
    }

    private MainActivity home() throws InterruptedException {
        runSettingService(new Intent(app, SettingService.class));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This runs main-looper tasks due in the next 100 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    private String nextStore() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees the next start. If nothing was started it returns null, and nextStore then
        // fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private View cell(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void offline() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void settingServiceFromSplashFillsTheCommonListsInPlace() throws Exception {
        someApps();
        offline();
        Robolectric.buildActivity(Splash.class).setup();
        // The lists are captured before the service runs. The assertSame checks below then prove
        // the service refilled these same list objects instead of replacing them.
        ArrayList<?> all = Common.allAppsArrayList, banners = Common.withBannersArrayList, strip = Common.commonAllAppsArrayList;

        // Splash started the service; its intent is taken from the shadow and the service is run
        // with it.
        SettingService service = runSettingService(shadowOf(app).getNextStartedService());

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertSame(all, Common.allAppsArrayList);
        assertSame(banners, Common.withBannersArrayList);
        assertSame(strip, Common.commonAllAppsArrayList);
        // All apps come in AMID order 1, 2, 3, so index 1 is com.app2. The banner list skips app
        // 2, so index 1 is app 3. The strip follows trending order, so it is App 3 then app 1 with
        // icon1.png.
        assertEquals(3, Common.allAppsArrayList.size());
        assertEquals("com.app2", Common.allAppsArrayList.get(1).getPackageName());
        assertEquals(2, Common.withBannersArrayList.size());
        assertEquals("banner3.png", Common.withBannersArrayList.get(1).getPromoBanner());
        assertEquals(2, Common.commonAllAppsArrayList.size());
        assertEquals("App 3", Common.commonAllAppsArrayList.get(0).getAppName());
        assertEquals("icon1.png", Common.commonAllAppsArrayList.get(1).getIcon());
    }

    @Test
    public void homeStripOpensTheStorePageOfATappedApp() throws Exception {
        someApps();
        MainActivity home = home();
        RecyclerView strip = home.findViewById(R.id.rv_more_apps);
        // The strip holds one cell per trending row, here 2.
        assertEquals(2, strip.getAdapter().getItemCount());

        cell(strip, 0, R.id.imageview).performClick();
        assertEquals("market://details?id=com.app3", nextStore());

        // No store app: the web page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // This cell is tapped on its text rather than its image, so both views must open the
        // store.
        cell(strip, 1, R.id.text_vertival_image).performClick();
        assertEquals(web.getDataString(), nextStore());
    }

    @Test
    public void moreAppsButtonFillsTheScreenAfterThreeSecondsAndFinishesHome() throws Exception {
        someApps();
        MainActivity home = home();
        home.findViewById(R.id.btn_more_apps).performClick();
        // SettingActivity is built from the intent home just started; its pager has no adapter
        // right after setup.
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, open).setup();
        SettingActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertNull(pager.getAdapter());

        // After 3.1 seconds of looper time the screen must be filled and home must be finishing.
        // The expected counts are 2 banners and 2 indicator dots, 2 strip cells for the trending
        // rows, and 3 grid cells for all apps in 3 columns.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(home.isFinishing());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((CircleIndicator) screen.findViewById(R.id.indicator)).getChildCount());
        RecyclerView strip = screen.findViewById(R.id.horizontal_recycler_view);
        RecyclerView grid = screen.findViewById(R.id.AllApps_recycler_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // A set is used because the order of the pager's children is not fixed. Two distinct store
        // pages must come back, and one of them must be app 3's.
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.image).performClick();
            pages.add(nextStore());
        }
        assertEquals(2, pages.size());
        assertTrue(pages.contains("market://details?id=com.app3"));
        cell(strip, 0, R.id.imageview).performClick();
        assertEquals("market://details?id=com.app3", nextStore());
        // The grid follows AMID order, so position 1 is app 2.
        cell(grid, 1, R.id.text_horizontal_image).performClick();
        assertEquals("market://details?id=com.app2", nextStore());

        // The banners advance on their own (a real timer, every 2.5 s).
        int first = pager.getCurrentItem();
        // The loop waits up to 8 seconds of wall-clock time, draining the looper, until the
        // current page changes.
        long end = System.currentTimeMillis() + 8000;
        while (pager.getCurrentItem() == first && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(pager.getCurrentItem() != first);

        // Back must finish the screen and start MainActivity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once the screen is gone, its banners stop advancing.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        int last = pager.getCurrentItem();
        // Three seconds is more than the 2.5-second period noted above, so the page would have
        // moved if the timer were still running.
        Thread.sleep(3000);
        shadowOf(getMainLooper()).idle();
        assertEquals(last, pager.getCurrentItem());
    }

    @Test
    public void backOnHomeShowsTheExitMenu() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        Intent exit = shadowOf(app).getNextStartedActivity();
        // The exit screen is opened with the extra "Exit Dialog" set to "Exit".
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));

        ActivityController<SettingActivity> yes = Robolectric.buildActivity(SettingActivity.class, exit).setup();
        assertEquals(View.VISIBLE, yes.get().findViewById(R.id.ExitMenu).getVisibility());
        yes.get().findViewById(R.id.btnYes).performClick();
        assertTrue(yes.get().isFinishing());
        // Yes must finish the screen without starting anything else.
        assertNull(shadowOf(app).getNextStartedActivity());
        yes.pause().stop().destroy();

        ActivityController<SettingActivity> no = Robolectric.buildActivity(SettingActivity.class, exit).setup();
        no.get().findViewById(R.id.btnNo).performClick();
        assertTrue(no.get().isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        no.pause().stop().destroy();
        // No before the screen's 3 seconds are up: the home it opens stays.
        MainActivity newHome = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // 3.1 seconds passes the delay that finished the old home in the more-apps test, yet this
        // new home must not be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(newHome.isFinishing());
    }

    @Test
    public void offlineWarningContinueClosesAndStartsSettingService() {
        offline();
        // When offline, SettingActivity must show a SweetAlertDialog during setup.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Tapping the dialog's confirm button must finish the screen and start SettingService.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noBannersHidesTheIndicatorAndLeavesThePagerEmpty() throws Exception {
        // There is one app with no banner and nothing trending.
        app(1, "");
        home();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        // With no banners, indicator1 must be gone and the pager must still have no adapter after
        // 3.1 seconds.
        assertEquals(View.GONE, screen.findViewById(R.id.indicator1).getVisibility());
        assertNull(((ViewPager) screen.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void homeStripShowsTenWhenThereAreMore() throws Exception {
        // Twelve apps are each made trending in AMID order. The strip must stop at 10 cells.
        for (int i = 1; i <= 12; i++) {
            app(i, "");
            trending(i, i);
        }
        RecyclerView strip = home().findViewById(R.id.rv_more_apps);
        assertEquals(10, strip.getAdapter().getItemCount());
    }
}
