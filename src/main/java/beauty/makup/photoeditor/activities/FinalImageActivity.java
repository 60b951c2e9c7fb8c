/*
 * Displays the image the saving screen produced: the in-memory CommonUtilities.FinalBitmap if it
 * is set, otherwise the file named by the FinalURI extra, decoded from disk. The same path is kept
 * in finalPath for the Share button.
 */
package beauty.makup.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activity.ShareActivity;

import it.repix.android.RepixActivity;

/**
 * Shows the image just saved (CommonUtilities.FinalBitmap, else the file in extra "FinalURI");
 * Share hands that file to ShareActivity, Home goes back to MainActivity.
 */
public class FinalImageActivity extends Activity implements View.OnClickListener {

    private ImageView ivFinalImage;
    private String finalPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);

        finalPath = getIntent().getStringExtra("FinalURI");
        ivFinalImage = findViewById(R.id.iv_final_image);
        // The shared bitmap wins even when a path was also passed.
        if (CommonUtilities.FinalBitmap != null) {
            ivFinalImage.setImageBitmap(CommonUtilities.FinalBitmap);
        } else if (finalPath != null) {
            // decodeFile returns null for a missing or unreadable file, which leaves the view
            // empty.
            ivFinalImage.setImageBitmap(BitmapFactory.decodeFile(finalPath));
        }

        findViewById(R.id.btn_final_share).setOnClickListener(this);
        findViewById(R.id.btn_final_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_final_share:
                // The path travels to the share screen in this static field, not in the intent,
                // and it is null when no FinalURI extra was given.
                RepixActivity.urlForShareImage = finalPath;
                startActivity(new Intent(FinalImageActivity.this, ShareActivity.class));
                break;
            case R.id.btn_final_home:
                startActivity(new Intent(FinalImageActivity.this, MainActivity.class));
                // Home finishes this screen, so Back from the home screen does not return here.
                FinalImageActivity.this.finish();
                break;
        }
    }
}
