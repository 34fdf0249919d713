/*
 * Runs a one-shot white-screen check on an MRN page and reports the outcome through Babel on the
 * "prism-report-mrn" channel. run() first works through guards on the checker's bundle, activity
 * and React root view. A failed guard either ends silently, sends a cancel event, or sends a
 * result with no screenshot. Otherwise it picks a screenshot strategy from
 * MRNWhiteScreenHornConfig, and the screenshot callback classifies the bitmap as pure-colour or
 * not. run() and the callback share startTime and endTime so that reportResult can compute
 * costTime, and cancel() destroys the screenshot made by the most recent run().
 */
package com.meituan.android.mrn.whitescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.weaver.impl.blank.MRNDrawScreenshot;
import com.meituan.android.common.weaver.impl.blank.MRNPixelCopyScreenshot;
import com.meituan.android.common.weaver.impl.blank.Screenshot;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.config.horn.MRNWhiteScreenHornConfig;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.whitescreen.screenshot.MSCScreenshot;
import com.meituan.android.mrn.whitescreen.screenshot.WhiteScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class MRNWhiteScreenRunnable implements Runnable {

    public static final String REPORT_MRN_PAGE_WHITE_SCREEN_CANCEL_COUNT = "mrn.page.white.screen.cancel.count";
    public static final String REPORT_MRN_PAGE_WHITE_SCREEN_COUNT = "mrn.page.white.screen.count";
    public static final String REPORT_MRN_WHITE_SCREEN_PAGE_VIEW_COUNT = "mrn.white.screen.page.view.count";
    public static final String REPORT_MRN_CHANNEL = "prism-report-mrn";
    /**
     * Holds the last map built by reportCancel, reportResult or reportPagePv, and each of those
     * calls overwrites it.
     */
    public Map<String, Object> resultForUnitTest;
    private MRNWhiteScreenChecker checker;
    /**
     * Replaced on each run() that passes the guards, then read by the screenshot callback and by
     * cancel(). It stays null until then.
     */
    private Screenshot screenshot;

    /**
     * run() sets startTime when it starts and resets endTime to 0. endTime is set again once
     * screenShot returns, or by reportResult if it is still 0 when a result is reported.
     */
    private volatile long startTime;
    private volatile long endTime;

    public MRNWhiteScreenRunnable(MRNWhiteScreenChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        endTime = 0;

        if (checker == null) {
            return;
        }
        // 在黑名单中的bundle不做检测
        MRNBundle mrnBundle = checker.getMrnBundle();
        // With no bundle loaded, the blacklist lookup falls back to the URL's meta name.
        String bundleName = mrnBundle == null ? checker.getMrnUrl().getMetaName() : mrnBundle.name;
        if (MRNWhiteScreenHornConfig.inBundleBackList(bundleName)) {
            return;
        }

        // 页面已经被关闭，不做检测
        Activity activity = checker.getActivity();
        // A missing or finishing activity ends the check with no report at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View reactRootView = checker.getReactRootView();
        if (reactRootView == null) {
            reportCancel("viewNull");
            return;
        }
        if (!reactRootView.isAttachedToWindow()) {
            reportCancel("viewNoAttach");
            return;
        }
        if (!reactRootView.isShown()) {
            reportCancel("viewNoShown");
            return;
        }
        // An unfinished first render is reported as a result with checkType -1 and hasFirstRender
        // 0, not as a cancel.
        if (!checker.isRenderFinished()) {
            // 如果第一次渲染没完成
            reportNoCheckWhiteScreen(false, "noRender");
            return;
        }
        // A zero-sized view can't give a usable bitmap, so it is reported as a no-screenshot
        // result with hasFirstRender 1.
        if (reactRootView.getWidth() <= 0 || reactRootView.getHeight() <= 0) {
            reportNoCheckWhiteScreen(true, "viewWhIs0");
            return;
        }
        final int checkType = MRNWhiteScreenHornConfig.getCheckType();
        final boolean useDrawingCache = MRNWhiteScreenHornConfig.useDrawingCache();
        float screenshotScale = MRNWhiteScreenHornConfig.getScreenshotScale();
        // A non-positive configured scale falls back to 2.0. For example, 0 becomes 2.0, while 0.5
        // is kept as is.
        screenshotScale = screenshotScale <= 0 ? 2.0f : screenshotScale;
        
        // For type 2, PixelCopy is used on API 26 and above; below that it is MSCScreenshot with
        // the drawing cache if enabled, otherwise draw. Type 3 always draws. Any other value uses
        // MSCScreenshot with the configured cache flag.
        switch (checkType) {
            case 2:
                if (Build.VERSION.SDK_INT >= 26) {
                    screenshot = new MRNPixelCopyScreenshot();
                } else if (useDrawingCache) {
                    screenshot = new MSCScreenshot(true, screenshotScale);
                } else {
                    screenshot = new MRNDrawScreenshot();
                }
                break;
            case 3:
                screenshot = new MRNDrawScreenshot();
                break;
            default:
                screenshot = new MSCScreenshot(useDrawingCache, screenshotScale);
                break;
        }
        screenshot.screenShot(activity.getWindow(), reactRootView, new Screenshot.ScreenshotDoneListener() {
            @Override
            public void onScreenshotDone(int screenshotId, @Nullable Bitmap bitmap) {
                // The reported flag is true only for an MSCScreenshot with drawing cache enabled.
                // For example, type 2 on API 30 reports false even when the flag is on.
                boolean isMscScreenshot = screenshot instanceof MSCScreenshot ? useDrawingCache : false;
                // 截图失败的场景，只上报取消原因
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    // The reason carries the screenshot id, e.g. "bitmapNull_7" for id 7.
                    reportCancel((bitmap == null ? "bitmapNull" : "bitmapSizeIs0") + "_" + screenshotId);
                    return;
                }
                boolean isWhiteScreen = WhiteScreenUtil.isPureColorBitmap(bitmap);
                reportResult(checkType, isMscScreenshot, true, isWhiteScreen, null);
            }
        });
        // When the callback arrives after this point, costTime covers only the time up to the
        // return of screenShot, not the bitmap analysis.
        endTime = System.currentTimeMillis();
    }

    /**
     * Only the screenshot from the latest run() is destroyed; it has no effect before the first
     * screenshot exists.
     */
    public void cancel() {
        if (screenshot != null) {
            screenshot.destroy();
        }
    }

    // 异常场景，记录日志
    private void reportCancel(String reason) {
        // Cancel events are sent only when the config enables them.
        if (!MRNWhiteScreenHornConfig.isReportCancelData()) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        addBaseInfo(result);
        if (!TextUtils.isEmpty(reason)) {
            result.put("reason", reason);
        }
        Babel.logRT(new Log.Builder("")
                .tag(REPORT_MRN_PAGE_WHITE_SCREEN_CANCEL_COUNT)
                .optional(result)
                .reportChannel(REPORT_MRN_CHANNEL)
                .lv4LocalStatus(true)
                .build());
        resultForUnitTest = result;
    }

    /**
     * 当mrn因为某些原因，无法走到检查白屏的流程逻辑时，直接结束检查
     */
    private void reportNoCheckWhiteScreen(boolean hasFirstRender, String reason) {
        // Passing isWhiteScreen as true means the no-white-screen filter in reportResult never
        // drops these reports.
        reportResult(-1, false, hasFirstRender, true, reason);
    }

    private void reportResult(int checkType, boolean useDrawingCache, boolean hasFirstRender,
                              boolean isWhiteScreen, String reason) {
        // Non-white results are dropped unless the config asks for them, while white results
        // always go through.
        if (!isWhiteScreen && !MRNWhiteScreenHornConfig.isReportNoWhiteScreen()) {
            return;
        }
        if (checker == null) {
            return;
        }
        // If the callback fires before screenShot returns, endTime is still the 0 set at the start
        // of run(), so it is stamped here to keep costTime non-negative.
        if (endTime <= 0) {
            endTime = System.currentTimeMillis();
        }
        long costTime = endTime - startTime;

        Map<String, Object> result = new HashMap<>();
        addBaseInfo(result);
        result.put("checkType", checkType); // 截屏方式, -1表示未截屏
        result.put("useDrawingCache", useDrawingCache); // 是否使用drawingCache
        result.put("hasFirstRender", hasFirstRender ? 1 : 0); // 引擎容器是否已经完成渲染
        result.put("isWhiteScreen", isWhiteScreen ? 1 : 0); // 是否纯色
        result.put("hasExecutedJSBundle", checker.hasExecutedJSBundle() ? 1 : 0); // 是否加载了jsbundle
        // 引擎容器view子view数量,判断是否添加了view
        ViewGroup reactRootView = checker.getReactRootView();
        if (reactRootView != null) {
            result.put("rootViewChildCount", reactRootView.getChildCount());
        }
        result.put("costTime", costTime);
        if (!TextUtils.isEmpty(reason)) {
            result.put("reason", reason);
        }
        Babel.logRT(new Log.Builder("")
                .tag(REPORT_MRN_PAGE_WHITE_SCREEN_COUNT)
                .optional(result)
                .reportChannel(REPORT_MRN_CHANNEL)
                .lv4LocalStatus(true)
                .build());
        resultForUnitTest = result;
    }

    public void reportPagePv() {
        Map<String, Object> result = new HashMap<>();
        addBaseInfo(result);
        Log babelLog = new Log.Builder("")
                .tag(REPORT_MRN_WHITE_SCREEN_PAGE_VIEW_COUNT)
                .optional(result)
                .reportChannel(REPORT_MRN_CHANNEL)
                .lv4LocalStatus(true)
                .build();
        // The same log is sent through the real-time path or the regular path, depending on
        // config.
        if (MRNWhiteScreenHornConfig.isPagePVBabelRT()) {
            Babel.logRT(babelLog);
        } else {
            Babel.log(babelLog);
        }
        this.resultForUnitTest = result;
    }

    /**
     * Bundle, component and error fields are added only when present, while isOnline, isRemote and
     * ctype are always added.
     */
    private void addBaseInfo(Map<String, Object> result) {
        if (result == null) {
            return;
        }
        MRNBundle mrnBundle = checker.getMrnBundle();
        if (mrnBundle != null) {
            result.put("bundleName", mrnBundle.name);
            result.put("bundleVersion", mrnBundle.version);
        }
        MRNURL url = checker.getMrnUrl();
        if (url != null) {
            result.put("componentName", url.getComponentName());
        }
        MRNErrorType errorType = checker.getErrorType();
        if (errorType != null) {
            result.put("errorCode", errorType.getErrorCode());
        }
        result.put("isOnline", Environments.getApkOnline() ? 1 : 0); // 线上环境
        // bundle来源为"net"时记为远程
        result.put("isRemote", "net".equalsIgnoreCase(checker.getSource()) ? 1 : 0);
        result.put("ctype", checker.getMrnContainerType());
    }

}
