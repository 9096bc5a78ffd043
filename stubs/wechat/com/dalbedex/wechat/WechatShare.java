// Stand-in for the WeChat app's sharing, which can't be had here. It keeps what each share handed
// to WeChat (kind: "miniProgram", "images", "text" or "link", with its fields) in SHARED, the way
// the WeChat app shows it to the user, and prints it to the log. "WechatInstalled" set to "false"
// makes WeChat missing: nothing is shared.
package com.dalbedex.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.velnonex.common.util.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WechatShare {
    public static final List<Map<String, Object>> SHARED = new ArrayList<>();

    public static boolean isInstalled(Context context) {
        return !"false".equals(SharedPrefs.getInstance(context).getString("WechatInstalled", "true"));
    }

    /** A mini-program card: its program (the share code), web page for old clients, path and thumbnail. */
    public static boolean shareMiniProgram(Context context, Bitmap thumb, String userName, String webUrl, String path,
                                           String title, String description) {
        return record(context, "miniProgram", "userName", userName, "webUrl", webUrl, "path", path,
                "title", title, "description", description, "thumb", thumb == null ? null : thumb.getWidth() + "x" + thumb.getHeight());
    }

    static boolean record(Context context, String kind, Object... fields) {
        if (!isInstalled(context)) {
            return false;
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("kind", kind);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            share.put((String) fields[i], fields[i + 1]);
        }
        synchronized (SHARED) {
            SHARED.add(share);
        }
        System.out.println("WeChat share: " + share);
        return true;
    }
}
