/*
 * Fills a horizontal container with one tappable image per nav entry. bind clears the container,
 * then for each nav inflates an image view at 84 by 100 dp, loads its image with Glide and wires a
 * tap to launch that nav through AdLauncher with the given source.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Nav;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.viewshine.frameworkbase.utils.UtilDevice;

import java.util.List;

public class NavHolder extends RecyclerView.ViewHolder {

    public static class NavData {
        /**
         * bind calls size() on this list, so it must be non-null before binding.
         */
        private List<Nav> navs;
    }

    private Context context;

    private LinearLayout container;

    public NavHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.main_id_nav_container);
    }

    public static NavHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new NavHolder(context, inflater.inflate(R.layout.layout_main_nav, parent, false));
    }

    public void bind(NavData navData, final String fromSource) {
        // Every bind removes existing children first, then appends one view per nav, so
        // repeated binds do not add more views.
        container.removeAllViews();
        for (int i = 0; i < navData.navs.size(); i++) {
            // Inflated without a parent, so the root layout params from the XML are not applied;
            // the next line sets the size explicitly.
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.layout_main_nav_item, null);
            // Sizes are density-scaled; at density 3 each image is 252 by 300 pixels.
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) ((84) * UtilDevice.getDevice(context).getDensity()), (int) ((100) * UtilDevice.getDevice(context).getDensity())));

            RequestBuilder<Drawable> request = Glide.with(context).load(navData.navs.get(i).getImgUrl());
            // centerCrop fills the view and crops overflow; noAnimation drops the load transition.
            request.apply(RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
            request.apply(RequestOptions.noAnimation());
            request.into(imageView);
            // A per-iteration final copy lets each listener launch its own nav rather than the
            // loop index.
            final Nav nav = navData.navs.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLauncher.launch(context, nav, fromSource);
                }
            });
            container.addView(imageView);
        }
    }
}
