/*
 * Builds a share preview from picture URLs and a text, and on confirm hands off to SharePicDialog.
 * Confirm runs in a fixed order: WeChat check, analytics, copying the text to the clipboard, a
 * chained save of every picture that ends by opening SharePicDialog with the saved files, a
 * DynamicEvent post, and dismissing this dialog. The save finishes after this dialog is gone, so
 * it uses the owner context kept at construction, not this dialog's.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.util.EventBus;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.dynimac.event.DynamicEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures and text of a share; the share button copies the text, saves the pictures and
 * offers them to WeChat (SharePicDialog); the Discover feed then hears of the share (DynamicEvent).
 */
public class ShareDialog extends Dialog {
    /**
     * Picture URLs, shown as thumbnails and saved on confirm; onCreate loops over them, so the
     * list must not be null.
     */
    private final List<String> imgs;
    private final String title;
    private final String source;
    /**
     * The context as passed in, used after dismissal; SharePicDialog checks it for an Activity to
     * set as its owner.
     */
    private final Context owner;

    public ShareDialog(Context context, List<String> imgs, String title, int themeResId, String source) {
        super(context, themeResId);
        this.imgs = imgs;
        this.title = title;
        this.source = source;
        this.owner = context;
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
                // Without WeChat nothing is copied, saved or posted, and the dialog stays open.
                if (!PhoneChecker.getInstance().getWxApi().isWXAppInstalled()) {
                    ToastUtil.show(getContext(), R.string.title_wechat_uninstall);
                    return;
                }
                Analytics.onEvent(getContext(), "Share_Confirm", "source", source);
                final Context context = owner;
                // A null title becomes empty, so neither the clipboard nor SharePicDialog's text
                // ever gets null.
                final String text = title == null ? "" : title;
                ToastUtil.copyToClipboard(context, text);
                SharePicDialog.savePictures(context, imgs, new SharePicDialog.SavedListener() {
                    @Override
                    public void onSaved(ArrayList<Uri> uris) {
                        new SharePicDialog(context, uris, text, R.style.share_dialog, source).show();
                    }
                });
                // Posted at once, without waiting for the pictures to be saved.
                EventBus.getInstance().post(new DynamicEvent());
                dismiss();
            }
        });
    }
}
