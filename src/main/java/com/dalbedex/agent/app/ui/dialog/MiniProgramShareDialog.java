package com.dalbedex.agent.app.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.wechat.WechatShare;

import java.util.ArrayList;
import java.util.List;

/**
 * The share bar embedded in a screen (its "WeChat friends" and "moments" buttons under sharePart).
 * A tap first runs the screen's share listener, which may cancel the share; in mode 2 the pictures
 * of uris, as they are then, go to WeChat.
 */
public class MiniProgramShareDialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareUrlData shareUrlData;
    private final ArrayList<Uri> uris;
    private View.OnClickListener onShareClickListener;
    private int shareMode;
    private int sharePlatform;
    private boolean cancelled;

    public MiniProgramShareDialog(View sharePart, String title, Activity activity, ShareUrlData shareUrlData,
                                  String text, List<String> imageUrls, ArrayList<Uri> uris) {
        this.activity = activity;
        this.shareUrlData = shareUrlData;
        this.uris = uris;
        sharePart.findViewById(R.id.cv_wechat).setOnClickListener(this);
        sharePart.findViewById(R.id.cv_moments).setOnClickListener(this);
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        onShareClickListener = listener;
    }

    /** Called from the share listener: this tap shares nothing. */
    public void cancelShare(View v) {
        cancelled = true;
    }

    /** The platform of the last tap: 1 WeChat friends, 2 moments. */
    public int getSharePlatform() {
        return sharePlatform;
    }

    @Override
    public void onClick(View v) {
        sharePlatform = v.getId() == R.id.cv_moments ? WechatShare.SCENE_MOMENTS : WechatShare.SCENE_FRIENDS;
        cancelled = false;
        if (onShareClickListener != null) {
            onShareClickListener.onClick(v);
        }
        if (!cancelled && shareMode == 2 && uris != null && !uris.isEmpty()) {
            WechatShare.shareImages(sharePlatform, uris);
        }
    }
}
