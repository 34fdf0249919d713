/*
 * Tracks JS and native API calls for one mini app. A start call records the method name in a
 * pending list, and the matching end call sends one metric with the method name, message and a 1
 * or 0 success value, then drops one occurrence of that name. report sends a failure tagged noCall
 * for every call still pending and empties both lists. Every metric reads the id and version
 * fields at send time, so setMiniAppInfo should run before any end or report. The start, end and
 * flush methods share the object lock.
 */
package com.meituan.doraemon.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MCAPICallMetricMonitor {
    private static final String MC_SDK_VERSION_TAG = "MCSDKVersion";
    private static final String MC_API_CALL_METHOD_NAME_TAG = "MCAPICallMethodName";
    private static final String MC_API_CALL_Msg_TAG = "MCAPICallMsg";
    private static final String MC_NATIVE_API_CALL_SUCCESS = "MCNativeAPICallSuccess";
    private static final String MC_JS_API_CALL_SUCCESS = "MCJSAPICallSuccess";

    private static final String MC_API_CALL_MSG_NO_CALL = "noCall";
    public static final String MC_API_CALL_MSG_SUCCESS = "success";


    private String miniAppId;
    private String miniAppVersion;
    /**
     * Pending JS call names are kept in a List rather than a Set, so a name started twice stays
     * pending twice and needs two end calls.
     */
    private List<String> jsAPICallMethodNameList;
    private List<String> nativeAPICallMethodNameList;

    public MCAPICallMetricMonitor() {
        jsAPICallMethodNameList = new ArrayList<>();
        nativeAPICallMethodNameList= new ArrayList<>();
    }

    /**
     * This method is not synchronized. Values set here are read by every later send, and metrics
     * sent before it use null for both.
     */
    public void setMiniAppInfo(String miniAppId, String miniAppVersion) {
        this.miniAppId = miniAppId;
        this.miniAppVersion = miniAppVersion;
    }

    public synchronized void jsAPICallInvokeStart(String methodName) {
        // Empty or null names are ignored, so their end calls find nothing and send no metric.
        if (!TextUtils.isEmpty(methodName)) {
            jsAPICallMethodNameList.add(methodName);
        }
    }

    public synchronized void jsAPICallInvokeEnd(String methodName, boolean success, String msg) {
        // An end call without a recorded start sends nothing. For example, ending "getLocation"
        // twice after one start sends one metric.
        if (jsAPICallMethodNameList.contains(methodName)) {
            MCMetricsData.obtain()
                    .setMiniAppKey(miniAppId)
                    .setMiniAppVersion(miniAppVersion)
                    .addTag(MC_API_CALL_METHOD_NAME_TAG, methodName)
                    .addTag(MC_SDK_VERSION_TAG, "2.1.24")
                    .addTag(MC_API_CALL_Msg_TAG, msg)
                    .addValue(MC_JS_API_CALL_SUCCESS, success ? 1 : 0)
                    .send();
            // remove(Object) drops only the first occurrence, so later duplicates stay pending
            // until report.
            jsAPICallMethodNameList.remove(methodName);
        }
    }

    public synchronized void nativeAPICallInvokeStart(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            nativeAPICallMethodNameList.add(methodName);
        }
    }

    /**
     * Works like jsAPICallInvokeEnd but uses the native pending list and writes the native success
     * value.
     */
    public synchronized void nativeAPICallInvokeEnd(String methodName, boolean success, String msg) {
        if (nativeAPICallMethodNameList.contains(methodName)) {
            MCMetricsData.obtain()
                    .setMiniAppKey(miniAppId)
                    .setMiniAppVersion(miniAppVersion)
                    .addTag(MC_API_CALL_METHOD_NAME_TAG, methodName)
                    .addTag(MC_SDK_VERSION_TAG, "2.1.24")
                    .addTag(MC_API_CALL_Msg_TAG, msg)
                    .addValue(MC_NATIVE_API_CALL_SUCCESS, success ? 1 : 0)
                    .send();
            nativeAPICallMethodNameList.remove(methodName);
        }
    }

    /**
     * This entry point is unsynchronized; the lock is taken inside handleLastAPICall.
     */
    public void report() {
        handleLastAPICall();
    }

    // Calls that started but never ended are reported as failed with "noCall".
    private synchronized void handleLastAPICall() {
        // Each pending name sends one failure metric with value 0, so a name started twice and
        // never ended sends two.
        if (!jsAPICallMethodNameList.isEmpty()) {
            for (String methodName : jsAPICallMethodNameList) {
                MCMetricsData.obtain()
                        .setMiniAppKey(miniAppId)
                        .setMiniAppVersion(miniAppVersion)
                        .addTag(MC_API_CALL_METHOD_NAME_TAG, methodName)
                        .addTag(MC_SDK_VERSION_TAG, "2.1.24")
                        .addTag(MC_API_CALL_Msg_TAG, MC_API_CALL_MSG_NO_CALL)
                        .addValue(MC_JS_API_CALL_SUCCESS, 0)
                        .send();
            }
            // The list is cleared after the loop rather than inside it, so it is never changed
            // while it is being iterated.
            jsAPICallMethodNameList.clear();
        }

        if (!nativeAPICallMethodNameList.isEmpty()) {
            for (String methodName : nativeAPICallMethodNameList) {
                MCMetricsData.obtain()
                        .setMiniAppKey(miniAppId)
                        .setMiniAppVersion(miniAppVersion)
                        .addTag(MC_API_CALL_METHOD_NAME_TAG, methodName)
                        .addTag(MC_SDK_VERSION_TAG, "2.1.24")
                        .addTag(MC_API_CALL_Msg_TAG, MC_API_CALL_MSG_NO_CALL)
                        .addValue(MC_NATIVE_API_CALL_SUCCESS, 0)
                        .send();
            }
            nativeAPICallMethodNameList.clear();
        }
    }
}
