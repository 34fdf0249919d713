/*
 * Holds the result of a Yoda check on a response: HTTP status, yodaCode, requestCode and
 * yodaReady. fromJson builds an instance only from a JSON body that passes every condition, while
 * YodaConfirmInterceptor also fills the public fields directly and then asks the two predicates
 * whether to start a check. Each method first lets PatchProxy take over the call when
 * changeQuickRedirect supports it.
 */
package com.meituan.android.risk.mapi.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 数据模型类
 */
public class YodaCheckResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 状态码
     */
    public int statusCode;

    /**
     * yodaCode
     */
    public int yodaCode;


    /**
     * requestCode
     */
    public String requestCode;


    /**
     * 是否支持native
     */
    public String yodaReady;


    /**
     * 构造方法
     */
    public YodaCheckResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "511b1d42bd62b6edfcfd12a5e6f8c0c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "511b1d42bd62b6edfcfd12a5e6f8c0c7");
            return;
        }
        // yodaCode starts at -1 so a fresh instance fails both predicates until a real code is
        // set; statusCode keeps the int default 0.
        this.yodaCode = -1;
        this.requestCode = null;
        this.yodaReady = null;
    }

    /**
     * 判断 yodaCode 与 requestCode 是否有效
     *
     * @return yodaCode 为 406 且 requestCode 非空
     */
    public boolean hasValidRequestCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7e02a822fdbfe9e1c831c0b18f421d4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7e02a822fdbfe9e1c831c0b18f421d4");
        }
        // Example: yodaCode 406 with requestCode "abc" gives true; 406 with a null or empty
        // requestCode gives false, as does any other code.
        return this.yodaCode == 406 && !TextUtils.isEmpty(this.requestCode);
    }

    /**
     * 判断是否为 native 验证
     *
     * @return yodaCode 为 406、yodaReady 为 native 且 requestCode 非空
     */
    public boolean isNativeConfirm() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "892fc266c835ff5b5abe6dfffd914892", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "892fc266c835ff5b5abe6dfffd914892");
        }
        // Stricter than hasValidRequestCode: yodaReady must equal native exactly and
        // case-sensitively, and putting the constant first keeps a null yodaReady from throwing.
        return this.yodaCode == 406 && "native".equals(this.yodaReady) && !TextUtils.isEmpty(this.requestCode);
    }

    /**
     * 从 json 解析，不满足条件时返回 null
     *
     * @param str json
     * @return 数据模型类
     */
    public static YodaCheckResult fromJson(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f10eb729c96d5f4ec0d7495638681096", 4611686018427387904L)) {
            return (YodaCheckResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f10eb729c96d5f4ec0d7495638681096");
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            if (!json.has("yodaCode")) {
                return null;
            }
            // A yodaCode that cannot be read as an int throws, and the catch below turns that into
            // null.
            int i = json.getInt("yodaCode");
            if (i != 406) {
                return null;
            }
            // optString with a null fallback leaves yodaReady null when the key is absent, which
            // then fails the native test.
            String yodaReady = json.optString("yodaReady", null);
            if (!"native".equals(yodaReady)) {
                return null;
            }
            if (!json.has("customData")) {
                return null;
            }
            JSONObject customData = json.getJSONObject("customData");
            if (customData == null) {
                return null;
            }
            if (!customData.has("requestCode")) {
                return null;
            }
            String string = customData.getString("requestCode");
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            // Only a body with yodaCode 406, yodaReady native and a non-empty
            // customData.requestCode reaches here, e.g.
            // {"yodaCode":406,"yodaReady":"native","customData":{"requestCode":"r1"}}; statusCode
            // is left at 0 for the caller to set.
            YodaCheckResult yodaCheckResult = new YodaCheckResult();
            yodaCheckResult.yodaCode = i;
            yodaCheckResult.requestCode = string;
            yodaCheckResult.yodaReady = yodaReady;
            return yodaCheckResult;
        } catch (Exception ignored) {
            return null;
        }
    }
}
