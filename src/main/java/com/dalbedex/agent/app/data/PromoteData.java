/*
 * Extends the shared PromoteData with a conversion into the app's Product model, which
 * SuperProduct inherits as well.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;

public class PromoteData extends com.velnonex.common.data.PromoteData implements Serializable {


    /**
     * Renames fields on the way: getPromotionPrice() fills discountPrice, the coupon price becomes
     * juanMoney text by concatenation, prodName becomes productName, imageUrl becomes
     * productImgUrl and salesQuantity becomes saleNum.
     */
    public Product parseProduct() {
        Product product = new Product();
        product.setId(getId());
        product.setRecommandUrl(getRecommendUrl());
        product.setTaokePwd(getTaokePwd());
        product.setDiscountPrice(getPromotionPrice());
        product.setSourcePlatType(getSourcePlatType());
        product.setPlatType(getPlatType());
        product.setJuanMoney("" + getCouponPrice());
        product.setProductName(getProdName());
        product.setPromotionPrice(promotionPrice);
        product.setIntroduce(getIntroduce());
        product.setCommissionRate(getCommissionRate());
        product.setProductImgUrl(getImageUrl());
        product.setStartfee(getStartfee());
        product.setManjian(isManjian());
        product.setProdId(getProdId());
        product.setVideoUrl(getVideoUrl());
        product.setEs(getEs());
        product.setSaleNum(getSalesQuantity());
        product.setSalesPrice(salesPrice);
        return product;
    }

}
