/*
 * Stores one product from a list as an ORMLite row, with every value kept as text, and converts
 * between that row and the Product and SuperProduct models. The two copying constructors fill the
 * columns each model has and set isSuper to false or true, and parseProduct and parseSuperProduct
 * copy the same columns back out. Each kind fills different image and name columns, so
 * getFinalImageUrl and getFinalProductName fall back across them. The image list lives in one
 * comma-joined column, written by setImageUrls(List) and split by getImageUrls. product_id is the
 * column ProductListPageDao matches on to choose between update and insert.
 */
package com.dalbedex.agent.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ProductListPage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Generated key set by the database on insert; useGetSet makes ORMLite reach it through
     * getIndex and setIndex. ProductListPageDao copies it from the stored row before updating, so
     * the update targets that row instead of adding another.
     */
    @DatabaseField(columnName = "id", useGetSet = true, generatedId = true)
    private int index;
    @DatabaseField(columnName = "shareMoney")
    private String shareMoney;
    //淘口令
    @DatabaseField(columnName = "taokePwd")
    private String taokePwd;
    //推荐链接
    @DatabaseField(columnName = "recommandUrl")
    private String recommandUrl;
    /**
     * Also serves as the row's product_id when a Product has no id of its own; see the Product
     * constructor.
     */
    @DatabaseField(columnName = "commissionId")
    private String commissionId;
    //折扣价
    @DatabaseField(columnName = "discountPrice")
    private String discountPrice;
    //平台类型
    @DatabaseField(columnName = "platType")
    private String platType;
    @DatabaseField(columnName = "juanMoney")
    private String juanMoney;
    //商品名
    @DatabaseField(columnName = "productName")
    private String productName;
    //促销价
    @DatabaseField(columnName = "promotionPrice")
    private String promotionPrice;
    //图片
    @DatabaseField(columnName = "imgUrl")
    private String imgUrl;
    //图片
    @DatabaseField(columnName = "productImgUrl")
    private String productImgUrl;
    //销量
    @DatabaseField(columnName = "saleNum")
    private String saleNum;
    //销售价
    @DatabaseField(columnName = "salesPrice")
    private String salesPrice;
    //平台
    @DatabaseField(columnName = "platform")
    private String platform;
    //超级搜索
    @DatabaseField(columnName = "isSuper")
    private Boolean isSuper;
    //商品Id
    @DatabaseField(columnName = "product_id")
    private String id;
    //超级专用
    @DatabaseField(columnName = "prodName")
    private String prodName;
    /**
     * Stored as text. The SuperProduct constructor writes it by string concatenation, and
     * parseSuperProduct reads it back through NumberUtils.toInteger.
     */
    @DatabaseField(columnName = "couponPrice")
    private String couponPrice;
    /**
     * Written only by the SuperProduct constructor; getFinalImageUrl checks it before imgUrl and
     * productImgUrl.
     */
    @DatabaseField(columnName = "imageUrl")
    private String imageUrl;
    /**
     * Like salesQuantity and distCmsAlimamaId below, this column is used only by the SuperProduct
     * constructor and parseSuperProduct.
     */
    @DatabaseField(columnName = "commissionRate")
    private String commissionRate;
    @DatabaseField(columnName = "salesQuantity")
    private String salesQuantity;
    /**
     * The SuperProduct constructor writes this value into product_id as well, so for super rows it
     * is the lookup key.
     */
    @DatabaseField(columnName = "distCmsAlimamaId")
    private String distCmsAlimamaId;
    //超级搜索商品图片列表 逗号作为分割
    @DatabaseField(columnName = "imageUrls")
    private String imageUrls;

    /**
     * No-argument constructor that ORMLite uses to build instances for the rows it reads; it
     * leaves every field unset, isSuper included.
     */
    public ProductListPage() {

    }

    public String getCommissionId() {
        return commissionId;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDistCmsAlimamaId() {
        return distCmsAlimamaId;
    }

    /**
     * Returns the first of imageUrl, imgUrl and productImgUrl that StringUtil.isEmpty does not
     * reject. For example, a row with imageUrl null and imgUrl "a.jpg" gives "a.jpg". When all
     * three are empty it returns productImgUrl as stored, which may be null or empty.
     */
    public String getFinalImageUrl() {
        String url = getImageUrl();
        if (StringUtil.isEmpty(url)) {
            url = getImgUrl();
        }
        if (StringUtil.isEmpty(url)) {
            url = getProductImgUrl();
        }
        return url;

    }

    /**
     * Prefers prodName, which only the SuperProduct path fills, and otherwise falls back to
     * productName from the Product path.
     */
    public String getFinalProductName() {
        String name = getProdName();
        if (StringUtil.isEmpty(name)) {
            name = getProductName();
        }
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Splits the column on commas, so "a,b" gives [a, b]. The list comes from Arrays.asList and
     * cannot grow or shrink. A null column gives null, and an empty string gives a list with one
     * empty entry.
     */
    public List<String> getImageUrls() {
        if (imageUrls == null) {
            return null;
        }
        return Arrays.asList(imageUrls.split(","));
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getJuanMoney() {
        return juanMoney;
    }

    public String getPlatType() {
        return platType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getRecommandUrl() {
        return recommandUrl;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getSalesQuantity() {
        return salesQuantity;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    /**
     * Boxed, so it is null until set; the Product constructor sets false and the SuperProduct
     * constructor sets true.
     */
    public Boolean getSuper() {
        return isSuper;
    }

    public String getTaokePwd() {
        return taokePwd;
    }

    /**
     * Rebuilds a Product from the columns the Product constructor fills. productImgUrl falls back
     * to imgUrl when empty, so the Product gets a non-empty product image whenever either column
     * has one.
     */
    public Product parseProduct() {
        Product product = new Product();
        product.setId(getId());
        product.setPlatform(platform);
        product.setRecommandUrl(getRecommandUrl());
        product.setTaokePwd(getTaokePwd());
        product.setCommissionId(commissionId);
        product.setDiscountPrice(discountPrice);
        product.setPlatType(getPlatType());
        product.setJuanMoney(juanMoney);
        product.setProductName(productName);
        product.setPromotionPrice(promotionPrice);
        product.setImgUrl(getImgUrl());
        if (StringUtil.isEmpty(getProductImgUrl())) {
            product.setProductImgUrl(getImgUrl());
        } else {
            product.setProductImgUrl(getProductImgUrl());
        }
        product.setSaleNum(saleNum);
        product.setSalesPrice(salesPrice);
        product.setShareMoney(getShareMoney());
        return product;
    }

    /**
     * Mirror of the SuperProduct constructor. The id column is not copied back, since for these
     * rows it holds the same value as distCmsAlimamaId, which is copied.
     */
    public SuperProduct parseSuperProduct() {
        SuperProduct product = new SuperProduct();
        product.setProdName(getProdName());
        product.setPlatType(getPlatType());
        product.setCouponPrice(NumberUtils.toInteger(getCouponPrice()));
        product.setRecommandUrl(getRecommandUrl());
        product.setTaokePwd(getTaokePwd());
        product.setImageUrl(getImageUrl());
        product.setPromotionPrice(getPromotionPrice());
        product.setCommissionRate(getCommissionRate());
        product.setSalesQuantity(getSalesQuantity());
        product.setSalesPrice(getSalesPrice());
        product.setDistCmsAlimamaId(getDistCmsAlimamaId());
        product.setImageUrls(getImageUrls());
        return product;
    }

    public void setCommissionId(String commissionId) {
        this.commissionId = commissionId;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDistCmsAlimamaId(String distCmsAlimamaId) {
        this.distCmsAlimamaId = distCmsAlimamaId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Joins the items with commas: each item is appended followed by a comma, and the last comma
     * is then dropped, so [a, b] becomes "a,b". An empty list stores an empty string. A null list
     * returns early and keeps whatever was stored before.
     */
    public void setImageUrls(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list == null) {
            return;
        }
        for (String item :
                list) {
            builder.append(item).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        imageUrls = builder.toString();
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJuanMoney(String juanMoney) {
        this.juanMoney = juanMoney;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setRecommandUrl(String recommandUrl) {
        this.recommandUrl = recommandUrl;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setSalesQuantity(String salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public void setSuper(Boolean aSuper) {
        isSuper = aSuper;
    }

    public void setTaokePwd(String taokePwd) {
        this.taokePwd = taokePwd;
    }

    /**
     * Copies a Product as a non-super row. The key falls back to commissionId when the product's
     * id is empty, so id "" with commissionId "c1" is stored under product_id "c1".
     */
    public ProductListPage(Product product) {
        setSuper(false);
        if (StringUtil.isEmpty(product.getId())) {
            setId(product.getCommissionId());
        } else {
            setId(product.getId());
        }
        setShareMoney(product.getShareMoney());
        setRecommandUrl(product.getRecommandUrl());
        setTaokePwd(product.getTaokePwd());
        setPlatform(product.getPlatform());
        setPlatType(product.getPlatType());
        setCommissionId(product.getCommissionId());
        setDiscountPrice(product.getDiscountPrice());
        // When there is no single imgUrl but the image list is non-empty, the list's first entry
        // fills both imgUrl and productImgUrl. Otherwise both columns copy the product's own
        // values, even when those are empty.
        if (StringUtil.isEmpty(product.getImgUrl())
                && product.getImgUrls() != null
                && product.getImgUrls().size() > 0) {
            setImgUrl(product.getImgUrls().get(0));
            setProductImgUrl(product.getImgUrls().get(0));
        } else {
            setImgUrl(product.getImgUrl());
            setProductImgUrl(product.getProductImgUrl());
        }
        setJuanMoney(product.getJuanMoney());
        setProductName(product.getProductName());
        setPromotionPrice(product.getPromotionPrice());
        setSaleNum(product.getSaleNum());
        setSalesPrice(product.getSalesPrice());
    }

    /**
     * Takes text already in the stored comma-joined form and keeps it as is; the List overload is
     * the one that does the joining.
     */
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Copies a SuperProduct as a super row; the image, commission and sales-quantity values go
     * into the columns that only this path uses.
     */
    public ProductListPage(SuperProduct product) {
        setSuper(true);
        setProdName(product.getProdName());
        setPlatType(product.getPlatType());
        setCouponPrice("" + product.getCouponPrice());
        setRecommandUrl(product.getRecommandUrl());
        setTaokePwd(product.getTaokePwd());
        setImageUrl(product.getImageUrl());
        setPromotionPrice(product.getPromotionPrice());
        setCommissionRate(product.getCommissionRate());
        setSalesQuantity(product.getSalesQuantity());
        setSalesPrice(product.getSalesPrice());
        setDistCmsAlimamaId(product.getDistCmsAlimamaId());
        // product_id takes distCmsAlimamaId, so when that value is not empty, adding the same
        // search result again updates this row rather than inserting a second one.
        setId(product.getDistCmsAlimamaId());
        setImageUrls(product.getImageUrls());
    }
}
