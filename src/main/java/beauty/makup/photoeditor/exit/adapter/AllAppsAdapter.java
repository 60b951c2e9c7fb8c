/*
 * Binds a list of AllApp entries into grid cells, one per entry. Each cell loads its icon with
 * Picasso from Common.PreviewURL joined to the entry's icon path and shows the app name. Tapping
 * the image or the caption view opens that entry's package through Common.getApp. The list is kept
 * by reference and getItemCount reads its size, so the count follows later changes to that same
 * list.
 */
package beauty.makup.photoeditor.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.exit.services.AllApp;
import beauty.makup.photoeditor.exit.services.Common;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyviewHolder> {

    ArrayList<AllApp> allAppsList;
    Context context;

    public AllAppsAdapter(ArrayList<AllApp> allAppsList, Context context) {
        this.allAppsList = allAppsList;
        this.context = context;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image, parent, false);

        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {

        // Both listeners capture the position given at bind time; any exception in this block is
        // printed and leaves the cell bound only as far as it got.
        try {
            Picasso.with(context).load(Common.PreviewURL + allAppsList.get(position).getIcon()).into(holder.imageView);
            holder.text_app_name.setText(allAppsList.get(position).getAppName());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getApp(context, allAppsList.get(position).getPackageName());
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getApp(context, allAppsList.get(position).getPackageName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return allAppsList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_app_name, textView;

        public MyviewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            text_app_name = itemView.findViewById(R.id.text_app_name);
            // textView is a separate view from text_app_name; it receives only a click listener
            // here, never text.
            textView = itemView.findViewById(R.id.text_horizontal_image);
        }
    }
}
