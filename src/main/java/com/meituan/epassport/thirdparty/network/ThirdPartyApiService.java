/*
 * A process-wide singleton that carries out every IThirdPartyApi call by forwarding it to the
 * Retrofit-built IThirdPartyApi from EpassportApiManager. Each returned Observable is wrapped with
 * ObservableUtil.asyncAppendParams before it goes back to the caller. Arguments pass through
 * unchanged and in the same order, so the form fields and the choice of encoded or unencoded maps
 * come from the annotations on IThirdPartyApi. The class keeps no state apart from the singleton.
 * The backing API is fetched on every call, not stored.
 */
package com.meituan.epassport.thirdparty.network;

import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.thirdparty.bindthirdinfo.ThirdBindInfo;
import com.meituan.epassport.thirdparty.model.ScanLoginResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class ThirdPartyApiService implements IThirdPartyApi {
    /**
     * Static hook checked at the top of every method. When PatchProxy.isSupport accepts a call,
     * the value from PatchProxy.accessDispatch is cast and returned in place of the normal result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the double-checked locking in getInstance work: other threads never see a
     * reference to an instance that is only partly built.
     */
    private volatile static ThirdPartyApiService sInstance;

    public static ThirdPartyApiService getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // getInstance is static, so the hook is queried with a null target and the static flag set
        // to true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "2f19c620130845da0adc9e3f8df911b5", 4611686018427387904L)) {
            return (ThirdPartyApiService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "2f19c620130845da0adc9e3f8df911b5");
        }
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ThirdPartyApiService.class) {
                if (sInstance == null) {
                    sInstance = new ThirdPartyApiService();
                    // Logged only by the thread that creates the instance, so it appears once per
                    // process.
                    LogUtils.message("ThirdPartyApiService", "sdk version name:7.21.2");
                }
            }
        }
        return sInstance;
    }

    private IThirdPartyApi getApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "ca9c715b8ec732e3706f5e3631df32b5", 4611686018427387904L)) {
            return (IThirdPartyApi) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ca9c715b8ec732e3706f5e3631df32b5");
        }
        // Looked up again on each request, so every call uses whatever EpassportApiManager returns
        // at that moment.
        return EpassportApiManager.getInstance().getApi(IThirdPartyApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> bindWXInfo) {
        Object[] objArr = {bindWXInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "9b67e3a8b4bd6297ecc3a8731c180634", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "9b67e3a8b4bd6297ecc3a8731c180634");
        }
        // The interface marks this map encoded = true, so callers must URL-encode its values
        // before passing it in.
        return ObservableUtil.asyncAppendParams(getApi().bindWX(bindWXInfo));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> loginByWX(Map<String, String> wxInfo) {
        Object[] objArr = {wxInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "9205585012eae71d727fe9bac7c131ee", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "9205585012eae71d727fe9bac7c131ee");
        }
        // This map is not marked encoded, so Retrofit encodes the values itself. Callers pass raw
        // values.
        return ObservableUtil.asyncAppendParams(getApi().loginByWX(wxInfo));
    }

    @Override
    public Observable<EPassportApiResponse<ThirdBindInfo>> getBindInfo(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "c2d1d8b3b1b1d10c9ad56134eb67ae36", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c2d1d8b3b1b1d10c9ad56134eb67ae36");
        }
        // Same plain-map forwarding as loginByWX, but the response carries a ThirdBindInfo.
        return ObservableUtil.asyncAppendParams(getApi().getBindInfo(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindWX(Map<String, String> unBindWxInfo) {
        Object[] objArr = {unBindWxInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "fab82646a2e2e6817b0a383bbf010531", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "fab82646a2e2e6817b0a383bbf010531");
        }
        // Like bindWX, it takes a map of values that are already encoded.
        return ObservableUtil.asyncAppendParams(getApi().unBindWX(unBindWxInfo));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindApple(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "08294db18ee6549f1a7328e1dfb12b7e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "08294db18ee6549f1a7328e1dfb12b7e");
        }
        // The map is marked encoded in the interface, so the same pre-encoding rule as unBindWX
        // applies.
        return ObservableUtil.asyncAppendParams(getApi().unBindApple(params));
    }


    @Override
    public Observable<EPassportApiResponse<ScanLoginResult>> qrCodeScan(String token,
                                                                        String uniqueId,
                                                                        String pcUuid,
                                                                        String state,
                                                                        int authType) {
        // The int parameters are boxed so that all arguments fit in the Object array handed to the
        // hook.
        Object[] objArr = {token, uniqueId, pcUuid, state, new Integer(authType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "fb5d855f3fa54c7af3a93e85c4fa831e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "fb5d855f3fa54c7af3a93e85c4fa831e");
        }
        // Sends the five scan fields as separate form fields. authType goes as an int, and a null
        // String argument is left out of the form by Retrofit.
        return ObservableUtil.asyncAppendParams(getApi().qrCodeScan(token, uniqueId, pcUuid, state, authType));
    }

    @Override
    public Observable<EPassportApiResponse<ScanLoginResult>> appScanConfirmLogin(String token,
                                                                                 int type,
                                                                                 String uniqueId,
                                                                                 String pcUuid,
                                                                                 String state,
                                                                                 int authType,
                                                                                 String requestCode,
                                                                                 String responseCode,
                                                                                 String secondVerify,
                                                                                 String ticket) {
        // Ten arguments, with type and authType boxed. The order must match the interface
        // signature, because the hook receives them by position.
        Object[] objArr = {token, new Integer(type), uniqueId, pcUuid, state, new Integer(authType), requestCode, responseCode, secondVerify, ticket};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "9eeedf649be9e0c537ab60ed42493fb7", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "9eeedf649be9e0c537ab60ed42493fb7");
        }
        // Forwards all ten values in declaration order. Swapping any two String arguments would
        // still compile and send them under the wrong field names.
        return ObservableUtil.asyncAppendParams(getApi().appScanConfirmLogin(token,
                type,
                uniqueId,
                pcUuid,
                state,
                authType,
                requestCode,
                responseCode,
                secondVerify,
                ticket));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getYodaAuthorize(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "a05d455efae6856dc844510bd22c0fbd", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "a05d455efae6856dc844510bd22c0fbd");
        }
        // The map is not marked encoded, so Retrofit encodes each value. The response is a
        // NormalResponse.
        return ObservableUtil.asyncAppendParams(getApi().getYodaAuthorize(params));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> loginByTC(Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "32302de04c240634d6b89dcfaf09a9a6", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "32302de04c240634d6b89dcfaf09a9a6");
        }
        // Forwarded like getYodaAuthorize, but the response is a TokenBaseModel.
        return ObservableUtil.asyncAppendParams(getApi().loginByTC(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(Map<String,
            String> encodeParams) {
        Object[] objArr = {encodeParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "6a59662277e9e0177ed512378915d152", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "6a59662277e9e0177ed512378915d152");
        }
        // The interface marks this map encoded, so values must be URL-encoded before the call.
        return ObservableUtil.asyncAppendParams(getApi().loginBindNationAuth(encodeParams));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> bindNationAuth(Map<String,
            String> encodeParams) {
        Object[] objArr = {encodeParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "4feaa6d09fdd63270c91397df46e63f6", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "4feaa6d09fdd63270c91397df46e63f6");
        }
        // Forwarded the same way as loginBindNationAuth, with the map already encoded.
        return ObservableUtil.asyncAppendParams(getApi().bindNationAuth(encodeParams));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindNationAuth(Map<String,
            String> encodeParams) {
        Object[] objArr = {encodeParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "3a15acc91a30f28a48c9cbb49f4f9dc0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "3a15acc91a30f28a48c9cbb49f4f9dc0");
        }
        // Also takes an encoded map. Like every method here, it returns the wrapped Observable.
        return ObservableUtil.asyncAppendParams(getApi().unBindNationAuth(encodeParams));
    }
}
