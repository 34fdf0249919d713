/*
 * Wraps one Retrofit instance per client and serves the four generic request shapes of
 * MCApiRetrofitService. The constructor sets baseUrl, a Gson converter for JsonElement results,
 * the custom interceptors followed by the business ones, and the process-wide call factory from
 * CallFactoryProvider. Each request method asks retrofit.create for the service on every call and
 * forwards its arguments unchanged, returning the resulting Call. ApiClientCache builds instances
 * through create.
 */
package com.meituan.poi.video.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofitClient implements MCApiRetrofitService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and used by every request method of this client.
     */
    private Retrofit retrofit;

    /**
     * Static factory used by ApiClientCache; it only forwards to the constructor.
     */
    public static ApiRetrofitClient create(Context context, String baseUrl, List<Interceptor2> customInterceptors,
                                           List<Interceptor2> businessInterceptors) {
        Object[] objArr = {context, baseUrl, customInterceptors, businessInterceptors};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "b3f0a80e6cb4d4d15bc0b1946a5953eb", 4611686018427387904L)) {
            return (ApiRetrofitClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "b3f0a80e6cb4d4d15bc0b1946a5953eb");
        }
        return new ApiRetrofitClient(context, baseUrl, customInterceptors, businessInterceptors);
    }

    public ApiRetrofitClient(Context context, String baseUrl, List<Interceptor2> customInterceptors,
                             List<Interceptor2> businessInterceptors) {
        Object[] objArr = {context, baseUrl, customInterceptors, businessInterceptors};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "5e88483628899699c116475d185475de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "5e88483628899699c116475d185475de");
            return;
        }
        // Responses go through a Gson converter, which is what lets the service methods declare
        // JsonElement results.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(new Gson()));
        // The collected interceptors are applied to the builder.
        List interceptors = new ArrayList();
        // Custom interceptors go first, then business ones, and that is their order in the list
        // given to addInterceptors; a null or empty list adds nothing. Example: custom [C] and
        // business [B1, B2] give [C, B1, B2].
        if (null != customInterceptors && !customInterceptors.isEmpty()) {
            interceptors.addAll(customInterceptors);
        }
        if (null != businessInterceptors && !businessInterceptors.isEmpty()) {
            interceptors.addAll(businessInterceptors);
        }
        builder.addInterceptors(interceptors);
        // Every client shares the one call factory that CallFactoryProvider builds on first use,
        // so this context matters only for the first client created in the process.
        builder.callFactory(CallFactoryProvider.getCallFactory(context));
        this.retrofit = builder.build();
    }

    @Override
    public Call<JsonElement> getRequest(Map<String, String> header, String url, Map<String, Object> params) {
        Object[] objArr = {header, url, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50db78311cd3b00530243e8afa7b7c76", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50db78311cd3b00530243e8afa7b7c76");
        }
        return ((MCApiRetrofitService) this.retrofit.create(MCApiRetrofitService.class)).getRequest(header, url, params);
    }

    /**
     * POST whose body map is serialized by the Gson converter.
     */
    @Override
    public Call<JsonElement> postJsonRequest(Map<String, String> header, String url, Map<String, Object> params, Map<String, Object> body) {
        Object[] objArr = {header, url, params, body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bdfbbd1ed2bff74dc46c7cfe0ee8466", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2,
                    false, "1bdfbbd1ed2bff74dc46c7cfe0ee8466");
        }
        return ((MCApiRetrofitService) this.retrofit.create(MCApiRetrofitService.class)).postJsonRequest(header, url, params, body);
    }

    /**
     * POST of url-encoded form fields taken from the fields map.
     */
    @Override
    public Call<JsonElement> postFormRequest(Map<String, String> header, String url, Map<String, Object> params, Map<String, Object> fields) {
        Object[] objArr = {header, url, params, fields};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1c11801dc9fe380a2b957c56a102c36", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1c11801dc9fe380a2b957c56a102c36");
        }
        return ((MCApiRetrofitService) this.retrofit.create(MCApiRetrofitService.class)).postFormRequest(header, url, params, fields);
    }

    /**
     * Multipart POST sending each given part.
     */
    @Override
    public Call<JsonElement> postMultiPartRequest(Map<String, String> header, String url, Map<String, Object> params, List<MultipartBody.Part> parts) {
        Object[] objArr = {header, url, params, parts};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c94276fcc1d220893ccc07fa92e3441", 4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c94276fcc1d220893ccc07fa92e3441");
        }
        return ((MCApiRetrofitService) this.retrofit.create(MCApiRetrofitService.class)).postMultiPartRequest(header, url, params, parts);
    }
}
