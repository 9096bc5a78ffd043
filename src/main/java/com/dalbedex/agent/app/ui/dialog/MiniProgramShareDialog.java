package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.helper.PhoneChecker;
import com.dalbedex.wechat.WechatShare;
import com.velnonex.common.util.ToastUtil;

import java.util.List;

/**
 * The share bar of a sharing screen (its ll_share_part: WeChat chat cv_wechat, Moments cv_moments,
 * other apps cv_more), and the mini-program card share of a product (job 26). A tap first asks the
 * screen's share listener, which may stop the share with interceptShare; type 2 then sends the
 * pictures of imageUris (as they are then), type 3 the link card.
 */
public class MiniProgramShareDialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareUrlData urlData;
    private final List<Uri> imageUris;
    private View.OnClickListener onShareClickListener;
    private int type;
    private int sharePlatform;
    private boolean intercepted;

    public MiniProgramShareDialog(View sharePart, Bitmap image, Activity activity, ShareUrlData urlData, String text,
                                  String path, List<Uri> imageUris) {
        this.activity = activity;
        this.urlData = urlData;
        this.imageUris = imageUris;
        for (int id : new int[]{R.id.cv_wechat, R.id.cv_moments, R.id.cv_more}) {
            View button = sharePart.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    /** What the bar shares: 2 the pictures, 3 the link card of the screen's ShareUrlData. */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnShareClickListener(View.OnClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /** Called by the share listener: the tap on this view shares nothing. */
    public void interceptShare(View v) {
        intercepted = true;
    }

    /** The platform of the last tap: WechatShare.SCENE_FRIENDS or SCENE_MOMENTS. */
    public int getSharePlatform() {
        return sharePlatform;
    }

    @Override
    public void onClick(View v) {
        sharePlatform = v.getId() == R.id.cv_moments ? WechatShare.SCENE_MOMENTS : WechatShare.SCENE_FRIENDS;
        intercepted = false;
        if (onShareClickListener != null) {
            onShareClickListener.onClick(v);
        }
        if (intercepted) {
            return;
        }
        if (type == 2 && imageUris != null && !imageUris.isEmpty()) {
            if (PhoneChecker.getInstance().getWxApi().isWXAppInstalled()) {
                WechatShare.shareImages(sharePlatform, imageUris);
            } else {
                ToastUtil.show(activity, R.string.title_wechat_uninstall);
            }
        }
        if (type != 3) {
            return;
        }
        if (v.getId() == R.id.cv_more) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, urlData.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, urlData.getTitle() + " " + urlData.getUrl());
            activity.startActivity(Intent.createChooser(send, urlData.getTitle()));
        } else if (!WechatShare.shareLink(activity, v.getId() == R.id.cv_moments ? 1 : 0, urlData.getUrl(),
                urlData.getTitle(), urlData.getContent(), urlData.getProductImgUrl())) {
            ToastUtil.show(activity, R.string.title_wechat_uninstall);
        }
    }

    /**
     * Hands WeChat the card: the program named by the share code, the web page older clients open,
     * the page path inside the program, the title and the product image as thumbnail. False when
     * WeChat is missing.
     */
    public static boolean shareMiniProgram(Bitmap thumb, String shareCode, String webUrl, String path, String title,
                                           String description) {
        return WechatShare.shareMiniProgram(AppContext.getContext(), thumb, shareCode, webUrl, path, title, description);
    }
}
