/*
 * Retrofit interface with two calls: a form-encoded POST fetches package version data for an
 * environment, project, namespace and locale, and a GET downloads a resource from a full URL.
 */
package com.rallavik.android.i18n.client.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.PackageListData;

public interface I18nApi {

    /**
     * The env value fills the {env} path segment, so the request goes to v1/ followed by it; the
     * other arguments travel as form fields.
     */
    @FormUrlEncoded
    @POST("v1/{env}")
    Call<I18nBaseResponse<PackageListData>> getVersionData(
            @Path("env") String env,
            @Field("projectId") String projectId,
            @Field("namespaceId") String namespaceId,
            @Field("locale") String locale);

    @GET
    Call<ResponseBody> getResourceData(@Url String url);

}
