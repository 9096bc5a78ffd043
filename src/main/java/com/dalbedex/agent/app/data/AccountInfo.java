/*
 * Holds an agent's account amounts as the raw strings that were set. Each amount getter converts
 * its stored value on every read: it divides by 100 and returns a string with two decimals. The
 * setters store values unchanged, so the conversion never builds up.
 */
package com.dalbedex.agent.app.data;

import java.math.BigDecimal;

public class AccountInfo {

    /**
     * balanceAmount : 1.00
     * cashierAmount : 0.03
     * cashierableAmount : 0.97
     * effectAmount : 0.00
     */

    private String agentId;
    private String balanceAmount;
    private String cashierAmount;
    private String cashierableAmount;
    private String effectAmount;

    public String getAgentId() {
        return agentId;
    }

    public String getBalanceAmount() {
        // Divides by 100, which always terminates, so divide cannot throw. It then rounds to two
        // places with HALF_DOWN. Example: "103" gives 1.03 and returns "1.03", while "12345.5"
        // gives 123.455 and rounds down to "123.45". A null field makes the BigDecimal constructor
        // throw NullPointerException, and non-numeric text throws NumberFormatException.
        return new BigDecimal(balanceAmount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public String getCashierAmount() {
        return new BigDecimal(cashierAmount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public String getCashierableAmount() {
        return new BigDecimal(cashierableAmount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public String getEffectAmount() {
        return new BigDecimal(effectAmount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * agentId is the only field returned as stored, with no conversion.
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setCashierAmount(String cashierAmount) {
        this.cashierAmount = cashierAmount;
    }

    public void setCashierableAmount(String cashierableAmount) {
        this.cashierableAmount = cashierableAmount;
    }

    public void setEffectAmount(String effectAmount) {
        this.effectAmount = effectAmount;
    }
}
