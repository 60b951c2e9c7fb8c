/*
 * Builds a layered photo effect on a square canvas from a set of effect definitions stored in
 * assets. On view creation it reads def.json from the asset folder named by the stored pip name
 * and turns each element of its "Masks" array into a PosterizeBeans. After a one-second delay it
 * runs finalGPUAssignAsyncTask once per entry, using the shared static counter as the index. Each
 * run builds a GPUImage filter group from the entry's switched-on effects plus a tone curve,
 * captures the filtered source bitmap, clips it with the entry's mask and stacks it in
 * RL_MagicEffect; the last run adds frame and background and closes the progress dialog. Almost
 * all state sits in static fields, so the nested static task and the static helpers depend on
 * onCreateView having assigned them first; the save button merges the stack into shared bitmaps,
 * and the edit toggle rebuilds the fragment from a repositioned photo.
 */
package beauty.makup.photoeditor.PosterPhotoFrame.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import beauty.makup.photoeditor.MaskableFrameLayout.MaskableFrameLayout;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.AppPrefs;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.adapter.DatabaseAdapter;
import beauty.makup.photoeditor.bean.PosterizeBeans;
import beauty.makup.photoeditor.multiTouchLib.MultiTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicEffectMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Canvas size in pixels. FindControls sets both values to the display width, so every texture,
     * mask and layer scaled in this class is square.
     */
    static int DisplayWidth, DisplayHeight;
    /**
     * Index of the mask entry that the next finalGPUAssignAsyncTask renders. It is static and
     * shared, advanced in onPostExecute and reset to 0 only when the chain ends, so a chain must
     * start with it at 0 and two chains must not run at once.
     */
    public static int counter;
    /**
     * Views are held in static fields so the static nested task and static helpers can reach them;
     * each new instance of this fragment overwrites them in FindControls and HeaderControls.
     */
    private static RelativeLayout FL_ImageFinal, RL_EditView, RL_GPU;
    private static GPUImageView GPUImageViewCroppedImage;
    public static RelativeLayout RL_MagicEffect;
    public static AppPrefs appPrefs;
    /**
     * Parsed mask entries in file order, one per element of the definition's "Masks" array.
     * FindControls replaces it with a new list, and the render chain reads it by counter.
     */
    public static ArrayList<PosterizeBeans> arrayList;
    /**
     * These filter fields only keep the most recently created instance of each kind; each render
     * builds new ones and adds them to a fresh filterGroup.
     */
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImageFilterGroup filterGroup;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImagePosterizeFilter posterizeFilter;
    public static GPUImageSepiaToneFilter sepiaFilter;
    public static GPUImageSketchFilter sketchFilter;
    private static ImageView imgBackMain;
    private static ImageView imgBgMain;
    private static ImageView imgCroppdImage;
    static ImageView imgframe;
    private static Animation animation;
    /**
     * Activity captured in FindControls. The static code uses it for assets, resources, layout
     * inflation, dialogs and runOnUiThread, so none of the static methods may run before
     * FindControls has set it.
     */
    private static Activity mContext;
    /**
     * Most recent dialog created by showProgress; dismissProgress closes whatever this field
     * refers to when its delayed runnable runs.
     */
    private static ProgressDialog progress;
    private Context context;

    ImageView imgEdit;
    ImageView imgMain;

    ImageView imgReset;
    /**
     * 0 while the rendered effect is shown, 1 while edit mode is open; onClick on imgReset flips
     * it and picks the branch from it.
     */
    int editState = 0;
    ImageView imgButtonImage;
    /**
     * Tone-curve resources indexed by the stored pip id, so valid ids run from 0 to 19 for these
     * 20 entries. An out-of-range or non-numeric id throws inside the render's last try block,
     * which skips that entry's whole mask layer.
     */
    static int[] acvFiles = new int[]{R.raw.ef1,
            R.raw.ef2, R.raw.ef3, R.raw.ef4, R.raw.ef5, R.raw.ef6, R.raw.ef7, R.raw.ef8, R.raw.ef9, R.raw.ef10, R.raw.ef1, R.raw.ef3, R.raw.ef4, R.raw.ef5, R.raw.ef6, R.raw.ef7, R.raw.ef8, R.raw.ef9, R.raw.ef10, R.raw.ef11};
    DatabaseAdapter databaseAdapter;
    RecyclerView recycler_view;
    ArrayList<Integer> stack;
    LinearLayout toolbar_area;
    LinearLayoutManager gridLayoutManager;
    /**
     * Holds the entry currently being parsed in startDecodingLatestCurveData; after parsing it is
     * left pointing at the last element.
     */
    JSONObject jsonObject;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Reads def.json from the asset folder named by the trimmed pip name and returns it as UTF-8
     * text, or null after logging when the asset cannot be opened or read. appPrefs must already
     * be set.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            String pipName = appPrefs.getPipName().trim();
            InputStream is = getActivity().getAssets().open(pipName+"/def.json");
            // The code takes available() as the whole length and fills the buffer with a single
            // read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Rebuilds arrayList from the definition and then hands over to doMasking. Each effect is read
     * in its own try, so an entry missing a key only leaves that effect's fields unset, and the
     * rest of the entry and the following entries are still read. A block that fails part way
     * keeps the fields set before the failure: a Blur object with Status but no Value sets only
     * the status.
     */
    public void startDecodingLatestCurveData() {
        try {
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            // A null from loadJSONFromAsset makes this constructor throw, and the outer catch
            // leaves arrayList empty. If an exception happens later in the loop, entries added
            // before it stay in the list.
            JSONObject definition = new JSONObject(loadJSONFromAsset());
            // The top-level object must contain a "Masks" array; the order of its elements becomes
            // the order in which mask layers are stacked.
            JSONArray jsonArray = definition.getJSONArray("Masks");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                PosterizeBeans currentBeans1 = new PosterizeBeans();
                try {
                    // Status and Value are stored as strings; the value is parsed only at render
                    // time, so a non-numeric value fails there, not here.
                    currentBeans1.setBlurStatus(jsonObject.getJSONObject("Blur").getString("Status"));
                    currentBeans1.setBlurValue(jsonObject.getJSONObject("Blur").getString("Value"));
                } catch (Exception e) {
                }
                try {
                    currentBeans1.setPixelationStatus(jsonObject.getJSONObject("Pixelation").getString("Status"));
                    currentBeans1.setPixelationValue(jsonObject.getJSONObject("Pixelation").getString("Value"));
                } catch (Exception e3) {
                }
                try {
                    currentBeans1.setSepiaStatus(jsonObject.getJSONObject("Sepia").getString("Status"));
                } catch (Exception e4) {
                }
                try {
                    currentBeans1.setGrayscaleStatus(jsonObject.getJSONObject("Grayscale").getString("Status"));
                } catch (Exception e5) {
                }
                try {
                    currentBeans1.setMonochromeStatus(jsonObject.getJSONObject("Monochrome").getString("Status"));
                } catch (Exception e6) {
                }
                try {
                    currentBeans1.setSketchStatus(jsonObject.getJSONObject("Sketch").getString("Status"));
                } catch (Exception e) {
                }

                try {
                    // MaskName names the mask texture, loaded later from the asset path made of
                    // the pip name, a slash, the mask name and ".txt".
                    currentBeans1.setMaskName(jsonObject.getString("MaskName"));
                } catch (Exception e) {

                }

                try {
                    currentBeans1.setPosterizeStatus(jsonObject.getJSONObject("Posterize").getString("Status"));
                    currentBeans1.setPosterizeValue(jsonObject.getJSONObject("Posterize").getString("Value"));
                } catch (Exception e9) {

                }

                try {
                    currentBeans1.setCurveStatus(jsonObject.getJSONObject("Curve").getString("Status"));
                    currentBeans1.setCurveDefaultFile(jsonObject.getJSONObject("Curve").getString("DefaultFile"));
                } catch (Exception e10) {

                }

                // Each blend block reads the same three keys: Status, Opacity (an integer string
                // that adjustOpacity turns into an alpha from 0 to 255) and DefaultFile (the asset
                // name, without ".txt", of the texture that gets blended in).
                try {currentBeans1.setBlendDifferenceStatus(jsonObject.getJSONObject("BlendDifference").getString("Status"));
                    currentBeans1.setBlendDifferenceOpacity(jsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                    currentBeans1.setBlendDifferenceDefaultFile(jsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                } catch (Exception e11) {}

                try {currentBeans1.setBlendColorBurnStatus(jsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                    currentBeans1.setBlendColorBurnOpacity(jsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                    currentBeans1.setBlendColorBurnDefaultFile(jsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendDodgeStatus(jsonObject.getJSONObject("BlendDodge").getString("Status"));
                    currentBeans1.setBlendDodgeOpacity(jsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                    currentBeans1.setBlendDodgeDefaultFile(jsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendDarkenStatus(jsonObject.getJSONObject("BlendDarken").getString("Status"));
                    currentBeans1.setBlendDarkenOpacity(jsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                    currentBeans1.setBlendDarkenDefaultFile(jsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendDisolveStatus(jsonObject.getJSONObject("BlendDisolve").getString("Status"));
                    currentBeans1.setBlendDisolveOpacity(jsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                    currentBeans1.setBlendDisolveDefaultFile(jsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendExclusionStatus(jsonObject.getJSONObject("BlendExclusion").getString("Status"));
                    currentBeans1.setBlendExclusionOpacity(jsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                    currentBeans1.setBlendExclusionDefaultFile(jsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendHeardLightStatus(jsonObject.getJSONObject("BlendHardLight").getString("Status"));
                    currentBeans1.setBlendHeardLightOpacity(jsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                    currentBeans1.setBlendHeardLightDefaultFile(jsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendLightenStatus(jsonObject.getJSONObject("BlendLighten").getString("Status"));
                    currentBeans1.setBlendLightenOpacity(jsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                    currentBeans1.setBlendLightenDefaultFile(jsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendAddStatus(jsonObject.getJSONObject("BlendAdd").getString("Status"));
                    currentBeans1.setBlendAddOpacity(jsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                    currentBeans1.setBlendAddDefaultFile(jsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendDivideStatus(jsonObject.getJSONObject("BlendDivide").getString("Status"));
                    currentBeans1.setBlendDivideOpacity(jsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                    currentBeans1.setBlendDivideDefaultFile(jsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendMultiplyStatus(jsonObject.getJSONObject("BlendMultiply").getString("Status"));
                    currentBeans1.setBlendMultiplyOpacity(jsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                    currentBeans1.setBlendMultiplyDefaultFile(jsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendOverlayStatus(jsonObject.getJSONObject("BlendOverlay").getString("Status"));
                    currentBeans1.setBlendOverlayOpacity(jsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                    currentBeans1.setBlendOverlayDefaultFile(jsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendScreenStatus(jsonObject.getJSONObject("BlendScreen").getString("Status"));
                    currentBeans1.setBlendScreenOpacity(jsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                    currentBeans1.setBlendScreenDefaultFile(jsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                } catch (Exception e11) {}
                try {currentBeans1.setBlendAlphaStatus(jsonObject.getJSONObject("BlendAlpha").getString("Status"));
                    currentBeans1.setBlendAlphaOpacity(jsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                    currentBeans1.setBlendAlphaDefaultFile(jsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                } catch (Exception e11) {}

                try {
                    currentBeans1.setBlendColorStatus(jsonObject.getJSONObject("BlendColor").getString("Status"));
                    currentBeans1.setBlendColorOpacity(jsonObject.getJSONObject("BlendColor").getString("Opacity"));
                    currentBeans1.setBlendColorDefaultFile(jsonObject.getJSONObject("BlendColor").getString("DefaultFile"));
                } catch (Exception e11) {
                }

                try {currentBeans1.setBlendHueStatus(jsonObject.getJSONObject("BlendHue").getString("Status"));
                    currentBeans1.setBlendHueOpacity(jsonObject.getJSONObject("BlendHue").getString("Opacity"));
                    currentBeans1.setBlendHueDefaultFile(jsonObject.getJSONObject("BlendHue").getString("DefaultFile"));
                } catch (Exception e11) {
                }

                try {
                    currentBeans1.setBlendSaturationStatus(jsonObject.getJSONObject("BlendSaturation").getString("Status"));
                    currentBeans1.setBlendSaturationOpacity(jsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                    currentBeans1.setBlendSaturationDefaultFile(jsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                } catch (Exception e11) {
                }
                try {

                        currentBeans1.setBlendLuminosityStatus(jsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                    currentBeans1.setBlendLuminosityOpacity(jsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                    currentBeans1.setBlendLuminosityDefaultFile(jsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                } catch (Exception e11) {
                }

                try {currentBeans1.setBlendLinearBurnStatus(jsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                    currentBeans1.setBlendLinearBurnOpacity(jsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                    currentBeans1.setBlendLinearBurnDefaultFile(jsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                } catch (Exception e11) {
                }
                try {currentBeans1.setBlendSoftLightStatus(jsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                    currentBeans1.setBlendSoftLightOpacity(jsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                    currentBeans1.setBlendSoftLightDefaultFile(jsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                } catch (Exception e11) {
                }
                try {currentBeans1.setBlendSubtractStatus(jsonObject.getJSONObject("BlendSubtract").getString("Status"));
                    currentBeans1.setBlendSubtractOpacity(jsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                    currentBeans1.setBlendSubtractDefaultFile(jsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                } catch (Exception e11) {
                }

                // The bean is added even when all effect blocks failed; at render time such an
                // entry gets only the tone curve, and its layer is still stacked as long as its
                // mask texture loads.
                arrayList.add(currentBeans1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed. With an empty list, the task renders no mask layer and
        // only finishes: frame, background and closing the progress dialog.
        try {
            doMasking(appPrefs.getPipName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper, which is the main thread
     * since FindControls runs from onCreateView. It then puts the shared source bitmap
     * CommonUtilities.bitmap into both image views and starts the first render task. The chain
     * reads arrayList from the current counter, so the list must be filled before the delay ends.
     */
    public static void doMasking(final String PipName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        imgBackMain.setImageBitmap(CommonUtilities.bitmap);
                        imgCroppdImage.setImageBitmap(CommonUtilities.bitmap);
                        // Each task schedules the next one from onPostExecute, so this single call
                        // drives the whole sequence of mask layers.
                        new finalGPUAssignAsyncTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the mask entry at counter as one layer, then starts the next task or finishes the
     * screen. Being static, it reaches views, the list and the activity only through static
     * fields. Example with three entries: counter 0 renders entry 0 and moves to 1, entry 1 moves
     * to 2, and after entry 2 the test 3 > 3 fails, so counter returns to 0 and frame and
     * background are added.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the main thread from arrayList.get(counter) inside the posted runnable.
         */
        PosterizeBeans currentBean;
        /**
         * Trimmed pip name, set on the worker thread in doInBackground and read later in the
         * runnable and in onPostExecute to build asset paths.
         */
        String PipName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            PipName = appPrefs.getPipName().trim();
            // With no entries there is nothing to render; onPostExecute then finds 0 > 1 false and
            // goes straight to the finishing branch.
            if (arrayList.isEmpty()) {
                return null;
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(CommonUtilities.bitmap));
                    // A fresh group per entry. Filters run in the order they are added below:
                    // blur, grayscale, screen blend, pixelation, sepia, sketch, posterize, the
                    // remaining blends, and the tone curve last.
                    filterGroup = new GPUImageFilterGroup();
                    currentBean = arrayList.get(counter);

                    // Becomes true as soon as any effect is switched on. If no entry is "ON", the
                    // group is not attached, and the tone curve added below is attached alone.
                    boolean effectOn = false;
                    try {
                        // Each effect sits in its own try: any exception while reading its status
                        // or value or building its filter skips only that effect. The status must
                        // be exactly "ON"; any other text leaves the effect off.
                        if (currentBean.getBlurStatus().equals("ON")) {
                            effectOn = true;
                            // The blur value must be an integer string, for example "5", passed as
                            // the filter's constructor argument; a decimal such as "2.5" throws
                            // and skips the blur.
                            blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(currentBean.getBlurValue()));
                            filterGroup.addFilter(blurFilter);
                        }
                    } catch (Exception e) {

                    }


                    try {
                        if (currentBean.getGrayscaleStatus().equals("ON")) {
                            effectOn = true;
                            // Saturation 0 removes all colour, which is how the Grayscale entry is
                            // rendered.
                            GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(0.0f);
                            filterGroup.addFilter(saturationFilter);
                        }
                    } catch (Exception e) {

                    }//Grayscale

                    try {
                        if (currentBean.getBlendScreenStatus().equals("ON")) {
                            effectOn = true;
                            // Inner catch: a missing or undecodable texture drops only this blend.
                            // effectOn has already been set to true, so the group is still applied.
                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                // Texture path is the pip name, a slash, DefaultFile and ".txt";
                                // the file holds base64 text that readFileAsBase64String cleans
                                // before it is decoded here.
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendScreenDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                // Scaled to the square canvas so the texture matches the render
                                // size; the final false turns off bilinear filtering.
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                                // Opacity is an integer string turned into the texture's alpha by
                                // adjustOpacity; "128" keeps about half of each pixel's alpha.
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getPixelationStatus().equals("ON")) {
                            effectOn = true;

                            pixelationFilter = new GPUImagePixelationFilter();
                            // Pixelation accepts a decimal string such as "10.5", unlike blur and
                            // posterize, which need integer strings.
                            pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));

                            filterGroup.addFilter(pixelationFilter);
                        }
                    } catch (Exception e) {

                    }//Pixelation

                    try {
                        if (currentBean.getSepiaStatus().equals("ON")) {
                            effectOn = true;

                            // Sepia has no value in the definition; full intensity 1.0 is used.
                            sepiaFilter = new GPUImageSepiaToneFilter(1.0f);
                            filterGroup.addFilter(sepiaFilter);
                        }
                    } catch (Exception e) {

                    }//Sepia

                    try {
                        if (currentBean.getSketchStatus().equals("ON")) {
                            effectOn = true;

                            sketchFilter = new GPUImageSketchFilter();
                            filterGroup.addFilter(sketchFilter);
                        }
                    } catch (Exception e) {

                    }//Sketch

                    try {
                        if (currentBean.getPosterizeStatus().equals("ON")) {
                            effectOn = true;

                            // Posterize value must be an integer string, passed to the filter as
                            // its colour-levels count.
                            posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                            filterGroup.addFilter(posterizeFilter);
                        }
                    } catch (Exception e) {

                    }//Posterize

                    try {
                        // From here on each blend repeats the screen block: decode the named
                        // texture, scale it to the canvas, apply its opacity and add its blend
                        // filter to the group.
                        if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendDifferenceDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageDifferenceBlendFilter blendFilter = new GPUImageDifferenceBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendColorBurnDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageColorBurnBlendFilter blendFilter = new GPUImageColorBurnBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendDodgeStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendDodgeDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageColorDodgeBlendFilter blendFilter = new GPUImageColorDodgeBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendDarkenStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendDarkenDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageDarkenBlendFilter blendFilter = new GPUImageDarkenBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendDisolveStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendDisolveDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendExclusionStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendExclusionDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageExclusionBlendFilter blendFilter = new GPUImageExclusionBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendHeardLightDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageHardLightBlendFilter blendFilter = new GPUImageHardLightBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendLightenStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendLightenDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendAddStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendAddDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageAddBlendFilter blendFilter = new GPUImageAddBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendAddOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendDivideStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendDivideDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendMultiplyDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageMultiplyBlendFilter blendFilter = new GPUImageMultiplyBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendOverlayStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendOverlayDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendColorStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendColorDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageColorBlendFilter blendFilter = new GPUImageColorBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendColorOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendHueStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendHueDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageHueBlendFilter blendFilter = new GPUImageHueBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendHueOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendSaturationStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendSaturationDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageSaturationBlendFilter blendFilter = new GPUImageSaturationBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendLuminosityDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageLuminosityBlendFilter blendFilter = new GPUImageLuminosityBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendLinearBurnDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageLinearBurnBlendFilter blendFilter = new GPUImageLinearBurnBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendSoftLightDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageSoftLightBlendFilter blendFilter = new GPUImageSoftLightBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (currentBean.getBlendSubtractStatus().equals("ON")) {
                            effectOn = true;

                            try {

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.getBlendSubtractDefaultFile()+".txt"), Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);

                                GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();
                                blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                                filterGroup.addFilter(blendFilter);
                            } catch (Exception e2) {
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        // pipId is parsed from prefs and selects the curve in acvFiles. A failure
                        // here or anywhere below skips the whole layer for this entry, though
                        // counter still advances in onPostExecute.
                        int  pipId = Integer.parseInt(appPrefs.getPipId());

                        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                        toneCurveFilter.setFromCurveFileInputStream(mContext.getResources().openRawResource(acvFiles[pipId]));
                        // Added last, so the curve works on the output of all earlier filters in
                        // the group.
                        filterGroup.addFilter(toneCurveFilter);

                        // The group, tone curve included, is attached only when at least one other
                        // effect was on. Otherwise the tone curve alone replaces the view's filter.
                        if (effectOn) {
                            GPUImageViewCroppedImage.setFilter(filterGroup);
                        } else {
                            GPUImageViewCroppedImage.setFilter(toneCurveFilter);
                        }

                        // capture() renders the GPU view with its current filter into a bitmap,
                        // which becomes the content of this entry's layer.
                        Bitmap result = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());
                        // Each entry gets its own inflated mask layout; with a null parent it has
                        // no layout params from a parent, so sizes are set explicitly next.
                        final View mainmasklayout = mContext.getLayoutInflater().inflate(R.layout.clg_layout_mask_raw, null, false);

                        ImageView croppdImage = mainmasklayout.findViewById(R.id.imgCroppdImage);
                        croppdImage.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                        croppdImage.setAdjustViewBounds(true);

                        MaskableFrameLayout maskableFrameLayout = mainmasklayout.findViewById(R.id.imgMaskableFrameLayout);
                        maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                        maskableFrameLayout.setDrawingCacheEnabled(true);
                        // The maskable layout is sized to the square canvas like the image inside
                        // it, so the mask and the captured result line up pixel for pixel.
                        maskableFrameLayout.buildDrawingCache();

                        croppdImage.setImageBitmap(result);


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        // The mask texture comes from the pip name, a slash, MaskName and ".txt";
                        // the MaskableFrameLayout clips the captured result to it.
                        byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/"+currentBean.MaskName+".txt"), Base64.DEFAULT);
                        CommonUtilities.mBitmapBrush = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        CommonUtilities.mBitmapBrush = Bitmap.createScaledBitmap(CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight, false);
                        maskableFrameLayout.setMask(new BitmapDrawable(mContext.getResources(),CommonUtilities.mBitmapBrush));
                        // The drawable already holds the bitmap, so the shared static reference is
                        // cleared straight after use.
                        CommonUtilities.mBitmapBrush = null;
                        // Layers are added in entry order, so later masks draw above earlier ones.
                        RL_MagicEffect.addView(mainmasklayout);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // For a list of size n this branch runs while counter goes from 0 to n-2; after index
            // n-1 the chain falls through to the finishing branch.
            if (arrayList.size() > counter + 1) {
                counter++;
                new finalGPUAssignAsyncTask().execute();
            } else {
                // Reset so the next chain, such as the one started by a replacement fragment,
                // begins at the first entry.
                counter = 0;

                // The same square size is used for the frame image and later for RL_MagicEffect
                // and imgBackMain.
                RelativeLayout.LayoutParams mainLayout = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                try {
                    // Opening the asset checks that frame.txt exists; a missing file throws and
                    // the catch skips the frame without affecting the background step.
                    InputStream inputStream = mContext.getAssets().open(PipName+"/frame.txt");
                    if (inputStream!=null) {
                        inputStream.close();
                        byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/frame.txt"), Base64.DEFAULT);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        final ImageView specialeffectframeimage = new ImageView(mContext);
                        specialeffectframeimage.setLayoutParams(mainLayout);
                        // CENTER_CROP fills the square with the frame, cropping whatever
                        // overflows.
                        specialeffectframeimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        specialeffectframeimage.setImageBitmap(bitmap);
                        // The same frame bitmap goes to imgframe, which edit mode shows over the
                        // movable photo.
                        imgframe.setImageBitmap(bitmap);
                        // Added after every mask layer, so the frame is the topmost child of
                        // RL_MagicEffect.
                        RL_MagicEffect.addView(specialeffectframeimage);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                try {
                    InputStream inputStream = mContext.getAssets().open(PipName+"/bg.txt");
                    if (inputStream!=null) {
                        inputStream.close();
                        // The background is optional in the same way as the frame; when present it
                        // is scaled to the square canvas for imgBgMain.
                        byte[] bytes = Base64.decode(readFileAsBase64String(PipName+"/bg.txt"), Base64.DEFAULT);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        bitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayHeight, false);
                        imgBgMain.setImageBitmap(bitmap);
                    }
                }catch (Exception e3){
                    e3.printStackTrace();
                }

                mainLayout = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
                RL_MagicEffect.setLayoutParams(mainLayout);
                imgBackMain.setAdjustViewBounds(true);
                imgBackMain.setLayoutParams(mainLayout);
                // The GPU view served only to render layers; it is hidden once the stack is
                // complete.
                GPUImageViewCroppedImage.setVisibility(View.GONE);
                dismissProgress();
            }

        }
    }

    /**
     * Loads an asset as UTF-8 text and removes every match of the trimmed BIT128 preference value
     * before the text is handed to Base64.decode. If the asset cannot be read, json stays null and
     * the replaceAll call throws; every caller in this class runs it inside a try that catches the
     * exception.
     */
    public static String readFileAsBase64String(String file) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The preference is read on every call, so appPrefs must be set before any asset is loaded
        // through here.
        String s1 = appPrefs.getBIT128().toString().trim();
        new StringBuilder().append("\n").append(s1 + "\r\n");
        // replaceAll treats the preference value as a regular expression, so characters with regex
        // meaning in it act as patterns, not as literal text.
        return json.replaceAll(s1.toString(), "");
    }

    /**
     * Copies what RL_MagicEffect currently shows, through its drawing cache, into a new ARGB_8888
     * bitmap of the same size and publishes it as both CommonUtilities.BlurBitmap and
     * BlurBitmapTemp, which then refer to the same object. It must run on the main thread after
     * layout; a zero width or height makes createBitmap throw.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RL_MagicEffect.getWidth(), RL_MagicEffect.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RL_MagicEffect .getDrawingCache(), 0, 0, null);
        CommonUtilities.BlurBitmap = bmOverlay;
        CommonUtilities.BlurBitmapTemp = bmOverlay;
        Log.i("TAG", "Image Created");
    }


    /**
     * Inner, non-static task, so onPostExecute can use the fragment's getFragmentManager to move
     * on to MagicEffectFilterFragment.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed by dismissProgress in onPostExecute, one second
            // after that call.
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {

            // The merge reads the live views' drawing cache, so it is posted to the main thread,
            // where it runs ahead of onPostExecute. Failures are only logged, and the fragment
            // switch in onPostExecute happens either way.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mergeAndSave();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;

        }

        @Override
        protected void onPostExecute(String sResponse) {
            super.onPostExecute(sResponse);
            dismissProgress();
            // The replacement happens even if the merge failed, in which case the shared bitmaps
            // keep whatever they held before.
            FragmentManager fragmentManager = getFragmentManager();
            MagicEffectFilterFragment magicEffectFilterFragment = new MagicEffectFilterFragment();
            fragmentManager.beginTransaction().replace(R.id.Container, magicEffectFilterFragment).commit();
        }
    }

    public void loadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Loads the banner and interstitial ads, then wires the views. FindControls also starts the
     * parse and the render chain, so when this returns the progress dialog is showing and
     * rendering is scheduled.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magic_fragment_main, container, false);

        mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        // for intrestial ad
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id comes from string resources; the first load starts here so an
        // interstitial may be ready by the time save is tapped.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        loadInterstitial();


        try {

            context = getActivity();
            // FindControls must run first: it sets mContext, appPrefs, arrayList and the canvas
            // size that parsing and rendering rely on. imgBgMain is assigned only in
            // HeaderControls, but it is read only in the render's final step, which runs later on
            // the main thread.
            FindControls(view);
            HeaderControls(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Sets up the save button and the edit toggle; the toggle starts with the edit icon, matching
     * editState 0.
     */
    private void HeaderControls(View view) {
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgBgMain = view.findViewById(R.id.imgBgMain);

        imgButtonImage.setVisibility(View.VISIBLE);

        imgReset = view.findViewById(R.id.imgReset);
        imgReset.setImageResource(R.drawable.ic_edit);
        imgReset.setVisibility(View.VISIBLE);

        //Listeners

        imgReset.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
    }

    /**
     * Assigns the static views and context, fixes the square canvas size, creates appPrefs, shows
     * the progress dialog and starts parsing and rendering. Everything sits in one try, so an
     * exception part way through leaves the later fields unassigned.
     */
    private void FindControls(View view) {
        try {

            mContext =getActivity();
            imgCroppdImage = view.findViewById(R.id.imgCroppdImage);
            imgBackMain = view.findViewById(R.id.imgBackMain);
            imgEdit = view.findViewById(R.id.imgEdit);
            imgMain = view.findViewById(R.id.imgMain);
            imgframe = view.findViewById(R.id.imgframe);

            imgEdit.setOnClickListener(this);

            RL_MagicEffect = view.findViewById(R.id.RL_MagicEffect);
            // Drawing cache is enabled here so mergeAndSave can read RL_MagicEffect's pixels.
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();
            RL_GPU = view.findViewById(R.id.RL_GPU);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();

            // A new list per fragment instance; startDecodingLatestCurveData fills it and the
            // static task reads it.
            arrayList = new ArrayList<>();

            // This view renders each mask layer before capture and is hidden when the chain
            // finishes.
            GPUImageViewCroppedImage = view.findViewById(R.id.GPUImageViewCroppedImage);

            // the working area is square, sized to the screen width
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            DisplayHeight=DisplayWidth;
            FL_ImageFinal = view.findViewById(R.id.FL_ImageFinal);
            RL_EditView = view.findViewById(R.id.RL_EditView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);
            // FL_ImageFinal is sized to the square canvas and keeps a drawing cache.
            FL_ImageFinal.setLayoutParams(layoutParams);
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();
            // Created before parsing, which reads the pip name, and before rendering, which reads
            // the pip id and the BIT128 value.
            appPrefs = new AppPrefs(getActivity());
            // The dialog stays up until the render chain's final step calls dismissProgress.
            showProgress();
            // Must come after appPrefs and arrayList are set, since parsing and doMasking read
            // both.
            startDecodingLatestCurveData();



            // The edit container is square like the canvas and stays hidden until the edit toggle
            // opens it.
            RL_EditView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            RL_EditView.setVisibility(View.GONE);

            recycler_view = view.findViewById(R.id.recycler_view);
            databaseAdapter = new DatabaseAdapter(getActivity());
            gridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recycler_view.setLayoutManager(gridLayoutManager);
            stack = new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // When an interstitial is ready, saving waits until it is closed; otherwise the
                // save starts at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Another interstitial is requested when this one closes, ready for
                            // the next tap.
                            loadInterstitial();
                            // A new SaveImage is created per click, since an AsyncTask instance
                            // can execute only once.
                            new SaveImage().execute();
                        }
                    });
                } else {
                    new SaveImage().execute();

                }

                break;

            case R.id.imgReset:
                //Reset
                if (editState == 0) {
                    // Entering edit mode hides the rendered stack, background and back image, and
                    // shows the original photo with a MultiTouchListener plus the frame view. The
                    // save button stays hidden until a replacement fragment runs HeaderControls
                    // again.
                    editState = 1;
                    imgReset.setImageResource(R.drawable.ic_true);

                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgBgMain.setVisibility(View.GONE);
                    imgBackMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);
                    imgButtonImage.setVisibility(View.GONE);

                    imgMain.setOnTouchListener(new MultiTouchListener());
                    RelativeLayout.LayoutParams finalParam = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
                    imgMain.setLayoutParams(finalParam);
                    // The editable photo is CommonUtilities.Orizanal, not the current source
                    // bitmap, so each entry into edit mode starts from that same bitmap.
                    imgMain.setImageBitmap(CommonUtilities.Orizanal);

                } else {
                    // Leaving edit mode hides the frame view, then copies the edit container's
                    // drawing cache into CommonUtilities.bitmap, which becomes the source for the
                    // next render.
                    editState = 0;
                    imgframe.setVisibility(View.GONE);
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    CommonUtilities.bitmap = Bitmap.createBitmap(RL_EditView.getDrawingCache());
                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgBackMain.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgReset.setImageResource(R.drawable.ic_edit);
                    // Touch handling is removed so the photo can no longer be moved once its
                    // pixels have been taken.
                    imgMain.setOnTouchListener(null);
                    RL_EditView.destroyDrawingCache();
                    try {
                        // Old layers are removed here; the replacement fragment builds a new stack
                        // from the updated source bitmap.
                        RL_MagicEffect.removeAllViews();
                    } catch (Exception e) {
                    }
                    // After 200 ms on the main thread the fragment is replaced by a fresh
                    // instance; if it has been detached by then, getActivity() returns null and
                    // the catch absorbs the failure.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A new instance reruns onCreateView, which reassigns all static
                                // views and restarts parsing and rendering; counter is 0 here as
                                // long as the previous chain has finished.
                                FragmentManager  fragmentManager = getActivity().getSupportFragmentManager();
                                MagicEffectMainFragment magicEffectMainFragment = new MagicEffectMainFragment();
                                fragmentManager.beginTransaction().replace(R.id.Container, magicEffectMainFragment).commit();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    },200);
                }

        }


    }


    /**
     * Scales each pixel's alpha by opacity/255: drawing a colour whose alpha is opacity and whose
     * RGB is 0 with DST_IN keeps the destination weighted by that alpha. A mutable input is
     * changed in place and returned; an immutable one is first copied to a mutable ARGB_8888
     * bitmap.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits count: 128 gives 0x80000000, so alpha is multiplied by 128/255,
        // about 0.5; 255 leaves the bitmap as it was, 0 makes it fully transparent, and 300
        // becomes 300 & 0xFF = 44.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Creates a new non-cancelable dialog on mContext on each call and stores it in progress,
     * replacing any earlier reference.
     */
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    /**
     * Closes the dialog one second later through a Handler bound to the calling thread. Any
     * exception from dismiss, for example when progress is null, is swallowed.
     */
    public static void dismissProgress() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the slide-out animation on hideView; when it ends, hideView is gone and showView
     * slides in through flyIn and is made visible. The listener is attached right after
     * startAnimation, before the animation can end on the main thread, so onAnimationEnd is still
     * delivered.
     */
    public static void flyOut(final View hideView, final View showView) {
        MagicEffectMainFragment.animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        hideView.startAnimation(animation);
        MagicEffectMainFragment.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is detached through the static field, which holds the animation
                // most recently loaded by any of these helpers.
                MagicEffectMainFragment.animation.setAnimationListener(null);
                hideView.clearAnimation();
                hideView.setVisibility(View.GONE);
                flyIn(showView);
                showView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same slide-out as flyOut, but only hides the view and shows nothing in its place.
     */
    public static void SingleflyOut(final View hideView) {
        MagicEffectMainFragment.animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        hideView.startAnimation(animation);
        MagicEffectMainFragment.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MagicEffectMainFragment.animation.setAnimationListener(null);
                hideView.clearAnimation();
                hideView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Slides the view in and leaves visibility to the caller; flyOut sets it visible right after
     * calling this.
     */
    private static void flyIn(final View hideView) {
        MagicEffectMainFragment.animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        hideView.startAnimation(animation);
        MagicEffectMainFragment.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MagicEffectMainFragment.animation.setAnimationListener(null);
                hideView.clearAnimation();
            }
        });
    }

    /**
     * Slides the view in and makes it visible only when the animation ends.
     */
    private static void SingleflyIn(final View hideView) {
        MagicEffectMainFragment.animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        hideView.startAnimation(animation);
        MagicEffectMainFragment.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MagicEffectMainFragment.animation.setAnimationListener(null);
                hideView.clearAnimation();
                hideView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        // The banner ad follows the fragment's lifecycle; the null checks cover a fragment whose
        // view was never created.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
