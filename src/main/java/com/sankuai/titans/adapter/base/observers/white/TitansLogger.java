/*
 * Sends white-screen checker log calls both to the DefaultLogger behaviour and to a Titans
 * protocol logger taken from the service manager, and turns report calls into
 * TitansScreenException records for statistics. The protocol logger is fetched once in the
 * constructor and stays null without a service manager, in which case only the parent logging
 * runs. report reads a string-keyed map in which TYPE_REPORT selects a start or finish record. For
 * a finish record, the verdict and metrics are copied into the record as strings before it goes to
 * the white-screen or the regular reporting path.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.adapter.base.white.DefaultLogger;
import com.sankuai.titans.protocol.services.ILogger;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.util.Map;

public class TitansLogger extends DefaultLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained under the WhiteScreenPlugin simple name; null when the constructor gets no service
     * manager, so each forwarding method checks it.
     */
    public ILogger logger;

    public TitansLogger(IServiceManager serviceManager) {
        Object[] params = {serviceManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "938d0ff947ccf3c25ae02fa8ff889e18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "938d0ff947ccf3c25ae02fa8ff889e18");
        } else if (serviceManager != null) {
            this.logger = serviceManager.getLoggerManager().getInstance(WhiteScreenPlugin.class.getSimpleName());
        }
    }

    @Override
    public void info(String tag, String message) {
        Object[] params = {tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c3892d24c592df09509653ff5d37047e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c3892d24c592df09509653ff5d37047e");
            return;
        }
        // Parent logging always runs first, whether or not a protocol logger exists.
        super.info(tag, message);
        ILogger protocolLogger = this.logger;
        if (protocolLogger != null) {
            protocolLogger.info(tag, message);
        }
    }

    @Override
    public void warn(String tag, String message) {
        Object[] params = {tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2d9f1c42695a2dd735b89d2715d4bd9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2d9f1c42695a2dd735b89d2715d4bd9e");
            return;
        }
        super.warn(tag, message);
        ILogger protocolLogger = this.logger;
        if (protocolLogger != null) {
            protocolLogger.warn(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        Object[] params = {tag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a48158b6083a8b414bfeaaf80b4d4a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a48158b6083a8b414bfeaaf80b4d4a80");
            return;
        }
        super.error(tag, message, throwable);
        ILogger protocolLogger = this.logger;
        if (protocolLogger != null) {
            // The protocol logger takes an Exception, so Errors and other non-Exception throwables
            // are wrapped as the cause; a null throwable becomes an Exception with a null cause.
            if (throwable instanceof Exception) {
                protocolLogger.error(tag, message, (Exception) throwable);
            } else {
                protocolLogger.error(tag, message, new Exception(throwable));
            }
        }
    }

    @Override
    public void report(String key, double value, Map<String, Object> map) {
        Object[] params = {key, new Double(value), map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "408ff1919d81f07868db32bc0456357e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "408ff1919d81f07868db32bc0456357e");
            return;
        }
        // The parent report runs before any mapping, even when the map is null or the type is
        // unknown.
        super.report(key, value, map);
        if (map != null) {
            // A missing or empty TYPE_REPORT value means no statistics record is sent.
            String reportType = map.get("TYPE_REPORT") != null ? (String) map.get("TYPE_REPORT") : null;
            if (!TextUtils.isEmpty(reportType)) {
                TitansScreenException titansScreenException = null;
                // Only KEY_START and KEY_FINISH build a record; any other type leaves it null, and
                // nothing is reported.
                if (reportType.equals("KEY_START")) {
                    titansScreenException = TitansScreenException.createStart();
                } else if (reportType.equals("KEY_FINISH")) {
                    // A missing isWhiteScreen entry yields the unknown record (32102), true yields
                    // the white record (12390) and false yields the not-white record (32101).
                    Boolean isWhiteScreen = map.get("isWhiteScreen") != null ? (Boolean) map.get("isWhiteScreen") : null;
                    if (isWhiteScreen == null) {
                        titansScreenException = TitansScreenException.createUnknownWhite();
                    } else if (isWhiteScreen.booleanValue()) {
                        titansScreenException = TitansScreenException.createWhite();
                    } else {
                        titansScreenException = TitansScreenException.createNotWhite();
                    }
                    // Each metric is copied with String.valueOf only when present, so absent keys
                    // leave the field null; for example, an Integer timerInterval of 500 is stored
                    // as "500".
                    if (map.get("timerInterval") != null) {
                        titansScreenException.timerInterval = String.valueOf(map.get("timerInterval"));
                    }
                    if (map.get("idleWaitingTime") != null) {
                        titansScreenException.idleWaitingTime = String.valueOf(map.get("idleWaitingTime"));
                    }
                    if (map.get("whiteRatio") != null) {
                        titansScreenException.whiteRatio = String.valueOf(map.get("whiteRatio"));
                    }
                    if (map.get("screenShotDuration") != null) {
                        titansScreenException.screenShotDuration = String.valueOf(map.get("screenShotDuration"));
                    }
                    if (map.get("shouldScreenshotCost") != null) {
                        titansScreenException.shouldScreenshotCost = String.valueOf(map.get("shouldScreenshotCost"));
                    }
                    if (map.get("imageAnalyseDuration") != null) {
                        titansScreenException.imageAnalyseDuration = String.valueOf(map.get("imageAnalyseDuration"));
                    }
                    if (map.get("reasonForEnding") != null) {
                        titansScreenException.reasonForEnding = String.valueOf(map.get("reasonForEnding"));
                    }
                    if (map.get("detectionDuration") != null) {
                        titansScreenException.detectionDuration = String.valueOf(map.get("detectionDuration"));
                    }
                    // With no snapshotScreen entry this defaults to false instead of staying
                    // unset.
                    titansScreenException.snapshotScreen = map.get("snapshotScreen") != null && ((Boolean) map.get("snapshotScreen")).booleanValue();
                    if (map.get("whiteCount") != null) {
                        titansScreenException.whiteCount = String.valueOf(map.get("whiteCount"));
                    }
                    if (map.get("totalCount") != null) {
                        titansScreenException.totalCount = String.valueOf(map.get("totalCount"));
                    }
                }
                if (titansScreenException != null) {
                    // Only the white verdict goes to reportWhiteScreen; start, not-white and
                    // unknown records all go through reportScreen.
                    if (titansScreenException.isWhiteScreen()) {
                        TitansScreenStatisticsUtil.getScreenStatics().reportWhiteScreen(titansScreenException);
                    } else {
                        TitansScreenStatisticsUtil.getScreenStatics().reportScreen(titansScreenException);
                    }
                }
            }
        }
    }
}
