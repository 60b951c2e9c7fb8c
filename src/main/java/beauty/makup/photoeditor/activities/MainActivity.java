/*
 * Home screen that sends each button to its flow. Colour splash and magic effect both go through
 * the system photo picker and meet again in onActivityResult, where the request code tells them
 * apart. The magic flow first asks for a pack listed in PIPMaster and stores the chosen id and
 * name in AppPrefs before picking. The picked photo is decoded once and left in CommonUtilities
 * for the next screen. The static activity field lets SettingService refresh the trending strip
 * through onAppsLoaded.
 */
package beauty.makup.photoeditor.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import beauty.makup.photoeditor.ColorSplash.ColorSplashActivity;
import beauty.makup.photoeditor.PosterPhotoFrame.MagicEffectActivity;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;
import beauty.makup.photoeditor.adapter.MoreAppBannerAdapter;
import beauty.makup.photoeditor.exit.SettingActivity;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.SettingService;

import java.io.InputStream;

/**
 * Home: opens the colour splash editor, the magic effect packs, the saved creations and the more
 * apps screen, and shows the strip of trending apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This holds the most recently created instance, so the static onAppsLoaded can reach the live
     * screen.
     */
    public static Activity activity;
    /**
     * These request codes tell the two picker launches apart in onActivityResult, and any other
     * code is ignored there.
     */
    static final int PICK_COLOR_SPLASH = 1;
    static final int PICK_MAGIC_EFFECT = 2;
    DatabaseAdapter objDb;
    AppPrefs objPref;
    MoreAppBannerAdapter moreAppBannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        // The shipped packs are listed once; a filled PIPMaster sends later launches of Splash
        // to DownloadService.
        if (objDb.getPIPMasterSize() == 0) {
            // Each pack's id is its position in the resource array, from 0 to length − 1, so
            // ordering by PIPID keeps the array order.
            String[] packs = getResources().getStringArray(R.array.magic_packs);
            for (int i = 0; i < packs.length; i++) {
                objDb.insertPIPMaster(i, packs[i]);
            }
        }

        RecyclerView rvMoreApps = findViewById(R.id.rv_more_apps);
        rvMoreApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the shared list itself, so when that list is filled in place only a
        // notify is needed, as onResume and onAppsLoaded do.
        moreAppBannerAdapter = new MoreAppBannerAdapter(Common.commonAllAppsArrayList, this);
        rvMoreApps.setAdapter(moreAppBannerAdapter);
        // Reads the apps that the sync has stored by now; onAppsLoaded then refreshes the strip.
        startService(new Intent(this, SettingService.class));

        findViewById(R.id.btn_color_splash).setOnClickListener(this);
        findViewById(R.id.btn_magic_effect).setOnClickListener(this);
        findViewById(R.id.btn_my_creation).setOnClickListener(this);
        findViewById(R.id.btn_more_apps).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SettingService fills the shared list in place, possibly after this screen was built.
        moreAppBannerAdapter.notifyDataSetChanged();
    }

    /** Called by SettingService once it has filled the shared lists. */
    public static void onAppsLoaded() {
        // instanceof is false for null, so this also covers the case before any MainActivity has
        // been created.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).moreAppBannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_color_splash:
                pickPhoto(PICK_COLOR_SPLASH);
                break;
            case R.id.btn_magic_effect:
                choosePack();
                break;
            case R.id.btn_my_creation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
            case R.id.btn_more_apps:
                startActivity(new Intent(this, SettingActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    private void choosePack() {
        final Cursor cursor = objDb.getPIPMaster();
        // Both arrays are sized from getCount and indexed by the cursor position. Dialog row i
        // therefore maps to ids[i] and names[i], and with three packs, tapping the second stores
        // id "1".
        final String[] ids = new String[cursor.getCount()];
        final String[] names = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            // Column 0 is PIPID, read as a string, and column 1 is PIPName, in the order the query
            // selects them.
            ids[cursor.getPosition()] = cursor.getString(0);
            names[cursor.getPosition()] = cursor.getString(1);
        }
        cursor.close();
        new AlertDialog.Builder(this)
                .setTitle(R.string.magic_effect)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pack is stored before the picker opens, so the choice survives the
                        // round trip through the picker.
                        objPref.setPipId(ids[which]);
                        objPref.setPipName(names[which]);
                        pickPhoto(PICK_MAGIC_EFFECT);
                    }
                })
                .show();
    }

    private void pickPhoto(int requestCode) {
        // The chosen image comes back to onActivityResult with this request code.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Uri, ends here with no message.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap photo;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            photo = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // decodeStream returns null for data that is not an image.
        if (photo == null) {
            return;
        }
        // Both flows leave the decoded photo here, and the magic flow also keeps it in Orizanal.
        CommonUtilities.bitmap = photo;
        if (requestCode == PICK_COLOR_SPLASH) {
            ColorSplashActivity.startWithUri(this, uri);
        } else if (requestCode == PICK_MAGIC_EFFECT) {
            CommonUtilities.Orizanal = photo;
            startActivity(new Intent(this, MagicEffectActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens SettingActivity with the "Exit Dialog" extra and finishes this screen,
        // instead of simply leaving the app.
        Intent exit = new Intent(this, SettingActivity.class);
        exit.putExtra("Exit Dialog", "Exit");
        startActivity(exit);
        finish();
    }
}
