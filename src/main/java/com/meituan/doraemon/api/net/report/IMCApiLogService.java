package com.meituan.doraemon.api.net.report;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * JS 日志上报接口
 */
public interface IMCApiLogService {
    @POST("api/log")
    Call<ResponseBody> log(@Query("tag") String tag, @Query("v") String versionName, @Body String body);
}
