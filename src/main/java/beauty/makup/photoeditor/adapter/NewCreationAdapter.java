/*
 * Grid of saved creations, shown from a list of image paths. Each card is as wide as the screen
 * and a fifth of its height, with a selection overlay frame. isClicked is shared with the caller
 * and maps each position to a flag: true hides the overlay and false shows it. A long press while
 * VIEW_MODE is true flips that position's flag, turns VIEW_MODE off and redraws every row. After
 * that, long presses change nothing until the public VIEW_MODE is set back to true.
 */
package beauty.makup.photoeditor.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.ws.Utility;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCreationAdapter extends RecyclerView.Adapter<NewCreationAdapter.ViewHolder> {
    private Utility utility;
    private Activity activity;
    ArrayList<String> imagegallary;
    int w;
    int h;
    public boolean VIEW_MODE;
    HashMap<Integer, Boolean> isClicked;
    RelativeLayout.LayoutParams lp;
    RelativeLayout.LayoutParams lp2;
    public NewCreationAdapter(Activity activity, ArrayList<String> imagegallary, boolean VIEW_MODE, HashMap<Integer, Boolean> isClicked) {
        this.activity = activity;
        this.imagegallary=imagegallary;
        // Screen size is read once here and is not updated if the screen changes later.
        this.w=Utility.getScreenWidth(activity);
        this.h=Utility.getScreenHeigth(activity);
        this.VIEW_MODE=VIEW_MODE;
        this.isClicked=isClicked;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.list_item_my_new_creation, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example on a 1080x1920 screen: the card is 1080 by 384 with 10px margins, and the
        // overlay is 1080 by 394, a little taller so it covers the margin. lp and lp2 are replaced
        // on every bind, so they only ever hold the values from the last bind.
        lp = new RelativeLayout.LayoutParams(w,h/5);
        lp.setMargins(10, 10, 10, 10);
        holder.card_view.setLayoutParams(lp);
        lp2 = new RelativeLayout.LayoutParams(w,(h/5)+10);
        holder.frame_Selection.setLayoutParams(lp2);
        Glide.with(activity).load(imagegallary.get(position)).into(holder.imgIcon);
        // The Boolean is unboxed here, so isClicked needs an entry for every position from 0 to
        // size-1. A missing key throws a NullPointerException.
        if(isClicked.get(position)){
            holder.frame_Selection.setVisibility(View.GONE);
        } else {
            holder.frame_Selection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imagegallary.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgIcon;
        private final FrameLayout frame_Selection;
        private final CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            frame_Selection = itemView.findViewById(R.id.frame_Selection);
            card_view = itemView.findViewById(R.id.card_view);
            // The overlay starts hidden; onBindViewHolder then sets its real visibility from
            // isClicked.
            frame_Selection.setVisibility(View.GONE);


            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (VIEW_MODE){
                        if(isClicked.get(getAdapterPosition())){
                            isClicked.put(getAdapterPosition(), false);
                        }else{
                            isClicked.put(getAdapterPosition(), true);
                        }
                        // Clearing the mode makes only the first long press take effect, and
                        // notifyDataSetChanged rebinds every row so the overlays match the map.
                        VIEW_MODE=false;
                        notifyDataSetChanged();

                    }

                    // Returning true consumes the long press, so no ordinary click is sent after
                    // it.
                    return true;
                }
            });

        }
    }
}
