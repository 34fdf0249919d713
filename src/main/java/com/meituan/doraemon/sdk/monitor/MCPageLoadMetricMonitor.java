/*
 * Tracks one mini-app page open as a series of step markers and timestamps, and sends metrics
 * through MCMetricsData. Callers mark page creation first, since it sets the time bases, and then
 * the URI check steps, bundle install, MRN start and first contentful paint. Each mark advances
 * the step strings that report() later turns into 1/0 success values, tagged with the last step
 * reached. report also sends an optional first-screen time and a once-per-day device UV. The
 * static helpers send open failures before any instance exists.
 */
package com.meituan.doraemon.sdk.monitor;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.api.preload.MCPreloadManager;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 小程序页面加载核心指标
 */
public final class MCPageLoadMetricMonitor {

    //小程序Bundle安装情况（0:NO, 1:YES。 单独页面打开（非缓存）会上报此指标）
    public static final String MC_BUNDLE_INSTALL = "MCBundleInstall";
    //小程序Bundle安装总耗时 (单独页面open)
    public static final String MC_BUNDLE_INSTALL_TIME = "MCBundleInstallTime";
    //小程序Bundle是否缓存 (0:NO, 1:YES。单独页面打开（非缓存）会上报此指标)
    private static final String MC_BUNDLE_CACHED = "MCBundleCached";
    //小程序首屏时间
    public static final String MC_FS_TIME = "MCFSTime";
    //小程序页面加载时间
    public static final String MC_PAGE_LOAD_TIME = "MCPageLoadTime";
    //小程序页面UV
    private static final String MC_PAGE_UV = "MCPageUV";
    //小程序页面加载到校验是否成功
    private static final String MC_PAGE_VERIFY = "MCPageVerify";
    //小程序页面加载到校验耗时
    private static final String MC_PAGE_VERIFY_TIME = "MCPageVerifyTime";
    //uri是否合法
    private static final String MC_URI_VALID = "MCUriValid";
    //页面加载是否成功(正常结束: success, mcNotInit: MC没有初始化, routeFail:解析uri失败)
    private static final String MC_OPEN_SUCCESS = "MCOpenSuccess";
    //页面加载步骤的tag(mcNotInit   routeFail   success)
    private static final String MC_OPEN_SUCCESS_TAG = "MCOpenSuccessStep";
    //页面uri校验步骤
    private static final String MC_URI_CHECK_STEP_TAG = "MCUriCheckStep";

    /*---------------------------------------------------页面加载步骤--------------------------------------------------*/
    // 正常结束
    private static final String MC_OPEN_OK = "success";
    // 启动小程序前没有初始化MC
    private static final String MC_OPEN_MC_NOT_INIT = "mcNotInit";
    private static final String MC_OPEN_ROUTE_FAIL = "routeFail";
    // 页面创建
    private static final String MC_OPEN_PAGE_CREATE = "pageCreate";
    // 开始安装Bundle
    private static final String MC_OPEN_INSTALL_BUNDLE = "installBundle";
    // MRN 开始，即将处理 指标MCPageVerifyTime
    private static final String MC_OPEN_MRN_START = "mrnStart";
    // uri 合法
    private static final String MC_OPEN_URI_VALID = "uriValid";


    /*---------------------------------------------------页面校验步骤-------------------------------------------------*/
    //小程序页面加载初始化页面校验步骤(none, success:校验成功)
    private static final String MC_PAGE_VERIFY_SUCCESS = "success";
    //小程序页面加载初始化页面校验步骤(none, start:MC 页面启动开始)
    private static final String MC_PAGE_VERIFY_START = "start";

    /*--------------------------------------------------------uri校验------------------------------------------------*/
    private static final String MC_URI_CHECK_INTENT = "intent";
    /**
     * URI check steps, set in this order by the markMCPageUriCheck methods; only "valid" counts as
     * valid in report.
     */
    private static final String MC_URI_CHECK_STR = "str";
    private static final String MC_URI_CHECK_MINI_APP_ID = "miniAppId";
    private static final String MC_URI_CHECK_VALID = "valid";


    private static final String TAG = "MCPageLoadMetricMonitor";
    /**
     * elapsedRealtime base, set in markMCPageCreate, for the verify time and first contentful
     * paint durations; it stays 0 until that call.
     */
    private long mcPageCreateTime;
    /**
     * Wall-clock base, because report subtracts it from fsRenderTime rather than from an
     * elapsedRealtime value.
     */
    private long mcPageCreateCurTime; // 用于首屏渲染时间减去页面创建时的系统时间
    private long mcBundleInstallStartTime;

    /**
     * Stays "none" if no URI check step was marked; report sends it as the MCUriCheckStep tag.
     */
    private String mcUriCheckStep = "none";
    private String miniAppVersion;
    private String miniAppId;
    private String biz = "mc";
    private String mcPageVerifyStep = "none"; //页面校验步骤
    /**
     * The last open step reached; report sends 1 only when it is "success", which only
     * markFirstConntentfulPaint sets.
     */
    private String mcPageOpenStep = "none"; //页面加载步骤
    /**
     * Defaults to true for the no-arg constructor, and is sent as the MCPageIsAlone tag on every
     * instance metric except UV.
     */
    private boolean isAlone = true;

    public MCPageLoadMetricMonitor() {
    }

    public MCPageLoadMetricMonitor(boolean isAlone, String miniAppId) {
        this.isAlone = isAlone;
        this.miniAppId = miniAppId;
    }

    /**
     * 页面创建开始计时
     */
    public void markMCPageCreate() {
        // Two clocks are needed: elapsedRealtime for in-process durations and currentTimeMillis
        // for the render time delivered to report.
        this.mcPageCreateTime = SystemClock.elapsedRealtime();
        this.mcPageCreateCurTime = System.currentTimeMillis();
        this.mcPageVerifyStep = MC_PAGE_VERIFY_START;
        this.mcPageOpenStep = MC_OPEN_PAGE_CREATE;
    }

    /**
     * uri检验步骤1 intent获取
     */
    public void markMCPageUriCheckIntent() {
        mcUriCheckStep = MC_URI_CHECK_INTENT;
    }

    /**
     * uri检验步骤2 intent指标抽取
     */
    public void markMCPageUriCheckStr() {
        mcUriCheckStep = MC_URI_CHECK_STR;
    }

    /**
     * uri检验步骤3 miniId检验
     */
    public void markMCPageUriCheckMiniAppID() {
        mcUriCheckStep = MC_URI_CHECK_MINI_APP_ID;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    /**
     * uri检验步骤4 uri合法
     */
    public void markMCPageUriCheckValid(String miniAppId) {
        // Replaces any earlier miniAppId, so metrics sent after this call carry the validated id.
        this.miniAppId = miniAppId;
        mcUriCheckStep = MC_URI_CHECK_VALID;
        mcPageOpenStep = MC_OPEN_URI_VALID;
    }

    /**
     * MCBundle是否缓存
     */
    public void markMCBandleCached(boolean needInstall) {
        // Sent at once, not deferred to report, with a true argument sent as 1.
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .addTag("MCPageIsAlone", isAlone)
                .addValue(MC_BUNDLE_CACHED, needInstall ? 1 : 0)
                .send();
    }

    public void markMCPageBundleInstallStart() {
        // Overwritten on each call, so the install cost is measured from the most recent start.
        mcBundleInstallStartTime = SystemClock.elapsedRealtime();
        mcPageOpenStep = MC_OPEN_INSTALL_BUNDLE;
    }

    /**
     * MCBundle安装
     */
    public void markMCBandleInstall(boolean installed) {
        if (installed) {
            // For example, a start at 1000 ms and a finish at 1350 ms give 350, cast to int and
            // also stored per app id in MCEnviroment.
            long cost = SystemClock.elapsedRealtime() - mcBundleInstallStartTime;
            MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                    .addTag("MCPageIsAlone", isAlone)
                    .addValue(MC_BUNDLE_INSTALL_TIME, (int) cost)
                    .send();
            MCEnviroment.setInstallTime(miniAppId, cost);
        }

        // The installed flag is sent even when installation failed, unlike the duration above.
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .addTag("MCPageIsAlone", isAlone)
                .addValue(MC_BUNDLE_INSTALL, installed ? 1 : 0)
                .send();
    }

    public void markLoadMRNStart(String miniAppId, String miniAppVersion) {
        this.miniAppId = miniAppId;
        this.miniAppVersion = miniAppVersion;
        // Measured from page creation, for example creation at 5000 ms and MRN start at 5800 ms
        // gives 800.
        long mrnLoadCostTime = SystemClock.elapsedRealtime() - mcPageCreateTime;
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .setMiniAppVersion(miniAppVersion)
                .addTag("MCPageIsAlone", isAlone)
                .addValue(MC_PAGE_VERIFY_TIME, (int) mrnLoadCostTime)
                .send();
        // Reaching MRN start counts as a passed verify for report's MCPageVerify value.
        this.mcPageVerifyStep = MC_PAGE_VERIFY_SUCCESS;
        this.mcPageOpenStep = MC_OPEN_MRN_START;
    }

    /**
     * Page load time runs from markMCPageCreate to this call; it is sent, stored per app id, and
     * moves the open step to success.
     */
    public void markFirstConntentfulPaint() {
        // 首次内容绘制
        long firstContentFul = SystemClock.elapsedRealtime() - mcPageCreateTime;
        // The diagnose message goes out only in debug builds and only inside the mini-app process.
        if (MCDebug.isAppDebug() && ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
            ProcessManager.getInstance().getIpcConnection().sendDiagnoseMessage("DIAGNOSE_FCP", biz, miniAppId, null);
        }
        // The bundle name from biz and miniAppId is the key used to look up the preload status
        // tag.
        String preloadType = CommonUtils.convertToBundleName(biz, miniAppId);
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .setMiniAppVersion(miniAppVersion)
                .addTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                .addTag("MCPageIsAlone", isAlone)
                .addTag("MCPreloadType", MCPreloadManager.getPreloadStatus(preloadType) + "")
                .addValue(MC_PAGE_LOAD_TIME, (int) firstContentFul)
                .send();

        MCEnviroment.setPageLoadTime(miniAppId, firstContentFul);
        this.mcPageOpenStep = MC_OPEN_OK;
    }

    /**
     * Sends URI validity, verify result, an optional first-screen time and open success, then the
     * UV check, all from state left by the earlier mark calls.
     */
    public void report(boolean isPreRender, FsRenderTimeBean fsRenderTimeBean) {
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .setMiniAppVersion(miniAppVersion)
                .addTag("MCPageIsAlone", isAlone)
                .addTag(MC_URI_CHECK_STEP_TAG, mcUriCheckStep)
                .addValue(MC_URI_VALID, MC_URI_CHECK_VALID.equals(mcUriCheckStep) ? 1 : 0)
                .send();

        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .setMiniAppVersion(miniAppVersion)
                .addTag("MCPageIsAlone", isAlone)
                .addValue(MC_PAGE_VERIFY, MC_PAGE_VERIFY_SUCCESS.equals(mcPageVerifyStep) ? 1 : 0)
                .send();

        // The first-screen metric is skipped when no bean is given or its render time is not
        // positive.
        if (fsRenderTimeBean != null && fsRenderTimeBean.fsRenderTime > 0) {
            //第一次有效渲染
            if (MCDebug.isAppDebug() && ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
                Bundle bundle = new Bundle();
                bundle.putLong("fmpTreeNode", fsRenderTimeBean.fmpTreeNode);
                bundle.putDouble("fmpTime", fsRenderTimeBean.fsRenderTime);
                ProcessManager.getInstance().getIpcConnection().sendDiagnoseMessage("DIAGNOSE_FMP", biz, miniAppId, bundle);
            }

            // For example, a render time of 10200 and a creation time of 9000 give 1200, cast to
            // int when sent.
            long fistStageTime = (long) fsRenderTimeBean.fsRenderTime - mcPageCreateCurTime;
            String preloadType = CommonUtils.convertToBundleName(biz, miniAppId);
            MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                    .setMiniAppVersion(miniAppVersion)
                    .addTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                    .addTag("MCPageIsAlone", isAlone)
                    .addTag("MCPreloadType", MCPreloadManager.getPreloadStatus(preloadType) + "")
                    .addTag("isPreRender", isPreRender)
                    .addValue(MC_FS_TIME, (int) fistStageTime)
                    .send();
        }

        // A failed open still reports its last step in the tag, for example installBundle when
        // first paint was never marked.
        MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                .setMiniAppVersion(miniAppVersion)
                .addTag(MC_OPEN_SUCCESS_TAG, mcPageOpenStep)
                .addTag("MCPageIsAlone", isAlone)
                .addValue(MC_OPEN_SUCCESS, MC_OPEN_OK.equals(mcPageOpenStep) ? 1 : 0)
                .send();
        handleReportPageUV();
    }

    /**
     * Only one date_uuid value is kept under MCPageUV, without the mini-app id, so the first
     * report on a given day for a device sends UV and later reports on that day do not.
     */
    private void handleReportPageUV() {
        // 每天每个设备只上报一次UV
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = df.format(new Date());
        String deviceId = MCEnviroment.getUUID();

        // UV is skipped entirely when the device UUID is empty.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(deviceId)) {
            String storageKey = date + "_" + deviceId;
            MCCacheManager manager = MCCacheManager.getDefaultInstance();
            String value = (String) manager.getStorage(MC_PAGE_UV, "");
            if (!TextUtils.equals(storageKey, value)) {
                MCMetricsData.obtain().setMiniAppKey(biz, miniAppId)
                        .setMiniAppVersion(miniAppVersion)
                        .addTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                        .addValue(MC_PAGE_UV, 1)
                        .send();
                // The key is stored only after sending, so a crash between the two would let the
                // next report resend UV.
                manager.setStorage(MC_PAGE_UV, storageKey);
            }
        }
    }


    /**************************** 独立函数 ***************************/
    public static void reportOpenFailWithMCNotInit() {
        //miniAppId + miniAppVersion 均无效
        MCMetricsData.obtain()
                .addTag(MC_OPEN_SUCCESS_TAG, MC_OPEN_MC_NOT_INIT)
                .addTag("MCPageIsAlone", true)
                .addValue(MC_OPEN_SUCCESS, 0)
                .send();
    }

    /**
     * Both static reporters send open success 0 without an app key or version, tagged with the
     * failing step and MCPageIsAlone true.
     */
    public static void reportOpenFailWithRoute() {
        MCMetricsData.obtain().addTag(MC_OPEN_SUCCESS_TAG, MC_OPEN_ROUTE_FAIL)
                .addTag("MCPageIsAlone", true)
                .addValue(MC_OPEN_SUCCESS, 0)
                .send();
    }

}
