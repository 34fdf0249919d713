/*
 * Process-wide diagnostic reporter reached through a lazily created singleton. Apart from
 * getInstance, every method has an empty body or returns a fixed value. formatJson and buildJson
 * give an empty string and getContextInfo gives null, so callers receive no real data from this
 * class.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DiagnoseReporter extends DiagnoseBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DiagnoseReporter instance;

    /**
     * The static synchronized modifier and the inner block lock the same class monitor, and Java
     * lets a thread re-enter it. Concurrent first calls therefore still create only one instance.
     * A redirect accepted by PatchProxy returns its own object and leaves instance untouched.
     */
    public static synchronized DiagnoseReporter getInstance() {
        synchronized (DiagnoseReporter.class) {
            ChangeQuickRedirect changeQuickRedirect = DiagnoseReporter.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fa55607becf51948a9fa284656917034", 4611686018427387904L)) {
                DiagnoseReporter diagnoseReporter = (DiagnoseReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fa55607becf51948a9fa284656917034");
                return diagnoseReporter;
            }
            if (instance == null) {
                instance = new DiagnoseReporter();
            }
            return instance;
        }
    }

    @Deprecated
    public void reportViewIndex(View itemView, int index) {
    }

    public void reportDuration(long duration) {
    }

    public void reportValue(String name, double value) {
    }

    public void reportObject(Object obj, String object_name) {
    }

    public void reportPair(String name, String description, double value, double min) {
    }

    public void reportPairTagged(String name, String description, double value, double min, String tag) {
    }

    public void reportFlag(String name, double value, boolean bad, int flag) {
    }

    public void reportBoolean(String name, boolean value) {
    }

    public void reportTime(long time) {
    }

    public void reportRange(String description, double value, double expected, String range) {
    }

    public void reportName(String name) {
    }

    public void reportToggle(String type, boolean switch_) {
    }

    public String formatJson(JSONObject object, String path) {
        return "";
    }

    public String buildJson(JSONObject object, String path) {
        return "";
    }

    /**
     * Returns null, so callers must check the result before using it.
     */
    public String getContextInfo(Context context) {
        return null;
    }
}
