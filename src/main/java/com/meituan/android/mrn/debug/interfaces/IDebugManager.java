/*
 * Declares the operations the debug tooling exposes: opening and closing a debug panel on the top
 * scene delegate, navigation into debug pages, timing log output, views tied to an
 * FsRenderTimeMonitor, and bundle and debug lock queries. Only signatures are given, so all
 * behavior, threading and state come from whichever class implements it.
 */
package com.meituan.android.mrn.debug.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.pageLoadStep.StepUnion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;

public interface IDebugManager {

    /**
     * 开启debug面板
     *
     * @param delegate 栈顶MRNSceneCompatDelegate
     */
    void openDebugKit(MRNSceneCompatDelegate delegate);

    /**
     * 关闭debug面板
     *
     * @param delegate 栈顶MRNSceneCompatDelegate
     */
    void closeDebugKit(MRNSceneCompatDelegate delegate);


    /**
     * 添加debug附加信息
     *
     * @param context 上下文
     * @param intent  附加信息
     */
    void addDebug(Context context, Intent intent);

    void startDebugPage(Context activity);


    /**
     * Declares JSONException and IOException as checked exceptions, so every caller must catch or
     * propagate both.
     */
    void jumpByUrl(Context context, Class<? extends Activity> activityClass, String uri, Map<String, Object> extraInfo) throws JSONException, IOException;

    void reportPageBundleInfoQA(ReactInstanceManager reactInstanceManager);

    void printFSPNanoLog(long startTime, long endTime, long fragmentCreateTime, long fragmentResumeTime, long fspTime, ArrayList<StepUnion> stepUnions);

    void printCustomStepEvent(long creatFragmentTime, long startRequestBundleTime, String moduleName, String bundleJSONString);

    /**
     * Counterpart of detachFmpView below; both take the same activity and monitor pair.
     */
    void attachFmpView(Activity activity, FsRenderTimeMonitor fsRenderTimeMonitor);

    void detachFmpView(Activity activity, FsRenderTimeMonitor fsRenderTimeMonitor);

    /**
     * Both lock queries take a bundle name together with a version, so a lock is checked per name
     * and version pair.
     */
    boolean isBundleLocked(String bundleName,String version);

    boolean isDebugLocked(String bundleName,String version);

    boolean isEnableGlobalBundleDebugHost(String debuginfo);

    /**
     * Returns nothing; lockSpecifiedBundleR below takes the same three arguments and instead
     * returns an Observable typed to MRNBundle.
     */
    @Deprecated
    void lockSpecifiedBundle(String appName, String version, String debugHost);

    Observable<MRNBundle> lockSpecifiedBundleR(String appName, String version, String debugHost);

    boolean disableEngineReuse();

    void init();

    String getServerComponentName();

    String getDefaultDebugHost();

    String getDebugServerHost(String host);
}
