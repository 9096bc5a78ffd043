/*
 * Serializable summary of the user's income: total, previous-month and current-month effect
 * amounts, and the team count. All four values are kept as strings and returned unchanged, with no
 * number formatting.
 */
package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * 我的收益
 */

public class IncomeInfoData implements Serializable {

    /**
     * effectAmount : 18312.00
     * lastMonthEffectAmount : 49800.00
     * monthEffectAmount : 18312.00
     * teamCount : 4+
     */

    private String effectAmount;
    private String lastMonthEffectAmount;
    private String monthEffectAmount;
    /**
     * teamCount can hold text that is not a plain integer, such as the "4+" in the sample above,
     * so callers should display it rather than parse it.
     */
    private String teamCount;

    /**
     * Unlike the CommissionDetail getters, this value is not passed through formatAmount.
     */
    public String getEffectAmount() {
        return effectAmount;
    }

    public String getLastMonthEffectAmount() {
        return lastMonthEffectAmount;
    }

    public String getMonthEffectAmount() {
        return monthEffectAmount;
    }

    public String getTeamCount() {
        return teamCount;
    }

    public void setEffectAmount(String effectAmount) {
        this.effectAmount = effectAmount;
    }

    public void setLastMonthEffectAmount(String lastMonthEffectAmount) {
        this.lastMonthEffectAmount = lastMonthEffectAmount;
    }

    public void setMonthEffectAmount(String monthEffectAmount) {
        this.monthEffectAmount = monthEffectAmount;
    }

    public void setTeamCount(String teamCount) {
        this.teamCount = teamCount;
    }
}
