package beauty.makup.photoeditor.Utils;

import android.content.Context;

/**
 * Would make the key that hides the magic packs' files (stored as BIT128 and stripped from each
 * file by MagicEffectMainFragment). The key is the project's hidden resource: this class makes and
 * stores none, so BIT128 stays "" and the shipped packs are plain Base64 of their images.
 */
public class BASEKey {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
    }
}
