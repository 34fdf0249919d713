/*
 * Static helpers for stepwise Chromium start-up: they check a remote feature switch, ask the
 * Chromium side for its task count through reflection, read the host app's version code, and
 * expose step progress and mode held in volatile fields. Results fall back to fixed defaults when
 * the switch is off or a lookup fails.
 */
package com.meituan.mtwebkit.internal.optim;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.ExceptionHandler;
import com.meituan.mtwebkit.internal.Logger2;
import com.meituan.mtwebkit.internal.MTWebViewFeatureList;
import com.meituan.mtwebkit.internal.PackageUtils;
import com.meituan.mtwebkit.internal.ReflectionBridge;

/**
 * Start chromium step by step
 */

public final class StepByStepOptim {

    private static final String TAG = "StartChromiumStepByStep";

    private static boolean supportChecked = false;

    private static volatile int currentStep = 0;

    private static volatile int stepCount = 0;

    private static volatile String mode = "default";

    private static boolean fallbackLogged = false;

    public static boolean isSupported() {
        // Each call queries the remote switch again; nothing is cached here.
        boolean support = MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step");
        Logger2.log(TAG, "isSupported " + Boolean.toString(support));
        return support;
    }

    public static int getTotalTaskCount() {
        int totalTaskCount = 0;
        if (MTWebViewFeatureList.checkRemoteIfSupport("feature_optim_step_by_step")) {
            try {
                Logger2.log(TAG, "getTotalTaskCount");
                // Ask the chromium side through reflection, since it lives in the webview class loader
                Object res = ReflectionBridge.forName("com.meituan.mtwebview.chromium.optim.StartChromiumStepByStepBridge", MTWebView.getWebViewClassLoader())
                        .call("getTotalTaskCount", new Object[0]).get();
                // A null or non-Integer result throws during the cast or unboxing, and the catch
                // below turns that into the fallback 4.
                return (Integer) res;
            } catch (Throwable throwable) {
                Logger2.log(TAG, "getTotalTaskCount fail");
                ExceptionHandler.handle(throwable);
                // Any failure of the reflective lookup or call gives a fixed count of 4 rather
                // than 0, after the throwable goes to the exception handler.
                return 4;
            }
        }
        // Reached only when the switch is off, so the count is 0 in that case.
        return totalTaskCount;
    }

    public static String getVersionCode() {
        PackageInfo packageInfo = PackageUtils.getPackageInfo();
        String versionCode = "0";
        if (packageInfo != null) {
            // The integer version code is turned into text; without package info the result stays
            // "0".
            versionCode = String.valueOf(packageInfo.versionCode);
        }
        return versionCode;
    }

    public static int getCurrentStep() {
        // Reads of these volatile fields see the latest write from any thread; they start at step
        // 0, count 0 and mode "default".
        return currentStep;
    }

    public static int getStepCount() {
        return stepCount;
    }

    public static String getMode() {
        return mode;
    }
}
