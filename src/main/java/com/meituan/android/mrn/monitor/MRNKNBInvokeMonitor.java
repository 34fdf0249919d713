/*
 * Reports which keys JavaScript code passes to KNB storage and event bridge methods, tagged with
 * the calling bundle. reportEventAndStorageKey filters each call on the caller's thread, then
 * posts JSON parsing and logging to MRNMonitorThreadService. getBundleInfo resolves the bundle
 * name and version lazily and caches them in fields. A bounded list remembers method_key pairs
 * already sent: an unseen pair is logged whenever a bundle name is known, and a seen pair is
 * logged only by random sampling.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.horn.MRNBridgeHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 上报KNB bridge中Event和Storage接口的key
 */
public class MRNKNBInvokeMonitor {

    /**
     * Denominator for the reported sample rate, so a new key is sent with $sr equal to 1.0.
     */
    private static final int BASE_SAMPLE_RATE = 100000;
    private static final String[] KNB_STORAGE_METHOD_ARRAY = new String[]{"setStorage", "getStorage", "clearStorage",
            "mrn.setStorage", "mrn.getStorage", "mrn.clearStorage"};
    private static final String[] KNB_EVENT_METHOD_ARRAY = new String[]{"publish", "subscribe", "unsubscribe"};
    private static final String KNB_STORAGE_KEY_PARAM_NAME = "key";
    private static final String KNB_STORAGE_LEVEL_PARAM_NAME = "level";
    private static final String KNB_EVENT_KEY_PARAM_NAME = "action";
    private static final String KNB_PUBLISH_METHOD_NAME = "publish";
    private static final Random random = new Random();

    private ReactApplicationContext applicationContext;
    /**
     * Holds method_key strings in insertion order and works as a FIFO: once storeMaxSize is
     * reached, the oldest entry is dropped before a new one is added.
     */
    private List<String> reportKeyStoreArray;
    private int storeMaxSize;
    private String bundleName;
    private String bundleVersion;

    public MRNKNBInvokeMonitor(ReactApplicationContext context) {
        reportKeyStoreArray = new ArrayList<>();
        this.applicationContext = context;
        // Read once here, so later config changes do not resize this instance's store.
        this.storeMaxSize = MRNBridgeHornConfig.INSTANCE.getEventStoreSize();
    }

    private boolean isStorageMethod(String method) {
        for (String m : KNB_STORAGE_METHOD_ARRAY) {
            if (TextUtils.equals(m, method)) {
                return true;
            }
        }
        return false;
    }

    private boolean isEventMethod(String method) {
        for (String m : KNB_EVENT_METHOD_ARRAY) {
            if (TextUtils.equals(m, method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early only when both name and version are cached. If the instance has no bundle,
     * only currentBundleName is set, so the version stays empty and the lookup repeats on later
     * calls.
     */
    private void getBundleInfo() {
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        if (applicationContext == null || applicationContext.getCatalystInstance() == null) {
            return;
        }
        MRNInstance instance = MRNBridgeInvokeMonitor.getMRNInstanceByCatalystInstance(applicationContext.getCatalystInstance());
        if (instance == null) {
            return;
        }
        MRNBundle bundle = instance.bundle;
        if (bundle != null) {
            bundleName = bundle.name;
            bundleVersion = bundle.version;
        } else {
            bundleName = instance.currentBundleName;
        }
    }

    public void reportEventAndStorageKey(final String method, final String params) {
        final boolean isStorageMethod = isStorageMethod(method);

        if (!MRNBridgeHornConfig.INSTANCE.enableEventAndStorageReport()) {
            return;
        }
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(params)) {
            return;
        }
        if (!isStorageMethod && !isEventMethod(method)) {
            return;
        }
        MRNMonitorThreadService.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Storage calls take their key from "key" and event calls from "action". For
                    // example, subscribe with {"action":"login"} gives earKey "subscribe_login".
                    String paramName = isStorageMethod ? KNB_STORAGE_KEY_PARAM_NAME : KNB_EVENT_KEY_PARAM_NAME;
                    JSONObject jsonObject = new JSONObject(params);
                    String key = jsonObject.optString(paramName, "");
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    String earKey = String.format("%s_%s", method, key);
                    boolean isNew = !reportKeyStoreArray.contains(earKey);
                    // 新key全量上报，已上报过的key按采样率上报
                    int flag = 1;
                    int sampleRate = BASE_SAMPLE_RATE;
                    if (!isNew) {
                        sampleRate = MRNBridgeHornConfig.INSTANCE.getEventAndStorageSampleRate();
                        // A repeated key is reported with probability 1/sampleRate. With a rate of
                        // 1000, about one repeat in 1000 is sent, with $sr 1000/100000 = 0.01. A
                        // non-positive rate makes nextInt throw, which the catch below handles.
                        flag = random.nextInt(sampleRate) == (sampleRate - 1) ? 1 : 0;
                    }
                    if (isNew || flag == 1) {
                        getBundleInfo();
                        // Without a bundle name nothing is logged and the key is not stored, so it
                        // is still treated as new next time.
                        if (TextUtils.isEmpty(bundleName)) {
                            return;
                        }
                        String actionType = "";
                        if (TextUtils.equals(method, KNB_PUBLISH_METHOD_NAME)) {
                            actionType = jsonObject.optString("type");
                        }
                        String type = isStorageMethod ? "storage" : "event";

                        // This map shadows the params string, which has already been parsed into
                        // jsonObject above.
                        Map<String, Object> params = MRNDashboard.getMetricsBaseOption();
                        params.put("bridge_name", method);
                        params.put("key", key);
                        params.put("action_type", TextUtils.isEmpty(actionType) ? "unknown" : actionType);
                        params.put("type", type);
                        params.put("bundle_name", bundleName);
                        params.put("bundle_version", TextUtils.isEmpty(bundleVersion) ? "unknown" : bundleVersion);
                        params.put("$sr", sampleRate / (double) BASE_SAMPLE_RATE);

                        if (isStorageMethod) {
                            // The level is -1 when the field is absent or not numeric.
                            params.put(KNB_STORAGE_LEVEL_PARAM_NAME, jsonObject.optInt(KNB_STORAGE_LEVEL_PARAM_NAME, -1));
                            params.put("operation", getStorageOperation(method));
                        }
                        Babel.log(new Log.Builder("")
                                .tag("MRNBridgeKeyReport")
                                .optional(params)
                                .reportChannel("prism-report-mrn")
                                .value(0L)
                                .lv4LocalStatus(true)
                                .build());

                        // Only new keys are stored, and a repeated key keeps its original position
                        // in the FIFO order.
                        if (isNew) {
                            if (reportKeyStoreArray.size() >= storeMaxSize) {
                                reportKeyStoreArray.remove(0);
                            }
                            reportKeyStoreArray.add(earKey);
                        }
                    }
                } catch (Exception e) {
                    // Malformed params JSON or any other failure ends this task after printing the
                    // stack trace, and the store is left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Matches by substring, so "mrn.setStorage" maps the same as "setStorage": 0 for set, 1 for
     * get, 2 for clear, and -1 for anything else.
     */
    private int getStorageOperation(String method) {
        if (method.contains("setStorage")) {
            return 0;
        } else if (method.contains("getStorage")) {
            return 1;
        } else if (method.contains("clearStorage")) {
            return 2;
        } else {
            return -1;
        }
    }

}
