/*
 * Forwards render-side failures to the runtime delegate of the ReactContext behind an Android
 * context, unless render reporting is switched off in config. UI-command errors are joined into
 * one message, logged at debug level and sent as a non-fatal native error with code -5001 under a
 * counter key. Exceptions go straight to the delegate's exception handler. When no ReactContext
 * can be resolved, both calls drop the report.
 */
package com.meituan.msc.uimanager.util;

import android.content.Context;
import android.support.v7.widget.TintContextWrapper;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.ReportMessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderErrorReporter {

    public static void reportUiCommandError(Context context, Object... msg) {
        if (MSCRenderConfig.isDisableRenderReport()) {
            return;
        }
        // ReportMessageBuilder joins the varargs parts once, so the debug log and the report carry
        // the same text.
        String message = ReportMessageBuilder.build(msg);

        ErrorReporter.debug("MSCRenderReportUtil", "reportMessage:" + message);
        ReactContext mscContext = getReactContext(context);
        if (mscContext != null) {
            JSONObject errorInfo = buildErrorJson(message, -5001);
            mscContext.getRuntimeDelegate().reportRenderError(errorInfo, "msc.render.native.uicmd.error.count");
        }
    }

    private static JSONObject buildErrorJson(String errorMessage, int errCode) {
        JSONObject errorInfo = new JSONObject();
        try {
            errorInfo.put("message", errorMessage);
            errorInfo.put("isFatal", false);
            errorInfo.put("isNativeError", true);
            errorInfo.put("errorCode", errCode);
        } catch (JSONException e) {
            // On failure the object is still returned, holding whatever fields were set before the
            // error.
            e.printStackTrace();
        }
        return errorInfo;
    }

    public static void reportException(Context context, Exception exception) {
        if (MSCRenderConfig.isDisableRenderReport()) {
            return;
        }
        ReactContext mscContext = getReactContext(context);
        if (mscContext != null) {
            mscContext.getRuntimeDelegate().handleException(exception);
        }
    }

    // Unwraps a context wrapper to reach the underlying ReactContext.
    private static ReactContext getReactContext(Context context) {
        // The wrapper's base context is cast without a check, so it must be a ReactContext; any
        // other unwrapped context type yields null.
        if (context instanceof TintContextWrapper) {
            return (ReactContext) ((TintContextWrapper) context).getBaseContext();
        } else if (context instanceof ReactContext) {
            return (ReactContext) context;
        }
        return null;
    }
}
