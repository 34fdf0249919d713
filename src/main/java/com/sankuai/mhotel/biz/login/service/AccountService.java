/*
 * Declares the HTTP endpoints used to check login state and fetch account details, each returning
 * an RxJava Observable of the parsed response model.
 */
package com.sankuai.mhotel.biz.login.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.home.model.AccountIdentityModel;
import com.sankuai.mhotel.biz.home.model.DirectAccountCheckModel;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;
import com.sankuai.mhotel.egg.bean.LoginCheckResult;

import rx.Observable;

public interface AccountService {
    /**
     * bizLine and fields go in the query string, while the mebsid and login-type values travel as
     * request headers.
     */
    @GET("/api/gw/v1/merchantportal/account/queryAccountInfo")
    Observable<MEAccountTypeModel> getAccountType(@Query("bizLine") int i, @Query("fields") String str, @Header("mebsid") String str2, @Header("logintype-app") String str3);

    /**
     * No query parameters; the login check relies only on the two headers.
     */
    @GET("/api/gw/v1/app/base/login/check")
    Observable<LoginCheckResult> loginCheck(@Header("mebsid") String str, @Header("logintype-app") String str2);

    @GET("app/v1/common/account/basicinfo")
    Observable<AccountIdentityModel> getAccountBasicInfo(@Query("_lxsdk_cuid") String str);

    /**
     * The account id is sent as a long query value named bizAccountId.
     */
    @GET("app/v1/common/account/check")
    Observable<DirectAccountCheckModel> getAccountCheck(@Query("bizAccountId") long j);
}
