package com.velnonex.common.utils.gildehttps;

import androidx.annotation.NonNull;

import com.bumptech.glide.n.j;
import com.bumptech.glide.n.p.g;
import com.bumptech.glide.n.p.n;
import com.bumptech.glide.n.p.o;
import com.bumptech.glide.n.p.r;

import d.e_2;
import d.x;

import java.io.InputStream;

@SuppressWarnings("deprecation")
public class OkHttpUrlLoader implements n<g, InputStream> {
    private final e_2.a_2 client;

    public OkHttpUrlLoader(@NonNull e_2.a_2 client) {
        this.client = client;
    }

    @Override
    public n.a_2<InputStream> buildLoadData(@NonNull g model, int width, int height,
                                               @NonNull j options) {
        return new n.a_2<>(model, new OkHttpStreamFetcher(client, model));
    }

    /**
     * 处理所有url
     */
    @Override
    public boolean handles(@NonNull g model) {
        return true;
    }

    /**
     * 工厂类
     */
    public static class Factory implements o<g, InputStream> {
        private static volatile e_2.a_2 internalClient;
        private final e_2.a_2 client;

        private static e_2.a_2 getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {//双重校验
                        internalClient = new x();
                    }
                }
            }
            return internalClient;
        }

        public Factory() {
            this(getInternalClient());
        }

        public Factory(@NonNull e_2.a_2 client) {
            this.client = client;
        }

        @NonNull
        @Override
        public n<g, InputStream> build(r multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
