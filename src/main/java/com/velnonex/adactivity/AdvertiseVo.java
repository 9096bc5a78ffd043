package com.velnonex.adactivity;

import java.io.Serializable;
import java.util.List;

/**
 * One ad campaign in the list, with what the signed-in user uploaded or submitted to it. Money is in
 * fen; selfDividerRate is the user's share in percent.
 */
public class AdvertiseVo implements Serializable {
    private String id;
    private String name;
    /** ORDER_RETURN (cashback: order numbers) or IMAGE (proof screenshots). */
    private String type;
    /** START, PAUSE_HAND or PAUSE_AUTO. */
    private String status;
    private String amount;
    private String selfDividerRate;
    private String num;
    private String orderLimit;
    private String orderBitLimit;
    private long createAt;
    private List<String> urls;
    private List<AdvertiseUrlVo> advertiseUrlVos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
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

    public String getOrderBitLimit() {
        return orderBitLimit;
    }

    public long getCreateAt() {
        return createAt;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<AdvertiseUrlVo> getAdvertiseUrlVos() {
        return advertiseUrlVos;
    }

    /** An uploaded picture (its url) or a submitted order number, with its review status. */
    public static class AdvertiseUrlVo implements Serializable {
        private String url;
        /** PEND, PASS or REJECT. */
        private String status;

        public AdvertiseUrlVo(String url, String status) {
            this.url = url;
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public String getStatus() {
            return status;
        }
    }
}
