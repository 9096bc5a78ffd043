package com.dalbedex.agent.app.service;

import com.dalbedex.agent.app.data.TeamPartnersWrap;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.TeamService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;

/**
 * The team screen's member lists.
 */
public class PartnerService {

    /** One page (from 0) of the members of a level ("A", "B", "T"), or of one member's recruits. */
    public void getTeamPartners(String type, String parentAgentId, int page, int pageSize,
                                ResultCallback<TeamPartnersWrap> callback) {
        CashWithdrawApi.call(AppConfig.getInstance().create(TeamService.class)
                .teamPartners(type, parentAgentId, page, pageSize), callback);
    }
}
