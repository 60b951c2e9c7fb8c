/*
 * Drives the magic-effect editor end to end under Robolectric with native graphics. Each test goes
 * through open, which uses home's button, the pack dialog and a faked photo pick. It then waits in
 * rendered before it reads any view. After that it checks the layer views, the composed pixels,
 * the filter chain held in MagicEffectMainFragment's static filterGroup, or the saved file. Some
 * tests edit the static arrayList of masks between open and rendered, so the change is in place
 * when rendering runs. Because the photo has two colours, a red or blue pixel shows which half of
 * the photo a point came from.
 */
package beauty.makup.photoeditor.PosterPhotoFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import beauty.makup.photoeditor.AppHost;
import beauty.makup.photoeditor.PosterPhotoFrame.fragments.MagicEffectFilterFragment;
import beauty.makup.photoeditor.PosterPhotoFrame.fragments.MagicEffectMainFragment;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activities.FinalImageActivity;
import beauty.makup.photoeditor.activities.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The magic effect, started from home: a pack chosen from home's list, then a photo picked. The photo is red on its left half, blue on its right.
 * Pack "Circles" (PIPID 0): a left and a right disc, a 4/64 border frame. Pack "Stripes" (PIPID 1):
 * a top band (rows 6..27 of 64) and a bottom band (rows 36..57).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicEffectTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards; only the save test
     * writes into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests find every activity this host started through host.opened.
     */
    private final AppHost host = new AppHost();

    /** Home's Magic Effect: the pack chosen from the list, then the photo picked. */
    private MagicEffectActivity open(String pipId, String pack) {
        // The photo is erased to blue and then gets a red rectangle over x 0..100, so columns
        // below 100 are red and the rest are blue.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 100, 200, red);
        // The photo is saved as lossless PNG in the cache dir so the colours survive exactly and
        // the pick result can point at it with a file Uri.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError, so the test fails at once and open
            // need not declare the exception.
            throw new AssertionError(e);
        }
        MainActivity home = (MainActivity) host.start(new Intent(app, MainActivity.class));
        home.findViewById(R.id.btn_magic_effect).performClick();
        // The pack list's position is the PIPID, so "1" must be the second entry, whose label is
        // checked before it is clicked.
        ListView packs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(pack, packs.getItemAtPosition(Integer.parseInt(pipId)));
        packs.performItemClick(null, Integer.parseInt(pipId), 0);
        // The pack click starts a picker for a result; its own intent is answered with RESULT_OK
        // and the file Uri, as a gallery would answer.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // MagicEffectActivity opens only after the result is handled, so this waits with a budget
        // of 10000 instead of reading it at once.
        assertTrue(host.runUntil(() -> host.opened(MagicEffectActivity.class) != null, 10000));
        // The chosen pack name must be stored as the pip name; packWithoutDefinition later
        // overwrites this value.
        assertEquals(pack, new AppPrefs(app).getPipName());
        return host.opened(MagicEffectActivity.class);
    }

    private static Fragment shown(MagicEffectActivity a) {
        // This is whichever main or filter fragment currently fills R.id.Container.
        return a.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    /** Runs until a main fragment other than before has rendered and closed its progress dialog. */
    private Fragment rendered(final MagicEffectActivity a, final Fragment before) {
        // Both conditions are needed: a fragment that differs from before, and a latest dialog
        // that exists but no longer shows. Passing the earlier fragment tells a re-render after
        // reset apart from the first render. The extra 100 of advance lets work queued after the
        // dialog closes run before any view is read.
        assertTrue("rendered", host.runUntil(() -> shown(a) != before
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        host.advance(100);
        return shown(a);
    }

    /** A point of the 64 px pack images, in a view w px wide. */
    private static int at(int px, int w) {
        // The result is the centre of pixel px of 64, scaled to w and truncated; for example, w =
        // 640 and px = 17 give 17.5 × 640 / 64 = 175.
        return (int) ((px + .5f) * w / 64);
    }

    private static Bitmap drawn(View v) {
        // Drawing the view, rather than reading its source image, captures the children as they
        // are composed on screen.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap image(View v) {
        // This only works for an ImageView that holds a BitmapDrawable; any other view or drawable
        // fails with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    private static List<Object> lastMaskFilters() {
        // The private "filters" list is read by reflection from the static filterGroup; the tests
        // treat it as the chain built for the last mask.
        return ReflectionHelpers.getField(MagicEffectMainFragment.filterGroup, "filters");
    }

    private static void touch(View v, int action, float... xy) {
        // The event is recycled after dispatch because it comes from the MotionEvent pool.
        MotionEvent e = AppHost.event(0, action, xy);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void render_eachMaskBecomesALayerThenTheFrame() throws Exception {
        MagicEffectActivity a = open("1", "Stripes");
        rendered(a, null);
        RelativeLayout effect = (RelativeLayout) a.findViewById(R.id.RL_MagicEffect);
        int w = effect.getWidth();
        // Four children: the background at index 0, one layer for each of the two bands, and the
        // frame last.
        assertEquals(4, effect.getChildCount());
        assertSame(a.findViewById(R.id.imgBgMain), effect.getChildAt(0));
        Bitmap top = drawn(effect.getChildAt(1));
        Bitmap bottom = drawn(effect.getChildAt(2));
        // x = w/4 lies in the photo's red half. Row 17 is the middle of the top band (6..27) and
        // row 47 the middle of the bottom band (36..57). Each layer must be red inside its own
        // band and transparent inside the other band.
        int x = w / 4, yTop = at(17, w), yBottom = at(47, w);
        assertEquals(Color.RED, top.getPixel(x, yTop));
        assertEquals(0, Color.alpha(top.getPixel(x, yBottom)));
        assertEquals(Color.RED, bottom.getPixel(x, yBottom));
        assertEquals(0, Color.alpha(bottom.getPixel(x, yTop)));
        Bitmap frame = image(effect.getChildAt(3));
        // The frame is opaque at its corner and transparent at the centre (32, 32), so the layers
        // show through.
        assertEquals(Color.rgb(13, 71, 161), frame.getPixel(0, 0));
        assertEquals(0, Color.alpha(frame.getPixel(32, 32)));
        assertEquals(Color.rgb(227, 242, 253), image(a.findViewById(R.id.imgBgMain)).getPixel(w / 2, w / 2));
        List<Object> filters = lastMaskFilters();
        // The last filter in the chain is expected to carry the raw ef2 resource byte for byte as
        // its curveFile.
        byte[] curve = ReflectionHelpers.getField(filters.get(filters.size() - 1), "curveFile");
        InputStream in = a.getResources().openRawResource(R.raw.ef2);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // The resource is copied in 256-byte chunks until read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            expected.write(buf, 0, n);
        }
        assertArrayEquals(expected.toByteArray(), curve);
    }

    @Test
    public void edit_movesAndScalesThePhotoThenRendersThePackOnIt() {
        MagicEffectActivity a = open("0", "Circles");
        Fragment first = rendered(a, null);
        ImageView reset = (ImageView) a.findViewById(R.id.imgReset);
        // Reset enters edit mode: the plain photo (Orizanal) shows in imgMain and the effect
        // container is hidden.
        reset.performClick();
        host.advance(100);
        ImageView main = (ImageView) a.findViewById(R.id.imgMain);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.RL_MagicEffect).getVisibility());
        assertSame(CommonUtilities.Orizanal, image(main));

        // one finger drags 100 px right; then two fingers spread from 100 to 200 px apart
        touch(main, MotionEvent.ACTION_DOWN, 50, 50);
        touch(main, MotionEvent.ACTION_MOVE, 150, 50);
        touch(main, MotionEvent.ACTION_UP, 150, 50);
        View area = a.findViewById(R.id.FL_ImageFinal);
        // After the drag, the photo's left edge is at x = 100, so a red pixel at x = 50 would mean
        // an unmoved copy was still drawn underneath.
        assertTrue("no unmoved copy", Color.RED != drawn(area).getPixel(50, area.getHeight() / 2));
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer goes down; index 1 is stored in the action's pointer-index bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(main, secondDown, 100, 100, 200, 100);
        // The first finger stays at 100 while the second moves from 200 to 300, so the span
        // doubles from 100 to 200. The scale must become 2 and the translation from the drag must
        // stay at 100.
        touch(main, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(100f, main.getTranslationX(), 0.01f);
        assertEquals(2f, main.getScaleX(), 0.01f);

        // A second reset leaves edit mode and stores the moved photo as CommonUtilities.bitmap.
        reset.performClick();
        // the red|blue edge, at the middle before, is 100 px to the right in the snapshot
        Bitmap snapshot = CommonUtilities.bitmap;
        int w = snapshot.getWidth(), y = w / 2;
        // The two probes at w/2 + 90 and w/2 + 110 sit 10 px on either side of the moved edge; y =
        // w/2 is used as the middle row.
        assertEquals(Color.RED, snapshot.getPixel(w / 2 + 90, y));
        assertEquals(Color.BLUE, snapshot.getPixel(w / 2 + 110, y));

        // Passing first makes the wait hold until a new main fragment replaces the one from the
        // first render.
        rendered(a, first);
        RelativeLayout effect = (RelativeLayout) a.findViewById(R.id.RL_MagicEffect);
        assertEquals(4, effect.getChildCount());
        // The masked photo in the first layer must show the same shifted edge as the snapshot.
        Bitmap layer = image(effect.getChildAt(1).findViewById(R.id.imgCroppdImage));
        assertEquals(Color.RED, layer.getPixel(w / 2 + 90, y));
        assertEquals(Color.BLUE, layer.getPixel(w / 2 + 110, y));
    }

    @Test
    public void save_flattensTheEffectAndWritesAJpeg() throws Exception {
        MagicEffectActivity a = open("0", "Circles");
        rendered(a, null);
        // imgButtonImage flattens the effect and swaps in the filter fragment.
        a.findViewById(R.id.imgButtonImage).performClick();
        assertTrue(host.runUntil(() -> shown(a) instanceof MagicEffectFilterFragment, 20000));
        host.advance(100);
        Bitmap flat = CommonUtilities.BlurBitmap;
        int w = flat.getWidth();
        // At row 32, column 18 lies in the left disc and column 46 in the right disc, so these
        // probes read the photo's red and blue through the masks. The pixel at (1, 1) lies on the
        // frame border.
        assertEquals(Color.RED, flat.getPixel(at(18, w), at(32, w)));
        assertEquals(Color.BLUE, flat.getPixel(at(46, w), at(32, w)));
        assertEquals(Color.rgb(136, 14, 79), flat.getPixel(1, 1));
        assertSame(flat, image(a.findViewById(R.id.imgFilterImage)));

        File dir = tmp.newFolder();
        // The save writes into the temporary folder, and the test expects exactly one file there.
        CommonUtilities.SDCardPath = dir.getPath() + "/";
        a.findViewById(R.id.btnMagicSave).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read, which gives the MIME type and
        // width without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(w, o.outWidth);
        int bg = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(at(32, w), at(8, w));
        // Point (32, 8) lies above both discs. The thresholds are loose because JPEG is lossy and
        // will not return the exact colour.
        assertTrue("the pack's pale pink background", Color.red(bg) > 240 && Color.green(bg) > 215 && Color.blue(bg) > 225);
        assertSame(flat, CommonUtilities.FinalBitmap);
        // The next activity is FinalImageActivity, which receives the saved path as the FinalURI
        // extra.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("FinalURI"));
    }

    @Test
    public void missingSection_leavesOnlyThatEffectOff() {
        // circle_right, the last mask, has no Blur, Grayscale or BlendScreen; Posterize and
        // BlendMultiply come after them
        rendered(open("0", "Circles"), null);
        // Each filter's class is collected so that both the kinds and their order are compared;
        // the tone curve comes last.
        List<Class<?>> kinds = new ArrayList<>();
        for (Object filter : lastMaskFilters()) {
            kinds.add(filter.getClass());
        }
        assertEquals(Arrays.asList(GPUImagePosterizeFilter.class, GPUImageMultiplyBlendFilter.class,
                GPUImageToneCurveFilter.class), kinds);
    }

    @Test
    public void maskWithoutItsFile_addsNoLayerAndTheOthersRender() {
        MagicEffectActivity a = open("0", "Circles");
        // Pointing the first mask at a name with no file before rendering must drop only that
        // layer.
        MagicEffectMainFragment.arrayList.get(0).MaskName = "no_such_mask";
        rendered(a, null);
        RelativeLayout effect = (RelativeLayout) a.findViewById(R.id.RL_MagicEffect);
        int w = effect.getWidth();
        // Three children: the background, the right disc's layer and the frame.
        assertEquals(3, effect.getChildCount());
        Bitmap right = drawn(effect.getChildAt(1));
        assertEquals(Color.BLUE, right.getPixel(at(46, w), at(32, w)));
        assertEquals(0, Color.alpha(right.getPixel(at(18, w), at(32, w))));
        // The frame is still added as the last child.
        assertTrue(effect.getChildAt(2) instanceof ImageView);
    }

    @Test
    public void maskWithNoEffectOn_getsItsOwnToneCurve() {
        MagicEffectActivity a = open("0", "Circles");
        // With both of mask 1's effects off, its chain holds only the tone curve at index 0.
        MagicEffectMainFragment.arrayList.get(1).setPosterizeStatus("OFF");
        MagicEffectMainFragment.arrayList.get(1).setBlendMultiplyStatus("OFF");
        rendered(a, null);
        // The GPU view's private filter must be that same tone-curve object, not a group.
        Object held = ReflectionHelpers.getField(a.findViewById(R.id.GPUImageViewCroppedImage), "filter");
        assertSame(lastMaskFilters().get(0), held);
    }

    @Test
    public void packWithoutDefinition_showsThePhotoWithNoLayer() {
        MagicEffectActivity a = open("0", "Circles");
        Fragment first = rendered(a, null);
        // The pack name is replaced with one that has no definition. The two resets then enter and
        // leave edit mode, which forces a new render.
        new AppPrefs(app).setPipName("NoSuchPack");
        a.findViewById(R.id.imgReset).performClick();
        host.advance(100);
        a.findViewById(R.id.imgReset).performClick();
        rendered(a, first);
        // Only the background is left, and imgBackMain shows the photo snapshot taken at the
        // reset.
        assertEquals(1, ((RelativeLayout) a.findViewById(R.id.RL_MagicEffect)).getChildCount());
        assertSame(CommonUtilities.bitmap, image(a.findViewById(R.id.imgBackMain)));
    }
}
