/*
 * Reads and writes ProductListPage rows through the shared BaseDao, using one lazily created
 * instance held in a static field. addProductListPage takes either product type, converts it to a
 * row and upserts it by product_id: a matching row lends its generated index and is updated, and
 * otherwise a new row is created. Rows can be removed by product id or all together, and
 * resetProductListPages clears the table before re-adding a Product list. SQL errors are logged or
 * printed and not rethrown, so on failure callers see null results or no effect.
 */
package com.dalbedex.agent.app.data;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.velnonex.common.db.BaseDao;
import com.velnonex.common.db.DaoFactory;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.StringUtil;

import java.sql.SQLException;
import java.util.List;

public class ProductListPageDao extends BaseDao<ProductListPage> {

    private static ProductListPageDao listPageDao;

    /**
     * Creates the shared instance on first call from the DaoFactory connection source. If
     * construction throws, the exception is printed and null is returned, and the next call tries
     * again.
     */
    public static ProductListPageDao getProductListPageDao(Context context) {
        if (listPageDao == null) {
            synchronized (ProductListPageDao.class) {
                try {
                    listPageDao = new ProductListPageDao(DaoFactory.getInstance(context)
                            .getSource(), ProductListPage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return listPageDao;
    }

    public ProductListPageDao(ConnectionSource connectionSource,
            Class<ProductListPage> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public void addProductListPage(Object object) {
        Logger.log("ProductListPageDao", "addProductListPage: ");
        if (object == null) {
            return;
        }
        ProductListPage page = null;
        if (object instanceof Product) {
            page = new ProductListPage((Product) object);
        } else if (object instanceof SuperProduct) {
            page = new ProductListPage((SuperProduct) object);
        }
        // Objects that are neither Product nor SuperProduct produce no row and are ignored.
        if (page == null) {
            return;
        }
        try {
            // Looks up by the new row's id, which for a Product may be its commissionId. An empty
            // id makes the lookup return null, so such rows are always inserted and never update
            // an existing one.
            ProductListPage page1 = getProductListPage(page.getId());
            if (page1 != null) {
                // update by the stored row's generated key
                page.setIndex(page1.getIndex());
                update(page);
            } else {
                create(page);
            }
            Logger.log("ProductListPageDao", "addProductListPage: success ");
        } catch (SQLException e) {
            Logger.log("ProductListPageDao", "addProductListPage: " + e.getMessage());
        }
    }

    /**
     * Returns the first row whose product_id equals the id and ignores any further matches. An
     * empty id, a failed query or no match gives null.
     */
    public ProductListPage getProductListPage(String productId) {
        if (StringUtil.isEmpty(productId)) {
            return null;
        }
        List<ProductListPage> list = null;
        try {
            list = this.queryForEq("product_id", productId);
        } catch (SQLException e) {
            Logger.log("ProductListPageDao", "getProductListPage: " + e.getMessage());
        }
        if (!StringUtil.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns all rows, or null when the query fails.
     */
    public List<ProductListPage> getProductListPages() {
        List<ProductListPage> list = null;
        try {
            list = this.queryForAll();
        } catch (SQLException e) {
            Logger.log("ProductListPageDao", "getProductListPages: " + e.getMessage());
        }
        return list;

    }

    public void removeProductListPage(String productId) {
        if (StringUtil.isEmpty(productId)) {
            return;
        }
        Logger.log("removeProductListPage",
                "removeProductListPage: try remove ProductListPage " + productId);
        try {
            ProductListPage p = getProductListPage(productId);
            delete(p);
            Logger.log("removeProductListPage", "removeProductListPage: success " + productId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the full row list from getProductListPages to one inherited delete call.
     */
    public void removeProductListPages() {

        Logger.log("removeProductListPage", "removeProductListPage: try remove ProductListPage ");
        try {
            delete(getProductListPages());
            Logger.log("removeProductListPage", "removeProductListPage: success ");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list leaves the table untouched, while an empty list clears it and adds nothing. Each
     * Product is then passed through addProductListPage in list order.
     */
    public void resetProductListPages(List<Product> productList) {
        if (productList == null) {
            return;
        }

        removeProductListPages();
        for (Product product : productList) {
            addProductListPage(product);
        }

    }
}
