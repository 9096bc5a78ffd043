/*
 * Both public loaders build a ShopService call and pass it to request, along with the page index
 * to echo back and a channel name. request runs the call on the io scheduler and delivers on the
 * main thread. Its onNext uses the channel string to decide how to read the raw JsonObject. The
 * listener gets either the parsed data or an error, and if it is a LifecycleHost it also receives
 * the subscription's Disposable. The shared static GSON sends every Product it meets through the
 * CMS parser.
 */
package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.ModleListItem;
import com.dalbedex.agent.app.data.Module;
import com.dalbedex.agent.app.data.Product;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnonex.common.LifecycleHost;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a CMS page's modules ("getPageData": an ArrayList of Module, a TAB_STICKY module as
 * ModleListItem) and pages of a CMS product query ("getProductPromote": the whole BaseData of a
 * BaseInfoData page of Products). Products are read in the CMS form (amounts in fen).
 */
public class PageDataLoader {

    /**
     * The channel argument says which request answered, and the runtime type of data depends on
     * it: a list of modules for "getPageData", a BaseData page for "getProductPromote".
     */
    public interface PageDataListener {
        /** from is the requested page index (0 for a page's modules). */
        void onPageDataLoaded(Object data, int from, String channel);

        /**
         * The code is the reply's own status when a page is refused, or -1 when the request itself
         * failed.
         */
        void onError(int code, String message);
    }

    /**
     * Any Product, however deeply nested in a reply, is built by the CMS parser, while all other
     * types use Gson's default reflection.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Product.class, new JsonDeserializer<Product>() {
                @Override
                public Product deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    // The element is written back to JSON text because the parser takes a string.
                    return Product.parseProductFromCMSJson(json.toString());
                }
            }).create();

    private final PageDataListener listener;

    public PageDataLoader(PageDataListener listener) {
        this.listener = listener;
    }

    /**
     * A new service is obtained from AppConfig on each call rather than cached here.
     */
    private static ShopService service() {
        return AppConfig.getInstance().create(ShopService.class);
    }

    public void loadPage(String pageId, String status, String type) {
        request(service().page(pageId, status, type), 0, "getPageData");
    }

    public void loadProducts(String query, String sort, String category, String startPrice, String endPrice,
                             List<String> commissionIds, int page, int pageSize) {
        // With ids ["3","7"] this sends "3,7"; a null list leaves the parameter null, and Retrofit
        // then leaves it out of the query.
        String ids = commissionIds == null ? null : android.text.TextUtils.join(",", commissionIds);
        request(service().products(query, sort, category, startPrice, endPrice, ids, page, pageSize), page,
                "getProductPromote");
    }

    /** The modules of a page reply; null when it failed. */
    private static ArrayList<Module> readModules(JsonObject reply) {
        // Only status 1 with an array in data counts as success; anything else returns null, and
        // onNext then reports the reply's status and message.
        if (reply.get("status").getAsInt() != 1 || !reply.get("data").isJsonArray()) {
            return null;
        }
        ArrayList<Module> modules = new ArrayList<>();
        for (JsonElement element : reply.getAsJsonArray("data")) {
            // Elements with no type, or any type other than TAB_STICKY, are read as plain Module.
            JsonElement type = element.getAsJsonObject().get("type");
            boolean sticky = type != null && "TAB_STICKY".equals(type.getAsString());
            modules.add(GSON.fromJson(element, sticky ? ModleListItem.class : Module.class));
        }
        return modules;
    }

    private void request(Observable<JsonObject> call, final int from, final String channel) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener instanceof LifecycleHost) {
                            ((LifecycleHost) listener).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(JsonObject reply) {
                        // Any channel other than "getPageData" is read as a product page.
                        if ("getPageData".equals(channel)) {
                            ArrayList<Module> modules = readModules(reply);
                            if (modules == null) {
                                // For example, a reply with status 0 becomes onError(0, message).
                                listener.onError(reply.get("status").getAsInt(), reply.get("message").getAsString());
                            } else {
                                listener.onPageDataLoaded(modules, from, channel);
                            }
                        } else {
                            // The product reply's status is not checked, so the view gets the
                            // whole BaseData whatever its status.
                            BaseData<BaseData.BaseInfoData<List<Product>>> page = GSON.fromJson(reply,
                                    new TypeToken<BaseData<BaseData.BaseInfoData<List<Product>>>>() {
                                    }.getType());
                            listener.onPageDataLoaded(page, from, channel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null.
                        listener.onError(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
