package com.sankuai.mhotel.biz.update;

import retrofit.http.GET;
import retrofit.http.Query;


/**
 * Retrofit interface for the GET /appstatus call, taking the same four query parameters that
 * UpdateInfoRequest builds by hand.
 */
public interface UpdateService {

    @GET("/appstatus")
    AsyncSource<VersionInfo> getVersionInfo(@Query("type") String type, @Query("name") String name, @Query("version") String version, @Query("channel") String channel);

}
