package com.dalbedex.agent.app.helper;

import android.widget.TextView;

import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.PromoteData;

/**
 * Labels a product card with the shop it comes from: source "2" JD, "10" Pinduoduo, otherwise
 * Taobao, or Tmall for platform type "2".
 */
public class ProductSourceBinder {

    public static void bind(Product product, TextView fromText) {
        bind(product.getSourcePlatType(), product.getPlatType(), fromText);
    }

    public static void bind(PromoteData product, TextView fromText) {
        bind(product.getSourcePlatType(), product.getPlatType(), fromText);
    }

    /** A Product or a PromoteData (a SuperProduct too); anything else leaves the label as it is. */
    public static void bind(Object product, TextView fromText) {
        if (product instanceof Product) {
            bind((Product) product, fromText);
        } else if (product instanceof PromoteData) {
            bind((PromoteData) product, fromText);
        }
    }

    /** A shop's platform: "JD" 京东, "PDD" 拼多多, "2" 天猫, otherwise 淘宝. */
    public static void bindPlatform(String platType, TextView fromText) {
        bind("JD".equals(platType) ? "2" : "PDD".equals(platType) ? "10" : "1", platType, fromText);
    }

    private static void bind(String sourcePlatType, String platType, TextView fromText) {
        if (fromText == null) {
            return;
        }
        if ("2".equals(sourcePlatType)) {
            fromText.setText("京东");
        } else if ("10".equals(sourcePlatType)) {
            fromText.setText("拼多多");
        } else {
            fromText.setText("2".equals(platType) ? "天猫" : "淘宝");
        }
    }
}
