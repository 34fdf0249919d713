/*
 * Routes bridge timing events for a bundle to the local log and, conditionally, to Sniffer. normal
 * records routine events at info level and smell records them at error level. Both return early
 * when the bundle name is null or empty. Otherwise every event is written to FLog, but for the
 * three bridge subtags it reaches Sniffer only when the matching per-bundle switch in
 * MRNBridgeTimingTrackerHornConfig returns true. The getBundleName overloads produce the name
 * callers pass in, or null when the instance or its bundle is absent.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.mrn.config.horn.MRNBridgeTimingTrackerHornConfig;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;

public class MRNBridgeTimingTrackerManager {

    public static final String TAG = "MRNBridgeTimingTrackerManager";

    /**
     * Node names whose Sniffer reporting is gated per bundle; any other node name is reported
     * without a check.
     */
    public static final String SUBTAG_OPENURL = "mrn_bridge_openUrl";
    public static final String SUBTAG_SETRESULT = "mrn_bridge_setResult";
    public static final String SUBTAG_ONACTIVITYRESULT = "mrn_bridge_onActivityResult";

    public static String getBundleName(MRNInstance instance) {
        return instance != null && instance.bundle != null ? instance.bundle.name : null;
    }

    /**
     * A null instance from the React context lookup yields null here, which normal and smell then
     * ignore.
     */
    public static String getBundleName(ReactContext reactContext) {
        MRNInstance instance = MRNEngineUtils.getMRNInstanceByReactContext(reactContext);
        return instance != null && instance.bundle != null ? instance.bundle.name : null;
    }

    public static void normal(String bundleName, String nodeName, String message) {
        // Checked before logging, so events with no bundle are neither logged nor reported.
        if (bundleName == null || TextUtils.equals(bundleName, "")) return;
        // Logged whatever the switches below return, e.g. "[demo] mrn_bridge_openUrl: 120" is
        // still written when the openUrl switch is off.
        FLog.i(TAG, String.format("[%s] %s: %s", bundleName, nodeName, message));
        // A switch on a String throws NullPointerException when nodeName is null, so callers must
        // pass a node name.
        switch (nodeName) {
            case SUBTAG_OPENURL:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerOpenUrl(bundleName)) {
                    Sniffer.normal(bundleName, nodeName, message);
                }
                break;
            case SUBTAG_SETRESULT:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerSetResult(bundleName)) {
                    Sniffer.normal(bundleName, nodeName, message);
                }
                break;
            case SUBTAG_ONACTIVITYRESULT:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerOnActivityResult(
                        bundleName)) {
                    Sniffer.normal(bundleName, nodeName, message);
                }
                break;
            // Node names outside the three subtags go straight to Sniffer.
            default:
                Sniffer.normal(bundleName, nodeName, message);
                break;
        }
    }

    public static void smell(String bundleName, String nodeName, String optional1, String optional2,
                             String title) {
        // Same guard and routing as normal, but at error log level and with Sniffer.smell's extra
        // fields.
        if (bundleName == null || TextUtils.equals(bundleName, "")) return;
        // Null optional fields appear in the log as the text "null".
        FLog.e(TAG, String.format("[%s] %s: %s; %s; %s", bundleName, nodeName, optional1, optional2,
                title));
        switch (nodeName) {
            case SUBTAG_OPENURL:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerOpenUrl(bundleName)) {
                    Sniffer.smell(bundleName, nodeName, optional1, optional2, title);
                }
                break;
            case SUBTAG_SETRESULT:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerSetResult(bundleName)) {
                    Sniffer.smell(bundleName, nodeName, optional1, optional2, title);
                }
                break;
            case SUBTAG_ONACTIVITYRESULT:
                if (MRNBridgeTimingTrackerHornConfig.INSTANCE.enableTimingTrackerOnActivityResult(
                        bundleName)) {
                    Sniffer.smell(bundleName, nodeName, optional1, optional2, title);
                }
                break;
            default:
                Sniffer.smell(bundleName, nodeName, optional1, optional2, title);
                break;
        }
    }

}
