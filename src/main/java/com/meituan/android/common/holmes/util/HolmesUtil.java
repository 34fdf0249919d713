/*
 * Turns scanned QR text into a command for a background service. executeQrCommand runs cheap
 * string checks, then handleHolmes parses the JSON and pulls out the "data" object. Only when that
 * succeeds is an Intent started that names the service class and carries the data. getVersionName
 * reads the app's version name and falls back to an empty string.
 */
package com.meituan.android.common.holmes.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ServiceForegroundHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HolmesUtil {
    /**
     * Each method first asks PatchProxy whether a replacement is registered through this field. If
     * one is, the dispatched result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean executeQrCommand(final Context context, String qrMessage) {
        Object[] objArr = {context, qrMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "661e0a9cd49ff6104e7e8556810dc763", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "661e0a9cd49ff6104e7e8556810dc763")).booleanValue();
        } else if (context == null || TextUtils.isEmpty(qrMessage) || !qrMessage.startsWith("{") || !qrMessage.endsWith("}") || qrMessage.indexOf("holmes") == -1) {
            return false;
        } else {
            Pair<Boolean, String> result = handleHolmes(qrMessage);
            // handleHolmes returns either null or a pair whose first value is true. So this
            // returns false when the JSON is malformed, the type is not "holmes", or "data" is
            // missing or not an object.
            if (result == null || !((Boolean) result.first).booleanValue()) {
                return false;
            }
            try {
                Intent intent = new Intent();
                intent.setClassName(context, "com.meituan.android.common.holmes.service.HolmesIntentService");
                intent.setPackage(context.getPackageName());
                intent.putExtra("from", 1);
                // For {"type":"holmes","data":{"a":1}} this extra is the string {"a":1}.
                intent.putExtra("data", (String) result.second);
                ServiceForegroundHelper.startService(context, intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * handle holmes command.
     *
     * @return <isHandle, data> the first is true and the second not null, the belong branch execute.
     */
    private static Pair<Boolean, String> handleHolmes(String qrMessage) {
        Object[] objArr = {qrMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "24a84ddc1541da25c2bbeca101384eee", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "24a84ddc1541da25c2bbeca101384eee");
        }
        if (!TextUtils.isEmpty(qrMessage)) {
            try {
                // format: {"type":"holmes", "data":{...}}
                JSONObject jsonObj = new JSONObject(qrMessage);
                String type = jsonObj.optString("type");
                if (TextUtils.equals("holmes", type)) {
                    JSONObject configData = jsonObj.optJSONObject("data");
                    if (configData != null) {
                        // toString() re-serializes the nested object, so its spacing may differ
                        // from the scanned text.
                        return Pair.create(true, configData.toString());
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return null;
    }

    public static String getVersionName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d74d56aef8ae35b951db17aeaf2b246d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d74d56aef8ae35b951db17aeaf2b246d");
        }
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 16384).versionName;
        }catch (Exception e) {
            return "";
        }
    }
}
