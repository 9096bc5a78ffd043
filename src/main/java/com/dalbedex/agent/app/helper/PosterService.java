package com.dalbedex.agent.app.helper;

import com.dalbedex.agent.app.data.Poster;
import com.velnonex.common.data.BaseData;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The server's invite poster calls: the templates, and a template's image.
 */
public interface PosterService {
    @GET("poster/list")
    Observable<BaseData<List<Poster>>> posters();

    @GET
    Observable<ResponseBody> image(@Url String url);
}
