/*
 * Holds the fields of a JSON response that asks for native verification: yodaCode, yodaReady and
 * requestCode. fromJson builds an instance only when yodaCode is 406, yodaReady is "native" and
 * customData.requestCode is non-empty, so every instance it returns passes isNativeRequest. Any
 * other content, or any parse error, gives null. reserved is not set here.
 */
package com.meituan.android.risk.mtretrofit.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class YodaResult2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int reserved;
    public String requestCode;
    public int yodaCode;
    public String yodaReady;

    public YodaResult2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b026d7e737a940d334d886392fd88d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b026d7e737a940d334d886392fd88d5");
            return;
        }
        // These defaults make isNativeRequest false on a freshly constructed object.
        this.yodaCode = -1;
        this.requestCode = null;
        this.yodaReady = null;
    }

    public boolean isNativeRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abed3b873c358914ba3ed9db570a41c6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abed3b873c358914ba3ed9db570a41c6")).booleanValue();
        }
        return this.yodaCode == 406 && "native".equals(this.yodaReady) && !TextUtils.isEmpty(this.requestCode);
    }

    public static YodaResult2 fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "911a35ca92cb6c829ad54bff6d4bb449", 4611686018427387904L)) {
            return (YodaResult2) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "911a35ca92cb6c829ad54bff6d4bb449");
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("yodaCode")) {
                return null;
            }
            // getInt throws for a value that cannot be read as an int. The catch below turns that
            // into null.
            int yodaCode = jsonObject.getInt("yodaCode");
            if (yodaCode != 406) {
                return null;
            }
            // A missing yodaReady falls back to null, which fails the "native" comparison.
            String yodaReady = jsonObject.optString("yodaReady", null);
            if (!"native".equals(yodaReady)) {
                return null;
            }
            if (!jsonObject.has("customData")) {
                return null;
            }
            // getJSONObject throws when customData is not an object, which also ends in null via
            // the catch.
            JSONObject customData = jsonObject.getJSONObject("customData");
            if (customData == null) {
                return null;
            }
            if (!customData.has("requestCode")) {
                return null;
            }
            String requestCode = customData.getString("requestCode");
            if (TextUtils.isEmpty(requestCode)) {
                return null;
            }
            // Example: {"yodaCode":406,"yodaReady":"native","customData":{"requestCode":"abc"}}
            // yields yodaCode 406, yodaReady "native" and requestCode "abc".
            YodaResult2 result = new YodaResult2();
            result.yodaCode = yodaCode;
            result.requestCode = requestCode;
            result.yodaReady = yodaReady;
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
