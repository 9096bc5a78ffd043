/*
 * Glide model loader that turns each GlideUrl into a load whose stream comes from
 * OkHttpStreamFetcher running the request on a shared Call.Factory. The nested Factory holds that
 * Call.Factory, either passed in by the caller or a single default OkHttpClient created on first
 * use. It hands the same instance to every loader it builds.
 */
package com.velnonex.common.utils.gildehttps;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.io.InputStream;

@SuppressWarnings("deprecation")
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                               @NonNull Options options) {
        // The GlideUrl itself is the source key, and width, height and options are not passed on,
        // so they change neither what is fetched nor how it is keyed.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    /**
     * 处理所有url
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Returning true for any model means this loader accepts every GlideUrl Glide offers it.
        return true;
    }

    /**
     * 工厂类
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Shared by all Factory instances. It is volatile so that a thread seeing it non-null also
         * sees a fully built client under the double-checked lock below.
         */
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        /**
         * The unsynchronized first read keeps the common path lock-free, and the second check
         * inside the lock stops two threads racing on the first call from each creating a client.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {//双重校验
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        public Factory() {
            this(getInternalClient());
        }

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
