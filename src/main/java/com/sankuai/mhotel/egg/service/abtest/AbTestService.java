/*
 * Declares A/B test lookup endpoints as a Retrofit-style interface; annotations set each path and
 * how arguments are sent, and every call returns an RxJava Observable of the decoded response.
 */
package com.sankuai.mhotel.egg.service.abtest;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.biz.home.model.SearchItemExistABTestBodyParamModel;

import java.util.Map;

import rx.Observable;

public interface AbTestService {

    /**
     * Decoded as a bare string-to-string map rather than a model class.
     */
    @GET("app/v1/commission/abtest")
    Observable<Map<String, String>> getAbTestList(@Query("bizAcctId") long bizAcctId);

    @GET("app/v1/meta/search/exist")
    Observable<SearchExistABTestModel> searchExistABTest(@Query("metaId") long metaId, @Query("metaType") int metaType, @Query("condition") String condition);

    /**
     * Unlike the GET lookup, the caller builds the headers and query as maps and sends the
     * criteria as a request body.
     */
    @POST("api/gw/v1/app/meta/searchItemExist")
    Observable<SearchExistABTestModel> searchItemExist(@HeaderMap Map<String, String> paramsMap, @QueryMap Map<String, String> queryMap, @Body SearchItemExistABTestBodyParamModel body);

}
