package com.dalbedex.agent.app.data;

import java.util.List;

/**
 * The products of a LIST_PRO module (or of a sticky tab): its inline products and the query that
 * pages more of them. source "MANUAL" means the inline products are the whole list; displayStyle
 * "1" shows two columns.
 */
public class ProductWrap {
    private String query;
    private String source;
    private String displayStyle;
    private boolean showSort;
    private String category;
    private List<Product> products;

    public String getQuery() {
        return query;
    }

    public String getSource() {
        return source;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    public boolean isShowSort() {
        return showSort;
    }

    public String getCategory() {
        return category;
    }

    public List<Product> getProducts() {
        return products;
    }
}
