package com.dalbedex.agent.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post of the old Discover list (MainTabDynamicFragment): its text, publish time and products.
 * The server sends a post's products as promote data; getProds hands them on as products.
 */
public class DynamicData implements Serializable {
    private String description;
    /** Milliseconds since the epoch. */
    private long publishedAt;
    private ContentBean content;

    public String getDescription() {
        return description;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private List<PromoteData> prods;
        private transient List<Product> products;

        /**
         * The products, made once from the promote data: the image, the id that sharing asks the
         * promote data by, the commission and the shelf state go with them.
         */
        public List<Product> getProds() {
            if (products == null && prods != null) {
                products = new ArrayList<>();
                for (PromoteData prod : prods) {
                    Product product = prod.parseProduct();
                    product.setImgUrl(prod.getImageUrl());
                    product.setCommissionId(prod.getId());
                    product.setCommissionAmount(prod.getCommissionAmount());
                    product.setShareMoney(prod.getShareMoney());
                    product.setOnline(prod.isOnline());
                    products.add(product);
                }
            }
            return products;
        }
    }
}
