/*
 * Applies developer test settings delivered as string extras on an Intent: a debug-kit flag, a
 * test update environment, AB-test overrides, per-key debug config files, a bundle download list
 * and bundle locks. adbDebug(Context, Intent) is the entry point and also stores static state that
 * later calls read: bundleList, set by adbDebug(String) and checked by needLock, and
 * envGetLocalMrnBundleList, which enables reportPageBundleInfoQA. Bundle downloads and locks wait
 * until MRNBundleManager finishes its business or base initialization, and lock requests run one
 * after another on the RxJava io scheduler. Debug configs are Java-serialized into files under the
 * cache dir by cacheDebugConfig and read back by obtainConfigFromDebugFile. Most methods first ask
 * PatchProxy.isSupport and, when it returns true, hand the call to accessDispatch instead of
 * running their own body.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class MRNAutoTestUtils {
    private static final int HTTP_CONNECT_TIMEOUT_MS = 60000;
    private static final int HTTP_READ_TIMEOUT_MS = 20000;
    private static final String TAG = "MRNAutoTestUtils";
    /**
     * Bundles parsed most recently by adbDebug(String), which replaces the whole list on each
     * parse; needLock scans it. It stays null until a parse succeeds.
     */
    private static List<ResponseBundle> bundleList;
    /**
     * Passed to each PatchProxy.isSupport and accessDispatch call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Task id taken from the intent. While it is empty, reportPageBundleInfoQA returns without
     * doing anything; once set, it is sent as task_id with every report.
     */
    private static String envGetLocalMrnBundleList;
    /**
     * Created lazily by the first qualifying reportPageBundleInfoQA call and reused after that.
     * That method is static synchronized, so two first calls cannot both create a client.
     */
    private static OkHttpClient mClient;

    public MRNAutoTestUtils() {
    }

    /**
     * Handles each recognized extra on its own and in a fixed order, skipping any extra that is
     * absent, so one intent can carry several commands. A null context or intent makes the call do
     * nothing. An exception from a step that has no catch of its own ends the remaining steps and
     * is logged through reportError with the toast off.
     */
    public static void adbDebug(Context context, Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "c5e35a3fba01104240224f4d922cecf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "c5e35a3fba01104240224f4d922cecf1");
        } else {
            if (context != null && intent != null) {
                try {
                    boolean debugEnabled;
                    // Only the exact string "1" turns the flag on; any other value, including an
                    // empty one, stores false.
                    if (intent.hasExtra("env_mrnDebug")) {
                        debugEnabled = "1".equals(intent.getStringExtra("env_mrnDebug"));
                        MRNCIPStorageCenter.setBoolean(context, "mrn_debug_kit", debugEnabled);
                    }

                    // A failure while switching to the test update environment is swallowed, so
                    // the extras after it are still handled.
                    if (intent.hasExtra("env_mrnEvaTest") && "1".equals(intent.getStringExtra("env_mrnEvaTest"))) {
                        try {
                            MRNBundleEnvironment.setCheckUpdateEnvTest(context);
                        } catch (Throwable e) {
                            ;
                        }
                    }

                    if (intent.hasExtra("env_abtest")) {
                        HashMap<String, String> abtestConfig = new HashMap();
                        String dic = intent.getStringExtra("env_abtest");
                        // Expects comma-separated key:value pairs. For example "a:1,b:2,c" yields
                        // {a=1, b=2}, because "c" splits into one part, and "x:1:2" is dropped
                        // because it splits into three. Pairs with an empty key or value are also
                        // skipped, and a repeated key keeps its last value.
                        if (!TextUtils.isEmpty(dic)) {
                            String[] arr = dic.split(",");
                            if (arr.length > 0) {
                                String[] items = arr;
                                int count = arr.length;

                                for(int index = 0; index < count; ++index) {
                                    String item = items[index];
                                    String[] itemArray = item.split(":");
                                    if (itemArray.length > 0 && itemArray.length == 2) {
                                        String key = itemArray[0];
                                        String value = itemArray[1];
                                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                            abtestConfig.put(key, value);
                                        }
                                    }
                                }
                            }
                        }

                        // The stored overrides change only when at least one pair survived
                        // parsing. The switch is set to 1 and the map is saved as JSON in the same
                        // store.
                        if (abtestConfig.size() > 0) {
                            try {
                                CIPStorageCenter storage = CIPStorageCenter.instance(context, "mtplatform_status", 1);
                                storage.setInteger("abtestv2_setting_switcher_pref", 1);
                                storage.setString("abtestv2_dev_config_pref", (new Gson()).toJson(abtestConfig));
                            } catch (JsonParseException e) {
                                ;
                            }
                        }
                    }

                    if (intent.hasExtra("env_hornDic")) {
                        String hornDic = intent.getStringExtra("env_hornDic");
                        // Expects a JSON object with exactly one entry. Its key names the debug
                        // config file, and its value, serialized back to JSON, is stored by
                        // saveDebugConfig. An object with zero or several keys is ignored. Because
                        // the value is read as Object, Gson turns numbers into doubles, so
                        // {"k":{"n":1}} is saved as {"n":1.0}.
                        if (!TextUtils.isEmpty(hornDic)) {
                            try {
                                Type type = (new TypeToken<Map<String, Object>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;
                                }).getType();
                                Map<String, Object> map = (Map)(new Gson()).fromJson(hornDic, type);
                                if (map != null && map.size() == 1) {
                                    Iterator iterator = map.entrySet().iterator();

                                    while(iterator.hasNext()) {
                                        Entry<String, Object> entry = (Entry)iterator.next();
                                        saveDebugConfig(context.getApplicationContext(), (String)entry.getKey(), (new Gson()).toJson(entry.getValue()));
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (intent.hasExtra("evn_get_local_mrn_bundle_list")) {
                        // Only stored here; reportPageBundleInfoQA uses it later as the task id.
                        envGetLocalMrnBundleList = intent.getStringExtra("evn_get_local_mrn_bundle_list");
                    }

                    String lockedBundles;
                    // The string is captured now and parsed by adbDebug(String) only after
                    // MRNBundleManager reports that business initialization is done, so the
                    // downloads do not start before the manager is ready.
                    if (intent.hasExtra("env_bundles")) {
                        lockedBundles = intent.getStringExtra("env_bundles");
                        if (!TextUtils.isEmpty(lockedBundles)) {
                        MRNBundleManager.createInstance(context.getApplicationContext()).executeWhenBusinessInitialized(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                Object[] args = new Object[0];
                                ChangeQuickRedirect redirect = changeQuickRedirect;
                                if (PatchProxy.isSupport(args, this, redirect, false, "199256cdd4c7cd6de5586b322cf669f3", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(args, this, redirect, false, "199256cdd4c7cd6de5586b322cf669f3");
                                } else {
                                    MRNAutoTestUtils.adbDebug(lockedBundles);
                                }
                            }
                        });
                        }
                    }

                    // The lock task is queued until base initialization and reads the extra from
                    // the captured intent when it runs. It passes false, so lock progress is only
                    // logged and never toasted.
                    if (intent.hasExtra("env_lock_mrn_bundle")) {
                        MRNBundleManager.createInstance(context.getApplicationContext()).executeWhenBaseInitialized(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                Object[] args = new Object[0];
                                ChangeQuickRedirect redirect = changeQuickRedirect;
                                if (PatchProxy.isSupport(args, this, redirect, false, "c068db0e7e9ee23185409c8e94cd7b86", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(args, this, redirect, false, "c068db0e7e9ee23185409c8e94cd7b86");
                                } else {
                                    MRNAutoTestUtils.runLockMrnBundleTask(context, intent, false);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    reportError(context, "MRNAutoTestUtils", "MRN自动化测试运行失败", e, false);
                }

            }
        }
    }

    /**
     * Parses env_lock_mrn_bundle as an object holding optional bundle_list_test_env and
     * bundle_list_prod_env arrays of {"bundleName","version"} entries. Test entries are queued
     * before prod entries, and the tuple's third field marks prod. A missing name or version, or
     * malformed JSON, throws into the outer catch before any lock is requested, so a partly valid
     * list locks nothing.
     */
    private static void runLockMrnBundleTask(final Context context, Intent intent, final Boolean dispalyToast) {
        Object[] args = new Object[]{context, intent, dispalyToast};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "f615490a40b04a6a8f94ec9a80cd168e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "f615490a40b04a6a8f94ec9a80cd168e");
        } else {
            try {
                String lockString = intent.getStringExtra("env_lock_mrn_bundle");
                JSONObject lockInfo = new JSONObject(lockString);
                List<MRNAutoTestUtils.Tuple<String, String, Boolean>> bundleNameVersion = new ArrayList();
                JSONArray bundleListTestEnv = lockInfo.optJSONArray("bundle_list_test_env");
                JSONObject jsonObject;
                String bundleName;
                String bundleVersion;
                if (bundleListTestEnv != null) {
                    for(int i = 0; i < bundleListTestEnv.length(); ++i) {
                        jsonObject = bundleListTestEnv.getJSONObject(i);
                        bundleName = jsonObject.getString("bundleName");
                        bundleVersion = jsonObject.getString("version");
                        bundleNameVersion.add(new MRNAutoTestUtils.Tuple(bundleName, bundleVersion, false));
                    }
                }

                JSONArray bundleListProdEnv = lockInfo.optJSONArray("bundle_list_prod_env");
                if (bundleListProdEnv != null) {
                    for(int i = 0; i < bundleListProdEnv.length(); ++i) {
                        jsonObject = bundleListProdEnv.getJSONObject(i);
                        bundleName = jsonObject.getString("bundleName");
                        bundleVersion = jsonObject.getString("version");
                        bundleNameVersion.add(new MRNAutoTestUtils.Tuple(bundleName, bundleVersion, true));
                    }
                }

                // Stays null when both arrays are missing or empty; in that case nothing is
                // subscribed and no completion is reported.
                Observable<MRNBundle> lockBundleObsAll = null;

                // chain all lock requests so they run one after another
                for (MRNAutoTestUtils.Tuple<String, String, Boolean> bundle : bundleNameVersion) {
                    // A prod entry is locked against the "product" environment and a test entry
                    // against "test".
                    Observable<MRNBundle> lockBundleObs = MRNTestUtils.lockSpecifiedBundle((String)bundle.first, (String)bundle.second, (Boolean)bundle.third ? "product" : "test");
                    if (lockBundleObsAll == null) {
                        lockBundleObsAll = lockBundleObs;
                    } else {
                        // With concatWith, each lock starts only after the previous one completes.
                        // The first error ends the chain, so bundles later in the list are not
                        // locked and onError runs once.
                        lockBundleObsAll = lockBundleObsAll.concatWith(lockBundleObs);
                    }
                }

                if (lockBundleObsAll != null) {
                    // subscribeOn moves the lock work off the calling initialization thread, and
                    // the observer callbacks run on whichever thread emits. Toast reports switch
                    // to the main looper themselves.
                    lockBundleObsAll.subscribeOn(Schedulers.io()).subscribe(new Observer<MRNBundle>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onCompleted() {
                            Object[] args = new Object[0];
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(args, this, redirect, false, "d09e60237f85646719e29e13d3be10f9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(args, this, redirect, false, "d09e60237f85646719e29e13d3be10f9");
                            } else {
                                // Runs once after every bundle in the chain has been locked.
                                MRNAutoTestUtils.reportProcess(context, "MRNAutoTestUtils", "自动锁定 bundle 成功", dispalyToast);
                            }
                        }

                        public void onError(Throwable e) {
                            Object[] args = new Object[]{e};
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(args, this, redirect, false, "591a911082afe17ffc8a650597339de6", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(args, this, redirect, false, "591a911082afe17ffc8a650597339de6");
                            } else {
                                MRNAutoTestUtils.reportError(context, "MRNAutoTestUtils", "自动锁定 bundle: fail", e, dispalyToast);
                            }
                        }

                        public void onNext(MRNBundle mrnBundle) {
                            Object[] args = new Object[]{mrnBundle};
                            ChangeQuickRedirect redirect = changeQuickRedirect;
                            if (PatchProxy.isSupport(args, this, redirect, false, "ffa07af594acaf0a4ff8fc51c06bfa7a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(args, this, redirect, false, "ffa07af594acaf0a4ff8fc51c06bfa7a");
                            } else {
                                // Reports each bundle as it is locked, for example "name(1.2.0)".
                                MRNAutoTestUtils.reportProcess(context, "MRNAutoTestUtils", String.format("自动锁定 bundle 成功：%s(%s)", mrnBundle.name, mrnBundle.version), dispalyToast);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                reportError(context, "MRNAutoTestUtils", "自动锁定 bundle: fail 格式错误", e, dispalyToast);
            }

        }
    }

    /**
     * Always logs at debug level. A toast is shown only when displayToast is true and the app
     * channel equals one of the two channel strings checked below. The toast is posted to the main
     * looper, so this method can be called from the io threads of the lock chain. The duration 0
     * is Toast.LENGTH_SHORT.
     */
    private static void reportProcess(Context context, String tag, String message, final Boolean displayToast) {
        Object[] args = new Object[]{context, tag, message, displayToast};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "f1864229c54cc8063a4f4bb24816aded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "f1864229c54cc8063a4f4bb24816aded");
        } else {
            FLog.d(tag, message);
            if (displayToast) {
                if (!"meituaninternaltest".equals(AppProvider.instance().getChannel()) && !"Android".equals(AppProvider.instance().getChannel())) {
                    return;
                }

                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        Object[] args = new Object[0];
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "cc78ab84602b6c6a57c2ec663c879228", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "cc78ab84602b6c6a57c2ec663c879228");
                        } else {
                            Toast.makeText(context.getApplicationContext(), String.format("%s: %s", new Object[]{tag, message}), 0).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Works like reportProcess but logs at error level with the throwable attached. It shows a
     * long toast (1 is Toast.LENGTH_LONG) that appends the throwable's message in parentheses
     * after the text, for example "fail (timeout)".
     */
    private static void reportError(Context context, String tag, String message, final Throwable errDetail, final Boolean displayToast) {
        Object[] args = new Object[]{context, tag, message, errDetail, displayToast};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "0ef3d3fdc78d89b08a75899bc3c7c60e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "0ef3d3fdc78d89b08a75899bc3c7c60e");
        } else {
            FLog.e(tag, message, errDetail);
            if (displayToast) {
                if (!"meituaninternaltest".equals(AppProvider.instance().getChannel()) && !"Android".equals(AppProvider.instance().getChannel())) {
                    return;
                }

                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        Object[] args = new Object[0];
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "51b8d7882d08818da2dd516e73b8ee03", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "51b8d7882d08818da2dd516e73b8ee03");
                        } else {
                            String errMsg = String.format("%s (%s)", message, errDetail.getMessage());
                            Toast.makeText(context.getApplicationContext(), String.format("%s: %s", tag, errMsg), 1).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Reads the existing map for hornKey, sets its "customer" entry to hornValue with every space
     * and newline removed, and writes the whole map to the hornTest file. For example "{\"a\":
     * 1}\n" becomes "{\"a\":1}"; spaces inside JSON string values are removed too. A missing file
     * reads as an empty map, so the first save writes a file with one entry. Only a null from
     * getDebugConfig skips the write.
     */
    public static void saveDebugConfig(Context context, String hornKey, String hornValue) {
        Object[] args = new Object[]{context, hornKey, hornValue};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "367151f19becfd354df72c0507cc9a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "367151f19becfd354df72c0507cc9a4d");
        } else {
            Map<String, String> debugConfig = getDebugConfig(context, hornKey);
            if (debugConfig != null) {
                debugConfig.put("customer", hornValue.replaceAll(" ", "").replaceAll("\n", ""));
                cacheDebugConfig(context, debugConfig, hornKey);
            }

        }
    }

    /**
     * Returns null for a null key or when reading throws. Otherwise it returns the stored map,
     * which is empty when no usable file exists.
     */
    public static Map<String, String> getDebugConfig(Context context, @NonNull String key) {
        Object[] args = new Object[]{context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "abd884f4d719a5f22f309d1c236ff60e", 4611686018427387904L)) {
            return (Map)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "abd884f4d719a5f22f309d1c236ff60e");
        } else if (key == null) {
            return null;
        } else {
            try {
                return obtainConfigFromDebugFile(context, key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns an empty map for a null context or an empty key. The file format, matching
     * cacheDebugConfig, is a UTF version string, an int count, and then that many key and value
     * objects. A read error partway through is swallowed, and the pairs read up to that point are
     * kept.
     */
    private static Map<String, String> obtainConfigFromDebugFile(Context context, String key) {
        Object[] args = new Object[]{context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "3a233027208000db8399d7ff29f00fcc", 4611686018427387904L)) {
            return (Map)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "3a233027208000db8399d7ff29f00fcc");
        } else if (context == null) {
            return new HashMap();
        } else if (TextUtils.isEmpty(key)) {
            return new HashMap();
        } else {
            Map<String, String> hornConfigMap = new HashMap();
            ObjectInputStream ois = null;

            try {
                File file = getDebugConfigFile(context, key);
                // The file must exist and must resolve inside cache/hornTest or cache/horn after
                // canonicalization. For example the key "/../../x" resolves to cache/x and yields
                // an empty map.
                if (!file.exists() || !(isInsideDir(new File(context.getCacheDir() + "/hornTest"), file) || isInsideDir(new File(context.getCacheDir() + "/horn"), file))) {
                    Map emptyConfig = new HashMap();
                    return emptyConfig;
                }

                ois = new ObjectInputStream(new FileInputStream(file));
                // skip the app version written in front of the entries
                ois.readUTF();
                int len = ois.readInt();

                // i grows by 2 up to len*2, so the loop runs len times and reads one key and one
                // value each time.
                for(int i = 0; i < len * 2; i += 2) {
                    String tempKey = (String)ois.readObject();
                    String tempValue = (String)ois.readObject();
                    hornConfigMap.put(tempKey, tempValue);
                }
            } catch (Throwable e) {
                ;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (Exception e) {
                        ;
                    }
                }

            }

            return hornConfigMap;
        }
    }

    private static File getDebugConfigFile(Context context, String key) {
        Object[] args = new Object[]{context, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "0afc68fd47871f4433e8a40e4b82977c", 4611686018427387904L)) {
            return (File)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "0afc68fd47871f4433e8a40e4b82977c");
        } else {
            // Prefers the hornTest copy when it exists and otherwise returns the horn path, which
            // may not exist. Because saves always go to hornTest, a saved config takes precedence
            // over the horn file from then on.
            return (new File(context.getCacheDir() + "/hornTest", "final_horn_config_" + key)).exists() ? new File(context.getCacheDir() + "/hornTest", "final_horn_config_" + key) : new File(context.getCacheDir() + "/horn", "final_horn_config_" + key);
        }
    }

    /**
     * Does nothing for an empty key or a null config. Otherwise it replaces
     * cache/hornTest/final_horn_config_<key> with the current app version name, the entry count,
     * and each key and value, in the layout obtainConfigFromDebugFile reads.
     */
    private static void cacheDebugConfig(Context context, @Nullable Map<String, String> config, String key) {
        Object[] args = new Object[]{context, config, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "2dd07ea7d135ce89dd9a45309fcfde38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "2dd07ea7d135ce89dd9a45309fcfde38");
        } else {
            ObjectOutputStream oos = null;

            try {
                if (!TextUtils.isEmpty(key)) {
                    if (config != null) {
                        File file = new File(context.getCacheDir() + "/hornTest", "final_horn_config_" + key);
                        // The containment check runs before anything is deleted or created, so a
                        // key that resolves outside hornTest touches no file.
                        if (!isInsideDir(new File(context.getCacheDir() + "/hornTest"), file)) {
                            return;
                        }

                        if (file.exists()) {
                            file.delete();
                        }

                        // Creates the hornTest directory on the first save.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        oos = new ObjectOutputStream(new FileOutputStream(file));
                        oos.writeUTF(getVersionName(context));
                        oos.writeInt(config.size());
                        Iterator iterator = config.entrySet().iterator();

                        while(iterator.hasNext()) {
                            Entry<String, String> entry = (Entry)iterator.next();
                            oos.writeObject(entry.getKey());
                            oos.writeObject(entry.getValue());
                        }

                        oos.flush();
                        return;
                    }

                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Throwable e) {
                        ;
                    }
                }

            }

        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator is
     * appended so that a sibling such as cache/hornTest2 does not match the prefix cache/hornTest,
     * and the directory itself does not count as inside. An IOException is treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns "" for a null context or when the package lookup fails. The value is only written as
     * the file header, and the reader skips it.
     */
    private static String getVersionName(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "ec2edaf3fe87df2b3dd64c5eb2d85c8f", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "ec2edaf3fe87df2b3dd64c5eb2d85c8f");
        } else if (context == null) {
            return "";
        } else {
            String ret = "";

            try {
                ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
            } catch (Throwable e) {
                ;
            }

            return ret;
        }
    }

    /**
     * Does nothing when Environments.getApkOnline() is true, when the manager is null, or when no
     * task id has been set. Otherwise it posts a JSON body {"task_id":...,
     * "bundles":[{"bundleName","bundleVersion"}...]} built from the JS files loaded into the
     * current React context. The request is asynchronous; a failure is ignored, and a response
     * only has its body closed.
     */
    public static synchronized void reportPageBundleInfoQA(final ReactInstanceManager reactInstanceManager) {
        Object[] args = new Object[]{reactInstanceManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "676506ceec33d9774d53dc673ab53c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "676506ceec33d9774d53dc673ab53c17");
        } else if (!Environments.getApkOnline() && reactInstanceManager != null && !TextUtils.isEmpty(envGetLocalMrnBundleList)) {
            if (mClient == null) {
                mClient = new OkHttpClient();
                OkHttpTrafficHook.hook(mClient);
                mClient.setConnectTimeout(60000L, TimeUnit.MILLISECONDS);
                mClient.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
                // A write timeout of 0 means OkHttp applies no write timeout.
                mClient.setWriteTimeout(0L, TimeUnit.MILLISECONDS);
            }

            try {
                JSONObject requestP = new JSONObject();
                requestP.put("task_id", envGetLocalMrnBundleList);
                JSONArray bundleInfoList = new JSONArray();
                List loadedJSList;
                // Only a CatalystInstanceImpl is asked for its loaded JS. Without a current
                // context, or with another catalyst type, an empty bundles array is still sent.
                if (reactInstanceManager.getCurrentReactContext() != null && reactInstanceManager.getCurrentReactContext().getCatalystInstance() instanceof CatalystInstanceImpl) {
                    loadedJSList = reactInstanceManager.getCurrentReactContext().getCatalystInstance().getLoadedJSList();
                    if (loadedJSList != null && loadedJSList.size() > 0) {
                        Iterator iterator = loadedJSList.iterator();

                        // each path looks like .../mrn/assets/<bundleName>_<version>/index.js
                        while(iterator.hasNext()) {
                            String tempStr = (String)iterator.next();
                            // For example ".../mrn/assets/foo_bar_1.2.3/index.js" gives
                            // "foo_bar_1.2.3"; splitting at the last underscore yields name
                            // "foo_bar" and version "1.2.3". A name may therefore contain
                            // underscores, but a version may not. Any exception here reaches the
                            // outer catch, and no report is sent.
                            String bundleMsgStr = tempStr.split("mrn/assets/")[1].split("/index.js")[0];
                            int tempIndex = bundleMsgStr.lastIndexOf("_");
                            String bundleName = bundleMsgStr.substring(0, tempIndex);
                            String bundleVersion = bundleMsgStr.substring(tempIndex + 1);
                            JSONObject tempJsonObj = new JSONObject();
                            tempJsonObj.put("bundleName", bundleName);
                            tempJsonObj.put("bundleVersion", bundleVersion);
                            bundleInfoList.put(tempJsonObj);
                        }
                    }
                }

                requestP.put("bundles", bundleInfoList);
                Request request = (new Request.Builder()).url("http://10.24.57.204:8001/callbackBundleList").post(RequestBody.create(MediaType.parse("application/json"), requestP.toString())).build();
                mClient.newCall(request).enqueue(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onFailure(Request request, IOException e) {
                    }

                    public void onResponse(Response response) {
                        try {
                            response.body().close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Expects {"bundles":[...]} whose elements deserialize to ResponseBundle. bundleList is
     * replaced by the parsed list, and a non-empty list is passed to downloadExplicitBundles. A
     * missing "bundles" key sets bundleList to null. A parse error leaves the previous list in
     * place. Being static synchronized, it cannot swap the list while needLock is scanning it.
     */
    public static synchronized void adbDebug(String bundleStr) {
        Object[] args = new Object[]{bundleStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "0ed928f73f2dccb119fec2cde2e94191", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "0ed928f73f2dccb119fec2cde2e94191");
        } else if (!TextUtils.isEmpty(bundleStr)) {
            try {
                JsonElement jsonObject = (new JsonParser()).parse(bundleStr);
                bundleList = (List)(new Gson()).fromJson(jsonObject.getAsJsonObject().get("bundles"), (new TypeToken<List<ResponseBundle>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }).getType());
                if (bundleList != null && bundleList.size() > 0) {
                    MRNUpdater.getShareInstance().downloadExplicitBundles(bundleList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when some non-null entry in bundleList has exactly the given name and
     * version, compared as strings, so "1.0" does not match "1.0.0". It returns false when there
     * is no list, the list is empty, or either argument is empty.
     */
    public static synchronized boolean needLock(String mrnBundleName, String mrnBundleVersion) {
        Object[] args = new Object[]{mrnBundleName, mrnBundleVersion};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "ec9dd14619ad19e7a1ed976decd660ce", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "ec9dd14619ad19e7a1ed976decd660ce");
        } else if (bundleList != null && bundleList.size() > 0 && !TextUtils.isEmpty(mrnBundleName) && !TextUtils.isEmpty(mrnBundleVersion)) {
            Iterator iterator = bundleList.iterator();

            ResponseBundle bundle;
            // Skips entries until one matches. Running out of entries returns false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                bundle = (ResponseBundle)iterator.next();
            } while(bundle == null || !TextUtils.equals(mrnBundleName, bundle.name) || !TextUtils.equals(mrnBundleVersion, bundle.version));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds a bundle name, a version and a prod flag for each lock request that
     * runLockMrnBundleTask queues.
     */
    public static class Tuple<X, Y, Z> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public X first;
        public Y second;
        public Z third;

        public Tuple(X x, Y y, Z z) {
            this.first = x;
            this.second = y;
            this.third = z;
        }
    }
}
