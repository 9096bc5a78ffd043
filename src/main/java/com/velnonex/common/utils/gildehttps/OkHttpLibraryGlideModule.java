package com.velnonex.common.utils.gildehttps;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.n.p.g;
import com.bumptech.glide.o.d_2;

import java.io.InputStream;

/**
 * GlideModule实现类，使用默认OkHttp客户端加载网络图片
 */

public final class OkHttpLibraryGlideModule extends d_2 {
    @Override
    public void registerComponents(Context context, c_2 glide, i registry) {
        registry.b(g.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
