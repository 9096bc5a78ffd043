package com.velnonex.common.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Long-press copying: puts a text view's text on the clipboard and says so.
 */
public class ClipboardUtil {
    public static void copy(Context context, TextView textView) {
        copy(context, textView, textView.getText());
    }

    /** Copies the given text, which the text view shows in some form. */
    public static void copy(Context context, TextView textView, CharSequence text) {
        ToastUtil.copyToClipboard(context, text == null ? "" : text.toString());
        ToastUtil.show(context, "已复制到剪贴板");
    }
}
