/*
 * Registers an OkHttp-backed loader with Glide so that image URLs are fetched through a client
 * configured here. That client uses an SSL context built with the platform's default key and trust
 * managers, hostname checks deferred to the platform default verifier, and 20-second connect and
 * read timeouts. Glide calls applyOptions, which changes nothing, and then registerComponents,
 * where the client is built and handed to OkHttpUrlLoader.Factory. The replace call swaps out the
 * loaders Glide had registered for turning a GlideUrl into an InputStream.
 */
package com.velnonex.common.utils.gildehttps;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * GlideModule实现类
 *
 * 为Glide配置使用系统默认证书与主机名校验的OkHttp客户端
 */

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //初始化使用系统默认证书校验的SSLContext
        SSLContext sslContext = null;
        try {
            // Passing null key and trust managers to init makes JSSE fall back to its default
            // ones, so server certificates are checked against the system trust store.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        //为了安全可以在HostnameVerifier中验证主机名
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory());
        okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        // The builder keeps only the last verifier set, so this one, which defers to the
        // HttpsURLConnection default, is the verifier the built client uses.
        okHttpClientBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        //超时时间20秒
        okHttpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        // A server that takes longer than 20 seconds to connect, or to send the next data during a
        // read, makes OkHttp throw a timeout for that image request.
        okHttpClientBuilder.readTimeout(20, TimeUnit.SECONDS);

        // Every loader the factory builds shares this one client; the factory's teardown does
        // nothing, so Glide never shuts the client down.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClientBuilder.build()));
    }
}
