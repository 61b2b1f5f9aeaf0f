/*
 * Feeds a ViewPager one inflated page per image URL, loading each URL through the hosting
 * activity's image loader or falling back to a placeholder logo. instantiateItem inflates a page,
 * adds it to the container and returns that same view as the page key. Because of that,
 * isViewFromObject can compare the view with itself, and destroyItem can cast the key back to a
 * View and remove it.
 */
package com.app.ui.main.slider.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.app.appbase.AppBaseActivity;
import com.bramero.R;

import java.util.ArrayList;

/**
 * Pager that shows one image per entry of images, so the page count always equals the list size.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<String> images;
    private LayoutInflater inflater;
    private Context context;


    /**
     * The context must be an AppBaseActivity, because instantiateItem casts it to call loadImage.
     */
    public ViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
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
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.pager_item, view, false);

        final ImageView imageView = imageLayout.findViewById(R.id.image);
        final ProgressBar pb_image = imageLayout.findViewById(R.id.pb_image);

        String url = images.get(position);
        // Null or empty entries skip the load, show the dummy logo and hide the spinner, which
        // would otherwise stay visible with nothing loading.
        if (!TextUtils.isEmpty(url)) {
            ((AppBaseActivity) context).loadImage(context, imageView, pb_image, url, R.drawable.dummy_logo);
        } else {
            imageView.setImageResource(R.drawable.dummy_logo);
            pb_image.setVisibility(View.INVISIBLE);
        }


        view.addView(imageLayout);

        return imageLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // saveState returns null and restoreState ignores its input, so the adapter keeps no state
        // of its own across recreation.
        return null;
    }


}
