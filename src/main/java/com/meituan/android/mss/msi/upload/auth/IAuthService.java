package com.meituan.android.mss.msi.upload.auth;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * 页面给的鉴权地址：表单提交 bucketName 与 stringToSign，换回签名。
 */
public interface IAuthService {
    @FormUrlEncoded
    @POST
    Call<AuthResponse> postAuth(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
