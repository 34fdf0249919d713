/*
 * Supplies the background-exception monitor with an on/off switch, a sample value and a maximum
 * count, all read from the cached Horn config under "metrics_bg_exception". isEnabled drives the
 * loading: each call re-reads the cache into the three fields before checking the process. As a
 * result, getSampleRatio and getMaxCount report 0 until isEnabled has run at least once. Outside
 * the main process, isEnabled reports false even when the config turns the switch on.
 */
package com.meituan.metrics.callback;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BackgroundExceptionMonitor.BgExpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

public class BgExceptionHornConfig implements BgExpConfig {

    /**
     * Each method below first asks PatchProxy.isSupport about its key. When that check accepts,
     * the call goes to PatchProxy.accessDispatch, its result is returned, and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three fields are written only by loadHorn and keep their last values when a later load
     * finds an empty cache.
     */
    private boolean enable;
    private int sample;
    private int threshold;

    /**
     * The callback registered here only logs the current switch and the received text; it does not
     * re-parse anything. The fields are filled solely from the cache read just before registering.
     */
    private void loadHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a28ba4c6c5d86ddea797f3ea3322bf7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a28ba4c6c5d86ddea797f3ea3322bf7f");
            return;
        }
        try {
            String config = Horn.accessCache("metrics_bg_exception");
            Horn.register("metrics_bg_exception", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "4c27b2d40a7628e2da48a41c6ed9537b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "4c27b2d40a7628e2da48a41c6ed9537b");
                        return;
                    }
                    XLog.df("Metrics.BgExp", "enable: %b config: %s", isEnabledOf(BgExceptionHornConfig.this), s);
                }
            });
            // With no cached config, the fields keep their earlier values, which are false and 0
            // before any successful load.
            if (TextUtils.isEmpty(config)) {
                return;
            }
            // Missing keys fall back to false and 0, so a config such as {"enable":true} gives
            // sample 0 and threshold 0.
            JSONObject jsonObject = new JSONObject(config);
            enable = jsonObject.optBoolean("enable", false);
            sample = jsonObject.optInt("sample", 0);
            threshold = jsonObject.optInt("threshold", 0);
            XLog.df("Metrics.BgExp", "init horn: %s", config);
        } catch (Throwable t) {
            // A parse failure turns only the switch off; sample or threshold may already hold
            // values parsed before the failure.
            enable = false;
        }
    }

    @Override
    public boolean isEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "167883f554cfa1ae42a9bfaaf39e1e2b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "167883f554cfa1ae42a9bfaaf39e1e2b");
        }
        // The load runs before the process check, so the fields are refreshed even when this call
        // goes on to return false.
        loadHorn();
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLog.d("Metrics.BgExp", "not main process, return");
            return false;
        }
        return enable;
    }

    @Override
    public int getSampleRatio() {
        return sample;
    }

    @Override
    public int getMaxCount() {
        return threshold;
    }

    // Accessor used by the Horn callback to read the current switch.
    public static boolean isEnabledOf(BgExceptionHornConfig bgExceptionHornConfig) {
        return bgExceptionHornConfig.enable;
    }
}
