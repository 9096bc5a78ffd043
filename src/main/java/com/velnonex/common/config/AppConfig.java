package com.velnonex.common.config;

import com.velnonex.common.AppContext;
import com.velnonex.common.data.User;
import com.velnonex.common.util.SharedPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's address and the Retrofit services on it. The address is the "ApiUrl" setting,
 * by default the loopback port where the stand-in back-end listens.
 */
public class AppConfig {
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8086/";
    /** Whether the app runs against the test environment's hosts. */
    public static boolean isTestEnv = false;
    /** Developer switch: shared CMS pages (the collection page) use the default CMS address, not the CmsUrl setting. */
    public static boolean useDefaultCmsUrl = false;
    /** A debug build: the product hall then opens the debug CMS pages. */
    public static boolean isDebug;
    private static AppConfig instance;
    private Retrofit retrofit;
    private String baseUrl;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public synchronized <T> T create(Class<T> service) {
        String url = SharedPrefs.getInstance(AppContext.getContext()).getString("ApiUrl", DEFAULT_API_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    String token = User.getToken(AppContext.getContext());
                    Request request = chain.request().newBuilder().header("token", token == null ? "" : token).build();
                    return chain.proceed(request);
                }
            }).build();
            retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
