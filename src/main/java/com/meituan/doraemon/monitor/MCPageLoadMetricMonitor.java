/*
 * Follows a single page open through its stages and reports metrics about it. Each mark method
 * stores timestamps, the mini app id and version, and the last stage reached, all in instance
 * fields. The caller is expected to call markMCPageCreate first, because later durations subtract
 * its timestamps. After that come the URI-check marks, the bundle install marks, markLoadMRNStart
 * and markFirstConntentfulPaint. At the end, report() reads the stored step strings and sends the
 * summary metrics and a once-a-day UV count. The two static methods report open failures that
 * happen before an instance has any context.
 */
package com.meituan.doraemon.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MCPageLoadMetricMonitor {
    /**
     * Most methods first ask PatchProxy.isSupport with this hook. When it answers yes, they hand
     * the call to accessDispatch and skip their own body. The plain URI-check setters do not do
     * this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MCPageLoadMetricMonitor";
    private static final String MC_BUNDLE_CACHED = "MCBundleCached";
    public static final String MC_BUNDLE_INSTALL = "MCBundleInstall";
    public static final String MC_BUNDLE_INSTALL_TIME = "MCBundleInstallTime";
    public static final String MC_FS_TIME = "MCFSTime";
    public static final String MC_PAGE_LOAD_TIME = "MCPageLoadTime";
    private static final String MC_PAGE_UV = "MCPageUV";
    private static final String MC_PAGE_VERIFY = "MCPageVerify";
    private static final String MC_PAGE_VERIFY_TIME = "MCPageVerifyTime";
    private static final String MC_URI_VALID = "MCUriValid";
    private static final String MC_URI_CHECK_STEP_TAG = "MCUriCheckStep";
    private static final String MC_OPEN_SUCCESS = "MCOpenSuccess";
    private static final String MC_OPEN_SUCCESS_TAG = "MCOpenSuccessStep";
    private static final String MC_URI_CHECK_STR = "str";
    private static final String MC_URI_CHECK_INTENT = "intent";
    private static final String MC_URI_CHECK_MINI_APP_ID = "miniAppId";
    private static final String MC_URI_CHECK_VALID = "valid";
    /**
     * Both this constant and MC_OPEN_OK are "success". report() compares the step fields to them
     * with ==, which works only because the fields are only ever given these compile-time
     * constants or identical literals. Java interns both, so they are the same object.
     */
    private static final String MC_PAGE_VERIFY_SUCCESS = "success";
    private static final String MC_PAGE_VERIFY_START = "start";
    private static final String MC_OPEN_OK = "success";
    private static final String MC_OPEN_PAGE_CREATE = "pageCreate";
    private static final String MC_OPEN_URI_VALID = "uriValid";
    private static final String MC_OPEN_INSTALL_BUNDLE = "installBundle";
    private static final String MC_OPEN_MRN_START = "mrnStart";
    private static final String MC_OPEN_ROUTE_FAIL = "routeFail";
    private static final String MC_OPEN_MC_NOT_INIT = "mcNotInit";
    /**
     * Each step field records the last stage reached in its own flow. report() sends it as a tag
     * and turns it into a 0/1 pass value.
     */
    private String mcUriCheckStep;
    private String mcPageVerifyStep;
    private String mcPageOpenStep;
    /**
     * Uses the monotonic clock. It is the base for the verify time and the page load time, so both
     * are measured from page creation.
     */
    private long mcPageCreateTime;
    /**
     * Wall-clock time at page creation. report() subtracts it from fsRenderTime, so that value is
     * treated as wall-clock milliseconds too.
     */
    private long mcPageCreateCurTime;
    private long mcBundleInstallStartTime;
    /**
     * Stays null until markMCPageUriCheckValid or markLoadMRNStart sets it. Any metric sent before
     * then carries that null key.
     */
    private String miniAppId;
    private String miniAppVersion;

    public MCPageLoadMetricMonitor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1a592336beefa2273dd59094053933bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1a592336beefa2273dd59094053933bb");
            return;
        }
        // Starting at "none" means report() tags a page that never reached a stage with "none" and
        // gives it a 0 pass value.
        this.mcUriCheckStep = "none";
        this.mcPageVerifyStep = "none";
        this.mcPageOpenStep = "none";
    }

    public void markMCPageCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d6d4986f144e64bfebd3203dabff6727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d6d4986f144e64bfebd3203dabff6727");
            return;
        }
        // Two clocks are captured on purpose. elapsedRealtime gives intervals that do not jump
        // when the wall clock changes, and currentTimeMillis is needed to compare with the
        // wall-clock first-screen timestamp.
        this.mcPageCreateTime = SystemClock.elapsedRealtime();
        this.mcPageCreateCurTime = System.currentTimeMillis();
        this.mcPageVerifyStep = MC_PAGE_VERIFY_START;
        this.mcPageOpenStep = MC_OPEN_PAGE_CREATE;
    }

    public void markMCPageUriCheckIntent() {
        this.mcUriCheckStep = MC_URI_CHECK_INTENT;
    }

    public void markMCPageUriCheckStr() {
        this.mcUriCheckStep = "str";
    }

    public void markMCPageUriCheckMiniAppID() {
        this.mcUriCheckStep = MC_URI_CHECK_MINI_APP_ID;
    }

    /**
     * This is the only URI-check step that report() counts as valid. It also moves the open step
     * forward and fills in the mini app id used by later metrics.
     */
    public void markMCPageUriCheckValid(String miniAppId) {
        this.miniAppId = miniAppId;
        this.mcUriCheckStep = MC_URI_CHECK_VALID;
        this.mcPageOpenStep = MC_OPEN_URI_VALID;
    }

    public void markMCBandleCached(boolean cached) {
        Object[] args = {new Byte(cached ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b52928d23a5ecac6030fd726d6859f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b52928d23a5ecac6030fd726d6859f12");
        } else {
            // Sends 1 when the bundle was already cached and 0 when it was not. The send uses
            // whatever miniAppId has been set by this point.
            MCMetricsData.obtain().setMiniAppKey(this.miniAppId).addValue(MC_BUNDLE_CACHED, cached ? 1 : 0).send();
        }
    }

    public void markMCPageBundleInstallStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d5fcffe8cc35508a77e275e1e301c163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d5fcffe8cc35508a77e275e1e301c163");
            return;
        }
        // Must run before markMCBandleInstall. If it does not, the start stays 0 and the measured
        // install time becomes the whole uptime since boot.
        this.mcBundleInstallStartTime = SystemClock.elapsedRealtime();
        this.mcPageOpenStep = MC_OPEN_INSTALL_BUNDLE;
    }

    public void markMCBandleInstall(boolean success) {
        Object[] args = {new Byte(success ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fce6acb0c5ed38e7a6d184091454cb81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fce6acb0c5ed38e7a6d184091454cb81");
            return;
        }
        if (success) {
            // Example: start at 10,000 ms and finish at 10,350 ms gives an install time of 350 ms.
            // The cast to int truncates the value.
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.mcBundleInstallStartTime;
            MCMetricsData.obtain().setMiniAppKey(this.miniAppId).addValue(MC_BUNDLE_INSTALL_TIME, (int) elapsedRealtime).send();
            MCEnviroment.setInstallTime(this.miniAppId, elapsedRealtime);
        }
        // The install result itself (1 or 0) is sent whether or not the install succeeded. Only
        // the duration is limited to successful installs.
        MCMetricsData.obtain().setMiniAppKey(this.miniAppId).addValue(MC_BUNDLE_INSTALL, success ? 1 : 0).send();
    }

    public void markLoadMRNStart(String miniAppId, String miniAppVersion) {
        Object[] args = {miniAppId, miniAppVersion};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "76ca13fe157a71dff52e0e7884ce7564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "76ca13fe157a71dff52e0e7884ce7564");
            return;
        }
        this.miniAppId = miniAppId;
        this.miniAppVersion = miniAppVersion;
        // The verify time runs from page creation to MRN start. For example, create at 5,000 ms
        // and MRN start at 5,400 ms gives 400.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.mcPageCreateTime;
        MCMetricsData.obtain().setMiniAppKey(miniAppId).setMiniAppVersion(miniAppVersion).addValue(MC_PAGE_VERIFY_TIME, (int) elapsedRealtime).send();
        // This literal is the same interned object as MC_PAGE_VERIFY_SUCCESS, so the == test in
        // report() counts it as a pass.
        this.mcPageVerifyStep = "success";
        this.mcPageOpenStep = MC_OPEN_MRN_START;
    }

    public void markFirstConntentfulPaint() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "40acea5eedba4362ed135858bb7710ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "40acea5eedba4362ed135858bb7710ba");
            return;
        }
        // Example: create at 5,000 ms and first paint at 6,200 ms give a page load time of 1,200
        // ms. That value is both sent and stored in MCEnviroment. Reaching this point is the only
        // way the open step becomes success.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.mcPageCreateTime;
        MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addValue(MC_PAGE_LOAD_TIME, (int) elapsedRealtime).send();
        MCEnviroment.setPageLoadTime(this.miniAppId, elapsedRealtime);
        this.mcPageOpenStep = MC_OPEN_OK;
    }

    public void report(FsRenderTimeBean fsRenderTimeBean) {
        Object[] args = {fsRenderTimeBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ea3320e0e2a81f534f6a4dcfa0f86e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8ea3320e0e2a81f534f6a4dcfa0f86e0");
            return;
        }
        // MCUriValid is 1 only when the last URI step recorded is the valid step. Any earlier
        // step, or "none", sends 0, tagged with the step name.
        MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addTag(MC_URI_CHECK_STEP_TAG, this.mcUriCheckStep).addValue(MC_URI_VALID, this.mcUriCheckStep == MC_URI_CHECK_VALID ? 1 : 0).send();
        MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addValue(MC_PAGE_VERIFY, this.mcPageVerifyStep == MC_PAGE_VERIFY_SUCCESS ? 1 : 0).send();
        // The first-screen time is sent only when a bean exists and has a positive render time.
        // For example, fsRenderTime equal to the wall time at creation plus 1,500 sends 1500.
        if (fsRenderTimeBean != null && fsRenderTimeBean.fsRenderTime > 0) {
            MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addValue(MC_FS_TIME, (int) (fsRenderTimeBean.fsRenderTime - this.mcPageCreateCurTime)).send();
        }
        // MCOpenSuccess is 1 only when first paint has been marked. Otherwise it is 0, tagged with
        // the last stage reached.
        MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addTag(MC_OPEN_SUCCESS_TAG, this.mcPageOpenStep).addValue(MC_OPEN_SUCCESS, this.mcPageOpenStep != MC_OPEN_OK ? 0 : 1).send();
        handleReportPageUV();
    }

    private void handleReportPageUV() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5af461caa1c1580f40fdebdef0ded1ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5af461caa1c1580f40fdebdef0ded1ba");
            return;
        }
        // The key changes once per calendar day in the device's default time zone. Locale.CHINA
        // affects only the formatting.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String uuid = MCEnviroment.getUUID();
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(uuid)) {
            // one UV report per device per day
            String uvKey = date + "_" + uuid;
            MCCacheManager defaultInstance = MCCacheManager.getDefaultInstance();
            // The cache holds the last UV key that was sent. It is stored under one fixed name,
            // not one per mini app, so only the first report of the day for this device sends UV.
            // If the date or UUID is empty, nothing is sent.
            if (!TextUtils.equals(uvKey, (String) defaultInstance.getStorage(MC_PAGE_UV, ""))) {
                MCMetricsData.obtain().setMiniAppKey(this.miniAppId).setMiniAppVersion(this.miniAppVersion).addTag(MCMonitorTarget.MC_PROCESS_MODE, String.valueOf(MCProcessHorn.getInstance().isMulProcess())).addValue(MC_PAGE_UV, 1).send();
                // The key is stored only after the send. A second report on the same day then
                // matches the stored key and is skipped.
                defaultInstance.setStorage(MC_PAGE_UV, uvKey);
            }
        }
    }

    /**
     * This runs without an instance, so the failure is sent with no mini app key or version,
     * tagged mcNotInit with a value of 0.
     */
    public static void reportOpenFailWithMCNotInit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ca5c14018edc6839c06ec0ff831e24ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ca5c14018edc6839c06ec0ff831e24ee");
        } else {
            MCMetricsData.obtain().addTag(MC_OPEN_SUCCESS_TAG, MC_OPEN_MC_NOT_INIT).addValue(MC_OPEN_SUCCESS, 0).send();
        }
    }

    /**
     * Same as the method above, but the tag is routeFail.
     */
    public static void reportOpenFailWithRoute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9f0bf00672cc3df0b5ff2bfaeefde006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9f0bf00672cc3df0b5ff2bfaeefde006");
        } else {
            MCMetricsData.obtain().addTag(MC_OPEN_SUCCESS_TAG, MC_OPEN_ROUTE_FAIL).addValue(MC_OPEN_SUCCESS, 0).send();
        }
    }
}
