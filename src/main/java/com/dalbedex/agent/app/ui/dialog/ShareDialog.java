package com.dalbedex.agent.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.util.EventBus;
import com.velnonex.dynimac.event.DynamicEvent;

import java.util.List;

/**
 * Shows the pictures and text of a share and hands them on with the share button; the Discover
 * feed then hears of the share (DynamicEvent).
 */
public class ShareDialog extends Dialog {
    private final List<String> imgs;
    private final String title;
    private final String source;

    public ShareDialog(Context context, List<String> imgs, String title, int themeResId, String source) {
        super(context, themeResId);
        this.imgs = imgs;
        this.title = title;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ((TextView) findViewById(R.id.tv_share_text)).setText(title);
        ViewGroup images = findViewById(R.id.ll_share_imgs);
        for (String img : imgs) {
            ImageView image = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_share_img, images, false);
            Glide.with(getContext()).load(img).placeholder(R.drawable.placeholder).into(image);
            images.addView(image);
        }
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_share_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getContext(), "Share_Confirm", "source", source);
                String text = (title == null ? "" : title + "\n") + TextUtils.join("\n", imgs);
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.title_share_to)));
                EventBus.getInstance().post(new DynamicEvent());
                dismiss();
            }
        });
    }
}
