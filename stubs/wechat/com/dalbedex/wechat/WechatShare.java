// Stand-in for the WeChat app's sharing, which can't be had here. It keeps what each share handed
// to WeChat (kind: "miniProgram", "images", "text" or "link", with its fields) in SHARED, the way
// the WeChat app shows it to the user, and prints it to the log. "WechatInstalled" set to "false"
// makes WeChat missing: nothing is shared. Like the WeChat app, a share sent to a chat or Moments
// answers the app's .wxapi.WXEntryActivity (command EXTRA_COMMAND = COMMAND_SHARE), sent or, with
// "WechatCancel" set to "true", cancelled by the user.
package com.dalbedex.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.velnonex.common.util.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WechatShare {
    public static final int SCENE_FRIENDS = 1;
    public static final int SCENE_MOMENTS = 2;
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

    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final int COMMAND_SHARE = 2;

    /** A link card to a chat (scene 0) or Moments (scene 1): page, title, description and thumbnail address. */
    public static boolean shareLink(Context context, int scene, String url, String title, String description, String thumbUrl) {
        if (!record(context, "link", "scene", scene, "url", url, "title", title, "description", description, "thumb", thumbUrl)) {
            return false;
        }
        boolean cancel = "true".equals(SharedPrefs.getInstance(context).getString("WechatCancel", "false"));
        context.startActivity(new android.content.Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_COMMAND, COMMAND_SHARE)
                .putExtra(WechatAuth.EXTRA_ERR_CODE, cancel ? WechatAuth.ERR_USER_CANCEL : WechatAuth.ERR_OK));
        return true;
    }

    /** Pictures to friends (SCENE_FRIENDS) or Moments (SCENE_MOMENTS). */
    public static boolean shareImages(int scene, List<android.net.Uri> images) {
        return record(null, "images", "scene", scene, "images", new ArrayList<>(images));
    }

    static boolean record(Context context, String kind, Object... fields) {
        if (context != null && !isInstalled(context)) {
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
