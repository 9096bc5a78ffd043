/*
 * Static wrappers that pass a text to the common ToastUtil, either copying it to the clipboard or
 * showing it as a toast.
 */
package com.dalbedex.agent.app.util;

import android.content.Context;

import com.velnonex.common.util.ToastUtil;

/**
 * The share screen's clipboard and toast calls.
 */
public class CommonUtil {

    public static void copyToClipboard(Context context, String text) {
        ToastUtil.copyToClipboard(context, text);
    }

    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }
}
