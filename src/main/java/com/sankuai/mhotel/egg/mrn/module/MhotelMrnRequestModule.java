/*
 * Takes over the MRNNetwork bridge name so that JS network requests first go to the
 * MrnAheadRequest delegate, with the standard MRNRequestModule request as the fallback. When no
 * delegate instance exists, the request goes straight to the superclass. Otherwise the delegate's
 * callback decides. A 200 response with a body becomes a {status, data, headers} object, is
 * wrapped by JsCallBackResUtil, and resolves the promise. Every other outcome goes to onFailed,
 * which reissues the same param and promise through the superclass. The promise reaches the
 * superclass only when the delegate path did not resolve it.
 */
package com.sankuai.mhotel.egg.mrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.module.MRNRequestModule;
import com.meituan.android.mrn.module.utils.JsCallBackResUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestDelegate;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@ReactModule(name = "MRNNetwork")
public class MhotelMrnRequestModule extends MRNRequestModule {

    private static final String TAG = "MhotelMrnRequestModule";

    public MhotelMrnRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** Takes the place of the common MRNNetwork module under the same name. */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    // Falls back to the default MRN network request.
    private void requestSuper(ReadableMap param, Promise promise) {
        super.request(param, promise);
    }

    @Override
    @ReactMethod
    public void request(final ReadableMap param, Promise promise) {
        if (AheadRequestManager.isDebugEnabled()) {
            // The url is read from param only when debug logging is on.
            AheadRequestManager.logDebugFormat("aheadDelegate request called: %s", param.getString("url"));
        }
        final MrnAheadRequest aheadDelegate = MrnAheadRequest.getInstance();
        if (aheadDelegate == null) {
            requestSuper(param, promise);
            return;
        }

        aheadDelegate.delegateRequest(param, new AheadRequestDelegate.RequestCallback() {

            @Override
            public void onSuccess(RequestConfig reqConfig, Response<String> response) {
                // Keeps "bad response" for a null config or response, a non-200 status or an empty
                // body. Each of these falls through to onFailed below.
                String reason = "bad response";
                if (reqConfig != null && response != null) {
                    try {
                        if (response.code() == 200 && !TextUtils.isEmpty(response.body())) {
                            JSONObject returnObject = new JSONObject();
                            returnObject.put("status", response.code());
                            String returnFormat = "";
                            // returnFormat comes from the request config's own headers. "string",
                            // in any letter case, keeps the body as raw text. Any other value,
                            // including none, parses the body with JSONTokener.nextValue, so
                            // "{...}" becomes a JSONObject and "42" becomes a number.
                            if (reqConfig.headers != null && reqConfig.headers.containsKey("returnFormat")) {
                                returnFormat = reqConfig.headers.get("returnFormat");
                            }
                            Object dataObj = "string".equalsIgnoreCase(returnFormat) ? (response.body().toString()) :
                                    new JSONTokener(response.body().toString()).nextValue();
                            returnObject.put("data", dataObj);
                            returnObject.put("headers", toHeaders(response.headers()));
                            // Only the data member of the wrapped result is converted and handed
                            // to JS.
                            JSONObject success = JsCallBackResUtil.getSuccessResult(returnObject);
                            promise.resolve(ConversionUtil.jsonToReact(success.optJSONObject("data")));
                            if (AheadRequestManager.isDebugEnabled()) {
                                AheadRequestManager.logDebugFormat("aheadDelegate onSuccess -> resolve: %s", reqConfig);
                            }
                            // This return stops the code from falling through to onFailed, which
                            // would send a second request against a promise that is already
                            // resolved.
                            return;
                        }
                    } catch (Throwable e) {
                        reason = "exception";
                    }
                }
                onFailed(reqConfig, reason);
            }

            @Override
            public void onFailed(RequestConfig reqConfig, String reason) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("aheadDelegate onFailed reason:%s, reqConfig: %s", reason, reqConfig);
                }
                // The fallback reuses the original param and promise, so JS sees one result either
                // way. A delegate failure shows up only in the debug log.
                requestSuper(param, promise);
            }

            // Header names become JSON keys, so a repeated name keeps only its last value. A
            // failure on one header is printed and the remaining headers are still copied. A null
            // or empty list gives an empty object.
            private JSONObject toHeaders(List<Header2> headers) {
                JSONObject map = new JSONObject();
                if (!CollectionUtils.isEmpty(headers)) {
                    for (Header2 h : headers) {
                        try {
                            map.put(h.getName(), h.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return map;
            }
        });
    }

}
