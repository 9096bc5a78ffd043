package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.base.AppContext;
import com.velnonex.common.util.ToastUtil;

/**
 * Copies the user's invite code to the clipboard and says so.
 */
public class ClipboardHelper {

    public static void copy(String text) {
        ToastUtil.copyToClipboard(AppContext.getContext(), text == null ? "" : text);
        ToastUtil.show(AppContext.getContext(), "邀请码已复制");
    }
}
