/*
 * Supplies ViewPager pages for an array of image URL strings, one page per entry, each inflated
 * from viewpager_item_userprofile and filled by Glide. A progress bar shows until the load
 * succeeds or fails, and there is no retry or tap handling. Each page view doubles as its own key,
 * which isViewFromObject matches by identity and destroyItem removes.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ViewPagerAdapter_UserProfile extends PagerAdapter {
    String[] values;
    Context ctx;

    LayoutInflater inflater;
    /**
     * values must not be null: getCount reads its length and each page loads values[position].
     */
    public ViewPagerAdapter_UserProfile(Context ctx, String[] values){
        this.values=values;
        this.ctx=ctx;

    }
    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        inflater=(LayoutInflater) ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view=inflater.inflate(R.layout.viewpager_item_userprofile,container,false);
        ImageView imageView=item_view.findViewById(R.id.imageView);
        final ProgressBar progressBar=item_view.findViewById(R.id.progress);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display=windowManager.getDefaultDisplay();
        display.getMetrics(displaymetrics);
        // Minimum size of 120 by 120 px, with no maximum height, unlike the pages of
        // ViewPagerAdapter.
        imageView.setMinimumHeight(120);
        imageView.setMinimumWidth(120);
        // Loads at Glide's default size; both callbacks return false so Glide still does its usual
        // handling for the view, and they only hide the progress bar.
        Glide.with(ctx.getApplicationContext()).load(values[position]).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;

            }

            @Override
            public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);

        // The page is added to the container and returned as its own key.
        container.addView(item_view);
        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,  Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
