/*
 * Implements the React Native ILogger callbacks as a lazily created shared logger that acts on
 * just one of them: page render cost time goes to both MRNDashboard and MetricsUtil. Every other
 * callback has an empty body and discards its arguments, including view creation, bundle load,
 * FPS, context-init time and the bundle download and install events. Each method with a body first
 * asks PatchProxy whether a replacement is registered under changeQuickRedirect and, if so,
 * dispatches to it instead of running the code after the check.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.log.ILogger;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MetricsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNLogger implements ILogger {
    /**
     * Passed to every PatchProxy check in this class; it is public and static so it can be
     * assigned from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG_RN = "reactnative";

    private static final String TAG_RN_FPS = "rn_fps";
    private static final String TAG_RN_CV = "rn_cv";
    private static final String TAG_RN_UPDATE = "rn_update";
    /**
     * Holds the single instance handed out by getInstance and stays null until the first call.
     */
    private static volatile MRNLogger sInstance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance; a replacement result
     * from PatchProxy is returned as is and leaves sInstance untouched.
     */
    public synchronized static MRNLogger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ee6d39a7fbba35fe960fff1b523156d0", 4611686018427387904L, new Class[0], MRNLogger.class)) {
            return (MRNLogger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ee6d39a7fbba35fe960fff1b523156d0", new Class[0], MRNLogger.class);
        }
        if (sInstance == null) {
            sInstance = new MRNLogger();
        }
        return sInstance;
    }

    public MRNLogger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f511df109da6c2c7a8569ea3b1870a91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f511df109da6c2c7a8569ea3b1870a91", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void logViewCreated(String viewClassName, int viewId, int pageId) {
    }

    @Override
    public void logBundleLoaded(String bundleName, String bundleVersion) {
    }

    @Override
    public void logFps(String pageName, double fps, double minFps, double maxFps, double avgFps) {
    }

    @Override
    public void logReactContextInitializedCostTime(long costTime) {

    }

    /**
     * Reports the render time of pageName twice, first to a newly built MRNDashboard and then as a
     * MetricsUtil event; costTime is passed through unchanged, so its unit is whatever the caller
     * uses.
     */
    @Override
    public void logReactPageRenderCostTime(String pageName, long costTime) {
        // costTime is boxed with new Long so it fits the Object[] argument array; when the call is
        // dispatched, the method returns without reporting anything.
        if (PatchProxy.isSupport(new Object[]{pageName, new Long(costTime)}, this, changeQuickRedirect, false, "777e30634f5d0c79aad253a27f9168a3", 4611686018427387904L, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageName, new Long(costTime)}, this, changeQuickRedirect, false, "777e30634f5d0c79aad253a27f9168a3", new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        MRNDashboard.newInstance().sendPageRenderCostTime(pageName, costTime);
        MetricsUtil.addPageRenderTimeEvent(pageName, costTime);
    }

    @Override
    public void logBundleDownloadStarting(String bundleName, String bundleVersion, String originBundleVersion) {
    }

    @Override
    public void logBundleDownloadCompleted(String bundleName, String bundleVersion, String originBundleVersion) {
    }

    @Override
    public void logBundleDownloadFailed(String bundleName, String bundleVersion, String originBundleVersion, String errorMsg) {
    }

    @Override
    public void logBundleInstallCompleted(String bundleName, String bundleVersion) {
    }

    @Override
    public void logBundleInstallFailed(String bundleName, String bundleVersion, String errorMsg) {
    }
}
