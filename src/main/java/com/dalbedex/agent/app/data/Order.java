package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * An order of a shop product: its name, paid and original price in fen, and when it was created
 * and settled (milliseconds).
 */
public class Order implements Serializable {
    private String itemInfo;
    private String paidAmount;
    private String amount;
    private long orderCreated;
    private long settleAccountsAt;

    public String getItemInfo() {
        return itemInfo;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getAmount() {
        return amount;
    }

    public long getOrderCreated() {
        return orderCreated;
    }

    public long getSettleAccountsAt() {
        return settleAccountsAt;
    }
}
