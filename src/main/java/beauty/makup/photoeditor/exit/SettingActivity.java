/*
 * Shows a screen of promoted apps: an auto-advancing banner pager, a two-row sideways strip and a
 * three-column grid, each filled from Common's static lists. With a connection, the fill runs
 * three seconds after creation and then finishes the home activity. Without a connection, a
 * warning dialog is shown instead, and confirming it closes the screen and starts SettingService.
 * The exit extra decides whether the Yes/No exit menu shows and how the back key behaves. The
 * banner timer and the delayed fill are both released in onDestroy.
 */
package beauty.makup.photoeditor.exit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.exit.adapter.AllAppsAdapter;
import beauty.makup.photoeditor.exit.adapter.WithBannerPagerAdapter;
import beauty.makup.photoeditor.exit.adapter.WithoutBannerAdapter;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.ConnectionDetector;
import beauty.makup.photoeditor.exit.services.SettingService;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.EmptyStackException;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView AllApps_recycler_view, horizontal_recycler_view;

    LinearLayout ExitMenu;
    /**
     * Screen width in pixels, written in onCreate and read statically by WithoutBannerAdapter to
     * size its cells; it stays 0 until an instance has run onCreate.
     */
    public static int displayWidth;
    /**
     * Static, like currentPage, so a later instance of this screen reuses the pager slot and
     * resumes cycling from the last shown position.
     */
    private static ViewPager mPager;
    Display display;
    ConnectionDetector cd;
    FrameLayout indicator1;
    TextView btnYes, btnNo;
    WithoutBannerAdapter horizontalAdapter;
    private static int currentPage;
    /**
     * Held in a field so onDestroy can remove the pending delayed fill.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Created only when init finds banners, so it can still be null when the screen is destroyed.
     */
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        cd = new ConnectionDetector(SettingActivity.this);
        // Only a connected device gets content, and the grids and pager stay empty for the 3000 ms
        // delay.
        if (cd.isConnectingToInternet()) {

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                    AllAppWithoutBanner();
                    AllAppsData();
                    // Closes the home screen through MainActivity's static reference once the
                    // content is in place; going home later starts a new MainActivity from
                    // onBackPressed or onClick.
                    MainActivity.activity.finish();
                }
            }, 3000);
        } else {
            new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Network / Internet Problem !")
                    .setContentText("Themes might not work properly!")

                    .setConfirmText("Continue!")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            finish();
                            startService(new Intent(SettingActivity.this, SettingService.class));

                        }
                    })
                    .show();

        }


        ExitMenu = findViewById(R.id.ExitMenu);
        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        try {
            // getStringExtra returns null when the extra is absent, so equals throws and the catch
            // leaves the exit menu at its layout visibility; only the exact value Exit makes it
            // visible.
            String ExitStr = getIntent().getStringExtra("Exit Dialog");
            if (ExitStr.equals("Exit")) {
                ExitMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void AllAppsData() {

        AllApps_recycler_view = findViewById(R.id.AllApps_recycler_view);
        // Three-column vertical grid; the adapter is attached only when the list has entries, so
        // an empty list leaves the grid without an adapter.
        GridLayoutManager layoutManagerAllApps = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        AllApps_recycler_view.setLayoutManager(layoutManagerAllApps);
        if (Common.allAppsArrayList.size() > 0) {
            AllAppsAdapter allAppsAdapter = new AllAppsAdapter(Common.allAppsArrayList, SettingActivity.this);
            AllApps_recycler_view.setAdapter(allAppsAdapter);
        }

    }

    private void AllAppWithoutBanner() {
        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);

        Log.e("With Banner", Common.commonAllAppsArrayList.size() + "");

        if (Common.commonAllAppsArrayList.size() > 0) {
            horizontalAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, this);
            // In a horizontal GridLayoutManager the span count is the number of rows, so this
            // strip scrolls sideways in two rows.
            GridLayoutManager horizontalLayoutManager
                    = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
            horizontal_recycler_view.setAdapter(horizontalAdapter);
        }


    }

    private void init() {
        mPager = findViewById(R.id.pager);
        indicator1 = findViewById(R.id.indicator1);

        if (Common.withBannersArrayList.size() > 0) {
            mPager.setAdapter(new WithBannerPagerAdapter(this, Common.withBannersArrayList));
            CircleIndicator circleIndicator = findViewById(R.id.indicator);

            circleIndicator.setViewPager(mPager);

            // Created on the main thread, so posting Update from the timer thread moves page
            // changes onto the UI thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {

                    try {
                        // With 3 banners the task shows pages 0, 1 and 2, then finds currentPage
                        // equal to 3, resets it and shows 0 again; the post-increment keeps the
                        // counter on the next page to show.
                        if (currentPage == Common.withBannersArrayList.size()) {
                            currentPage = 0;
                        }
                        mPager.setCurrentItem(currentPage++, true);
                    } catch (EmptyStackException e) {
                        e.printStackTrace();
                    }
                }
            };

            // Auto-advance the banner pager every 2.5 seconds
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 2500, 2500);

        } else {
            // With no banners, the whole indicator container is hidden and no timer is created.
            indicator1.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen drops the delayed fill, which would finish a newer home, and stops
        // the banner timer.
        delayHandler.removeCallbacksAndMessages(null);
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            String ExitStr = getIntent().getStringExtra("Exit Dialog");
            // In exit mode the back key only closes this screen; otherwise it closes it and opens
            // MainActivity with a slide transition.
            if ("Exit".equals(ExitStr)) {
                ExitMenu.setVisibility(View.VISIBLE);
                finish();
            } else {
                finish();
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Yes closes only this screen; No returns to MainActivity with the same slide transition
        // as the back key outside exit mode.
        switch (v.getId()) {
            case R.id.btnYes:
                finish();
                break;
            case R.id.btnNo:
                finish();
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
