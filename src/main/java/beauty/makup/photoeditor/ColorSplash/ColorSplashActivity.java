/*
 * Builds a color-splash editor from the picked image held in CommonUtilities.bitmap. The image is
 * scaled to a square as wide as the screen and shown as a color layer and a desaturated layer. In
 * draw mode those layers sit with a touch DrawingView; in shape mode they appear as back and front
 * images inside a masked frame chosen from a shape list. Click handlers flip shared flags
 * (flag_draw, flag_shape, flag_invert, flag_blur, flag_smooth) and rebuild the layer bitmaps from
 * the source each time, and the two modes switch each other off by presetting the other's flag
 * before calling its toggle. Saving resets the zoom view, captures FL_MainImageArea's drawing
 * cache on the UI thread, writes a JPEG on a background task, registers it with MediaStore and
 * opens FinalImageActivity.
 */
package beauty.makup.photoeditor.ColorSplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import beauty.makup.photoeditor.ColorSplash.adapter.MaskAdapter;
import beauty.makup.photoeditor.ColorSplash.zoomable_view.DrawingView;
import beauty.makup.photoeditor.ColorSplash.zoomable_view.Zoomable_View;
import beauty.makup.photoeditor.MaskableFrameLayout.MaskableFrameLayout;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AddOptimization;
import beauty.makup.photoeditor.Utils.ArrayDataList;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.activities.FinalImageActivity;
import beauty.makup.photoeditor.activities.MainActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The activity is its own click and seek-bar listener, so every button and both seek bars route
 * through onClick, onProgressChanged and onStopTrackingTouch.
 */
public class ColorSplashActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    /**
     * brush_size keeps the last value from the size seek bar so the erase button can apply it to
     * whichever DrawingView is current; being static, it outlives this instance.
     */
    public static int brush_size,brush_move;
    private static final float BLUR_RADIUS = 15f;
    public static ImageView bw_imgframe;
    FrameLayout mask_layout;
    RecyclerView recyclerView;
    ImageView back_btn;
    ImageView bw_imgfront,bw_imgback;
    Bitmap backBitmap = null;
    ImageView img_save;
    ImageView smooth;
    ImageView switch_invert,switch_blur,switch_draw;
    LinearLayout llblur,llshape,llinvert,lldraw,llsmoothness;
    Bitmap mbitmap;
    private Context context;
    SeekBar sk_brush_size,sk_brush_move;
    TextView tv_brush_size,tv_brush_move;
    DrawingView dv;
    ImageButton erase,zoom;
    FrameLayout FL_MainImageArea,fl_Editor_bw,fl_Editor,xtra_invert;
    /**
     * flag_draw and flag_shape mark which mode is on, while flag_blur and flag_smooth mirror the
     * blur and smoothness switches; all start false.
     */
    boolean flag_blur,flag_draw,flag_shape,flag_smooth;
    LinearLayout ll_brush_move,ll_brush_size,ll_draw_met;
    static Context mContext;
    /**
     * Working layer bitmaps, all DisplayWidth square except drawBitmap, which onDrawclicked makes
     * from the unscaled source.
     */
    Bitmap bitmapColorBitmap,drawBitmap,blackBitmap,blurredBitmap;
    ImageView bw_img1;
    ImageView txtUndo,txtRedo;
    public static  MaskableFrameLayout maskble;

    Display display;

    Zoomable_View zoomble;
    /**
     * flag_invert encodes mode plus swap: 0 is draw mode with bw_img1 gray and dv color, 1 is draw
     * mode with those swapped, 3 is shape mode with color at the back and gray at the front, and 2
     * is shape mode swapped. erasePressed records whether erase has been pressed before.
     */
    int flag_invert=0,erasePressed=0;
    /**
     * Incremented on every click in onClick.
     */
    public static int AddCounter = 1;
    ProgressDialog dia;
    Bitmap saveBitmap;
    private InterstitialAd mInterstitialAd;
    int DisplayWidth;

    /**
     * Requests a fresh interstitial; it is called at creation and again after a shown ad closes,
     * because a shown interstitial has to be reloaded before it can be shown again.
     */
    public void loadInterstitial() {
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        loadInterstitial();
        mContext = this;
        this.context = this;
        this.display = getWindowManager().getDefaultDisplay();
        // The screen width sets the side of every square layer and container, so all layer bitmaps
        // share one pixel grid.
        DisplayWidth = display.getWidth();
        // dv has to exist before bindView and the setup below; onDrawclicked later replaces it
        // with a new DrawingView inside fl_Editor.
        dv = new DrawingView(ColorSplashActivity.this);
        // bindView also builds bitmapColorBitmap, which the grayscale conversion below reads, so
        // it must run first.
        bindView();


        dv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        sk_brush_size.setOnSeekBarChangeListener(this);
        sk_brush_move.setOnSeekBarChangeListener(this);

        // The starting brush movement is parsed from the label's layout text, so that text must be
        // an integer or creation throws NumberFormatException.
        brush_move=Integer.parseInt(tv_brush_move.getText().toString());
        brush_size=sk_brush_size.getProgress();
        txtUndo = findViewById(R.id.undo);
        txtRedo = findViewById(R.id.redo);
        txtUndo.setOnClickListener(this);
        txtRedo.setOnClickListener(this);
        erase.setOnClickListener(this);
        zoom.setOnClickListener(this);
        // Starts in draw state 0, with bw_img1 showing a desaturated copy of the scaled color
        // image.
        blackBitmap = convertColorIntoBlackAndWhiteImage(bitmapColorBitmap.copy(Bitmap.Config.ARGB_8888, false));
        bw_img1.setImageBitmap(blackBitmap.copy(Bitmap.Config.ARGB_8888, false));
        dv.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth,DisplayWidth));
        FL_MainImageArea.setLayoutParams(new LinearLayout.LayoutParams(DisplayWidth,DisplayWidth));
        // mergeAndSave later copies the drawing cache enabled here into the saved image.
        FL_MainImageArea.setDrawingCacheEnabled(true);
        FL_MainImageArea.buildDrawingCache();
        // flag_draw is still false, so this takes the enabling branch: it forces shape mode off,
        // installs a fresh touchable DrawingView over the color image and sets flag_draw.
        onDrawclicked();

        AddOptimization addOptimization = new AddOptimization(this);
        addOptimization.loadADAudiounce();

    }

    /**
     * Looks up the views, sizes the three editor containers to a DisplayWidth square and derives
     * the starting bitmaps from CommonUtilities.bitmap, which must already hold the image.
     */
    private void bindView() {
        maskble=findViewById(R.id.maskble);
        FL_MainImageArea=findViewById(R.id.FL_MainImageArea);
        img_save = findViewById(R.id.img_save);
        recyclerView = findViewById(R.id.recyclerView);
        tv_brush_size = findViewById(R.id.tv_brush_size);
        tv_brush_move = findViewById(R.id.tv_brush_move);
        switch_draw = findViewById(R.id.switch_draw);
        bw_imgback=findViewById(R.id.bw_imgback);
        bw_imgfront=findViewById(R.id.bw_imgfront);

        switch_invert = findViewById(R.id.switch_invert);
        switch_blur = findViewById(R.id.switch_blur);
        sk_brush_size = findViewById(R.id.sk_brush_size);
        sk_brush_move = findViewById(R.id.sk_brush_move);
        erase = findViewById(R.id.erase);
        zoom= findViewById(R.id.zoom);
        zoomble= findViewById(R.id.zoomble);
        bw_img1=findViewById(R.id.bw_img1);
        ll_draw_met= findViewById(R.id.ll_draw_met);
        mask_layout=findViewById(R.id.mask_layout);
        bw_imgframe=findViewById(R.id.bw_imgframe);
        smooth=findViewById(R.id.smooth);
        fl_Editor_bw = findViewById(R.id.fl_Editor_bw);
        fl_Editor_bw.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth,DisplayWidth));
        mask_layout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth,DisplayWidth));
        fl_Editor = findViewById(R.id.fl_Editor);
        fl_Editor.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth,DisplayWidth));

        ll_brush_move = findViewById(R.id.ll_brush_move);
        ll_brush_size = findViewById(R.id.ll_brush_size);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        llshape = findViewById(R.id.llshape);
        llshape.setOnClickListener(this);
        llinvert = findViewById(R.id.llinvert);
        llinvert.setOnClickListener(this);
        lldraw = findViewById(R.id.lldraw);
        lldraw.setOnClickListener(this);
        llblur = findViewById(R.id.llblur);
        llblur.setOnClickListener(this);
        llsmoothness = findViewById(R.id.llsmoothness);
        llsmoothness.setOnClickListener(this);
        // The source is copied before scaling, so the shared bitmap is never altered; filter false
        // scales by nearest-neighbour sampling.
        bitmapColorBitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
        bitmapColorBitmap = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);

        // The smoothness overlay is a blurred color copy drawn at alpha 80 of 255, so it softens
        // the view beneath it rather than covering it.
        Bitmap blurImage= blur(Bitmap.createScaledBitmap(CommonUtilities.bitmap.copy(Config.ARGB_8888, false), DisplayWidth, DisplayWidth, false));
        smooth.setAlpha(80);
        smooth.setImageBitmap(blurImage);
        // Uses the shape-mode layer layout: with flag_invert 1 the color image goes to the back
        // and the gray one to the front, otherwise the reverse.
        if (flag_shape) {
            zoomble.setVisibility(View.GONE);
            if(flag_invert==1) {
                Bitmap colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                colorBitmap  = Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
                bw_imgback.setImageBitmap(colorBitmap.copy(Config.ARGB_8888, false));
                bw_imgfront.setImageBitmap(convertColorIntoBlackAndWhiteImage(colorBitmap));

            }
            else{
                Bitmap colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                colorBitmap  = Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
                bw_imgfront.setImageBitmap(colorBitmap.copy(Config.ARGB_8888, false));
                bw_imgback.setImageBitmap(convertColorIntoBlackAndWhiteImage(colorBitmap));

            }
        }
        img_save.setOnClickListener(this);
    }

    public void onBackPressed() {
        // On confirm, when there are strokes the shared DrawingView.paths list is cleared and the
        // activity stays, so a second confirm with nothing drawn leaves for MainActivity.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                try {
                    zoom.clearAnimation();
                    erase.clearAnimation();
                    if (DrawingView.paths.size() > 0) {
                        DrawingView.paths.clear();
                    } else {
                        finish();
                        startActivity(new Intent(ColorSplashActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } catch (Exception e) {
                    finish();
                    startActivity(new Intent(ColorSplashActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }).show();
    }

    public void onClick(View v) {
        // Loaded per click and shared by the zoom and erase branches to blink whichever tool they
        // select.
        Animation action_bt_blink = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
        // Both tool animations are cleared first, so after a click only a tool restarted by a
        // branch below keeps blinking.
        this.erase.clearAnimation();
        this.zoom.clearAnimation();
        // displayAds has an empty body, so this call has no effect.
        displayAds();
        AddCounter++;
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                return;
            case R.id.redo:
                this.dv.onClickRedo();
                return;
            case R.id.undo:
                this.dv.onClickUndo();
                return;
            case R.id.llshape:
                onShapeClick();
                return;
            case R.id.zoom:
                // Zoom is switched on dv and zoomble together so both views agree; the branch
                // taken when zoom is on turns it off, blinks the zoom button and hides the brush
                // panels.
                if (this.dv.enablezoom) {
                    this.zoom.startAnimation(action_bt_blink);
                    this.erase.clearAnimation();
                    this.dv.enablezoom = false;
                    this.zoomble.enablezoom = false;
                    this.ll_brush_move.setVisibility(View.GONE);
                    this.ll_brush_size.setVisibility(View.GONE);
                    return;
                }
                this.zoom.clearAnimation();
                this.dv.enablezoom = true;
                this.zoomble.enablezoom = true;
                return;
            case R.id.erase:
                this.ll_brush_move.setVisibility(View.VISIBLE);
                this.ll_brush_size.setVisibility(View.VISIBLE);
                this.dv.setBrushSize(brush_size);
                this.erase.startAnimation(action_bt_blink);
                this.zoom.clearAnimation();
                // Every press sets dv.enablezoom and zoomble.enablezoom back to true (drawing), as
                // the zoom tool does when it is switched off; erasePressed records that erase has
                // been pressed before.
                this.dv.enablezoom = true;
                this.zoomble.enablezoom = true;
                if (this.erasePressed == 1) {
                    this.dv.enablezoom = true;
                    return;
                } else {
                    this.erasePressed = 1;
                    return;
                }
            case R.id.lldraw:
                onDrawclicked();
                return;
            case R.id.llblur:
                onBlurClick();
                return;
            case R.id.llsmoothness:
                onClickSmoothness();
                return;
            case R.id.llinvert:
                onInvertClick();
                return;
            case R.id.img_save:
                // Saving goes through SaveImage, which shows progress and resets the zoom on the
                // UI thread before the capture.
                new SaveImage().execute();
                return;
            default:
                return;
        }
    }

    /**
     * Toggles the blurred overlay; flag_smooth starts false, so the first press hides the overlay
     * and the next press shows it again.
     */
    private void onClickSmoothness() {
        if (flag_smooth) {
            smooth.setVisibility(View.VISIBLE);
            flag_smooth = false;
        } else {
            smooth.setVisibility(View.GONE);
            flag_smooth=true;
        }

    }

    /**
     * Blurs with RenderScript's intrinsic Gaussian blur at radius 15, within the intrinsic's limit
     * of 25. U8_4 matches the four bytes per pixel of the ARGB_8888 bitmaps passed in, and the
     * result is copied from the output Allocation into outputBitmap.
     */
    @SuppressLint({"NewApi"})
    public Bitmap blur(Bitmap image) {
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        RenderScript rs = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(rs, image);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Swaps which layer is color and which is gray, keeping the blur on the background layer when
     * flag_blur is set. The shape states 3 and 2 alternate, and every other state falls through to
     * the draw-mode toggle between 0 and 1.
     */
    private void onInvertClick() {
        // Moving from state 3 to 2 puts color at the front and gray at the back, blurred if blur
        // is on, and sets the switch icon to on.
        if(flag_shape && flag_invert == 3) {

            bw_imgback.setVisibility(View.VISIBLE);
            switch_invert.setImageResource(R.drawable.ic_on);
            bw_imgfront.setVisibility(View.VISIBLE);
            zoomble.setVisibility(View.GONE);
            Bitmap colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
            colorBitmap= Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
            bw_imgfront.setImageBitmap(colorBitmap.copy(Config.ARGB_8888, false));
            Bitmap grayBitmap;

            if (flag_blur){
                grayBitmap=blur(convertColorIntoBlackAndWhiteImage(colorBitmap));
            }else {
                grayBitmap=convertColorIntoBlackAndWhiteImage(colorBitmap);
            }
            bw_imgback.setImageBitmap(grayBitmap);
            flag_invert = 2;

        }else if (flag_shape && flag_invert ==2) {
            switch_invert.setImageResource(R.drawable.ic_off);
            zoomble.setVisibility(View.GONE);
            bw_imgback.setVisibility(View.VISIBLE);
            bw_imgfront.setVisibility(View.VISIBLE);
            Bitmap bitmap=null;
            Bitmap colorBitmap=null;
            if (flag_blur){
                colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                colorBitmap  = Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
                bitmap=blur(colorBitmap);
            }else {
                colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                bitmap  = Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
            }
            bw_imgback.setImageBitmap(bitmap.copy(Config.ARGB_8888, false));
            colorBitmap= CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
            colorBitmap  = Bitmap.createScaledBitmap(colorBitmap, DisplayWidth, DisplayWidth, false);
            bw_imgfront.setImageBitmap(convertColorIntoBlackAndWhiteImage(colorBitmap));
            flag_invert = 3;

        }
        else {
            // Moving from draw state 1 to 0 gives bw_img1 the gray image (desaturated first, then
            // scaled, then blurred when flag_blur) and gives dv a mutable color copy.
            if (flag_invert == 1) {
                switch_invert.setImageResource(R.drawable.ic_off);
                dv.postInvalidate();
                zoomble.setVisibility(View.VISIBLE);
                bw_imgback.setVisibility(View.GONE);
                bw_imgfront.setVisibility(View.GONE);
                if (flag_blur){
                    blackBitmap = convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap.copy(Config.ARGB_8888, false));
                    blackBitmap = blur(Bitmap.createScaledBitmap(blackBitmap, DisplayWidth, DisplayWidth, false));
                }else {
                    blackBitmap = convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap.copy(Config.ARGB_8888, false));
                    blackBitmap = Bitmap.createScaledBitmap(blackBitmap, DisplayWidth, DisplayWidth, false);
                }
                bw_img1.setImageBitmap(blackBitmap);
                bitmapColorBitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                bitmapColorBitmap = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);
                // convertToMutable recycles its argument, so bitmapColorBitmap must not be shown
                // after this; dv gets the returned copy.
                drawBitmap = convertToMutable(bitmapColorBitmap);
                dv.setImageBitmap(drawBitmap);
                dv.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth,DisplayWidth));
                dv.invalidate();
                flag_invert = 0;
            } else {

                zoomble.setVisibility(View.VISIBLE);
                bw_imgback.setVisibility(View.GONE);
                bw_imgfront.setVisibility(View.GONE);
                switch_invert.setImageResource(R.drawable.ic_on);
                dv.postInvalidate();

                blackBitmap =  convertColorIntoBlackAndWhiteImage(CommonUtilities.bitmap.copy(Config.ARGB_8888, false));
                blackBitmap = Bitmap.createScaledBitmap(blackBitmap, DisplayWidth, DisplayWidth, false);

                if (flag_blur) {
                    bitmapColorBitmap =  CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                    bitmapColorBitmap  = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);
                    bitmapColorBitmap = blur(bitmapColorBitmap);
                }else {
                    bitmapColorBitmap =  CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
                    bitmapColorBitmap  = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);
                }
                bw_img1.setImageBitmap(bitmapColorBitmap);
                // blackBitmap is recycled by this call, and only the returned copy is used
                // afterwards.
                drawBitmap = convertToMutable(blackBitmap);
                dv.setImageBitmap(drawBitmap);
                dv.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth,DisplayWidth));
                dv.invalidate();
                flag_invert = 1;
            }
        }

    }

    /**
     * mbitmap is the unblurred image for the current background layer: color when flag_invert is 1
     * or 3, gray for 0 and 2. Both bw_img1 and bw_imgback are set, so the same call serves draw
     * and shape modes.
     */
    private void onBlurClick() {
        if (this.flag_invert == 1 || this.flag_invert == 3) {
            this.mbitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
            this.mbitmap = Bitmap.createScaledBitmap(this.mbitmap, DisplayWidth, DisplayWidth, false);
        } else {
            this.mbitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
            this.mbitmap = Bitmap.createScaledBitmap(this.mbitmap, DisplayWidth, DisplayWidth, false);
            this.mbitmap = convertColorIntoBlackAndWhiteImage(this.mbitmap);
        }

        // When blur is already on, the plain image is restored to both layers and the flag is
        // cleared.
        if (this.flag_blur) {
            this.switch_blur.setImageResource(R.drawable.ic_off);
            this.bw_img1.setImageBitmap(this.mbitmap);
            this.bw_imgback.setImageBitmap(this.mbitmap);
            this.flag_blur = false;
            return;
        }
        this.dv.postInvalidate();
        this.switch_blur.setImageResource(R.drawable.ic_on);
        // mbitmap is already DisplayWidth square, so the rescale keeps its size, for example 1080
        // by 1080; this blurred copy feeds bw_img1, and a second blur of mbitmap feeds the back
        // layer.
        this.blurredBitmap = blur(Bitmap.createScaledBitmap(this.mbitmap.copy(Config.ARGB_8888, false), DisplayWidth, DisplayWidth, false));
        this.bw_img1.setImageBitmap(this.blurredBitmap);
        this.backBitmap = blur(this.mbitmap);

        this.bw_imgback.setImageBitmap(this.backBitmap);
        this.dv.invalidate();
        this.flag_blur = true;
    }

    private void onShapeClick() {
        // Turning shape mode off hides the shape views only when drawing is also off; the flags
        // reset either way, returning flag_invert to draw state 0. Outside state 0, presetting
        // draw state 1 makes onInvertClick also set the layers and its switch to state 0.
        if (this.flag_shape) {
            if (!this.flag_draw) {
                this.recyclerView.setVisibility(View.GONE);
                zoomble.setVisibility(View.VISIBLE);
                this.bw_imgback.setVisibility(View.GONE);
                this.bw_imgfront.setVisibility(View.GONE);
                this.bw_imgframe.setVisibility(View.GONE);
                this.mask_layout.setVisibility(View.GONE);
            }
            this.flag_shape = false;
            if (this.flag_invert != 0) {
                this.flag_invert = 1;
                onInvertClick();
            }
            return;
        }
        this.mask_layout.setVisibility(View.VISIBLE);
        this.bw_imgframe.setVisibility(View.VISIBLE);
        this.ll_draw_met.setVisibility(View.GONE);
        this.ll_brush_move.setVisibility(View.GONE);
        this.ll_brush_size.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.bw_imgback.setVisibility(View.VISIBLE);
        this.bw_imgfront.setVisibility(View.VISIBLE);
        this.zoomble.setVisibility(View.GONE);
        // Presetting flag_draw makes onDrawclicked take its disabling branch, so entering shape
        // mode always turns drawing off.
        this.flag_draw = true;
        onDrawclicked();
        try {
            // Fills the shape list; an IOException only leaves the list unfilled and is printed.
            Mask_icon_fun();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shape mode starts in state 3, with color at the back, a gray copy at the front and the
        // invert switch off.
        this.switch_invert.setImageResource(R.drawable.ic_off);
        this.backBitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
        this.backBitmap=Bitmap.createScaledBitmap(this.backBitmap, DisplayWidth, DisplayWidth, false);
        this.bw_imgback.setImageBitmap(this.backBitmap.copy(Config.ARGB_8888, false));
        this.bw_imgfront.setImageBitmap(convertColorIntoBlackAndWhiteImage(this.backBitmap));
        this.flag_shape = true;
        this.flag_invert = 3;
    }

    /**
     * Launches this activity with uri set as the intent data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, ColorSplashActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Draws a mutable ARGB_8888 copy onto itself through a saturation-0 ColorMatrix, which
     * replaces each pixel's RGB with a weighted luminance and keeps alpha. The argument is not
     * modified.
     */
    public Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);
        new Canvas(blackAndWhiteBitmap).drawBitmap(blackAndWhiteBitmap, 0, 0, paint);
        return blackAndWhiteBitmap;
    }

    // Copies the pixels through a memory-mapped temp file to obtain a mutable bitmap
    public static Bitmap convertToMutable(Bitmap imgIn) {
        try {
            // The temp file sits in the external storage root; if opening or mapping it fails, the
            // method returns imgIn as it was passed.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.PNG");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Config type = imgIn.getConfig();
            FileChannel channel = randomAccessFile.getChannel();
            // The mapped region is rowBytes times height: a 1080-wide ARGB_8888 bitmap has 4320
            // bytes per row, so 1080 rows map 4,665,600 bytes.
            MappedByteBuffer map = channel.map(MapMode.READ_WRITE, 0, imgIn.getRowBytes() * height);
            imgIn.copyPixelsToBuffer(map);
            // The original is recycled before the new bitmap is allocated, so both pixel copies
            // are not held in memory at once; callers must not use their argument after a
            // successful call.
            imgIn.recycle();
            System.gc();
            // createBitmap with width, height and config returns a mutable bitmap, which is the
            // point of the round trip.
            imgIn = Bitmap.createBitmap(width, height, type);
            map.position(0);
            imgIn.copyPixelsFromBuffer(map);
            channel.close();
            randomAccessFile.close();
            file.delete();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return imgIn;
    }

    public void Mask_icon_fun() throws IOException {
        // The ArrayDataList instance is discarded; the adapter reads the static
        // ArrayDataList.arrayListShapeBeens list, laid out as a horizontal row.
        new ArrayDataList(this);
        RecyclerView.Adapter mAdapter = new MaskAdapter(ArrayDataList.arrayListShapeBeens, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(mAdapter);
    }

    private void onDrawclicked() {
        // Turning draw mode off only hides the brush controls and stops dv from taking touches;
        // the layers stay as they are.
        if (flag_draw) {
            switch_draw.setImageResource(R.drawable.ic_off);
            ll_draw_met.setVisibility(View.GONE);
            ll_brush_move.setVisibility(View.GONE);
            ll_brush_size.setVisibility(View.GONE);
            dv.setTouchable(false);
            flag_draw = false;
        } else {
            // Presetting flag_shape makes onShapeClick take its switch-off branch; with flag_draw
            // still false, that hides the shape views and resets flag_invert to 0.
            flag_shape =true;
            onShapeClick();
            mask_layout.setVisibility(View.GONE);
            switch_draw.setImageResource(R.drawable.ic_on);
            zoomble.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ll_draw_met.setVisibility(View.VISIBLE);
            ll_brush_move.setVisibility(View.VISIBLE);
            ll_brush_size.setVisibility(View.VISIBLE);
            bw_img1.setVisibility(View.VISIBLE);
            dv.setTouchable(true);
            // Disabling and then re-enabling the cache discards any stale cache before it is
            // rebuilt.
            fl_Editor.setDrawingCacheEnabled(false);
            fl_Editor.setDrawingCacheEnabled(true);
            fl_Editor.buildDrawingCache();
            drawBitmap = CommonUtilities.bitmap.copy(Config.ARGB_8888, false);
            // Every enable builds a new DrawingView in fl_Editor, so dv always refers to the view
            // that is attached.
            fl_Editor.removeView(dv);
            fl_Editor.removeAllViews();
            dv = new DrawingView(this);
            fl_Editor.addView(dv);
            // Unlike the other layers, this bitmap is the unscaled source made mutable; the input
            // recycled here is the private copy made above, not CommonUtilities.bitmap.
            drawBitmap = convertToMutable(drawBitmap);
            dv.setImageBitmap(drawBitmap);
            flag_draw = true;
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar updates dv and also its static brush_move or brush_size, which a new
        // DrawingView starts from; erase reapplies brush_size.
        switch (seekBar.getId()) {
            case R.id.sk_brush_move:
                tv_brush_move.setText("" + progress);
                dv.brushMove = progress;
                brush_move = progress;
                return;
            case R.id.sk_brush_size:
                tv_brush_size.setText("" + progress);
                dv.postInvalidate();
                dv.setBrushSize(progress);
                brush_size = progress;
                return;
            default:
                return;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the final size again when the drag ends and redraws dv.
        if (seekBar.getId() == R.id.sk_brush_size) {
            dv.postInvalidate();
            dv.setBrushSize(seekBar.getProgress());
            dv.invalidate();
        }
    }

    public void mergeAndSave() {
        // The target bitmap takes the view's current width and height, and the drawing cache
        // that SaveImage took on the UI thread is drawn into it at the origin.
        Bitmap bmOverlay = Bitmap.createBitmap(this.FL_MainImageArea.getWidth(), this.FL_MainImageArea.getHeight(), Config.ARGB_8888);
        new Canvas(bmOverlay).drawBitmap(this.saveBitmap, 0, 0, null);
        try {
            // File names run from photox_1000000.jpg to photox_5000000.jpg; a repeated number
            // writes over the earlier file.
            saveImageToSD(bmOverlay, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", CompressFormat.JPEG);
            Log.i("TAG", "Image Created");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int generateRandomName(int min, int max) {
        // Returns a value in [min, max] inclusive: nextInt(max - min + 1) gives 0 to max - min (0
        // to 4000000 for the bounds above), and adding min shifts that range up.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public void showProgress() {
        // The dialog is kept in dia and cannot be cancelled; saveImageToSD dismisses it, so this
        // has to run before a save reaches that point, and SaveImage dismisses it when it ends.
        this.dia = new ProgressDialog(this);
        this.dia.setMessage("Loading ...");
        this.dia.setCancelable(false);
        this.dia.setCanceledOnTouchOutside(false);
        this.dia.show();
    }

    /**
     * Writes bmp as a file under beautyphoto/Gallery, hands it to FinalImageActivity through
     * CommonUtilities.FinalBitmap, adds a MediaStore row, clears the static strokes and finishes.
     * Returns the file path, or an empty string when a NullPointerException or ParseException ends
     * it early.
     */
    public String saveImageToSD(Bitmap bmp, String name, CompressFormat format) {
        try {
            String PATH = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole encoded image is built in memory at quality 100 before any file is
            // touched.
            bmp.compress(format, 100, bytes);
            File file = new File(PATH + "/beautyphoto/Gallery/");
            // mkdirs creates the folder and any missing parents, and an existing folder is reused.
            if (!file.exists()) {
                file.mkdirs();
            }
            File myCaptureFile = new File(file, name);
            try {
                // createNewFile returns false for an existing file, which the stream below then
                // truncates and overwrites.
                myCaptureFile.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(myCaptureFile);
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
                fos = null;
            }
            // a null stream here ends in the NullPointerException handler below
            try (FileOutputStream out = fos) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + name);
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            if (this.dia.isShowing()) {
                this.dia.dismiss();
            }

            CommonUtilities.FinalBitmap = bmp;
            final Intent iFinal = new Intent(this, FinalImageActivity.class);

            // With a loaded ad, the final screen opens only after the ad is closed, and the next
            // ad load starts at that moment; otherwise it opens at once. Both paths pass the same
            // FinalURI extra. The save task calls this off the UI thread, where the ad may not be
            // used, so this part runs on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                ColorSplashActivity.this.loadInterstitial();
                                iFinal.putExtra("FinalURI",PATH + "/beautyphoto/Gallery/" + name);
                                ColorSplashActivity.this.startActivity(iFinal);
                            }
                        });
                    } else {
                        iFinal.putExtra("FinalURI",PATH + "/beautyphoto/Gallery/" + name);
                        startActivity(iFinal);
                    }
                }
            });

            // The row describes the file just written so the media store can list it; _size is
            // read after the write, so it reflects the bytes on disk.
            ContentValues image = new ContentValues();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse("04/05/2010");
            String date2 = new SimpleDateFormat("MMMM dd, yyyy").format(date);
            image.put("title", name);
            image.put("_display_name", name);
            image.put("description", name);
            image.put("date_added", System.currentTimeMillis() / 1000);
            image.put("datetaken", "");
            image.put("date_modified", "");
            image.put("mime_type", "image/jpeg");
            image.put("orientation", 0);
            File parent = myCaptureFile.getParentFile();
            String path = parent.toString().toLowerCase();
            String folderName = parent.getName().toLowerCase();
            // bucket_id is the hash of the lowercased parent folder path, so every save in this
            // folder shares one bucket named after the folder.
            image.put("bucket_id", path.hashCode());
            image.put("bucket_display_name", folderName);
            image.put("_size", myCaptureFile.length());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            // Empties the strokes in DrawingView's static list so the next session begins with
            // none; like finish, on the UI thread, which draws the strokes, after the final screen
            // has opened.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (DrawingView.paths.size() > 0) {
                        DrawingView.paths.clear();
                    }
                    finish();
                }
            });
            return myCaptureFile.getPath();
        } catch (NullPointerException e1) {
            Log.e("error", "SAve to disk");
        } catch (ParseException e5) {
            e5.printStackTrace();
        }
        return "";
    }

    public static void displayAds() {
}

    /**
     * onPreExecute prepares the views and captures them on the UI thread, doInBackground saves the
     * capture, and onPostExecute dismisses the progress dialog.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ColorSplashActivity.this.showProgress();
            // Resets zoomble to scale 1 with no offset and reapplies the transform, so the capture
            // shows the whole unzoomed image.
            ColorSplashActivity.this.zoomble.startX = 0.0f;
            ColorSplashActivity.this.zoomble.startY = 0.0f;
            ColorSplashActivity.this.zoomble.scale = 1.0f;
            ColorSplashActivity.this.zoomble.dx = 0.0f;
            ColorSplashActivity.this.zoomble.dy = 0.0f;
            ColorSplashActivity.this.zoomble.applyScaleAndTranslation();
            // Turning the cache off and on drops the old cache, so the rebuild reflects the reset
            // transform.
            ColorSplashActivity.this.zoomble.setDrawingCacheEnabled(false);
            ColorSplashActivity.this.zoomble.setDrawingCacheEnabled(true);
            ColorSplashActivity.this.zoomble.buildDrawingCache();
            ColorSplashActivity.this.saveBitmap = ColorSplashActivity.this.FL_MainImageArea.getDrawingCache();
        }

        protected String doInBackground(Object... objArr) {
            try {
                // Exceptions from the save are only printed, and the task result is always null.
                ColorSplashActivity.this.mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A save that failed before saveImageToSD dismissed the dialog leaves it up until here.
            ColorSplashActivity.this.dia.dismiss();
        }
    }
}
