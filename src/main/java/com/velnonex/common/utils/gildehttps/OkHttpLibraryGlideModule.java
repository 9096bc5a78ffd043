/*
 * Library-level Glide module that swaps Glide's GlideUrl-to-InputStream loader for
 * OkHttpUrlLoader, using the factory's no-argument constructor so loads share one lazily created
 * default OkHttpClient.
 */
package com.velnonex.common.utils.gildehttps;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

/**
 * GlideModule实现类，使用默认OkHttp客户端加载网络图片
 */

public final class OkHttpLibraryGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
