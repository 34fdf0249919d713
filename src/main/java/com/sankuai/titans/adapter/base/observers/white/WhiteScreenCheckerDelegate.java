/*
 * Ties a white-screen checker to a web container's lifecycle and WebView events. prepareConfig
 * records the start time and takes the shared config, and onContainerCreated then builds the
 * strategy and the WhiteScreenChecker from them, so the two calls must run in that order. After
 * that, each event method does nothing unless a checker exists and the detection switch is on. URL
 * loads start detection, pause and resume suspend it, and errors, the first scroll, a finishing
 * pause or destroy cancel it.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.lang.ref.WeakReference;

public class WhiteScreenCheckerDelegate {
    public WhiteScreenChecker checker;
    public WhiteScreenConfig config;
    public long startTimestamp;
    public boolean scrolled;
    public CheckerStrategy checkerStrategy;

    /**
     * Registers for remote config updates; without this call, WhiteScreenConfig.get() keeps
     * returning the default instance built at class load.
     */
    public static void onTitansReady() {
        WhiteScreenConfig.init();
    }

    public boolean getSwitch() {
        return config != null && config.whiteScreenDetectionSwitch;
    }

    public WhiteScreenConfig getConfig() {
        return config;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public WhiteScreenCheckerDelegate() {
        checker = null;
        config = null;
        scrolled = false;
    }

    /**
     * Stamps the start time that onContainerCreated later passes to the strategy, and takes the
     * config currently held by WhiteScreenConfig. enablePerf forces the switch on in that same
     * object, which is what get() returns to every caller until an update replaces it. Returns
     * whether detection is on.
     */
    public boolean prepareConfig(boolean enablePerf) {
        startTimestamp = System.currentTimeMillis();
        config = WhiteScreenConfig.get();
        if (enablePerf) {
            config.setWhiteScreenDetectionSwitch(true);
        }
        return config.whiteScreenDetectionSwitch;
    }

    public void onContainerCreated(
            WeakReference<Activity> activity,
            IServiceManager svrMgr,
            CheckerStrategyProvider strategyProvider
    ) {
        // Needs prepareConfig first: config and startTimestamp feed the strategy here, and
        // config.detectionWaitTime is read below, so a null config fails.
        checkerStrategy = strategyProvider.get(
                config, new TitansLogger(svrMgr), startTimestamp, activity);
        if (checkerStrategy instanceof BaseTitansCheckerStrategy) {
            ((BaseTitansCheckerStrategy) checkerStrategy).setCancelCallback(new CancelCallback() {
                @Override
                public void onCancel(Boolean forced, String tag) {
                    checker.cancel(forced, tag);
                }
            });
        }
        checker = new WhiteScreenChecker(activity, checkerStrategy);
        // Record the wait time for white screen detection to "timerInterval" after initializing the detector.
        checker.addCustomTag("timerInterval", config.detectionWaitTime);
    }

    public void onContainerDestroy() {
        // Each event handler starts with this guard, so events that arrive before
        // onContainerCreated, or while the switch is off, are ignored.
        if (checker == null || !getSwitch()) {
            return;
        }
        // Just cancel the check directly.
        checker.cancel(null, "onContainerDestroy");
    }

    public void onContainerPause(boolean finishing) {
        if (checker == null || !getSwitch()) {
            return;
        }
        // A finishing pause ends the check for good; an ordinary pause only suspends it, so that
        // onContainerResume can proceed.
        if (finishing) {
            checker.cancel(null, "onContainerPause");
        } else {
            checker.pause();
        }
    }

    public void onContainerResume() {
        if (checker == null || !getSwitch()) {
            return;
        }
        // State 3 is the paused state.
        if (checker.currentState() == 3) {
            checker.proceed();
        }
    }

    public void onWebUrlLoad(String url) {
        if (checker == null || !getSwitch()) {
            return;
        }
        // Logs the checker's state before the URL tag is set and detection is started.
        if (checkerStrategy != null) {
            checkerStrategy.getLoggerInstance().info(WhiteScreenChecker.TAG, checker.toString());
        }
        checker.addCustomTag("currentURL", url);
        checker.start();
    }

    public void onWebOverrideUrlLoading(String url) {
        if (checker == null || !getSwitch()) {
            return;
        }
        checker.addCustomTag("currentURL", url);
    }

    public void onWebReceivedError() {
        if (checker == null || !getSwitch()) {
            return;
        }
        checker.cancel(false, "onWebReceivedError");
    }


    @RequiresApi(21)
    public void onWebReceivedHttpError(WebResourceRequest request) {
        if (checker == null || !getSwitch()) {
            return;
        }
        // Only main-frame HTTP errors cancel; failed subresources such as images leave the check
        // running.
        if (request.isForMainFrame()) {
            checker.cancel(false, "onWebReceivedHttpError");
        }
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        if (checker == null || !getSwitch()) {
            return;
        }
        // Error-level console output is only logged as a warning; it neither cancels nor changes
        // the check.
        if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int lineNum = consoleMessage.lineNumber();
            checkerStrategy.getLoggerInstance().warn(
                    WhiteScreenChecker.TAG,  "consoleMessage:[message:" + message +
                            ",sourceId" + sourceId + ",lineNum" + lineNum + "]");
        }
    }

    public void onWebViewScrollChanged() {
        if (checker == null || !getSwitch()) {
            return;
        }
        // This class sets the flag to false only in its constructor, so only the first scroll
        // after creation cancels the check.
        if (scrolled) {
            return; // Only respond once.
        }
        scrolled = true;
        checker.cancel(false, "onWebViewScrollChanged");
    }

    /**
     * Supplies the strategy for onContainerCreated from the config, a logger, the start time and
     * the container's activity.
     */
    public interface CheckerStrategyProvider {
        CheckerStrategy get(WhiteScreenConfig config, ILogger logger,
                            long startTimestamp, WeakReference<Activity> webContainer);
    }

    /**
     * Installed on a BaseTitansCheckerStrategy so that the strategy can cancel the delegate's
     * checker with the same forced flag and tag that checker.cancel takes.
     */
    public interface CancelCallback {
        void onCancel(Boolean forced, String tag);
    }
}
