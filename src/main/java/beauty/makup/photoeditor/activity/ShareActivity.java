package beauty.makup.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.global.Globals;

import com.beauty.b612.youcammakeup.magicphoto.view.TinyDB;
import com.bumptech.glide.Glide;

import it.repix.android.RepixActivity;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener {

    private ImageView ivHome;
    private TinyDB tinyDB;
    private ImageView ivMore, shareImage;
    private ImageView ivFacebook, ivTwitter, ivInsta, ivWhatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        bindView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. If an id
     * were missing from the layout, the null view would throw on setOnClickListener.
     */
    private void bindView() {

        tinyDB = new TinyDB(getApplicationContext());

        ivHome = findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);

        shareImage = findViewById(R.id.main_share_image);

        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);

        ivTwitter = findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);

        ivInsta = findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);

        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);

        setImageBitmap();
    }

    /**
     * When the path is null, nothing is loaded and the ImageView keeps whatever the layout gives
     * it.
     */
    private void setImageBitmap() {
        if (RepixActivity.urlForShareImage != null)
            Glide.with(this).load(RepixActivity.urlForShareImage).into(shareImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // A new intent is built for each tap, so a setPackage call from an earlier tap cannot leak
        // into a later one.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(
                Intent.EXTRA_TEXT,
                Globals.Edit_Folder_name
                        + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // The stream extra is built before the switch, so every click, including Home, reads
        // RepixActivity.urlForShareImage; like setImageBitmap, it skips a null path.
        if (RepixActivity.urlForShareImage != null)
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(RepixActivity.urlForShareImage)));


        // shareImage has no listener, so only the six wired ids reach this switch. An id not
        // listed here does nothing.
        switch (v.getId()) {

            case R.id.icHome:
                startActivity(new Intent(ShareActivity.this, MainActivity.class));
                // Finishing removes this screen, so pressing back from MainActivity does not
                // return here.
                ShareActivity.this.finish();
                break;
            case R.id.ivMore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.ivFacebook:
                // setPackage limits the intent to one app. If no installed app matches,
                // startActivity throws ActivityNotFoundException, which is caught here and turned
                // into a toast. The three cases below follow the same pattern.
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivTwitter:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivWhatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike Home, back does not start MainActivity; it only returns RESULT_OK to whichever
        // activity launched this one.
        setResult(RESULT_OK);
        finish();
    }
}
