/*
 * Robolectric tests that write a red 60x40 JPEG into a gallery folder and then drive the
 * final-image screen, the share screen and the creations list through an AppHost. writeImage runs
 * before each test. It points CommonUtilities.SDCardPath at that folder and clears the two static
 * fields that the Share flow reads or writes. openFinal starts FinalImageActivity with the file's
 * path in "FinalURI". openShare clicks that screen's Share button and fetches the ShareActivity it
 * opened, so each share test goes through the final screen first. assertSendsImage checks every
 * outgoing send intent against the same file.
 */
package beauty.makup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.makup.photoeditor.AppHost;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activities.FinalImageActivity;
import beauty.makup.photoeditor.activities.MainActivity;
import beauty.makup.photoeditor.activities.MyCreationActivity;
import beauty.makup.photoeditor.global.Globals;

import it.repix.android.RepixActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The final image, share and creations screens, on images written into the app's save folder. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The three arrays run in parallel: index i pairs a button with the package its send must
     * target and the name in its missing-app toast, so their order must stay the same (Facebook,
     * Twitter, Instagram, WhatsApp).
     */
    private static final int[] APP_BUTTONS = {R.id.ivFacebook, R.id.ivTwitter, R.id.ivInsta, R.id.ivWhatsapp};
    private static final String[] APP_PACKAGES = {"com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.whatsapp"};
    private static final String[] APP_NAMES = {"Facebook", "Twitter", "Instagram", "WhatsApp"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    private File gallery;
    private File image;

    @Before
    public void writeImage() throws Exception {
        // mkdirs returns false when the folder already exists, and that result is not checked.
        gallery = new File(Environment.getExternalStorageDirectory(), "beautyphoto/Gallery");
        gallery.mkdirs();
        // SDCardPath is stored with a trailing slash, as a folder prefix. The creations test
        // expects the files written here to be the ones listed.
        CommonUtilities.SDCardPath = gallery.getPath() + "/";
        // These are static, so values left by an earlier test in the same run would otherwise
        // still be set. finalImageShowsSavedFileSharesItAndGoesHome relies on urlForShareImage
        // being set by its own Share click.
        CommonUtilities.FinalBitmap = null;
        RepixActivity.urlForShareImage = null;
        // Every test starts with this one image; the creations test writes a second one.
        image = write("photox_1000001.jpg");
    }

    private File write(String name) throws Exception {
        // The 60x40 size is what the final-screen test reads back from the ImageView. A wrong or
        // rescaled file shows up as different dimensions.
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File file = new File(gallery, name);
        // try-with-resources closes the stream, so the JPEG is fully written before any screen
        // reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The final screen as a save opens it (the file in "FinalURI"). */
    private FinalImageActivity openFinal() {
        return (FinalImageActivity) host.start(new Intent(app, FinalImageActivity.class).putExtra("FinalURI", image.getPath()));
    }

    /** The share screen, opened from the final screen's Share. */
    private ShareActivity openShare() {
        // Each click in these tests is followed by host.advance(100) before its effect is checked.
        openFinal().findViewById(R.id.btn_final_share).performClick();
        host.advance(100);
        return host.opened(ShareActivity.class);
    }

    private void assertSendsImage(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Uri.fromFile gives a file: Uri, so the stream must name the exact file from writeImage.
        // EXTRA_TEXT must contain Globals.Edit_Folder_name, and a missing text extra fails the
        // test with a NullPointerException.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Globals.Edit_Folder_name));
    }

    @Test
    public void finalImageShowsSavedFileSharesItAndGoesHome() {
        FinalImageActivity fin = openFinal();
        // The casts fail the test if the view holds no BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) fin.findViewById(R.id.iv_final_image)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());

        fin.findViewById(R.id.btn_final_share).performClick();
        host.advance(100);
        // Share must record the file's path in the static RepixActivity.urlForShareImage as well
        // as open ShareActivity.
        assertEquals(image.getPath(), RepixActivity.urlForShareImage);
        assertNotNull(host.opened(ShareActivity.class));

        fin.findViewById(R.id.btn_final_home).performClick();
        host.advance(100);
        assertNotNull(host.opened(MainActivity.class));
        // Home must both open MainActivity and finish the final screen.
        assertTrue(fin.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the labels' text
    public void shareShowsImageAndMoreOpensChooser() {
        ShareActivity share = openShare();
        final ImageView shown = (ImageView) share.findViewById(R.id.main_share_image);
        // Glide loads the image asynchronously, so the test polls host.runUntil with a limit of
        // 10000 rather than advancing a fixed time.
        assertTrue("Glide shows the image", host.runUntil(() -> shown.getDrawable() != null, 10000));
        for (int id : APP_BUTTONS) {
            // Each button's parent is a column whose child at index 1 is its label. The label's
            // measured text width must be less than the column width minus 2. For example, a 100
            // px column fails with 98 px of text and passes with 97 px.
            ViewGroup column = (ViewGroup) share.findViewById(id).getParent();
            TextView label = (TextView) column.getChildAt(1);
            assertTrue("a gap beside each label", label.getPaint().measureText(label.getText().toString()) < column.getWidth() - 2);
        }

        share.findViewById(R.id.ivMore).performClick();
        host.advance(100);
        // The chooser is taken as the last entry of host.outside. Its wrapped EXTRA_INTENT is then
        // checked like a direct send.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSendsImage((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void eachAppButtonSendsToItsInstalledApp() {
        ShareActivity share = openShare();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no registered activity resolves. A button can therefore only send once its app is
        // registered.
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < APP_BUTTONS.length; i++) {
            // The component is the package plus ".Share". It only has to be registered with the
            // shadow package manager, not exist as a class.
            ComponentName target = new ComponentName(APP_PACKAGES[i], APP_PACKAGES[i] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // addDataType declares a checked MalformedMimeTypeException, so the exception is
            // rethrown as an AssertionError to fail the test.
            try {
                filter.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            // Apps are registered one at a time inside the loop, so when button i is clicked only
            // apps 0 to i are installed. The size check of i + 1 shows that each click adds
            // exactly one intent.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

            share.findViewById(APP_BUTTONS[i]).performClick();
            host.advance(100);
            assertEquals(i + 1, host.outside.size());
            Intent sent = host.outside.get(i);
            // The package must be set on the intent, so the send goes straight to that app rather
            // than through a chooser.
            assertEquals(APP_PACKAGES[i], sent.getPackage());
            assertSendsImage(sent);
        }
    }

    @Test
    public void appButtonToastsWhenItsAppIsMissing() {
        ShareActivity share = openShare();
        // Nothing is registered here, so no app resolves. Each button must show exactly "<name>
        // doesn't installed", for example "Twitter doesn't installed".
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < APP_BUTTONS.length; i++) {
            share.findViewById(APP_BUTTONS[i]).performClick();
            host.advance(100);
            assertEquals(APP_NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
        // No intent may have left the app for any of the four buttons.
        assertTrue(host.outside.isEmpty());
    }

    @Test
    public void shareHomeOpensHomeAndBackReturnsOk() {
        ShareActivity share = openShare();
        share.findViewById(R.id.icHome).performClick();
        host.advance(100);
        assertNotNull(host.opened(MainActivity.class));
        assertTrue(share.isFinishing());

        // A second share screen is opened through a fresh final screen, because the first one was
        // finished by Home.
        ShareActivity again = openShare();
        again.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());

        // Restored with no image path (a new process): Home still goes home.
        RepixActivity.urlForShareImage = null;
        // The screen is started directly, skipping the final screen that would set the path.
        ShareActivity restored = (ShareActivity) host.start(new Intent(app, ShareActivity.class));
        restored.findViewById(R.id.icHome).performClick();
        // No advance is made before this check, so the Home click must finish the screen at once.
        assertTrue(restored.isFinishing());
    }

    @Test
    public void myCreationListsSavedImagesAndLongPressSelectsOnce() throws Exception {
        // A second file is written, so the list should hold two items. Which file lands at
        // position 0 is not asserted.
        write("photox_1000002.jpg");
        MainActivity home = (MainActivity) host.start(new Intent(app, MainActivity.class));
        home.findViewById(R.id.btn_my_creation).performClick();
        host.advance(100);
        MyCreationActivity creations = host.opened(MyCreationActivity.class);
        RecyclerView list = (RecyclerView) creations.findViewById(R.id.rv_my_creation);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, frame(list, 0));
        assertEquals(View.GONE, frame(list, 1));

        // A long press on item 0 must show its selection frame and leave item 1's frame hidden.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        host.advance(100);
        assertEquals(View.VISIBLE, frame(list, 0));
        assertEquals(View.GONE, frame(list, 1));

        // A later long press on another item must change nothing, so only the first long press
        // selects.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        host.advance(100);
        assertEquals(View.VISIBLE, frame(list, 0));
        assertEquals(View.GONE, frame(list, 1));
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item that is not laid out, so both
     * items must be on screen for this helper to work.
     */
    private static int frame(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_Selection).getVisibility();
    }
}
