/*
 * Holds one product record as Gson fills it from promotion and search replies: names, links,
 * prices, coupon, commission, media and shop details, plus a nested shop object and a nested
 * affiliate-link object. Every class here is Serializable with a fixed serialVersionUID, so the
 * nested shop and link objects are serialized along with the product. Apart from plain getters and
 * setters, the only logic is getNoZoneEndStartFee, which trims the coupon threshold for display.
 */
package com.velnonex.common.data;

import java.io.Serializable;
import java.util.List;

/**
 * One product as the server sends it in promotion and search results, filled by Gson. Field names
 * follow the JSON keys. Prices and commissions are kept as the text the server sent, in yuan.
 */
public class PromoteData implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable after compatible field
     * changes, instead of relying on an id computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String prodId;
    private String prodName;
    private String introduce;
    private String recommendUrl;
    private String taokePwd;
    private String qrImage;
    /** Read directly by the app subclass when it builds a Product. */
    protected String promotionPrice;
    /**
     * Also protected, like promotionPrice, so a subclass reads the raw text without the getter.
     */
    protected String salesPrice;
    /**
     * Kept as text, so any count formatting the server applies reaches the screen unchanged.
     */
    private String salesQuantity;
    /** Whole yuan; 0 when the product has no coupon. */
    private int couponPrice;
    private String couponLeft;
    /**
     * The coupon's spending threshold as text, such as "10.00"; screens read it through
     * getNoZoneEndStartFee.
     */
    private String startfee;
    private boolean manjian;
    private String commissionRate;
    private String commissionAmount;
    private String shareMoney;
    /**
     * Three image fields are kept side by side; which one a screen uses is up to the caller, and
     * any of them may be null.
     */
    private String image;
    private String imageUrl;
    private List<String> imageUrls;
    private String videoUrl;
    private String platType;
    private String sourcePlatType;
    private String frontCategoryId;
    private String es;
    /** Missing from the JSON means the product can be ordered. */
    private boolean online = true;
    /**
     * Stays null when the JSON has no seller object, so reading shop scores needs a null check
     * first.
     */
    private Seller seller;
    /**
     * Null when the reply has no extra links, in the same way as seller.
     */
    private CpsExtraBean cpsExtra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getTaokePwd() {
        return taokePwd;
    }

    public void setTaokePwd(String taokePwd) {
        this.taokePwd = taokePwd;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getSalesQuantity() {
        return salesQuantity;
    }

    public void setSalesQuantity(String salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponLeft() {
        return couponLeft;
    }

    public void setCouponLeft(String couponLeft) {
        this.couponLeft = couponLeft;
    }

    public String getStartfee() {
        return startfee;
    }

    public void setStartfee(String startfee) {
        this.startfee = startfee;
    }

    /**
     * The coupon threshold without a zero fraction: "10.00" and "10.0" both give "10". Empty when
     * there is no threshold.
     */
    public String getNoZoneEndStartFee() {
        // A null or empty threshold gives "" rather than null, so the result can go straight into
        // a text view.
        if (startfee == null || startfee.length() == 0) {
            return "";
        }
        // The ".00" replacement runs first because running ".0" first would turn "10.00" into
        // "100". After it, "10.0" loses its ".0" and becomes "10", while "10.5" contains neither
        // and stays as it is.
        return startfee.replace(".00", "").replace(".0", "");
    }

    public boolean isManjian() {
        return manjian;
    }

    public void setManjian(boolean manjian) {
        this.manjian = manjian;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlatType() {
        return platType;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public String getSourcePlatType() {
        return sourcePlatType;
    }

    public void setSourcePlatType(String sourcePlatType) {
        this.sourcePlatType = sourcePlatType;
    }

    public String getFrontCategoryId() {
        return frontCategoryId;
    }

    public void setFrontCategoryId(String frontCategoryId) {
        this.frontCategoryId = frontCategoryId;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public CpsExtraBean getCpsExtra() {
        return cpsExtra;
    }

    public void setCpsExtra(CpsExtraBean cpsExtra) {
        this.cpsExtra = cpsExtra;
    }

    /**
     * Extra links from the affiliate platform; only the mini-program web view url is used.
     */
    public static class CpsExtraBean implements Serializable {
        /**
         * Same fixed id as the outer class, so the nested object serializes together with its
         * product.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The underscore name matches the JSON key, because Gson maps fields by their names here.
         */
        private String we_app_web_view_url;

        public String getWe_app_web_view_url() {
            return we_app_web_view_url;
        }

        public void setWe_app_web_view_url(String we_app_web_view_url) {
            this.we_app_web_view_url = we_app_web_view_url;
        }
    }

    /**
     * The shop selling the product. Scores are the text the server sent; each *HighRate is "1"
     * when the score is above the category average, "-1" when below, anything else when even.
     */
    public static class Seller implements Serializable {
        /**
         * Fixed id, for the same reason as the product's own.
         */
        private static final long serialVersionUID = 1L;

        private String sellerId;
        private String shopName;
        private String icon;
        /**
         * The shop's own platform type, kept separately from the product's platType and
         * sourcePlatType.
         */
        private String platType;
        /**
         * Each score below is paired with its *HighRate field; the three pairs are description,
         * service and delivery.
         */
        private String descScore;
        private String descScoreHighRate;
        private String serviceScore;
        private String serviceScoreHighRate;
        private String expressScore;
        private String expressScoreHighRate;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPlatType() {
            return platType;
        }

        public void setPlatType(String platType) {
            this.platType = platType;
        }

        public String getDescScore() {
            return descScore;
        }

        public void setDescScore(String descScore) {
            this.descScore = descScore;
        }

        public String getDescScoreHighRate() {
            return descScoreHighRate;
        }

        public void setDescScoreHighRate(String descScoreHighRate) {
            this.descScoreHighRate = descScoreHighRate;
        }

        public String getServiceScore() {
            return serviceScore;
        }

        public void setServiceScore(String serviceScore) {
            this.serviceScore = serviceScore;
        }

        public String getServiceScoreHighRate() {
            return serviceScoreHighRate;
        }

        public void setServiceScoreHighRate(String serviceScoreHighRate) {
            this.serviceScoreHighRate = serviceScoreHighRate;
        }

        public String getExpressScore() {
            return expressScore;
        }

        public void setExpressScore(String expressScore) {
            this.expressScore = expressScore;
        }

        public String getExpressScoreHighRate() {
            return expressScoreHighRate;
        }

        public void setExpressScoreHighRate(String expressScoreHighRate) {
            this.expressScoreHighRate = expressScoreHighRate;
        }
    }
}
