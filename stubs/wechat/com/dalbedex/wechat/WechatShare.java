// Stand-in for the WeChat app's sharing, which can't be had here. Like the WeChat SDK's share
// request, it takes the pictures for a scene (1 friends, 2 moments); it records each share and
// prints it, and sends nothing anywhere.
package com.dalbedex.wechat;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WechatShare {
    public static final int SCENE_FRIENDS = 1;
    public static final int SCENE_MOMENTS = 2;

    /** One share: its scene and the pictures' files. */
    public static class Shared {
        public final int scene;
        public final List<Uri> images;

        Shared(int scene, List<Uri> images) {
            this.scene = scene;
            this.images = images;
        }
    }

    private static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<Shared>());

    public static boolean shareImages(int scene, List<Uri> images) {
        SHARED.add(new Shared(scene, new ArrayList<>(images)));
        System.out.println("WechatShare: share to " + (scene == SCENE_MOMENTS ? "moments" : "friends") + ": " + images);
        return true;
    }

    /** What was shared so far, oldest first. */
    public static List<Shared> shared() {
        return new ArrayList<>(SHARED);
    }
}
