package com.dalbedex.agent.app.core;

import com.dalbedex.agent.app.action.EventActions;
import com.dalbedex.agent.app.data.AgentInfo;
import com.dalbedex.agent.app.data.AgentRequestCount;
import com.dalbedex.agent.app.helper.CashWithdrawApi;
import com.dalbedex.agent.app.helper.MineService;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.config.AppConfig;
import com.velnonex.common.data.BaseData;


/**
 * The agent programme's calls: the user's agent state and the upgrade requests waiting for them.
 */
public class AgentApi {

    private static MineService service() {
        return AppConfig.getInstance().create(MineService.class);
    }

    /**
     * The user's agent state (role, application and whether its result was read). A successful
     * answer is also posted as {@link EventActions.AgentApplyInfo}, which the main screen turns
     * into the "application approved" dialog.
     */
    public static void getAgentInfo(final ResultCallback<BaseData<AgentInfo>> callback) {
        CashWithdrawApi.callWhole(service().agentInfo(), new CashWithdrawApi.Then<BaseData<AgentInfo>, BaseData<AgentInfo>>(callback) {
            @Override
            public void onSuccess(BaseData<AgentInfo> data, int code, String msg) {
                if (data.getStatus() == 1) {
                    EventActions.sendAgentApplyInfo(data.getData());
                }
                next.onSuccess(data, code, msg);
            }
        });
    }

    /** Applies for the agent role; the answer's data is "true" once the application is recorded. */
    public static void applyAgent(ResultCallback<BaseData<String>> callback) {
        CashWithdrawApi.callWhole(service().applyAgent(), callback);
    }

    /** How many upgrade requests from the user's team wait for the user's approval. */
    public static void getAgentRequestCount(ResultCallback<BaseData<AgentRequestCount>> callback) {
        CashWithdrawApi.callWhole(service().agentRequestCount(), callback);
    }





    // ---- team and agents ----

    private static com.dalbedex.agent.app.helper.TeamService team() {
        return AppConfig.getInstance().create(com.dalbedex.agent.app.helper.TeamService.class);
    }

    /**
     * One page (from 0) of the upgrade requests the user reviews in a state ("APPLY" or
     * "SUCCESS"). The callback's code is the page asked for, so that page 0 replaces a list and
     * later pages add to it.
     */
    public static void getAgentList(String status, final int page, int pageSize,
                                    final ResultCallback<BaseData<com.dalbedex.agent.app.data.AgentListData>> callback) {
        CashWithdrawApi.callWhole(team().agentList(status, page, pageSize), CashWithdrawApi.asPage(page, callback));
    }

    /** Passes a request (id: the applicant's); the answer's data is "true" once they are an agent. */
    public static void passAgent(String id, ResultCallback<BaseData<String>> callback) {
        CashWithdrawApi.callWhole(team().passAgent(id), callback);
    }
}
