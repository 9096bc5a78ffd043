package com.dalbedex.agent.app.data;

import java.util.List;

/**
 * One page of upgrade requests.
 */
public class AgentListData {
    private List<AgentItem> data;

    public List<AgentItem> getData() {
        return data;
    }
}
