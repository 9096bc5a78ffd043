package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.NotifySwitchData;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.WXInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;

/**
 * The server's calls of the settings screens. Every request carries the stored token in its
 * "token" header (AppConfig).
 */
public interface SettingsService {
    /** Ends the session of this token (sent in the form, since logout clears the stored one). */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseData<Boolean>> logout(@Field("token") String token);

    /** Changes the avatar and/or the nickname; a blank one stays as it is. */
    @FormUrlEncoded
    @POST("user/modify")
    Observable<BaseData<Boolean>> modifyUserInfo(@Field("avatar") String avatar, @Field("nickName") String nickName);

    /** The WeChat ID the user shows to others, and whether it is shown. */
    @GET("wx/info")
    Observable<BaseData<WXInfo>> wxInfo();

    @FormUrlEncoded
    @POST("wx/info/save")
    Observable<BaseData<WXInfo>> saveWxInfo(@Field("agentId") String agentId, @Field("aseeStatus") String aseeStatus,
                                            @Field("wxAccount") String wxAccount);

    /** The order, team and official message switches, each "ON" or "OFF". */
    @GET("notify/settings")
    Observable<BaseData<NotifySwitchData>> notifySettings();

    @FormUrlEncoded
    @POST("notify/settings/update")
    Observable<BaseData<Boolean>> updateNotifySettings(@Field("orderInfoSet") String order, @Field("teamInfoSet") String team,
                                                       @Field("officialInfoSet") String official);

    /** Keeps a picture; the answer's map holds its address under "url". */
    @Multipart
    @POST("upload/image")
    Observable<BaseData<java.util.Map<String, String>>> uploadImage(@Part okhttp3.MultipartBody.Part file);
}
