/*
 * Pairs a list of TeamPartner entries with a total count kept as text; the two are set
 * independently, and nothing here keeps them in step.
 */
package com.dalbedex.agent.app.data;

import java.util.List;

public class TeamPartnersWrap {
    private String totalNum;
    List<TeamPartner> partners;

    public List<TeamPartner> getPartners() {
        return partners;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setPartners(List<TeamPartner> partners) {
        this.partners = partners;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
