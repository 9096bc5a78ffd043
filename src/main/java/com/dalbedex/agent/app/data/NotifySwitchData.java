/*
 * Holds three notification switch settings (official, order and team) as the strings received.
 * There is no conversion to boolean, so callers compare the text themselves.
 */
package com.dalbedex.agent.app.data;

public class NotifySwitchData {
    private String officialInfoSet;

    private String orderInfoSet;

    private String teamInfoSet;

    public String getOfficialInfoSet() {
        return officialInfoSet;
    }

    public String getOrderInfoSet() {
        return orderInfoSet;
    }

    public String getTeamInfoSet() {
        return teamInfoSet;
    }

    public void setOfficialInfoSet(String officialInfoSet) {
        this.officialInfoSet = officialInfoSet;
    }

    public void setOrderInfoSet(String orderInfoSet) {
        this.orderInfoSet = orderInfoSet;
    }

    public void setTeamInfoSet(String teamInfoSet) {
        this.teamInfoSet = teamInfoSet;
    }
}
