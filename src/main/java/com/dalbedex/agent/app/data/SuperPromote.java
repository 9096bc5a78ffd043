/*
 * Plain holder for a promotion result, with product id, QR image, QR URL, recommendation URL and
 * taokePwd, all kept as text with matching getters and setters. It has no logic and, unlike the
 * product classes beside it, is not Serializable.
 */
package com.dalbedex.agent.app.data;

public class SuperPromote {

    private String prodId;
    private String qrImage;
    private String qrUrl;
    private String recommendUrl;
    private String taokePwd;

    public String getProdId() {
        return prodId;
    }

    public String getQrImage() {
        return qrImage;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getTaokePwd() {
        return taokePwd;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setTaokePwd(String taokePwd) {
        this.taokePwd = taokePwd;
    }
}
