package com.velnonex.common;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * A tab page of the main screen; it takes the host's requests as a {@link BundleHandler}. Also
 * keeps the red dots of the "mine" tab: key 1 is the server's "new" mark on the agent programme
 * entry, key 2 the dot on the ad campaigns entry, shown until the campaigns page has been opened.
 */
public interface DynamicActionListener extends BundleHandler {
    String PREFS = "AgentApp";
    String KEY_AD_OPENED = "ad_activity_opened";

    /** The server's red dots, by key. */
    interface RedDotService {
        @GET("red/dots")
        Observable<BaseData<Map<String, Boolean>>> redDots();
    }

    /** The red-dot flags by key; a missing key is a dot that is off. */
    static void loadRedDots(final DataCallback<SparseBooleanArray> callback) {
        final SparseBooleanArray dots = new SparseBooleanArray();
        boolean adOpened = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AD_OPENED, false);
        dots.put(2, !adOpened);
        AppConfig.getInstance().create(RedDotService.class).redDots()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<Map<String, Boolean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseData<Map<String, Boolean>> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            for (Map.Entry<String, Boolean> dot : data.getData().entrySet()) {
                                dots.put(Integer.parseInt(dot.getKey()), Boolean.TRUE.equals(dot.getValue()));
                            }
                        }
                        callback.onSuccess(dots, 1, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without the server, the local dots still show.
                        callback.onSuccess(dots, 1, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** The ad campaigns page was opened, so its dot goes off. */
    static void onAdActivityOpened(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AD_OPENED, true).apply();
    }
}
