/*
 * RecyclerView adapter for a horizontal banner of apps. Each row shows an icon, fetched by Picasso
 * from Common.PreviewURL plus the entry's icon path, and the app name. Tapping the icon or the
 * name passes that entry's package name to Common.getApp. The list is kept by reference rather
 * than copied, so the caller's later changes appear after a notify call. The number of rows is
 * capped at ten.
 */
package beauty.makup.photoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.CommonAllApp;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppBannerAdapter extends RecyclerView.Adapter<MoreAppBannerAdapter.MyViewHolder> {
    ArrayList<CommonAllApp> horizontalList;
    Context context;

    public MoreAppBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_adapter, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // The animation is loaded and started on every bind, so a recycled row restarts its
            // blink.
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
            holder.imageView.startAnimation(startAnimation);
            // The URL is plain concatenation: the base PreviewURL followed directly by the entry's
            // icon value.
            Picasso.with(context).load(Common.PreviewURL + horizontalList.get(position).getIcon()).into(holder.imageView);
            holder.textView.setText(horizontalList.get(position).getAppName());
            // Both listeners capture the position at bind time, and the icon and the name open the
            // same package.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getApp(context, horizontalList.get(position).getPackageName());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Example: a list of 15 shows 10 rows, a list of 3 shows 3, and an empty list shows none.
        if (horizontalList.size() >= 10) {
            return 10;
        } else {
            return horizontalList.size();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview);
            textView = view.findViewById(R.id.text_vertival_image);

        }
    }
}
