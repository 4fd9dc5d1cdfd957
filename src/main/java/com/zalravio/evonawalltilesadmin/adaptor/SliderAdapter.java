/*
 * Supplies a PagerAdapter with one page per SliderList entry. Each page inflates slider_layout and
 * loads its image with Glide from the server's uploads folder, with the image size capped.
 * instantiateItem adds a page's root view to the container and returns it as the page's key.
 * destroyItem removes that view, and isViewFromObject matches views against it.
 */
package com.zalravio.evonawalltilesadmin.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.evonawalltilesadmin.R;
import com.zalravio.evonawalltilesadmin.apiservice.BaseAPIService;
import com.zalravio.evonawalltilesadmin.model.SliderList;

import java.util.ArrayList;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SliderList> images;
    private LayoutInflater inflater;

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    private static final int MAX_PIXEL = MAX_HEIGHT * MAX_WIDTH;

    /**
     * The side of a square with about as many pixels as 1024×768. sqrt(786432) ≈ 886.8, which
     * rounds up to 887.
     */
    int size  =    (int)Math.ceil(Math.sqrt(MAX_PIXEL));

    // constructor
    public SliderAdapter(Context context, ArrayList<SliderList> images) {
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
        return this.images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slider_layout, view, false);
        ImageView imageView = imageLayout
                .findViewById(R.id.image);

        // The URL is the server root plus "uploads/" plus the image path. override decodes the
        // image to at most size×size, 887 pixels each way. The placeholder shows while the image
        // loads or if it can't be fetched.
        Glide.with(context)
                .load(BaseAPIService.server() + "uploads/" + images.get(position).getImagepath())
                .thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .dontAnimate()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_image_available)
                .into(imageView);

        // Index 0 puts the page at the front of the container. The inflated view returned here is
        // the object that isViewFromObject compares against.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
