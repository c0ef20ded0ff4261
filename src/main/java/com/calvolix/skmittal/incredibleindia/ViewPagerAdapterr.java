/*
 * Supplies ViewPager pages for an array of Uri values, one page per entry, each loaded with Glide
 * at 700 by 400 into the viewpager_item1 layout. No progress or failure handling is attached. Each
 * page view is its own key for isViewFromObject and destroyItem.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewPagerAdapterr extends PagerAdapter {
    Uri[] values;
    Context ctx;


    LayoutInflater inflater;
    /**
     * values must not be null, because its length is the page count.
     */
    public ViewPagerAdapterr(Context ctx, Uri[] values){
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
    public Object instantiateItem( ViewGroup container, final int position) {
      inflater=(LayoutInflater) ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view=inflater.inflate(R.layout.viewpager_item1,container,false);
        ImageView imageView=item_view.findViewById(R.id.imageView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display=windowManager.getDefaultDisplay();
        display.getMetrics(displaymetrics);
        // Height is kept between 480 and 1000 px and width at least 120 px.
        imageView.setMaxHeight(1000);
        imageView.setMinimumHeight(480);
        imageView.setMinimumWidth(120);
        // Uses the same override size as the retry load in ViewPagerAdapter, without its listener
        // or timeout.
        Glide.with(ctx.getApplicationContext()).load(values[position]).apply(new RequestOptions().override(700,400)).into(imageView);



        // Adding the page and returning it as the key lets destroyItem remove that same view.
        container.addView(item_view);
        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,   Object object) {
        ((ViewPager)container).removeView((View)object);
    }

}
