/*
 * Holds one promoted product for display and sharing, and builds it from one of three sources.
 * These are an in-app PromoteData object, a product JSON string whose amounts are used as given,
 * and a CMS JSON string whose amounts arrive in cents. The two JSON parsers fill fields key by key
 * and then work out shareMoney from the parsed prices and the current user's rate, so the price
 * fields must be set before that step. Several getters do not return their field as stored: they
 * supply fallbacks such as a platform from platType, a name from name, an image from imageUrl, or
 * a link from cpsExtra. Apart from the cached intStartFee, all state is plain fields that the
 * setters overwrite.
 */
package com.dalbedex.agent.app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.text.TextUtils;

import com.dalbedex.agent.app.base.AppContextHolder;
import com.viewshine.frameworkbase.utils.UtilString;
import com.velnonex.common.AppContext;
import com.velnonex.common.util.AppUtil;
import com.velnonex.common.data.PromoteData;
import com.velnonex.common.data.PromoteData.CpsExtraBean;
import com.velnonex.common.data.PromoteData.Seller;
import com.velnonex.common.data.User;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.PriceUtil;
import com.velnonex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields hold overlapping data from different sources (name and productName; imgUrl,
 * imageUrl and productImgUrl; couponPrice and juanMoney). Callers should read them through the
 * getters below, which pick whichever one is filled. Every field stays null or false unless a
 * factory or setter sets it.
 */
public class Product implements Serializable {
    private String id;
    private String prodId;
    private String videoUrl;
    private String productName;
    private String productImgUrl;
    private List<String> imgUrls;
    private String introduce;
    private String saleNum;
    private String sales;
    private String recommandUrl;
    private String commissionId;
    private String couponStartFee;//券起用金额
    private String juanMoney;
    private String startfee;//前端展示的满减文案描述
    /**
     * Cache for getNoZoneEndStartFee. Once it has been filled from startfee, a later setStartfee
     * does not refresh it.
     */
    private String intStartFee;
    private boolean isSuper;
    private String shareMoney;//分享赚
    private String commissionSalesPrice;//计算佣金价格
    private String category;
    private String productType;
    private String promotionPrice;
    private CpsExtraBean cpsExtra;
    private String price;
    private String imgUrl;
    private String name;
    private String taokePwd;
    private String imageUrl;
    private String discountPrice;
    private String salesPrice;
    private Seller seller;
    private String couponPrice;
    private String commissionAmount;
    private String commissionRate;
    private String qrImage;

    //    * 电商类型
//    *
//    * 1[ALIBABA]-淘系
//    * 2[TIANMALL]-天猫
    private String platType;

    /**
     * Copied as-is from the source data; nothing in this class derives it.
     */
    private boolean manjian;
    private String platform;//ALIBABA / JD
    private String sourcePlatType;
    /**
     * Kept as a string flag. getEs turns null or empty into "true", and callers pass it to
     * Boolean.valueOf, so any text other than a case-insensitive "true" reads as false.
     */
    private String es;

    /**
     * Maps a PromoteData field by field. Both discountPrice and promotionPrice are taken from
     * getPromotionPrice. Unlike the JSON parsers, it never sets shareMoney, platform or cpsExtra,
     * so those stay null.
     */
    public static Product formPromoteData(PromoteData promoteData) {
        Product product = new Product();
        product.setId(promoteData.getId());
        product.setRecommandUrl(promoteData.getRecommendUrl());
        product.setTaokePwd(promoteData.getTaokePwd());
        product.setDiscountPrice(promoteData.getPromotionPrice());
        product.setSourcePlatType(promoteData.getSourcePlatType());
        product.setPlatType(promoteData.getPlatType());
        // Turned into a string by concatenation; getJuanMoney later reduces any numeric value to
        // its whole part.
        product.setJuanMoney(promoteData.getCouponPrice() + "");
        product.setProductName(promoteData.getProdName());
        product.setPromotionPrice(promoteData.getPromotionPrice());
        product.setStartfee(promoteData.getStartfee());
        product.setManjian(promoteData.isManjian());
        product.setIntroduce(promoteData.getIntroduce());
        product.setCommissionRate(promoteData.getCommissionRate());
        product.setProductImgUrl(promoteData.getImageUrl());
        product.setProdId(promoteData.getProdId());
        product.setVideoUrl(promoteData.getVideoUrl());
        product.setEs(promoteData.getEs());
        product.setSaleNum(promoteData.getSalesQuantity());
        product.setSalesPrice(promoteData.getSalesPrice());
        return product;
    }

    /**
     * Builds a product from a JSON object whose price fields are used exactly as received, with no
     * unit conversion. Each key is optional and is read only when present. Later keys can
     * overwrite earlier ones, so the order of these blocks decides which value wins.
     */
    public static Product parseProductFromJson(String data) {
        Product product = new Product();
        try {
            JSONObject obj = new JSONObject(data);

            if (obj.has("prodName")) {
                product.setProductName(obj.getString("prodName"));
            }

            if (obj.has("name")) {
                product.setName(obj.getString("name"));
            }

            // This value can be replaced further down when the platform key is "JD" or "PDD".
            if (obj.has("sourcePlatType")) {
                product.setSourcePlatType(obj.getString("sourcePlatType"));
            }
            if (obj.has("salesQuantity")) {
                product.setSaleNum(obj.getString("salesQuantity"));
            }
            // Fills the image list from imageUrls. If the JSON also has imgUrls, the block further
            // down replaces this list.
            if (obj.has("imageUrls")) {
                List<String> imgUrls = new ArrayList<>();
                JSONArray imgs = obj.getJSONArray("imageUrls");
                for (int i = 0; i < imgs.length(); i++) {
                    imgUrls.add(imgs.getString(i));
                }
                product.setImgUrls(imgUrls);
            }

            if (obj.has("recommandUrl")) {
                product.setRecommandUrl(obj.getString("recommandUrl"));
            }
            if (obj.has("id")) {
                product.setId(obj.getString("id"));
            }

            if (obj.has("commissionId")) {
                product.setCommissionId(obj.getString("commissionId"));
            }
            // The same recommandUrl key also fills taokePwd, so after parsing the two fields hold
            // the same text.
            if (obj.has("recommandUrl")) {
                product.setTaokePwd(obj.getString("recommandUrl"));
            }
            if (obj.has("salesPrice")) {
                product.setSalesPrice(obj.getString("salesPrice"));
            }
            if (obj.has("es")) {
                // A blank es becomes "true", which matches the default that getEs applies when es
                // is missing.
                product.setEs(UtilString.isBlank(obj.getString("es"))?"true":obj.getString("es"));
            }
            if (obj.has("discountPrice")) {
                product.setDiscountPrice(obj.getString("discountPrice"));
            }
            if (obj.has("commissionAmount")) {
                product.setCommissionAmount(obj.getString("commissionAmount"));
            }
            if (obj.has("commissionRate")) {
                product.setCommissionRate(obj.getString("commissionRate"));
            }
            if (obj.has("promotionPrice")) {
                product.setPromotionPrice(obj.getString("promotionPrice"));
            }
            if (obj.has("couponPrice")) {
                product.setJuanMoney(obj.getString("couponPrice"));
            }
            if (obj.has("imgUrls")) {
                product.setImgUrls(new Gson().fromJson(
                        obj.getJSONArray("imgUrls").toString(),
                        new TypeToken<List<String>>() {
                        }.getType()
                ));
            }
            // Only "JD" and "PDD" overwrite sourcePlatType, with "2" and "10". Any other platform
            // value keeps whatever sourcePlatType was read earlier. getSaleNum later depends on
            // "2".
            if (obj.has("platform")) {
                product.setPlatform(obj.getString("platform"));
                if ("JD".equals(product.getPlatform())) {
                    product.setSourcePlatType("2");
                } else if ("PDD".equals(product.getPlatform())) {
                    product.setSourcePlatType("10");
                }
            }
            if (obj.has("prodId")) {
                product.setProdId(obj.getString("prodId"));
            }
            if (obj.has("startfee")) {
                product.setStartfee(obj.getString("startfee"));
            }
            if (obj.has("manjian")) {
                product.setManjian(obj.getBoolean("manjian"));
            }
            if (obj.has("videoUrl")) {
                product.setVideoUrl(obj.getString("videoUrl"));
            }
            if (obj.has("platType")) {
                product.setPlatType(obj.getString("platType"));
            }

            // Runs after every price field has been parsed, because it reads the commission
            // amount, discount price, commission rate and promotion price that were just set. The
            // es flag goes through getEs, so a missing key counts as true. This step needs the app
            // context and a user object to supply the rate.
            product.setShareMoney(PriceUtil.calculateShareMoney(product.getCommissionAmount(), User.getUser(AppContextHolder.getContext()).getRate(), product.getDiscountPrice(), product.getCommissionRate(), product.getPromotionPrice(),Boolean.valueOf(product.getEs())));

            if (obj.has("seller")) {
                Seller seller=new Gson().fromJson(
                        obj.getJSONObject("seller").toString(),
                        Seller.class
                );
                product.setSeller(seller);
            }

            // Only we_app_web_view_url is copied into a new CpsExtraBean; any other keys in
            // cpsExtra are dropped. Without that key, cpsExtra stays null and getRecommandUrl
            // returns recommandUrl.
            if (obj.has("cpsExtra")) {
                if (obj.getJSONObject("cpsExtra")!=null&&obj.getJSONObject("cpsExtra").has("we_app_web_view_url")){
                    CpsExtraBean cpsExtra=new CpsExtraBean();
                    cpsExtra.setWe_app_web_view_url(obj.getJSONObject("cpsExtra").getString("we_app_web_view_url"));
                    product.setCpsExtra(cpsExtra);
                }

            }
        } catch (JSONException e) {
            // A JSONException, such as a key whose value has the wrong type, stops parsing at that
            // point. The product is still returned with the fields set so far. shareMoney stays
            // null if the failure happens before the share-money step.
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Builds a product from CMS JSON in which price, discountPrice, commissionAmount,
     * promotionPrice and couponPrice are in cents and are converted to yuan strings here. Blank
     * amount strings are skipped, so those fields stay null. The structure otherwise matches
     * parseProductFromJson.
     */
    public static Product parseProductFromCMSJson(String data) {
        Product product = new Product();
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("id")) {
                product.setId(obj.getString("id"));
            }

            if (obj.has("name")) {
                product.setName(obj.getString("name"));
            }

            if (obj.has("commissionId")) {
                product.setCommissionId(obj.getString("commissionId"));
            }

            if (obj.has("startfee")) {
                product.setStartfee(obj.getString("startfee"));
            }

            if (obj.has("manjian")) {
                product.setManjian(obj.getBoolean("manjian"));
            }
            if (obj.has("prodId")) {
                product.setProdId(obj.getString("prodId"));
            }
            if (obj.has("imgUrl")) {
                product.setProductImgUrl(obj.getString("imgUrl"));
            }
            // The name key fills both name and productName here, so getProductName gives the same
            // text either way.
            if (obj.has("name")) {
                product.setProductName(obj.getString("name"));
            }
            if (obj.has("videoUrl")) {
                product.setVideoUrl(obj.getString("videoUrl"));
            }
            // The CMS key sales is stored in saleNum; the separate sales field is left unset.
            if (obj.has("sales")) {
                product.setSaleNum(obj.getString("sales"));
            }
            if (obj.has("platType")) {
                product.setPlatType(obj.getString("platType"));
            }
            if (obj.has("imgUrls")) {
                product.setImgUrls(new Gson().fromJson(
                        obj.getJSONArray("imgUrls").toString(),
                        new TypeToken<List<String>>() {
                        }.getType()
                ));
            }
            if (obj.has("sourcePlatType")) {
                product.setSourcePlatType(obj.getString("sourcePlatType"));
            }
            if (obj.has("platform")) {
                product.setPlatform(obj.getString("platform"));
                if ("JD".equals(product.getPlatform())) {
                    product.setSourcePlatType("2");
                } else if ("PDD".equals(product.getPlatform())) {
                    product.setSourcePlatType("10");
                }
            }

            // 价格单位为分，转换为元并去掉多余的小数位
            if (obj.has("price")&& UtilString.isNotBlank(obj.getString("price"))) {
                // Worked cases: "1200" is divisible by 10, giving priceBig 120, which is again
                // divisible by 10, so the result is "12". "1250" gives priceBig 125, which is not,
                // so 12.5 goes to NumberUtils.format with 1 decimal. "1234" fails the first test,
                // so 12.34 goes to format with 2 decimals.
                float price= NumberUtils.toFloat(obj.getString("price"));
                if (price%10==0){
                    float priceBig=Float.valueOf(price/10).intValue();
                    if (priceBig%10==0){
                        product.setSalesPrice((int) (priceBig / 10) + "");
                    }else {
                        product.setSalesPrice(NumberUtils.format(priceBig / 10,1)+"");
                    }
                }else {
                    product.setSalesPrice(NumberUtils.format(price/100,2)+"");
                }
            }
            if (obj.has("es")) {
                product.setEs(UtilString.isBlank(obj.getString("es"))?"true":obj.getString("es"));
            }
            // discountPrice and commissionAmount follow the same three-way rounding as price. For
            // example, "990" becomes 9.9 formatted with 1 decimal, and "1000" becomes "10".
            if (obj.has("discountPrice")&& UtilString.isNotBlank(obj.getString("discountPrice"))) {
                float price= NumberUtils.toFloat(obj.getString("discountPrice"));
                if (price%10==0){
                    float priceBig=Float.valueOf(price/10).intValue();
                    if (priceBig%10==0){
                        product.setDiscountPrice((int) (priceBig / 10) + "");
                    }else {
                        product.setDiscountPrice(NumberUtils.format(priceBig / 10,1)+"");
                    }
                }else {
                    product.setDiscountPrice(NumberUtils.format(price/100,2)+"");
                }
            }
            if (obj.has("commissionAmount")&& UtilString.isNotBlank(obj.getString("commissionAmount"))) {
                float price= NumberUtils.toFloat(obj.getString("commissionAmount"));
                if (price%10==0){
                    float priceBig=Float.valueOf(price/10).intValue();
                    if (priceBig%10==0){
                        product.setCommissionAmount((int) (priceBig / 10) + "");
                    }else {
                        product.setCommissionAmount(NumberUtils.format(priceBig / 10,1)+"");
                    }
                }else {
                    product.setCommissionAmount(NumberUtils.format(price/100,2)+"");
                }
            }
            if (obj.has("commissionRate")) {
                product.setCommissionRate(obj.getString("commissionRate"));
            }
            // Declared outside the if so that the share-money call below gets the raw cent value
            // of promotionPrice, or 0 when the key is missing or blank.
            float price=0;
            if (obj.has("promotionPrice")&& UtilString.isNotBlank(obj.getString("promotionPrice"))) {
                 price= NumberUtils.toFloat(obj.getString("promotionPrice"));
                // Unlike the other amounts, promotionPrice always goes through the 2-decimal
                // format. For example, "1500" is passed to it as 15.0.
                product.setPromotionPrice(NumberUtils.format(price/100,2));
            }
            // When couponPrice is present, only juanMoney is set, as cents divided by 100, and
            // shareMoney stays null. Only when the key is absent is shareMoney computed.
            if (obj.has("couponPrice")) {
                if (UtilString.isNotBlank(obj.getString("couponPrice"))){
                    float couponPrice= NumberUtils.toFloat(obj.getString("couponPrice"));
                    product.setJuanMoney(NumberUtils.format(couponPrice/100,2));
                }
            }else {
                product.setShareMoney(PriceUtil.calculateShareMoney(product.getCommissionAmount()+"", User.getUser(AppContextHolder.getContext()).getRate(), product.getDiscountPrice()+"", product.getCommissionAmount()+"", price+"", Boolean.valueOf(product.getEs())));
            }

            if (obj.has("cpsExtra")) {
                if (obj.getJSONObject("cpsExtra")!=null&&obj.getJSONObject("cpsExtra").has("we_app_web_view_url")){
                    CpsExtraBean cpsExtra=new CpsExtraBean();
                    cpsExtra.setWe_app_web_view_url(obj.getJSONObject("cpsExtra").getString("we_app_web_view_url"));
                    product.setCpsExtra(cpsExtra);
                }

            }

        } catch (JSONException e) {
            // As in the other parser, a JSONException returns the product partly filled, with
            // every field from the failing key onward left unset.
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Starts true. Neither parser nor formPromoteData changes it; only setOnline does.
     */
    private boolean online = true;//是否可以下单

    public  String getCategory() {
        return category;
    }

    public  String getCommissionAmount() {
        return commissionAmount;
    }

    public  String getCommissionId() {
        return commissionId;
    }

    public  String getCommissionRate() {
        return commissionRate;
    }

    public  String getCommissionSalesPrice() {
        return commissionSalesPrice;
    }

    public  String getCouponPrice() {
        return couponPrice;
    }

    public  String getCouponStartFee() {
        return couponStartFee;
    }

    public  CpsExtraBean getCpsExtra() {
        return cpsExtra;
    }

    public  String getDiscountPrice() {
        return discountPrice;
    }

    /**
     * A null or empty es reads as "true", so products whose source gave no flag are treated as
     * true by the Boolean.valueOf callers.
     */
    public String getEs() {
        return StringUtil.isEmpty(es)?"true":es;
    }

    public String getId() {
        return id;
    }

    public  String getImageUrl() {
        return imageUrl;
    }

    public  String getImgUrl() {
        return imgUrl;
    }

    public  List<String> getImgUrls() {
        return imgUrls;
    }

    public  String getIntroduce() {
        return introduce;
    }

    /**
     * Returns the coupon amount with its fraction dropped, for example "5.9" gives "5" and "10.00"
     * gives "10". Float.valueOf throws on null or non-numeric text, and that is caught, so those
     * values are returned unchanged (null stays null).
     */
    public  String getJuanMoney() {
        Float money = null;
        try {
            money = Float.valueOf(this.juanMoney);
        } catch (Exception e) {
        }
        if (money != null) {
            return money.intValue() + "";
        }
        return this.juanMoney;
    }

    public  String getName() {
        return name;
    }

    /**
     * Builds the text once from startfee by removing ".00" and then ".0", so "10.00" gives "10"
     * and "10.0" gives "10". The result is cached in intStartFee, and later calls return the cache
     * even if startfee has changed.
     */
    public  String getNoZoneEndStartFee() {
        if (StringUtil.isEmpty(intStartFee)) {
            if (!StringUtil.isEmpty(startfee)) {
                intStartFee = startfee.replace(".00", "").replace(".0", "");
            }
        }
        return intStartFee;
    }

    public  String getPlatType() {
        return platType;
    }

    /**
     * An explicit platform wins. Otherwise platType "1" maps to "ALIBABA" and "2" to "TIANMALL",
     * and any other platType gives back the empty or null platform. Each call writes a log line.
     */
    public String getPlatform() {
        String platformTemp = platform;
        if (TextUtils.isEmpty(platformTemp)) {
            if ("1".equals(platType)) {
                platformTemp = "ALIBABA";
            } else if ("2".equals(platType)) {
                platformTemp = "TIANMALL";
            }
        }
        Logger.log("platform", "getPlatform: "+platType+"   "+platformTemp);
        return platformTemp;
    }

    public  String getPrice() {
        return price;
    }

    public  String getProdId() {
        return prodId;
    }

    /**
     * Falls back to imageUrl passed through NumberUtils.formatImageUrl when productImgUrl is null
     * or empty. The field itself is not changed, so each fallback call formats again.
     */
    public  String getProductImgUrl() {
        String productImgUrlTemp = productImgUrl;
        if (TextUtils.isEmpty(productImgUrl)) {
            productImgUrlTemp = NumberUtils.formatImageUrl(imageUrl);
        }

        return productImgUrlTemp;
    }

    /**
     * Returns name when productName is null or empty. This covers sources that only send a name
     * key.
     */
    public  String getProductName() {
        return StringUtil.isEmpty(productName)?name:productName;
    }

    public  String getProductType() {
        return productType;
    }

    public  String getPromotionPrice() {
        return promotionPrice;
    }

    public  String getQrImage() {
        return qrImage;
    }

    /**
     * If the app context is null, the installed-app check is skipped and the method goes on to the
     * cpsExtra fallback. A null web-view URL also falls through to recommandUrl, but an empty one
     * is returned as is.
     */
    public  String getRecommandUrl() {
        // 已安装拼多多时直接使用推广链接，否则优先使用小程序网页链接
        if (AppContext.getContext()!=null&&AppUtil.isAppInstalled(AppContext.getContext(), "com.xunmeng.pinduoduo")){
            return recommandUrl;
        }
        if (this.cpsExtra!=null&&this.cpsExtra.getWe_app_web_view_url()!=null){
            return this.cpsExtra.getWe_app_web_view_url();
        }

        return recommandUrl;
    }

    /**
     * When sourcePlatType is "2", which the JSON parsers set for platform "JD", this returns "-1"
     * whatever saleNum holds.
     */
    public  String getSaleNum() {
        if ("2".equals(sourcePlatType)){
            return "-1";
        }

        return saleNum;
    }

    public  String getSales() {
        return sales;
    }

    public  String getSalesPrice() {
        return salesPrice;
    }

    public  Seller getSeller() {
        return seller;
    }

    public  String getShareMoney() {
        return shareMoney;
    }

    public  String getSourcePlatType() {
        return sourcePlatType;
    }

    public  String getStartfee() {
        return startfee;
    }

    public  String getTaokePwd() {
        return taokePwd;
    }

    public  String getVideoUrl() {
        return videoUrl;
    }

    public  boolean isManjian() {
        return manjian;
    }

    public boolean isOnline() {
        return online;
    }

    public  boolean isSuper() {
        return isSuper;
    }

    public  void setCategory(String category) {
        this.category = category;
    }

    public  void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public  void setCommissionId(String commissionId) {
        this.commissionId = commissionId;
    }

    public  void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public  void setCommissionSalesPrice(String commissionSalesPrice) {
        this.commissionSalesPrice = commissionSalesPrice;
    }

    public  void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public  void setCouponStartFee(String couponStartFee) {
        this.couponStartFee = couponStartFee;
    }

    public  void setCpsExtra(CpsExtraBean cpsExtra) {
        this.cpsExtra = cpsExtra;
    }

    public  void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setId(String id) {
        this.id = id;
    }

    public  void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public  void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public  void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public  void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public  void setJuanMoney(String juanMoney) {
        this.juanMoney = juanMoney;
    }

    public  void setManjian(boolean manjian) {
        this.manjian = manjian;
    }

    public  void setName(String name) {
        this.name = name;
    }

    public  void setOnline(boolean online) {
        this.online = online;
    }

    public  void setPlatType(String platType) {
        this.platType = platType;
    }

    public  void setPlatform(String platform) {
        this.platform = platform;
    }

    public  void setPrice(String price) {
        this.price = price;
    }

    public  void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public  void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public  void setProductName(String productName) {
        this.productName = productName;
    }

    public  void setProductType(String productType) {
        this.productType = productType;
    }

    public  void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public  void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public  void setRecommandUrl(String recommandUrl) {
        this.recommandUrl = recommandUrl;
    }

    public  void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public  void setSales(String sales) {
        this.sales = sales;
    }

    public  void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public  void setSeller(Seller seller) {
        this.seller = seller;
    }

    public  void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public  void setSourcePlatType(String sourcePlatType) {
        this.sourcePlatType = sourcePlatType;
    }

    public  void setStartfee(String startfee) {
        this.startfee = startfee;
    }

    public  void setSuper(boolean aSuper) {
        isSuper = aSuper;
    }

    public  void setTaokePwd(String taokePwd) {
        this.taokePwd = taokePwd;
    }

    public  void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
