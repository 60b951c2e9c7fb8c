/*
 * Feeds the banner pager one page per WithBanner entry. Each page is a slide layout whose image
 * Picasso loads from Common.PreviewURL plus the promo banner path, and tapping it opens the
 * entry's package through Common.getApp. The inflated page view itself serves as the page key.
 * That is why isViewFromObject compares the view with the key by equals, and why destroyItem
 * removes the key straight from the container.
 */
package beauty.makup.photoeditor.exit.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.exit.services.Common;
import beauty.makup.photoeditor.exit.services.WithBanner;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WithBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<WithBanner> images;

    public WithBannerPagerAdapter(Context context, ArrayList<WithBanner> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        // Starts null, so a failed inflation returns null as the key; an exception after inflation
        // is printed and the inflated layout is still returned.
        View imageLayout = null;
        try {
            imageLayout = inflater.inflate(R.layout.setting_slide, view, false);
            ImageView slide_image = imageLayout.findViewById(R.id.image);

            Picasso.with(context).load(Common.PreviewURL + images.get(position).getPromoBanner()).into(slide_image);
            view.addView(imageLayout, 0);

            // The listener captures this page's position, so each slide opens its own entry's
            // package.
            slide_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getApp(context, images.get(position).getPackageName());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
