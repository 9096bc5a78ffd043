package com.dalbedex.agent.app.ui.dialog;

import android.graphics.Bitmap;

import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.wechat.WechatShare;

/**
 * Shares a product to WeChat as a mini-program card (job 26).
 */
public class MiniProgramShareDialog {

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
