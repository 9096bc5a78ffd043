package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.AgentListData;
import com.dalbedex.agent.app.data.TeamPartnersWrap;
import com.velnonex.common.data.BaseData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's team calls: members by level, the A/B counts, and the upgrade requests the user
 * reviews. Every request carries the stored token in its "token" header (AppConfig).
 */
public interface TeamService {
    /** type "A", "B" or "T"; parentAgentId (may be null) narrows a tab to one member's recruits. */
    @GET("team/partners")
    Observable<BaseData<TeamPartnersWrap>> teamPartners(@Query("type") String type, @Query("parentAgentId") String parentAgentId,
                                                       @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("team/count")
    Observable<BaseData<Map<String, String>>> teamCount();

    @GET("agent/list")
    Observable<BaseData<AgentListData>> agentList(@Query("status") String status, @Query("page") int page,
                                                  @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("agent/pass")
    Observable<BaseData<String>> passAgent(@Field("id") String id);
}
