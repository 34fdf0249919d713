/*
 * Tracks native API calls made from the JS side of one page and reports each outcome as a metric.
 * jsAPICallInvokeStart records a method name in a shared pending list. jsAPICallInvokeEnd removes
 * one occurrence and, if one was pending, sends a success or failure metric tagged with the page
 * context from the setters. report sends every name still pending as a failed call with message
 * noCall, then empties the list. The list is locked on itself, so start, end and report can run on
 * different threads; setter values are read when each metric is sent.
 */
package com.meituan.doraemon.api.monitor;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 平台 即猫 JS 端调用原生 API 的上报工具类
 */
public class MCAPICallMetricMonitor {

    private static final String MC_API_TYPE_TAG = "engineType";
    private static final String MC_API_CALL_METHOD_NAME_TAG = "MCAPICallMethodName";
    private static final String MC_SDK_VERSION_TAG = "MCSDKVersion";
    private static final String MC_JS_API_CALL_SUCCESS = "MCJSAPICallSuccess";
    private static final String MC_CURRENT_URL_TAG = "currentUrl";
    private static final String MC_API_CALL_Msg_TAG = "MCAPICallMsg";
    private static final String MC_API_CALL_MSG_NO_CALL = "noCall";

    /**
     * Names of calls that have started but not yet ended. Duplicates are allowed, so two
     * overlapping calls to the same method are two entries, and each end removes one.
     */
    private List<String> jsAPICallMethodNameList;

    private String biz;
    private String miniAppId;
    private String miniAppVersion;
    private String type;
    private String currentUrl;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MCAPICallMetricMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7c2c890b44848e39aec306ba742ed0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7c2c890b44848e39aec306ba742ed0f");
        } else {
            jsAPICallMethodNameList = new ArrayList<>();
        }
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setMiniAppVersion(String miniAppVersion) {
        this.miniAppVersion = miniAppVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Null or empty names are ignored, so they are never pending and never get a noCall report.
     */
    public void jsAPICallInvokeStart(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, false, "a2621ae7945f92c19d66002c3e9dcf89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, false, "a2621ae7945f92c19d66002c3e9dcf89");
        } else if (!TextUtils.isEmpty(methodName)) {
            MCLog.logan("jsAPICallInvokeStart: " + methodName);
            synchronized (jsAPICallMethodNameList) {
                jsAPICallMethodNameList.add(methodName);
            }
        }
    }

    public void jsAPICallInvokeEnd(String methodName, boolean isSuccess, String msg) {
        if (PatchProxy.isSupport(new Object[]{methodName, new Byte(isSuccess ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "bb78da428bb124e039227f43787f9abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodName, new Byte(isSuccess ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "bb78da428bb124e039227f43787f9abd");
            return;
        }
        // List.remove(Object) drops only the first match and returns false when there is none.
        // That false marks an end with no matching start, including a null name. Example:
        // start("a") then end("a") twice sends one metric, and the second end logs an error.
        boolean removeState;
        synchronized (jsAPICallMethodNameList) {
            removeState = jsAPICallMethodNameList.remove(methodName);
        }
        if (removeState) {
            MCLog.logan("jsAPICallInvokeEnd: " + methodName + ", isSuccess: " + isSuccess + ", msg:" + msg);
            // Success goes out as value 1 or 0. The tags carry the method, SDK version, message,
            // engine type and the page URL from setCurrentUrl.
            MCMetricsData.obtain()
                    .setMiniAppKey(biz, miniAppId)
                    .setMiniAppVersion(miniAppVersion)
                    .addTag(MC_API_CALL_METHOD_NAME_TAG, methodName)
                    .addTag(MC_SDK_VERSION_TAG, APIEnviroment.getInstance().getDoraemonVersion())
                    .addTag(MC_API_CALL_Msg_TAG, msg)
                    .addTag(MC_API_TYPE_TAG, type)
                    .addTag(MC_CURRENT_URL_TAG, currentUrl)
                    .addValue(MC_JS_API_CALL_SUCCESS, isSuccess ? 1 : 0)
                    .send();
        } else {
            MCLog.codeLog(MCCodeLogTags.ERROR, "API (JS) " + methodName + " 的回调可能调用了多于 1 次，请排查");
        }
    }

    /**
     * Delegates to handleLastAPICall, so each call still pending gets exactly one noCall report.
     */
    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18ea5a319dee76f63ce14fa44d59bebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18ea5a319dee76f63ce14fa44d59bebe");
        } else {
            handleLastAPICall();
        }
    }

    private void handleLastAPICall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4db9fa96252cdbbc541ad2826cea9c3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4db9fa96252cdbbc541ad2826cea9c3f");
        } else {
            synchronized (jsAPICallMethodNameList) {
                // Each remaining entry, duplicates included, sends its own metric with value 0 and
                // message noCall. The list is cleared under the same lock, so a later end for such
                // a call finds nothing and logs an error.
                if (!jsAPICallMethodNameList.isEmpty()) {
                    for (String itemCallMethodName : jsAPICallMethodNameList) {
                        MCLog.logan("JS API 调用 " + itemCallMethodName + " 在页面关闭时仍未得到回调");
                        MCMetricsData.obtain()
                                .setMiniAppKey(biz, miniAppId)
                                .setMiniAppVersion(miniAppVersion)
                                .addTag(MC_API_CALL_METHOD_NAME_TAG, itemCallMethodName)
                                .addTag(MC_SDK_VERSION_TAG, APIEnviroment.getInstance().getDoraemonVersion())
                                .addTag(MC_API_CALL_Msg_TAG, MC_API_CALL_MSG_NO_CALL)
                                .addTag(MC_API_TYPE_TAG, type)
                                .addTag(MC_CURRENT_URL_TAG, currentUrl)
                                .addValue(MC_JS_API_CALL_SUCCESS, 0)
                                .send();
                    }
                    jsAPICallMethodNameList.clear();
                }
            }
        }
    }
}
