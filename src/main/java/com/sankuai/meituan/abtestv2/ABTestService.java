package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The A/B test server's strategy list for this install.
 */
public interface ABTestService {

    @GET("v1/strategies")
    Call<ABTestResponseBody> getStrategiesByClient(@Query("platform") String platform, @Query("uuid") String uuid,
                                                   @Query("cityId") String cityId, @Query("userId") String userId,
                                                   @Query("appVersion") String appVersion,
                                                   @Query("androidVersion") String androidVersion);

    @GET("v1/arena/strategies")
    Call<ABTestResponseBody> getStrategiesFromArena(@Query("platform") String platform, @Query("uuid") String uuid,
                                                    @Query("cityId") String cityId, @Query("userId") String userId,
                                                    @Query("appVersion") String appVersion, @Query("all") boolean all);
}
