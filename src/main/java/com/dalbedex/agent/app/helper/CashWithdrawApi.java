package com.dalbedex.agent.app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.data.CheckRelation;
import com.dalbedex.agent.app.data.Poster;
import com.dalbedex.agent.app.data.StaticsData;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.List;

/**
 * The account calls of the launch and login screens.
 */
public class CashWithdrawApi {

    static AgentService service() {
        return AppConfig.getInstance().create(AgentService.class);
    }

    public static <T> void call(Observable<BaseData<T>> request, ResultCallback<T> callback) {
        call(request, callback, 1);
    }

    /**
     * Runs a request off the main thread and answers on it: a success status (1 unless others are
     * given) goes to onSuccess with the data and status, any other status to onError with the
     * server's message, and a failed request to onError with code -1.
     */
    public static <T> void call(Observable<BaseData<T>> request, final ResultCallback<T> callback, final int... successes) {
        deliver(request, callback, false, successes);
    }

    /**
     * Runs a request like call, but a success (status 1) hands the callback the server's whole
     * answer, and a refusal shows no toast.
     */
    public static <T> void callWhole(Observable<BaseData<T>> request, final ResultCallback<BaseData<T>> callback) {
        deliver(request, callback, true, 1);
    }

    /**
     * Runs a request like callWhole, but every answer, a refusal too, goes to onSuccess whole: for
     * the screens that check its status themselves.
     */
    public static <T> void callChecked(Observable<BaseData<T>> request, final ResultCallback<BaseData<T>> callback) {
        deliver(request, callback, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> void deliver(Observable<BaseData<T>> request, final ResultCallback callback, final boolean whole,
                                    final int... successes) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(BaseData<T> data) {
                        boolean success = successes.length == 0;
                        for (int status : successes) {
                            success |= data.getStatus() == status;
                        }
                        if (success) {
                            callback.onSuccess(whole ? data : data.getData(), data.getStatus(), data.getMessage());
                        } else {
                            // The server's own message tells the user what was refused.
                            if (!whole && !StringUtil.isEmpty(data.getMessage())) {
                                ToastUtil.show(AppContext.getContext(), data.getMessage());
                            }
                            callback.onError(data.getStatus(), data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hands an answer on with the page asked for as its code, so that page 0 replaces a list and
     * later pages add to it.
     */
    public static <T> ResultCallback<T> asPage(final int page, ResultCallback<T> callback) {
        return new Then<T, T>(callback) {
            @Override
            public void onSuccess(T data, int code, String msg) {
                next.onSuccess(data, page, msg);
            }
        };
    }

    /** A step between a request and its caller's callback: errors and the subscription pass on. */
    public abstract static class Then<T, R> implements ResultCallback<T> {
        protected final ResultCallback<R> next;

        public Then(ResultCallback<R> next) {
            this.next = next;
        }

        @Override
        public void onError(int code, String msg) {
            next.onError(code, msg);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            next.onSubscribe(disposable);
        }
    }

    public static void onLaunch() {
        Analytics.onEvent(AppContext.getContext(), "App_Launch");
    }

    public static void onLoginChecked() {
        Analytics.onEvent(AppContext.getContext(), "Login_Checked");
    }

    public static void handleLoginSuccess() {
        Analytics.onEvent(AppContext.getContext(), "Login_Success");
    }

    /** The stored token is still valid. */
    public void checkLogin(Activity activity, ResultCallback<Boolean> callback) {
        call(service().checkLogin(), callback);
    }

    /** The published ad of a placement: status 1 with the ad, or status 0 when there is none. */
    public void loadAd(String status, String type, ResultCallback<AdInfo> callback) {
        call(service().adInfo(status, type), callback, 0, 1);
    }

    /** Fetches the signed-in user and stores it. */
    public void requestUserInfo(ResultCallback<User> callback) {
        call(service().userInfo(), new Then<User, User>(callback) {
            @Override
            public void onSuccess(User user, int code, String msg) {
                if (user != null) {
                    User.setUser(AppContext.getContext(), user);
                }
                next.onSuccess(user, code, msg);
            }
        });
    }

    public void sendSmsCode(String phone, String isRegister, String appId, ResultCallback<Boolean> callback) {
        call(service().sendSmsCode(phone, isRegister, appId), callback);
    }

    public void checkPhoneRegistered(String phone, String appId, ResultCallback<Boolean> callback) {
        call(service().phoneRegistered(phone, appId), callback);
    }

    /**
     * Signs in with a phone number and its SMS code; a new number needs an invite code. The token
     * and the user are stored before the callback hears of them.
     */
    public void loginByPhone(String phone, String code, String inviteCode, String userId, String isRegister,
                             String appId, ResultCallback<User> callback) {
        call(service().loginByPhone(phone, code, inviteCode, userId, isRegister, appId), new Then<AgentService.PhoneLogin, User>(callback) {
            @Override
            public void onSuccess(AgentService.PhoneLogin login, int code, String msg) {
                User.setToken(AppContext.getContext(), login.token);
                User.setUser(AppContext.getContext(), login.user);
                next.onSuccess(login.user, code, msg);
            }
        });
    }

    /** Binds a phone number to a new WeChat user and signs in; the token is stored first. */
    public void bindPhoneLogin(String phone, String code, String inviteCode, String userId, String isRegister,
                               String appId, ResultCallback<String> callback) {
        call(service().bindPhone(phone, code, inviteCode, userId, isRegister, appId), new Then<String, String>(callback) {
            @Override
            public void onSuccess(String token, int code, String msg) {
                User.setToken(AppContext.getContext(), token);
                next.onSuccess(token, code, msg);
            }
        });
    }

    // ---- main screen ----

    /** The tutorial video and its covers. */
    public void getStaticsData(ResultCallback<StaticsData> callback) {
        call(service().staticsData(), callback);
    }

    /** The signed-in user's authorization relation. */
    public void checkRelation(ResultCallback<CheckRelation> callback) {
        call(service().checkRelation(), callback);
    }

    // ---- mine tab ----

    /** Fetches the signed-in user again and stores it, as requestUserInfo does. */
    public void refreshUser(ResultCallback<User> callback) {
        requestUserInfo(callback);
    }

    // ---- product detail and sharing ----

    /** The signed-in agent's share code for mini-program cards; its data is null when none is given. */
    public Observable<BaseData<String>> request() {
        return AppConfig.getInstance().create(com.dalbedex.agent.app.ui.DetailService.class).shareCode()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    // ---- mine's own actions ----

    /** The invite poster templates. */
    public void loadPosters(ResultCallback<List<Poster>> callback) {
        call(AppConfig.getInstance().create(PosterService.class).posters(), callback);
    }

    /**
     * Fetches a poster's template image off the main thread; the callback hears a null bitmap
     * when it could not be fetched or read.
     */
    public void loadPosterBitmap(Activity activity, Poster poster, final ResultCallback<Bitmap> callback) {
        AppConfig.getInstance().create(PosterService.class).image(poster.getUrl())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody body) throws Exception {
                        byte[] bytes = body.bytes();
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        callback.onSuccess(bitmap, 1, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSuccess(null, -1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // ---- money and orders ----

    static MoneyService money() {
        return AppConfig.getInstance().create(MoneyService.class);
    }

    /** The bound Alipay account: status 1 with it, status 0 while none is bound. */
    public void getAlipayInfo(ResultCallback<com.dalbedex.agent.app.data.AlipayInfo> callback) {
        call(money().alipayInfo(), callback, 0, 1);
    }

    /** Binds an Alipay account and its holder's name, with the SMS code sent to the user's phone. */
    public void bindAlipay(String account, String name, String code, ResultCallback<Boolean> callback) {
        call(money().bindAlipay(account, name, code), callback);
    }

    /** Applies to withdraw the amount (in fen) to the Alipay account. */
    public void applyWithdraw(String amountFen, String account, String name, ResultCallback<Boolean> callback) {
        call(money().applyWithdraw(amountFen, account, name), callback);
    }

    public void requestPayOrders(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("tb", "paid", orderType, pageNo, pageSize, callback);
    }

    public void requestPayedOrders(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("tb", "settled", orderType, pageNo, pageSize, callback);
    }

    public void requestPayOrdersMode3(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("pdd", "paid", orderType, pageNo, pageSize, callback);
    }

    public void requestPayedOrdersMode3(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("pdd", "settled", orderType, pageNo, pageSize, callback);
    }

    public void requestPayOrdersMode4(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("jd", "paid", orderType, pageNo, pageSize, callback);
    }

    public void requestPayedOrdersMode4(String orderType, int pageNo, int pageSize, ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        orders("jd", "settled", orderType, pageNo, pageSize, callback);
    }

    /** A page of orders; the callback hears the page number in place of the status. */
    private void orders(String platform, String state, String orderType, final int pageNo, int pageSize,
                        ResultCallback<BaseData.BaseInfoData<java.util.List<com.dalbedex.agent.app.data.Order>>> callback) {
        call(money().orders(platform, state, orderType, pageNo, pageSize), asPage(pageNo, callback));
    }

    // ---- team and agents ----

    /** The user's team sizes: the map's "ACount" and "BCount". */
    public void request(ResultCallback<BaseData<java.util.Map<String, String>>> callback) {
        callWhole(AppConfig.getInstance().create(TeamService.class).teamCount(), callback);
    }

    // ---- settings ----

    /** Uploads a picture (multipart "file"); the answer's map holds its address under "url". */
    public void uploadImage(String path, ResultCallback<BaseData<java.util.Map<String, String>>> callback) {
        java.io.File file = new java.io.File(path);
        callChecked(AppConfig.getInstance().create(SettingsService.class).uploadImage(okhttp3.MultipartBody.Part.createFormData("file",
                file.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file))), callback);
    }
}
