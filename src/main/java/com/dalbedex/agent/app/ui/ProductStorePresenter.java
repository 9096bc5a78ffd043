package com.dalbedex.agent.app.ui;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;

import java.util.List;

/**
 * Loads a shop's products a page at a time, in the asked order, for the shop's page (job 27).
 */
public class ProductStorePresenter {

    /** The shop's page: the server's whole answer with the page asked, or a failure. */
    public interface ProductStoreView {
        void onProductsLoaded(Object object, int pageIndex, String msg);

        void onLoadFailed(int code, String msg);
    }

    private final ProductStoreView view;

    public ProductStorePresenter(ProductStoreView view) {
        this.view = view;
    }

    public void loadProducts(String sellerId, String sortOrder, final int pageIndex, int pageSize) {
        CashWithdrawApi.callWhole(AppConfig.getInstance().create(DetailService.class).storeProducts(sellerId, sortOrder, pageIndex, pageSize),
                new ResultCallback<BaseData<BaseData.BaseInfoData<List<PromoteData>>>>() {
                    @Override
                    public void onSuccess(BaseData<BaseData.BaseInfoData<List<PromoteData>>> value, int code, String msg) {
                        view.onProductsLoaded(value, pageIndex, msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        view.onLoadFailed(code, msg);
                    }
                });
    }
}
