/*
 * Binds CommonAllApp entries into the two-row sideways strip. Each cell loads its icon with
 * Picasso from Common.PreviewURL plus the icon path, and tapping the image or the caption opens
 * the entry's package through Common.getApp. Cell, image and caption sizes are set on every bind
 * as percentages of SettingActivity.displayWidth, so they follow the screen width instead of the
 * layout file.
 */
package beauty.makup.photoeditor.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.exit.SettingActivity;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.CommonAllApp;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WithoutBannerAdapter extends RecyclerView.Adapter<WithoutBannerAdapter.MyViewHolder> {

    ArrayList<CommonAllApp> horizontalList;
    Context context;

    public WithoutBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_vertical_image, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        try {
            Picasso.with(context).load(Common.PreviewURL + horizontalList.get(position)
                    .getIcon()).into(holder.imageView);
            // Each size multiplies before dividing, so integer division truncates only once. For a
            // 1080-pixel width, the caption is 64 high (1080*6/100 = 64.8, truncated), the image
            // 140 by 162 and the cell 183 by 270. If displayWidth is still 0, every size comes out
            // 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (SettingActivity.displayWidth * 6) / 100);
            // The top margin is a fixed 10 pixels and does not scale with the width.
            layoutParams.setMargins(0, 10, 0, 0);
            holder.textView.setLayoutParams(layoutParams);

            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((SettingActivity.displayWidth * 13) / 100,
                    (SettingActivity.displayWidth * 15) / 100));
            holder.LLMain.setLayoutParams(new LinearLayout.LayoutParams((SettingActivity.displayWidth * 17) / 100,
                    (SettingActivity.displayWidth * 25) / 100));

            // Both listeners capture the bind-time position; an exception anywhere in binding is
            // printed and leaves the cell partly set.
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
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        LinearLayout LLMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview);
            textView = itemView.findViewById(R.id.text_vertival_image);
            // LLMain is the view that receives the computed cell size.
            LLMain =  itemView.findViewById(R.id.LLMain);
        }
    }
}
