/*
 * Holds the switches that control exception reporting, read from JSON stored under
 * "exception_report_config" in the location preferences. getInstance lazily builds one shared
 * instance. Its constructor takes the application context from AppContextProvider and loads the
 * stored text. saveConfig applies a new JSON object and queues its text on the caller's editor.
 * parseConfig overwrites a field only when its key is present, and shouldReport combines
 * throwLevel and throwInfo to decide whether a given text is reported.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析管理类
 * Title: ExceptionReportConfig
 */
public class ExceptionReportConfig {
    /**
     * Checked by the PatchProxy guard in each method. When PatchProxy.isSupport reports true, the
     * call goes to PatchProxy.accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String configJson = "";

    private boolean openLoganReport = false;
    private boolean openBabelReport = false;
    /**
     * shouldReport reads this value: 2 reports everything, 1 reports only text found in throwInfo,
     * and any other value reports nothing.
     */
    private int throwLevel = 0;
    /**
     * The text that shouldReport searches when throwLevel is 1.
     */
    private String throwInfo = "";
    private boolean openSimpleLogan = false;

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile ExceptionReportConfig instance;

    public static ExceptionReportConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e9309aadeb9ed708d8697cd7eeb2327d", 4611686018427387904L)) {
            return (ExceptionReportConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e9309aadeb9ed708d8697cd7eeb2327d");
        }
        // The check is repeated inside the lock so that two threads that both saw null cannot each
        // create an instance.
        if (instance == null) {
            synchronized (ExceptionReportConfig.class) {
                if (instance == null) {
                    instance = new ExceptionReportConfig();
                }
            }
        }
        return instance;
    }

    public ExceptionReportConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9864613011db7653b32977f18c2489f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9864613011db7653b32977f18c2489f");
            return;
        }
        // If AppContextProvider has no context yet, this instance keeps its defaults until
        // saveConfig is called, because getInstance never rebuilds it.
        final Context context = AppContextProvider.getAppContext();
        if (context != null && context.getApplicationContext() != null) {
            final SharedPreferences sharedPreferences = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sharedPreferences != null) {
                loadFromPreferences(sharedPreferences);
            }
        }
    }

    private void loadFromPreferences(SharedPreferences sharedPreferences) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "0f6a1342c72f5f366c0a59c3d59c319a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "0f6a1342c72f5f366c0a59c3d59c319a");
            return;
        }
        configJson = sharedPreferences.getString("exception_report_config", "");
        // An empty string means nothing has been stored, so the defaults stay in place.
        if ("".equals(configJson))
            return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            // Malformed stored text is logged at level 3 and ignored.
            LocationLogger.log( "exception_report_config new json exception" , 3);
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "7910c2880a2b448d3a8ede01e45fe2fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "7910c2880a2b448d3a8ede01e45fe2fd");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Each field changes only when its key is present. A key left out of a new object keeps
        // the field's current in-memory value.
        if (jsonObject.has("is_open_logan_report_exception")) {
            openLoganReport = jsonObject.optBoolean("is_open_logan_report_exception", false);
        }
        if (jsonObject.has("is_open_babel_report_exception")) {
            openBabelReport = jsonObject.optBoolean("is_open_babel_report_exception", false);
        }
        if (jsonObject.has("is_open_simple_logan")) {
            openSimpleLogan = jsonObject.optBoolean("is_open_simple_logan", false);
        }
        if (jsonObject.has("throw_exception_level")) {
            throwLevel = jsonObject.optInt("throw_exception_level", 0);
        }
        if (jsonObject.has("throw_exception_info")) {
            throwInfo = jsonObject.optString("throw_exception_info", "");
        }
    }

    public void saveConfig(JSONObject jsonObject, final SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "cbd71044133299ad0ccfc7b0074f2713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "cbd71044133299ad0ccfc7b0074f2713");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("exception_report_config", configJson);
    }

    /**
     * Example: with throwLevel 1 and throwInfo "TimeoutError,IOError", "IOError" returns true, and
     * so does "Error". The test is a plain substring check with no comma boundaries.
     */
    public boolean shouldReport(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "23ca73f8febc89947c5791b6c3ccb604", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "23ca73f8febc89947c5791b6c3ccb604");
        }
        // Any level other than 1 or 2, including the default 0, turns reporting off.
        if(throwLevel != 1 && throwLevel != 2) {
            return false;
        }
        if (throwLevel == 2) {
            return true;
        }
        if (throwLevel == 1) {
            if(throwInfo != null) {
                return throwInfo.contains(info);
            }
        }
        return false;
    }

    public boolean isLoganReportOpen() {
        return openLoganReport;
    }

    public boolean isBabelReportOpen() {
        return openBabelReport;
    }

    /**
     * Returns true when either of the two report switches is on.
     */
    public boolean isReportOpen(){
        return openBabelReport || openLoganReport;
    }

    public boolean isSimpleLogan() {
        return openSimpleLogan;
    }
}
