/*
 * Feeds a RecyclerView from a list of ShapeBeen entries, each naming two asset files: a mask and a
 * frame. Each bind decodes the mask through loadAsset for the row's thumbnail. A tap decodes the
 * mask and the frame again and hands them to static fields of ColorSplashActivity, so the adapter
 * itself keeps no selection state.
 */
package beauty.makup.photoeditor.ColorSplash.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.makup.photoeditor.ColorSplash.ColorSplashActivity;
import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.bean.ShapeBeen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The shape list of the colour-splash editor. Each item shows its mask and name; a tap masks
 * ColorSplashActivity.maskble with the item's mask and puts its frame on bw_imgframe.
 */
public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied, and both getItemCount and every bind read it, so
     * any change made elsewhere shows only after the adapter is notified.
     */
    private ArrayList<ShapeBeen> shapeBeens;
    private Context context;

    public MaskAdapter(ArrayList<ShapeBeen> shapeBeens, Context context) {
        this.shapeBeens = shapeBeens;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shape_mask_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final because the click listener captures the item seen at bind time.
        final ShapeBeen shapeBeen = shapeBeens.get(position);
        holder.tv_shape_name.setText(shapeBeen.getName());
        holder.img_shape_mask.setImageBitmap(loadAsset(shapeBeen.getMask()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is decoded anew on each tap instead of reusing the thumbnail. A null
                // result, from an asset that is missing or cannot be decoded, skips setMask, so
                // the previous mask stays.
                Bitmap mask = loadAsset(shapeBeen.getMask());
                if (mask != null) {
                    ColorSplashActivity.maskble.setMask(new BitmapDrawable(context.getResources(), mask));
                }
                // The frame is not checked for null, so a missing frame asset clears the frame
                // image.
                ColorSplashActivity.bw_imgframe.setImageBitmap(loadAsset(shapeBeen.getFrame()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeBeens.size();
    }

    /**
     * Opens the named file from the app's assets and decodes it. It returns null when an
     * IOException is thrown, and BitmapFactory also yields null for data it cannot decode, so
     * callers must accept null.
     */
    private Bitmap loadAsset(String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caches the two child views once per inflated row, so binds do not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_shape_mask;
        TextView tv_shape_name;

        public ViewHolder(View itemView) {
            super(itemView);
            img_shape_mask = itemView.findViewById(R.id.img_shape_mask);
            tv_shape_name = itemView.findViewById(R.id.tv_shape_name);
        }
    }
}
