package com.velnonex.common.util;

import android.content.Context;

/**
 * Tells the user that a request failed. Code -1 is a request that never got an answer; any other
 * code is the status the server answered with.
 */
public class ToastUtils {
    public static void showError(Context context, int code) {
        if (code == -1) {
            ToastUtil.show(context, "网络异常，请稍后重试");
        } else {
            ToastUtil.show(context, "请求失败(" + code + ")");
        }
    }

    public static void showError(Context context, Throwable throwable) {
        ToastUtil.show(context, "网络异常，请稍后重试");
    }
}
