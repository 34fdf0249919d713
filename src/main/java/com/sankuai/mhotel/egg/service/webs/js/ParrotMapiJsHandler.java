/*
 * Bridges a JavaScript call to the native mapi network service. exec reads url, method, data,
 * headers and isPicasso from the bridge arguments, builds a GET or POST MapiRequest, adds headers
 * and sends it with this object as the listener. The service later calls onRequestFinish or
 * onRequestFailed, which build a JSON object from the response and hand it back to the page
 * through jsCallback. mRequest holds the request in flight between exec and those callbacks; both
 * callbacks clear it, and onDestroy aborts it if it is still set.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.webs.utils.ParrotModelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.mapi.MapiRequest;

public class ParrotMapiJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> implements DataListener<MapiRequest, MapiResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request in flight: null before exec, after either callback, or when the method is neither
     * get nor post.
     */
    private MapiRequest mRequest;
    /**
     * Set on each exec from the isPicasso argument (default false) and read by onRequestFinish to
     * choose how the result is encoded.
     */
    private boolean isPicasso;

    public ParrotMapiJsHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect supports this call, PatchProxy runs it and the body below is
        // skipped; every method in this file opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06de2d60323380278fc9ad5c59234364", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06de2d60323380278fc9ad5c59234364");
            return;
        }
        this.mRequest = null;
        this.isPicasso = false;
    }

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15eea7d7991a1283a82106d3b998bb14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15eea7d7991a1283a82106d3b998bb14");
            return;
        }
        JSONObject jSONObject = jsBean().argsJson;
        if (jSONObject == null) {
            return;
        }
        String optString = jSONObject.optString("url");
        // The method defaults to get and is lower-cased, so GET or Post also match; any other
        // value leaves mRequest null and nothing is sent.
        String lowerCase = jSONObject.optString("method", "get").toLowerCase();
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        this.isPicasso = jSONObject.optBoolean("isPicasso", false);
        JSONArray optJSONArray = jSONObject.optJSONArray("headers");
        // isPicasso has already been written when an empty url returns here.
        if (TextUtils.isEmpty(optString)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Data entries become a flat key, value, key, value array, so {a: 1, b: ""} gives [a, 1];
        // entries with empty values are dropped, and nothing is collected when the url already has
        // a question mark.
        if (optJSONObject != null && optString.indexOf("?") < 0) {
            Iterator<String> keys = optJSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String optString2 = optJSONObject.optString(next);
                if (!TextUtils.isEmpty(optString2)) {
                    arrayList.add(next);
                    arrayList.add(optString2);
                }
            }
        }
        // Only the POST branch uses the collected pairs; GET sends the url as given, with caching
        // disabled.
        if ("get".equals(lowerCase)) {
            this.mRequest = MapiRequest.mapiGet(optString, CachePolicy.DISABLED);
        } else if ("post".equals(lowerCase)) {
            this.mRequest = MapiRequest.mapiPost(optString, (String[]) arrayList.toArray(new String[arrayList.size()]));
        }
        if (optJSONArray != null && this.mRequest != null) {
            List<com.dianping.apache.http.NameValuePair> arrayList2 = new ArrayList<>();
            // Each header needs name and value strings; an element missing either is logged and
            // skipped, and the rest are still added.
            for (int i = 0; i < optJSONArray.length(); i++) {
                try {
                    JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                    arrayList2.add(new com.dianping.apache.http.message.BasicNameValuePair(jSONObject2.getString("name"), jSONObject2.getString("value")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mRequest.addHeaders(arrayList2);
        }
        if (this.mRequest != null) {
            // The outcome arrives later on onRequestFinish or onRequestFailed, because this
            // handler is passed as the listener.
            mapiService().exec(this.mRequest, this);
        }
    }

    @Override
    public void onRequestFinish(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0bc05855de5915e781e03c70c4cef73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0bc05855de5915e781e03c70c4cef73");
            return;
        }
        // A null result sends no callback to the page, though mRequest is still cleared below.
        DPObject dPObject = (DPObject) mapiResponse.result();
        if (dPObject != null) {
            JSONObject jSONObject = new JSONObject();
            // With isPicasso, the DPObject's data field is parsed as JSON text and nested as an
            // object; if parsing fails, the error is logged and mapiResult is left out. Otherwise
            // ParrotModelHelper converts the whole DPObject and mapiResult holds a string.
            if (this.isPicasso) {
                try {
                    jSONObject.put("mapiResult", new JSONObject(dPObject.getString("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String result = ParrotModelHelper.toJsonString(dPObject);
                try {
                    jSONObject.put("mapiResult", result);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            jsCallback(jSONObject);
        }
        // Clearing mRequest keeps onDestroy from aborting a request that has already finished.
        this.mRequest = null;
    }

    @Override
    public void onRequestFailed(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d3b7abc24aa4b64062bd47c4bc68fdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d3b7abc24aa4b64062bd47c4bc68fdf");
            return;
        }
        // The failure reply carries status fail and the content of the response message as errMsg.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", "fail");
            jSONObject.put("errMsg", mapiResponse.message().content());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(jSONObject);
        this.mRequest = null;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "902e837527607b6acadbd55a18c04fb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "902e837527607b6acadbd55a18c04fb9");
            return;
        }
        super.onDestroy();
        try {
            // Only a request still pending is aborted, with this listener as in exec; any
            // exception is logged so teardown continues.
            if (this.mRequest != null) {
                mapiService().abort(this.mRequest, this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the mapi service of the hosting BaseToolbarActivity, or the application's service when
     * the host context is some other kind.
     */
    public MApiService mapiService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4795268349bad2d28c837271bf60550b", 4611686018427387904L)) {
            return (MApiService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4795268349bad2d28c837271bf60550b");
        }
        if (jsHost().getContext() instanceof BaseToolbarActivity) {
            return (MApiService) ((BaseToolbarActivity) jsHost().getContext()).getService("mapi");
        }
        return ((MHotelApplication) MHotelApplication.getInstance()).mapiService();
    }
}
