/*
 * Bridge handler that opens ScanQRCodeActivity for a result and relays the scanned text back to
 * the page. exec starts the activity with request code 120 and the page's needResult flag, then
 * registers a result listener. Only a RESULT_OK reply for code 120 that carries intent data
 * produces a callback, shaped as {"scanResult": text}.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.app.Activity;
import android.content.Intent;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.mine.ScanQRCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8faa4899895010125ea15bb5e55f7631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8faa4899895010125ea15bb5e55f7631");
            return;
        }
        // optInt yields 0 when needResult is absent or cannot be read as an int; the value goes to
        // the activity unchanged as need_result.
        int needResult = jsBean().argsJson.optInt("needResult");
        // getContext() must be an Activity, since the intent is started through a cast to
        // Activity; the request code 120 must match the check in the listener below.
        Intent intent = new Intent(getContext(), ScanQRCodeActivity.class);
        intent.putExtra("from", "knb");
        intent.putExtra("need_result", needResult);
        ((Activity) getContext()).startActivityForResult(intent, 120);

        setOnActivityResultListener(new IJSHandlerDelegate.OnActivityResultListener() {
            public ChangeQuickRedirect changeQuickRedirect;  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "4e6c9c5a7721366733b5602c6bf37f86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "4e6c9c5a7721366733b5602c6bf37f86");
                    return;
                }
                // Cancelled or failed scans return silently, so the page gets no callback in that
                // case.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (requestCode == 120 && data != null) {
                    // If the dataResult extra is absent, scanResult is null and put leaves the key
                    // out, so the page receives an empty object.
                    String scanResult = data.getStringExtra("dataResult");
                    JSONObject dataJson = new JSONObject();
                    try {
                        dataJson.put("scanResult", scanResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallback(dataJson);
                }
            }
        });
    }
}
