package com.velnonex.adactivity;

import java.io.Serializable;
import java.util.List;

/**
 * One ad campaign's detail, with what the signed-in user uploaded or submitted to it. Money is in
 * fen; selfDividerRate is the user's share in percent.
 */
public class AdDetail implements Serializable {
    private String id;
    private String name;
    private String type;
    /** START, PAUSE_HAND or PAUSE_AUTO. */
    private String status;
    private String amount;
    private String selfDividerRate;
    private String num;
    private String orderLimit;
    private String backgroundUrl;
    private String description;
    private String joinLimitStr;
    private List<String> urls;
    private List<AdUrl> advertiseUrlVos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getSelfDividerRate() {
        return selfDividerRate;
    }

    public String getNum() {
        return num;
    }

    public String getOrderLimit() {
        return orderLimit;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getJoinLimitStr() {
        return joinLimitStr;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<AdUrl> getAdvertiseUrlVos() {
        return advertiseUrlVos;
    }

    public void setAdvertiseUrlVos(List<AdUrl> advertiseUrlVos) {
        this.advertiseUrlVos = advertiseUrlVos;
    }

    /** An uploaded picture (its url) or a submitted order number, with its review status. */
    public static class AdUrl extends AdvertiseVo.AdvertiseUrlVo {
        public AdUrl(String url, String status) {
            super(url, status);
        }
    }
}
