/*
 * Robolectric tests with native graphics that reach the editor the way a user does. Home's Color
 * Splash button asks for a picture, and the test answers that request with a 100×100 pure red PNG.
 * AppHost then runs the looper until the editor opens. The tests click tools, send synthetic
 * touches to the image area, and check pixels drawn from views; any green in a pixel shows the
 * grey layer, since the photo has none. DrawingView.paths is static and is emptied before each
 * test so that stroke counts start at zero.
 */
package beauty.makup.photoeditor.ColorSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import beauty.makup.photoeditor.AppHost;
import beauty.makup.photoeditor.ColorSplash.zoomable_view.DrawingView;
import beauty.makup.photoeditor.ColorSplash.zoomable_view.Zoomable_View;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.activities.FinalImageActivity;
import beauty.makup.photoeditor.activities.MainActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The colour-splash editor, opened from home's Color Splash button with a pure red photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSplashTest {

    /**
     * The colour a switch view shows at its centre when on; tests compare the centre pixel against
     * it exactly, and treat any other colour as off.
     */
    private static final int ON = 0xFF2E9E45;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance, and its constructor clears MainActivity.activity, so no earlier
     * home is left for a service to refresh.
     */
    private final AppHost host = new AppHost();
    private ColorSplashActivity editor;
    private View area;
    private Zoomable_View zoomble;

    @Before
    public void openFromHome() throws Exception {
        // The list is static and survives from one test to the next in the same JVM, so it must be
        // emptied before the new editor exists.
        DrawingView.paths.clear();
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.btn_color_splash).performClick();
        // The click starts an activity for result. The test takes that request and returns
        // RESULT_OK with the file URI, as a picker would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The editor is opened through the looper, so the test waits up to ten seconds for AppHost
        // to have started it.
        assertTrue(host.runUntil(() -> host.opened(ColorSplashActivity.class) != null, 10000));
        editor = host.opened(ColorSplashActivity.class);
        // Lets layout and the loaded image draw before any view is measured or shot.
        settle();
        area = editor.findViewById(R.id.FL_MainImageArea);
        zoomble = editor.findViewById(R.id.zoomble);
    }

    /** Runs the main looper a little: the tool buttons blink for ever, so idle() would not end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Draws the view at its current size; a view not yet laid out has size zero, for which
     * createBitmap throws.
     */
    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The photo is pure red, so green in a pixel comes from the grey layer. */
    private boolean greyAt(int x, int y) {
        return Color.green(shot(area).getPixel(x, y)) > 20;
    }

    /**
     * Uses integer halves, so a 321 px wide view is sampled at x 160.
     */
    private int centre(View v) {
        return shot(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    /** One finger from (x1, y) to (x2, y) on the image area. */
    private void stroke(float x1, float x2, float y) {
        long down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_DOWN, x1, y));
        for (float x = x1; x <= x2; x += 10) {
            area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_MOVE, x, y));
        }
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_UP, x2, y));
    }

    @Test
    public void opensWithGreyPhotoUnderItsColourCopy() {
        View bw = editor.findViewById(R.id.bw_img1);
        int grey = centre(bw);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertTrue(Color.red(grey) > 0);
        assertEquals(Color.RED, centre(area));
        assertTrue(editor.dv.isShown());
    }

    @Test
    public void strokesEraseWithSizeAndOffsetAndUndoRedo() {
        stroke(40, 280, 200);
        // 50 px above the finger (the offset bar's start), 30 px wide
        assertTrue(greyAt(160, 150));
        // Seen from the finger's line at y 200, the erased band runs about y 135 to 165. Both 200
        // and 175 lie outside it, and x 20 lies left of where the stroke starts.
        assertFalse(greyAt(160, 200));
        assertFalse(greyAt(160, 175));
        assertFalse(greyAt(20, 150));

        ((SeekBar) editor.findViewById(R.id.sk_brush_size)).setProgress(60);
        ((SeekBar) editor.findViewById(R.id.sk_brush_move)).setProgress(0);
        click(R.id.lldraw);
        click(R.id.lldraw); // a new DrawingView keeps the bars' size and offset
        stroke(40, 280, 260);
        // With offset 0 and size 60, the band is centred on y 260 and spans about 230 to 290, so
        // 285 falls inside it.
        assertTrue(greyAt(160, 260));
        assertTrue(greyAt(160, 285));

        // Undo removes only the last stroke: the area at 260 turns back to colour while the first
        // stroke at 150 stays grey. Redo brings the last stroke back.
        click(R.id.undo);
        assertFalse(greyAt(160, 260));
        assertTrue(greyAt(160, 150));
        click(R.id.redo);
        assertTrue(greyAt(160, 285));
    }

    @Test
    public void invertBlurAndSmoothnessSwitchTheLayers() {
        ImageView bw = editor.findViewById(R.id.bw_img1);
        View invert = editor.findViewById(R.id.switch_invert);
        View blur = editor.findViewById(R.id.switch_blur);
        // Invert starts off, so each later colour check sees a change.
        assertTrue(centre(invert) != ON);

        // With no strokes yet, inverting swaps the layers: the bw image now holds the colour photo
        // and the untouched area shows grey.
        click(R.id.llinvert);
        assertEquals(ON, centre(invert));
        assertEquals(Color.RED, centre(bw));
        assertTrue(greyAt(160, 160));

        // Kept so the test can check that blur swaps in a different Bitmap object; assertNotSame
        // compares identity, not pixels.
        Bitmap plain = ((BitmapDrawable) bw.getDrawable()).getBitmap();
        click(R.id.llblur);
        assertEquals(ON, centre(blur));
        assertNotSame(plain, ((BitmapDrawable) bw.getDrawable()).getBitmap());
        // A second click turns blur off, so blur is a toggle rather than a one-way switch.
        click(R.id.llblur);
        assertTrue(centre(blur) != ON);

        // the grey top layer shows mixed with the smoothing overlay, then plain
        int mixed = centre(area);
        assertTrue(Color.red(mixed) > Color.green(mixed));
        click(R.id.llsmoothness);
        assertEquals(View.GONE, editor.findViewById(R.id.smooth).getVisibility());
        int plainGrey = centre(area);
        assertEquals(Color.red(plainGrey), Color.green(plainGrey));

        // Inverting again restores the uninverted look, and the centre is pure red again.
        click(R.id.llinvert);
        assertTrue(centre(invert) != ON);
        assertEquals(Color.RED, centre(area));
    }

    @Test
    public void zoomToolPinchesAndDragsThenEraseDrawsAgain() {
        View layer = editor.findViewById(R.id.fl_Editor);
        click(R.id.zoom);
        long down = SystemClock.uptimeMillis();
        // With the zoom tool, one finger moving from (100, 100) to (150, 130) moves the layer by
        // 50 and 30 and records no stroke.
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_DOWN, 100, 100));
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_MOVE, 130, 120));
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_MOVE, 150, 130));
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_UP, 150, 130));
        assertEquals(50f, layer.getTranslationX(), 0.01f);
        assertEquals(30f, layer.getTranslationY(), 0.01f);
        assertEquals(0, DrawingView.paths.size());

        down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_DOWN, 60, 160));
        // A second finger goes down at pointer index 1, so the action carries that index in its
        // upper bits. The two fingers start 200 px apart.
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 160, 260, 160));
        // Eleven moves spread the fingers from 200 to 300 px apart, a ratio of 1.5; the test only
        // asks for a scale above 1.2.
        for (int d = 0; d <= 50; d += 5) {
            area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_MOVE, 60 - d, 160, 260 + d, 160));
        }
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 160, 310, 160));
        area.dispatchTouchEvent(AppHost.event(down, MotionEvent.ACTION_UP, 10, 160));
        assertTrue(zoomble.scale > 1.2f);
        // The colour layer and the grey layer both take the same scale as zoomble, so they stay
        // aligned.
        assertEquals(zoomble.scale, layer.getScaleX(), 0.001f);
        assertEquals(zoomble.scale, editor.findViewById(R.id.fl_Editor_bw).getScaleY(), 0.001f);

        // Choosing erase ends zoom mode, so the next stroke adds exactly one path.
        click(R.id.erase);
        stroke(100, 140, 250);
        assertEquals(1, DrawingView.paths.size());
    }

    @Test
    public void shapeModeListsThemesMasksAndDrawModeEndsIt() {
        click(R.id.llshape);
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The shape list has 39 entries.
        assertEquals(39, list.getAdapter().getItemCount());
        assertEquals(View.GONE, zoomble.getVisibility());
        // getChildAt(1) is the second child on screen, which matches adapter position 1 only while
        // the list is unscrolled.
        View item = list.getChildAt(1);
        assertEquals("Theme2", ((TextView) item.findViewById(R.id.tv_shape_name)).getText().toString());

        View maskble = editor.findViewById(R.id.maskble);
        // Before a shape is chosen, the mask view is opaque even at its corner. Choosing the item
        // makes the corner transparent but keeps the centre opaque, and the frame view gains a
        // coloured corner.
        assertEquals(255, Color.alpha(shot(maskble).getPixel(3, 3)));
        item.performClick();
        settle();
        Bitmap masked = shot(maskble);
        assertEquals(0, Color.alpha(masked.getPixel(3, 3)));
        assertEquals(255, Color.alpha(masked.getPixel(160, 160)));
        View frame = editor.findViewById(R.id.bw_imgframe);
        assertEquals(Color.rgb(255, 193, 7), shot(frame).getPixel(3, 3));

        // Draw mode hides the mask and the list and shows zoomble again, after which strokes erase
        // as before.
        click(R.id.lldraw);
        assertEquals(View.GONE, editor.findViewById(R.id.mask_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, zoomble.getVisibility());
        stroke(40, 280, 200);
        assertTrue(greyAt(160, 150));
    }

    @Test
    public void drawModeAfterInvertAndShapeStartsUninverted() {
        View invert = editor.findViewById(R.id.switch_invert);
        // Entering shape mode turns invert off, and draw mode leaves it off, so the later stroke
        // erases onto a colour photo.
        click(R.id.llinvert);
        click(R.id.llshape);
        assertTrue(centre(invert) != ON);
        click(R.id.lldraw);
        assertTrue(centre(invert) != ON);
        stroke(40, 280, 200);
        assertTrue(greyAt(160, 150));
    }

    @Test
    public void saveWritesJpegAndOpensFinalImage() {
        // One stroke before saving gives the saved image both grey and colour parts to check.
        stroke(40, 280, 200);
        click(R.id.img_save);
        // the save runs in the background: it opens the final screen, then registers the file,
        // empties the strokes and finishes the editor
        assertTrue(host.runUntil(() -> host.opened(FinalImageActivity.class) != null && editor.isFinishing(), 20000));
        // The final screen receives the file path in its FinalURI extra.
        String path = host.opened(FinalImageActivity.class).getIntent().getStringExtra("FinalURI");
        File saved = new File(path);
        // The image is saved as a JPEG under the beautyphoto/Gallery folder on external storage,
        // named photox_ followed by digits.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "beautyphoto/Gallery"), saved.getParentFile());
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(path);
        assertNotNull(image);
        // Pixel (160, 280) lies below the erased band and stays red within JPEG error, while (160,
        // 150) lies inside the band and carries grey.
        int px = image.getPixel(160, 280);
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
        assertTrue(Color.green(image.getPixel(160, 150)) > 20);
        assertEquals(0, DrawingView.paths.size());
        // Exactly one MediaStore row has the saved file's display name, which shows the save
        // registered the file once.
        Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_display_name = ?", new String[]{saved.getName()}, null);
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void saveThatCannotWriteClosesItsProgress() throws Exception {
        // a file where the folder goes, so the image file cannot be opened
        File gallery = new File(Environment.getExternalStorageDirectory(), "beautyphoto/Gallery");
        gallery.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood at that path, so the test knows it made
        // the blocking file itself.
        assertTrue(gallery.createNewFile());
        click(R.id.img_save);
        // Taken right after the click, so the latest dialog is the progress shown by the save.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Once the progress closes, the editor must still be open and no final screen must have
        // started.
        assertTrue(host.runUntil(() -> !progress.isShowing(), 10000));
        assertFalse(editor.isFinishing());
        assertNull(host.opened(FinalImageActivity.class));
    }

    @Test
    public void backResetsStrokesThenGoesHome() {
        stroke(40, 280, 200);
        // The back button asks first; confirming only empties the strokes and keeps the editor
        // open.
        click(R.id.back_btn);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        settle();
        assertEquals(0, DrawingView.paths.size());
        assertFalse(editor.isFinishing());
        assertFalse(greyAt(160, 150));

        // System back shows its own dialog, and confirming it finishes the editor and starts home.
        editor.onBackPressed();
        settle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
