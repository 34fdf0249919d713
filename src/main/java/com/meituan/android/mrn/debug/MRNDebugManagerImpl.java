/*
 * Implements the debug-manager interface for the MRN container by passing most calls to static
 * debug helpers and singleton stores, keeping only the Context given at construction. init is
 * meant to run first: it turns on the MRN dev-support manager and hands the context to the bundle
 * manager, debug-info store, debug-host manager and Flipper, which the host and lock queries then
 * go through. It also attaches and detaches a first-screen timing overlay on an activity's decor
 * view, and writes first-screen and step timings to the log as JSON lines under one tag.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.MRNDevSupportManagerImpl;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.interfaces.IDebugManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.pageLoadStep.StepUnion;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseReporter;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

@Keep
public class MRNDebugManagerImpl implements IDebugManager {
    /**
     * NanoLogTag
     */
    public static final String TAG = "[MRN_NANO]";

    /**
     * Context from the constructor; when null, getServerComponentName returns null and
     * disableEngineReuse returns false without reading storage.
     */
    private Context context;

    public MRNDebugManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Hands the stored context to each debug singleton, including BundleDebugInfoStore and
     * BundleDebugServerHostManager, which the lock and host queries below read.
     */
    @Override
    public void init() {
        //enable MRN dev support
        MRNDevSupportManagerImpl.enableMRNDevSupportManagerImpl();
        //init debug core
        MRNDebugBundleManager.createInstance(context);
        MRNDebugManager.init(context);
        BundleDebugInfoStore.INSTANCE.setContext(context);
        BundleDebugServerHostManager.INSTANCE.setContext(context);
        FlipperUtils.initializeFlipper(context);
    }

    @Override
    public boolean isEnableGlobalBundleDebugHost(String bundleName) {
        // This is true for every bundle except this exact bundle name, and only when the global
        // debug host is also enabled.
        return !"rn_mrn_mrn-debug".equals(bundleName)
                && BundleDebugServerHostManager.INSTANCE.isGlobalBundleDebugHostEnabled();
    }

    @Override
    public String getDebugServerHost(String bundleName) {
        return BundleDebugServerHostManager.INSTANCE.getDebugServerHost(bundleName);
    }

    @Override
    public String getDefaultDebugHost() {
        return BundleDebugServerHostManager.INSTANCE.getDefaultDebugHost();
    }

    @Override
    public String getServerComponentName() {
        if (context == null) {
            return null;
        }
        // With a non-null context an unset key yields the empty-string default, so null here only
        // ever means there was no context.
        return MRNCIPStorageCenter.getString(context, "mrn_server_component", "");
    }

    @Override
    public boolean disableEngineReuse() {
        if (context == null) {
            return false;
        }
        // Stays false until the flag has been stored as true.
        return MRNCIPStorageCenter.getBoolean(context, "mrn_disable_engine_reuse", false);
    }

    /**
     * Checks run in order: an empty name or version returns false without further lookup, then the
     * auto-test lock rule, and only then the stored per-bundle lock flag.
     */
    @Override
    public boolean isDebugLocked(String bundleName, String version) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) {
            return false;
        }
        if (MRNAutoTestUtils.needLock(bundleName, version)) {
            return true;
        }
        return isBundleLocked(bundleName, version);
    }

    @Override
    public boolean isBundleLocked(String bundleName, String version) {
        // Any throwable from the lookup, including the NullPointerException raised if no debug
        // info is returned, is reported through BabelUtil and treated as unlocked.
        try {
            return BundleDebugInfoStore.INSTANCE.getBundleDebugInfo(bundleName, version).isLocked();
        } catch (Throwable e) {
            BabelUtil.babel("[MRNBundle@isLocked]", e);
        }
        return false;
    }

    @Override
    public void openDebugKit(MRNSceneCompatDelegate mrnSceneCompatDelegate) {
        MRNDebugKit.open(mrnSceneCompatDelegate);
    }

    @Override
    public void closeDebugKit(MRNSceneCompatDelegate mrnSceneCompatDelegate) {
        MRNDebugKit.close(mrnSceneCompatDelegate);
    }

    @Override
    public void reportPageBundleInfoQA(ReactInstanceManager reactInstanceManager) {
        MRNAutoTestUtils.reportPageBundleInfoQA(reactInstanceManager);
    }

    @Override
    public void startDebugPage(Context context) {
        MRNDebugUtils.startDebugPage(context);
    }

    @Override
    public void jumpByUrl(Context context, Class<? extends Activity> homePage, String url, Map<String, Object> schemeParams) throws JSONException, IOException {
        MRNDebugUtils.jumpByUrl(context, homePage, url, schemeParams);
    }

    @Override
    public void addDebug(Context context, Intent adbIntent) {
        MRNAutoTestUtils.adbDebug(context, adbIntent);
    }

    @Override
    public void attachFmpView(Activity activity, FsRenderTimeMonitor fsRenderTimeMonitor) {
        if (activity == null || fsRenderTimeMonitor == null) {
            return;
        }

        // A new overlay is made on each attach and stored as the monitor's listener; that field is
        // the only handle detach uses to find the view again.
        MRNFmpDebugView fmpDebugView = new MRNFmpDebugView(activity);
        fsRenderTimeMonitor.fsTimeChangeListener = fmpDebugView;
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP | Gravity.LEFT;
        // Added straight to the decor view with wrap-content size and top-left gravity, so it
        // floats over the page content.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        contentView.addView(fmpDebugView, lp);
        fmpDebugView.show();
        // The overlay takes its start time from the monitor, so its timings share the page's
        // starting point.
        fmpDebugView.setStartTime(fsRenderTimeMonitor.getStartTime());
    }

    @Override
    public void detachFmpView(Activity activity, FsRenderTimeMonitor fsRenderTimeMonitor) {
        if (activity == null || fsRenderTimeMonitor == null) {
            return;
        }

        // Returns early when the listener is not an overlay, for example when attach never ran, so
        // any other listener is left in place.
        if (!(fsRenderTimeMonitor.fsTimeChangeListener instanceof MRNFmpDebugView)) {
            return;
        }
        MRNFmpDebugView fmpDebugView = (MRNFmpDebugView) (fsRenderTimeMonitor.fsTimeChangeListener);
        // The diagnostic report is sent before the overlay is removed.
        DiagnoseReporter.getInstance().report();
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        contentView.removeView(fmpDebugView);
        fmpDebugView.hide();
        // Clearing the field means a second detach stops at the instanceof check, because null is
        // not an instance.
        fsRenderTimeMonitor.fsTimeChangeListener = null;
    }

    /**
     * Same helper as lockSpecifiedBundleR; this variant discards the returned Observable.
     */
    @Override
    public void lockSpecifiedBundle(String bundleName, String bundleVersion, String reason) {
        MRNTestUtils.lockSpecifiedBundle(bundleName, bundleVersion, reason);
    }

    @Override
    public Observable<MRNBundle> lockSpecifiedBundleR(String bundleName, String bundleVersion, String reason) {
        return MRNTestUtils.lockSpecifiedBundle(bundleName, bundleVersion, reason);
    }

    /**
     * Print entire FSP process, including difference time, FSP step information
     *
     * @param pageStartTime        Page loading start time
     * @param fspTime              First screen display time
     * @param imgStart             Image loading start time
     * @param imgEnd               Image loading end time
     * @param fspCheckFinishNative Last node change time
     * @param stepUnits            Nodes reported by JS
     */
    @Override
    public void printFSPNanoLog(long pageStartTime, long fspTime, long imgStart, long imgEnd, long fspCheckFinishNative, ArrayList<StepUnion> stepUnits) {
        MRNFspLogBuilder fspLogBuilder = new MRNFspLogBuilder();
        // Only VALUE is a difference: fspTime 1500 with pageStartTime 1000 logs 500, while the
        // three image and node times are logged as given.
        fspLogBuilder.addEntry(MRNFspLogBuilder.FspResultKey.VALUE, fspTime - pageStartTime);
        fspLogBuilder.addEntry(MRNFspLogBuilder.FspResultKey.FIRST_IMAGE_START, imgStart);
        fspLogBuilder.addEntry(MRNFspLogBuilder.FspResultKey.LAST_IMAGE_END, imgEnd);
        fspLogBuilder.addEntry(MRNFspLogBuilder.FspResultKey.LAST_NODE_CHANGE, fspCheckFinishNative);

        try {
            if (stepUnits != null) {
                // Null entries and entries without a step name are skipped; any exception is only
                // printed, so the summary below is still logged.
                for (int i = 0; i < stepUnits.size(); i++) {
                    StepUnion stepUnion = stepUnits.get(i);
                    if (stepUnion != null && stepUnion.stepName != null) {
                        // Both times are divided by one million before logging, e.g. 2,500,000,000
                        // becomes 2500; each step is written out at once, so the step lines come
                        // before the summary.
                        printCustomStepEvent(stepUnion.startTime / 1000 / 1000, stepUnion.endTime / 1000 / 1000, String.valueOf(stepUnion.stepName), "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The summary is written as one line after all step lines.
        FLog.i(TAG, fspLogBuilder.dumpString());
    }

    @Override
    public void printCustomStepEvent(long startTime, long endTime, String stepName, String extra) {
        // When start equals end, one event is written under the plain name; otherwise two are
        // written, the name suffixed "+" at the start time and "-" at the end time. For "load"
        // from 10 to 25 that gives load+ at ts 10, then load- at ts 25. "extra" is included only
        // when non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "step");
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            if (startTime == endTime) {
                jsonObject.put("name", stepName);
                jsonObject.put("ts", startTime);
                FLog.i(TAG, jsonObject.toString());
            } else {
                jsonObject.put("name", stepName + "+");//start time
                jsonObject.put("ts", startTime);
                FLog.i(TAG, jsonObject.toString());

                // The same object is reused: put overwrites name and ts, while type and any extra
                // carry over into the second line.
                jsonObject.put("name", stepName + "-");//end time
                jsonObject.put("ts", endTime);
                FLog.i(TAG, jsonObject.toString());

            }
        } catch (JSONException e) {
            // If building the JSON fails, both times, the name and the error message are logged as
            // plain text instead.
            FLog.i(TAG, String.format("%d %d %s %s", startTime, endTime, stepName, e.getMessage()));
        }
    }
}
