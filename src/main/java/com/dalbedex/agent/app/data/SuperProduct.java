/*
 * Bean for a search result that extends the app's PromoteData, so it inherits the common promote
 * fields and parseProduct. It adds coupon, seller, shop, validity and link fields, all as plain
 * text with getters and setters and no logic. ProductListPage copies a subset of it into a row
 * keyed by distCmsAlimamaId and rebuilds one with parseSuperProduct.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * 超级搜索的商品
 */
public class SuperProduct extends PromoteData implements Serializable {
    private String agentId;
    private String categoryId;
    private String code;
    private String containsPwd;
    private String couponCondition;
    private String couponName;
    private String couponReceive;
    private String couponTotal;
    /**
     * ProductListPage stores this both as its distCmsAlimamaId and as its product_id, so it
     * identifies a stored copy; when it is empty, each add creates a new row.
     */
    private String distCmsAlimamaId;
    private String p;
    private String pid;
    private String prodUrl;
    private String query;
    /**
     * Separate from the parent's recommendUrl: ProductListPage copies this field through
     * getRecommandUrl, while the inherited parseProduct reads getRecommendUrl instead.
     */
    private String recommandUrl;
    private String recommendIntroduce;
    private String searchType;
    private String sellerId;
    private String sellerNick;
    private String shopName;
    /**
     * Kept as text, like validTo; nothing here parses or compares them.
     */
    private String validFrom;
    private String validTo;

    public String getAgentId() {
        return agentId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getContainsPwd() {
        return containsPwd;
    }

    public String getCouponCondition() {
        return couponCondition;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponReceive() {
        return couponReceive;
    }

    public String getCouponTotal() {
        return couponTotal;
    }

    public String getDistCmsAlimamaId() {
        return distCmsAlimamaId;
    }

    public String getP() {
        return p;
    }

    public String getPid() {
        return pid;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public String getQuery() {
        return query;
    }

    public String getRecommandUrl() {
        return recommandUrl;
    }

    public String getRecommendIntroduce() {
        return recommendIntroduce;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public String getShopName() {
        return shopName;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContainsPwd(String containsPwd) {
        this.containsPwd = containsPwd;
    }

    public void setCouponCondition(String couponCondition) {
        this.couponCondition = couponCondition;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponReceive(String couponReceive) {
        this.couponReceive = couponReceive;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public void setDistCmsAlimamaId(String distCmsAlimamaId) {
        this.distCmsAlimamaId = distCmsAlimamaId;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setRecommandUrl(String recommandUrl) {
        this.recommandUrl = recommandUrl;
    }

    public void setRecommendIntroduce(String recommendIntroduce) {
        this.recommendIntroduce = recommendIntroduce;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
