package beauty.makup.photoeditor.PosterPhotoFrame;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import beauty.makup.photoeditor.PosterPhotoFrame.fragments.MagicEffectMainFragment;
import beauty.makup.photoeditor.R;

/**
 * Holds the magic effect screens in R.id.Container: it starts with MagicEffectMainFragment, which
 * later replaces itself (edit) or hands over to MagicEffectFilterFragment (save).
 */
public class MagicEffectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_effect);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.Container, new MagicEffectMainFragment()).commit();
        }
    }
}
