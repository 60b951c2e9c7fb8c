/*
 * Displays the shared CommonUtilities.BlurBitmap and, on Save, writes it to a new timestamped JPEG
 * before moving to the final screen. onCreateView wires only btnMagicSave to onClick, so onClick
 * does not check which view was tapped. BlurBitmap must be non-null by the time Save is pressed,
 * because compress is called on it directly.
 */
package beauty.makup.photoeditor.PosterPhotoFrame.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activities.FinalImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the flattened magic effect (CommonUtilities.BlurBitmap). Save writes it as a JPEG into
 * CommonUtilities.SDCardPath and opens FinalImageActivity on that file.
 */
public class MagicEffectFilterFragment extends Fragment implements View.OnClickListener {

    ImageView imgFilterImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magic_fragment_filter, container, false);
        imgFilterImage = view.findViewById(R.id.imgFilterImage);
        imgFilterImage.setImageBitmap(CommonUtilities.BlurBitmap);
        view.findViewById(R.id.btnMagicSave).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        File dir = new File(CommonUtilities.SDCardPath);
        // mkdirs also creates missing parent folders, and its result is not checked, so a failure
        // shows up as the IOException from FileOutputStream below.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // SDCardPath must end with a separator, as the AppPrefs default does, giving a name like
        // ".../Gallery/Magic_<millis>.jpg".
        String path = CommonUtilities.SDCardPath + "Magic_" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // 100 is the top of JPEG's 0–100 quality range.
            CommonUtilities.BlurBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the user sees nothing and the screen stays as it is.
            return;
        }
        // FinalImageActivity prefers FinalBitmap over the file, so FinalBitmap is set before that
        // screen starts.
        CommonUtilities.FinalBitmap = CommonUtilities.BlurBitmap;
        Intent intent = new Intent(getActivity(), FinalImageActivity.class);
        intent.putExtra("FinalURI", path);
        startActivity(intent);
        // Finishing the host activity removes the magic effect screens from the back stack.
        getActivity().finish();
    }
}
