/*
 * Holds the count, as text, of team upgrade requests awaiting approval.
 */
package com.dalbedex.agent.app.data;

/**
 * 待通过的代理升级申请数
 */
public class AgentRequestCount {
    /**
     * count : 2
     */
    private String count;

    public String getCount() {
        return count;
    }
}
