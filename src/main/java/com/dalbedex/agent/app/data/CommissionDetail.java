/*
 * Commission figures for the current day, the previous day, the current month and the previous
 * month, all stored as raw strings. Each amount getter formats its value through
 * NumberUtils.formatAmount on every read, while the order count getters return the stored text
 * unchanged.
 */
package com.dalbedex.agent.app.data;

import com.velnonex.common.util.NumberUtils;

/**
 * 收益详情
 */

public class CommissionDetail {

    /**
     * dailyBalanceAmount : 20000.0
     * dailyEffectAmount : null
     * dailyOrderCount : 1.0
     * lastDailyBalanceAmount : null
     * lastDailyEffectAmount : 0.0
     * lastDailyOrderCount : null
     * lastMonthLyBalanceAmount : null
     * lastMonthLyEffectAmount : 100.0
     * lastMonthOrderCount : null
     * monthBalanceAmount : null
     * monthEffectAmount : 100.0
     * monthOrderCount : null
     */

    private String dailyBalanceAmount;
    /**
     * Every field may be null when the value is missing, as several entries in the sample above
     * show.
     */
    private String dailyEffectAmount;
    private String dailyOrderCount;
    private String lastDailyBalanceAmount;
    private String lastDailyEffectAmount;
    private String lastDailyOrderCount;
    private String lastMonthLyBalanceAmount;
    private String lastMonthLyEffectAmount;
    private String lastMonthOrderCount;
    private String monthBalanceAmount;
    private String monthEffectAmount;
    private String monthOrderCount;


    public String getDailyBalanceAmount() {
        // Formatting happens only on read, so the stored value stays the raw text that was set.
        // How a null or non-numeric value is handled is decided by NumberUtils.formatAmount.
        return NumberUtils.formatAmount(dailyBalanceAmount);
    }

    public String getDailyEffectAmount() {
        return  NumberUtils.formatAmount(dailyEffectAmount);
    }

    public String getDailyOrderCount() {
        // Order counts skip formatAmount and come back exactly as stored, possibly null or written
        // with a decimal part as in the sample, so callers parsing them as int must handle that.
        return dailyOrderCount;
    }

    public String getLastDailyBalanceAmount() {
        return  NumberUtils.formatAmount(lastDailyBalanceAmount);
    }

    public String getLastDailyEffectAmount() {
        return  NumberUtils.formatAmount(lastDailyEffectAmount);
    }

    public String getLastDailyOrderCount() {
        return lastDailyOrderCount;
    }

    /**
     * Reads lastMonthLyBalanceAmount. The previous-month amount fields use the lastMonthLy prefix,
     * while the previous-month order count uses lastMonthOrderCount, so the names must be matched
     * exactly.
     */
    public String getLastMonthLyBalanceAmount() {
        return  NumberUtils.formatAmount(lastMonthLyBalanceAmount);
    }

    public String getLastMonthLyEffectAmount() {
        return  NumberUtils.formatAmount(lastMonthLyEffectAmount);
    }

    public String getLastMonthOrderCount() {
        return lastMonthOrderCount;
    }

    public String getMonthBalanceAmount() {
        return  NumberUtils.formatAmount(monthBalanceAmount);
    }

    public String getMonthEffectAmount() {
        return  NumberUtils.formatAmount(monthEffectAmount);
    }

    public String getMonthOrderCount() {
        return monthOrderCount;
    }

    /**
     * Setters store the text unchanged. A value read through a getter and then set back is
     * therefore passed through formatAmount a second time on the next read.
     */
    public void setDailyBalanceAmount(String dailyBalanceAmount) {
        this.dailyBalanceAmount = dailyBalanceAmount;
    }

    public void setDailyEffectAmount(String dailyEffectAmount) {
        this.dailyEffectAmount = dailyEffectAmount;
    }

    public void setDailyOrderCount(String dailyOrderCount) {
        this.dailyOrderCount = dailyOrderCount;
    }

    public void setLastDailyBalanceAmount(String lastDailyBalanceAmount) {
        this.lastDailyBalanceAmount = lastDailyBalanceAmount;
    }

    public void setLastDailyEffectAmount(String lastDailyEffectAmount) {
        this.lastDailyEffectAmount = lastDailyEffectAmount;
    }

    public void setLastDailyOrderCount(String lastDailyOrderCount) {
        this.lastDailyOrderCount = lastDailyOrderCount;
    }

    public void setLastMonthLyBalanceAmount(String lastMonthLyBalanceAmount) {
        this.lastMonthLyBalanceAmount = lastMonthLyBalanceAmount;
    }

    public void setLastMonthLyEffectAmount(String lastMonthLyEffectAmount) {
        this.lastMonthLyEffectAmount = lastMonthLyEffectAmount;
    }

    public void setLastMonthOrderCount(String lastMonthOrderCount) {
        this.lastMonthOrderCount = lastMonthOrderCount;
    }

    public void setMonthBalanceAmount(String monthBalanceAmount) {
        this.monthBalanceAmount = monthBalanceAmount;
    }

    public void setMonthEffectAmount(String monthEffectAmount) {
        this.monthEffectAmount = monthEffectAmount;
    }

    public void setMonthOrderCount(String monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }
}
