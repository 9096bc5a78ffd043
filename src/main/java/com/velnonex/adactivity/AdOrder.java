package com.velnonex.adactivity;

import java.io.Serializable;

/**
 * One of the user's ad orders: an uploaded proof picture or a submitted order number, with its
 * campaign, review status and reward (fen; paid once passed).
 */
public class AdOrder implements Serializable {
    private String adName;
    /** ORDER_RETURN (content is the order number) or IMAGE (content is the picture's url). */
    private String type;
    private String content;
    /** PEND, PASS or REJECT. */
    private String status;
    private String amount;
    private long createAt;

    public String getAdName() {
        return adName;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateAt() {
        return createAt;
    }
}
