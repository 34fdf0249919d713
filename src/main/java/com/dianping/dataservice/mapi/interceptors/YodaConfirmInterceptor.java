/*
 * Lets a MAPI response that calls for a verification step be handled here instead of being
 * delivered as-is. intercept2 hands every call to a second interceptor, built in the constructor,
 * whenever MapiConfig reports risk as available. Otherwise it handles 452 responses (when pop-ups
 * are allowed) and 418 responses: it reads requestCode from the JSON body and, when the body's
 * code is 406, opens YodaConfirm with a listener from buildYodaListener. On success that listener
 * runs the same request again through the MApiService; on cancel or error it reports the original
 * response to the DataListener as a failure.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class YodaConfirmInterceptor implements InterceptorManager.InterceptFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Replaces this class's own logic on any call where MapiConfig.isRiskAvailable() is true; it
     * is built once per instance and shares the same Context.
     */
    private InterceptorManager.InterceptFilter delegate;

    public YodaConfirmInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in
        // place of the body and its result is returned; the same guard opens every method in this
        // file.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b817e73624506792c6252f3de4b0ca40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b817e73624506792c6252f3de4b0ca40");
            return;
        }
        this.context = context;
        this.delegate = new com.meituan.android.risk.mapi.interceptors.YodaConfirmInterceptor(context);
    }

    @Override // com.dianping.dataservice.mapi.interceptors.InterceptorManager.InterceptFilter
    public boolean intercept2(MApiService mApiService, MapiRequest mapiRequest, DataListener dataListener, MapiResponse mapiResponse) {
        Object[] objArr = {mApiService, mapiRequest, dataListener, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "005d85f055d29737fb74c1b3eb1b63f0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "005d85f055d29737fb74c1b3eb1b63f0")).booleanValue();
        }
        // The flag is read on every call, so a config change applies to the next response without
        // rebuilding the interceptor.
        if (MapiConfig.getInstance().isRiskAvailable()) {
            return this.delegate.intercept2(mApiService, mapiRequest, dataListener, mapiResponse);
        }
        // A 452 is taken only when pop-ups are enabled and this request allows them; otherwise
        // control falls to the 418 test, which a 452 fails, so false is returned and the response
        // is left alone.
        if (mapiResponse.statusCode() == 452 && MapiConfig.getInstance().getPopEnabled() && mapiRequest.allowRiskPop()) {
            try {
                // A body that is not JSON, or has no customData object, throws JSONException and
                // ends in the catch below as a failed request; a missing requestCode does not
                // throw.
                JSONObject jSONObject = new JSONObject(mapiResponse.message().content());
                String optString = jSONObject.getJSONObject("customData").optString("requestCode");
                // The 452 body carries the trigger under "code", while the 418 branch reads
                // "yodaCode"; any other value fails the request at once, with no verification.
                if (jSONObject.getInt("code") == 406) {
                    YodaConfirm.interceptConfirm(this.context, optString, buildYodaListener(mApiService, mapiRequest, dataListener, mapiResponse));
                } else {
                    dataListener.onRequestFailed(mapiRequest, mapiResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dataListener.onRequestFailed(mapiRequest, mapiResponse);
            }
            // True is returned in every outcome of this branch, including while verification is
            // still pending and the listener will answer later.
            return true;
        } else if (mapiResponse.statusCode() != 418) {
            return false;
        } else {
            try {
                JSONObject jSONObject2 = new JSONObject(mapiResponse.message().content());
                String optString2 = jSONObject2.getJSONObject("customData").optString("requestCode");
                // Same handling as the 452 branch, but keyed on "yodaCode" and not gated by the
                // pop-up settings.
                if (jSONObject2.getInt("yodaCode") == 406) {
                    YodaConfirm.interceptConfirm(this.context, optString2, buildYodaListener(mApiService, mapiRequest, dataListener, mapiResponse));
                } else {
                    dataListener.onRequestFailed(mapiRequest, mapiResponse);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                dataListener.onRequestFailed(mapiRequest, mapiResponse);
            }
            return true;
        }
    }

    private YodaResponseListener buildYodaListener(final MApiService mApiService, final MapiRequest mapiRequest, final DataListener dataListener, final MapiResponse mapiResponse) {
        Object[] objArr = {mApiService, mapiRequest, dataListener, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51ca0c62200213c49af972785b01e4dc", 4611686018427387904L)) {
            return (YodaResponseListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51ca0c62200213c49af972785b01e4dc");
        }
        // The listener keeps the original request, listener and response, so a retry reuses the
        // same MapiRequest and a failure reports the blocked response.
        return new YodaResponseListener() { // from class: com.dianping.dataservice.mapi.interceptors.YodaConfirmInterceptor.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.yoda.YodaResponseListener
            public void onYodaResponse(String str, String str2) {
                Object[] objArr2 = {str, str2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "996738c08d34a83dfb16d62c10c96004", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "996738c08d34a83dfb16d62c10c96004");
                } else {
                    // After verification the request is sent again from the start with the same
                    // DataListener, which then receives the new response instead of the blocked
                    // one.
                    mApiService.exec(mapiRequest, dataListener);
                }
            }

            @Override // com.meituan.android.yoda.YodaResponseListener
            public void onCancel(String str) {
                Object[] objArr2 = {str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f74db1291b7c981350edce777bedc679", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f74db1291b7c981350edce777bedc679");
                } else {
                    // Cancel and error are treated alike: the DataListener gets the original
                    // blocked response as a failure.
                    dataListener.onRequestFailed(mapiRequest, mapiResponse);
                }
            }

            @Override // com.meituan.android.yoda.YodaResponseListener
            public void onError(String str, com.meituan.android.yoda.retrofit.Error error) {
                Object[] objArr2 = {str, error};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "37a079cbdd332ff56024f9971eddfd48", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "37a079cbdd332ff56024f9971eddfd48");
                } else {
                    dataListener.onRequestFailed(mapiRequest, mapiResponse);
                }
            }
        };
    }
}
