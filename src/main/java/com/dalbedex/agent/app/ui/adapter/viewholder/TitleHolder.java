/*
 * Shows a section title as either text or an image loaded by Glide, and makes the whole row open
 * the title's target through AdLauncher. bind hides both views, then shows one of them according
 * to which fields of the Title are non-blank.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Title;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.viewshine.frameworkbase.utils.UtilString;

import pl.droidsonroids.gif.GifImageView;

public class TitleHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView titleTxt;
    private GifImageView titleImg;

    public TitleHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleTxt = (TextView) itemView.findViewById(R.id.main_id_title_txt);
        titleImg = (GifImageView) itemView.findViewById(R.id.main_id_title_img);
    }

    public static TitleHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_main_title, parent, false);
        return new TitleHolder(context, view);

    }

    public void bind(final Title title, final String source) {
        // When text and image URL are both blank, neither branch runs and both views stay hidden.
        titleTxt.setVisibility(View.GONE);
        titleImg.setVisibility(View.GONE);
        if (UtilString.isNotBlank(title.getText())) {
            titleTxt.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
            titleTxt.setText(title.getText());
        }
        // The image check runs after the text check, so when both fields are set the image wins
        // and the text view is hidden again, though its text was already assigned.
        if (UtilString.isNotBlank(title.getImgUrl())) {
            titleTxt.setVisibility(View.GONE);
            titleImg.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(title.getImgUrl());
            // Only a placeholder is set here; the image is not cropped.
            requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.placeholder));
            requestBuilder.into(titleImg);
        }

        // The click listener is attached even when both views are hidden, so an empty title row
        // still launches AdLauncher with the title and source.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLauncher.launch(context, title, source);
            }
        });
    }
}
