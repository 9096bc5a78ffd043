/*
 * Sorts a raw list in place by one numeric value per item, read as a string from Product or
 * PromoteData fields and parsed to a float.
 */
package com.dalbedex.agent.app.util;

import com.dalbedex.agent.app.data.Product;
import com.velnonex.common.data.PromoteData;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a shown product list in place: sortTag 1 by sales, 2 by promotion price, 3 by coupon;
 * sortMethod 1 ascending, -1 descending. A value that is missing counts as 0.
 */
public class ListSorter {

    public static void sort(List products, final int sortTag, final int sortMethod) {
        Collections.sort(products, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                // sortMethod multiplies the float comparison, so -1 turns values 1, 3, 2 into 3,
                // 2, 1; Collections.sort is stable, so equal values keep their order.
                return sortMethod * Float.compare(value(a, sortTag), value(b, sortTag));
            }
        });
    }

    private static float value(Object item, int sortTag) {
        String value = null;
        if (item instanceof Product) {
            Product product = (Product) item;
            // Any sortTag other than 1 or 2 falls through to the coupon field, and for a product's
            // price an empty promotion price falls back to the discount price.
            value = sortTag == 1 ? product.getSaleNum() : sortTag == 2
                    ? (StringUtil.isEmpty(product.getPromotionPrice()) ? product.getDiscountPrice() : product.getPromotionPrice())
                    : product.getJuanMoney();
        } else if (item instanceof PromoteData) {
            PromoteData promote = (PromoteData) item;
            value = sortTag == 1 ? promote.getSalesQuantity() : sortTag == 2 ? promote.getPromotionPrice()
                    : String.valueOf(promote.getCouponPrice());
        }
        return NumberUtils.toFloat(value);
    }
}
