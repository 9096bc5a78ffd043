/*
 * Offers saved picture files to WeChat and holds the static chain that produces them. savePictures
 * loads each URL in list order through Glide and writes it to a file. Once every URL has been
 * tried, it passes the collected file Uris to SavedListener, and the caller builds this dialog
 * with them. A tap on either share card sends all the Uris to the chosen WeChat scene and closes
 * the dialog.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbedex.agent.app.R;
import com.dalbedex.umeng.Analytics;
import com.dalbedex.wechat.WechatShare;
import com.velnonex.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends saved pictures to WeChat friends (cv_wechat) or Moments (cv_moments); the share text has
 * been copied for the user to paste there.
 */
public class SharePicDialog extends Dialog implements View.OnClickListener {
    private final ArrayList<Uri> uris;
    private final String text;
    private final String pageType;
    /**
     * Read only in onCreate, which runs on the first show, so setExtraText must be called before
     * show to have any effect.
     */
    private String extraText = "";

    public SharePicDialog(Context context, ArrayList<Uri> uris, String text, int themeResId, String pageType) {
        super(context, themeResId);
        this.uris = uris;
        this.text = text;
        this.pageType = pageType;
        // Only an Activity context becomes the owner; with any other context no owner is set.
        if (context instanceof android.app.Activity) {
            setOwnerActivity((android.app.Activity) context);
        }
    }

    /** A line shown under the copied text. */
    public void setExtraText(String extraText) {
        this.extraText = extraText == null ? "" : extraText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tip is formatted with the file count, e.g. 3, then the share text follows on the
        // next line, and the extra text gets a third line only when it is non-empty.
        setContentView(R.layout.dialog_share_pic);
        ((TextView) findViewById(R.id.tv_share_text)).setText(getContext().getString(R.string.title_share_pic_tip, uris.size())
                + "\n" + text + (extraText.isEmpty() ? "" : "\n" + extraText));
        findViewById(R.id.cv_wechat).setOnClickListener(this);
        findViewById(R.id.cv_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than cv_moments, here cv_wechat, maps to the friends scene.
        int scene = v.getId() == R.id.cv_moments ? WechatShare.SCENE_MOMENTS : WechatShare.SCENE_FRIENDS;
        Analytics.onEvent(getContext(), "Share_Pictures", "source", pageType);
        WechatShare.shareImages(scene, uris);
        dismiss();
    }

    public interface SavedListener {
        void onSaved(ArrayList<Uri> uris);
    }

    /** Loads the pictures one after another and saves each to a file; those that fail are left out. */
    public static void savePictures(final Context context, final List<String> urls, final SavedListener listener) {
        // The application context keeps the loads from depending on the dialog or screen that
        // started them; the chain starts at index 0 with an empty list.
        save(context.getApplicationContext(), urls, 0, new ArrayList<Uri>(), listener);
    }

    private static void save(final Context context, final List<String> urls, final int index, final ArrayList<Uri> saved,
                             final SavedListener listener) {
        // Past the last URL the listener gets the list once; with no URLs this happens
        // synchronously with an empty list.
        if (index >= urls.size()) {
            listener.onSaved(saved);
            return;
        }
        Glide.with(context).asBitmap().load(urls.get(index)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                String path = FileUtil.saveBitmap(context, urls.get(index), resource);
                // An unwritten file is skipped, so with three URLs and the second failing the
                // listener gets two Uris, in URL order.
                if (path != null) {
                    saved.add(Uri.fromFile(new File(path)));
                }
                save(context, urls, index + 1, saved, listener);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load moves on too, so one bad URL never stops the chain.
                save(context, urls, index + 1, saved, listener);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
