package beauty.makup.photoeditor.ColorSplash.zoomable_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import beauty.makup.photoeditor.ColorSplash.ColorSplashActivity;

import java.util.ArrayList;

/**
 * The top layer of the colour-splash editor. One-finger strokes clear its bitmap (a mutable copy
 * of the one set), so the layer beneath shows through. Strokes are kept in view coordinates in the
 * static paths list and drawn into the bitmap through the inverse of the bitmap-to-view matrix.
 */
public class DrawingView extends ImageView {
    /** The strokes, oldest first; each is a Stroke holding its own width. */
    public static ArrayList<Path> paths = new ArrayList<>();
    /** Strokes taken away by undo, for redo. */
    private ArrayList<Path> undonePaths = new ArrayList<>();
    /** true: one-finger touches draw; false: the zoom tool is on and touches are left alone. */
    public boolean enablezoom = true;
    /** How far above the finger the stroke is drawn, in px. */
    public int brushMove;
    private float brushSize;
    private boolean touchable = true;
    private Bitmap original;
    private Bitmap result;
    /** The strokes cleared in result, which may lag paths when the activity changes the list. */
    private final ArrayList<Path> drawn = new ArrayList<>();
    private Stroke current;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static class Stroke extends Path {
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretched to the view like the layers beneath, so they share one grid.
        setScaleType(ScaleType.FIT_XY);
        brushMove = ColorSplashActivity.brush_move;
        brushSize = ColorSplashActivity.brush_size;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        result = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        if (result != null) {
            result.setHasAlpha(true);
        }
        drawn.clear();
        super.setImageBitmap(result);
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            rebuild();
        }
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            rebuild();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !enablezoom || result == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - brushMove;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(brushSize);
                current.moveTo(x, y);
                current.lineTo(x, y);
                paths.add(current);
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return true;
                }
                current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                return true;
            default:
                return true;
        }
        // Only the current stroke is drawn when result is otherwise up to date; else onDraw rebuilds.
        Canvas canvas = bitmapCanvas();
        int n = paths.size();
        if (canvas != null && n > 0 && paths.get(n - 1) == current && !drawn.contains(current)
                && drawn.equals(paths.subList(0, n - 1))) {
            drawn.add(current);
        }
        if (canvas != null && drawn.equals(paths)) {
            drawStroke(canvas, current);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The activity may clear the static list itself (Back, save), so catch up here.
        if (result != null && !drawn.equals(paths)) {
            rebuild();
        }
        super.onDraw(canvas);
    }

    /** Redraws the bitmap from the original with every stroke cleared. */
    private void rebuild() {
        if (result == null) {
            return;
        }
        Canvas canvas = bitmapCanvas();
        if (canvas == null) {
            return;
        }
        result.eraseColor(0);
        new Canvas(result).drawBitmap(original, 0, 0, null);
        for (Path path : paths) {
            drawStroke(canvas, path);
        }
        drawn.clear();
        drawn.addAll(paths);
        invalidate();
    }

    private void drawStroke(Canvas canvas, Path path) {
        erasePaint.setStrokeWidth(path instanceof Stroke ? ((Stroke) path).width : brushSize);
        canvas.drawPath(path, erasePaint);
    }

    /** A canvas on the bitmap that takes view coordinates, or null before the view has a size. */
    private Canvas bitmapCanvas() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Matrix toView = new Matrix();
        toView.setRectToRect(new RectF(0, 0, result.getWidth(), result.getHeight()),
                new RectF(drawable.getBounds()), Matrix.ScaleToFit.FILL);
        toView.postConcat(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        Matrix toBitmap = new Matrix();
        if (!toView.invert(toBitmap)) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        canvas.concat(toBitmap);
        return canvas;
    }
}
