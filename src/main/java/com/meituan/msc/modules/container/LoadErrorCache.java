/*
 * Collects integer load error codes per string key, usually an app id, and attaches them to
 * reports. A single shared instance holds a map from key to a list of codes kept as strings in the
 * order they were added. addErrorCode appends, getErrorCodes reads up to a configured count into a
 * JSONArray, and removeErrorCodes drops a key. attachErrorCodes reads the codes for an engine's
 * app id and puts them on a report builder.
 */
package com.meituan.msc.modules.container;

import android.text.TextUtils;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.ConcurrentLongMap;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class LoadErrorCache {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LoadErrorCache instance;
    private Map<String, List<String>> codeMap;
    /**
     * Every method first asks PatchProxy.isSupport with this field. On a match it passes its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LoadErrorCache getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1e7f9cc5aadf4bd54fa9db970503fd6", 4611686018427387904L)) {
            return (LoadErrorCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f1e7f9cc5aadf4bd54fa9db970503fd6");
        }
        // The second null check inside the lock stops two threads that both saw null from building
        // two instances.
        if (instance == null) {
            synchronized (LoadErrorCache.class) {
                if (instance == null) {
                    instance = new LoadErrorCache();
                }
            }
        }
        return instance;
    }

    public LoadErrorCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "789df7874058367cc58c174fcf523f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "789df7874058367cc58c174fcf523f40");
        } else {
            this.codeMap = new ConcurrentLongMap<>();
        }
    }

    public void addErrorCode(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01ec62ad372f2d2d36fa55350d0dbb3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01ec62ad372f2d2d36fa55350d0dbb3a");
        } else if (!TextUtils.isEmpty(str)) {
            List<String> list;
            // The lock makes lookup and insertion one step, so two first adds for the same key
            // share one list instead of one list replacing the other.
            synchronized (this) {
                list = this.codeMap.get(str);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    this.codeMap.put(str, list);
                }
            }
            // Appended outside the lock. Duplicates are kept, and a code such as 404 is stored as
            // "404".
            list.add(String.valueOf(i));
        }
    }

    public JSONArray getErrorCodes(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4490a71f20a6774368d2d9e285db10f6", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4490a71f20a6774368d2d9e285db10f6");
        }
        JSONArray jSONArray = new JSONArray();
        List<String> list = this.codeMap.get(str);
        if (list == null) {
            // An unknown key yields an empty array rather than null, so callers can test its
            // length.
            return jSONArray;
        }
        // the number of reported codes is bounded by a configured limit
        for (int i = 0; i < list.size() && i < MSCConfig.getMaxLoadErrorCodeCount(); i++) {
            // With five stored codes and a limit of 3, the three earliest are returned. With a
            // limit of 0 or less, the array stays empty.
            jSONArray.put(list.get(i));
        }
        return jSONArray;
    }

    public void removeErrorCodes(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8315792204bb457ceaaf00f4a55c558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8315792204bb457ceaaf00f4a55c558");
        } else {
            // A later addErrorCode for this key starts a fresh list.
            this.codeMap.remove(str);
        }
    }

    public static void attachErrorCodes(ReportBuilder reportBuilder, AppEngine appEngine) {
        Object[] objArr = {reportBuilder, appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fa63b68488e75fbc35b4f5da6925f308", 4611686018427387904L)) {
            // A null builder or engine leaves the report untouched.
            if (reportBuilder != null && appEngine != null) {
                JSONArray errorCodes = getInstance().getErrorCodes(appEngine.getAppId());
                // The field is only written when at least one code exists, so a report with no
                // codes has no loadErrorCodes entry.
                if (errorCodes.length() > 0) {
                    reportBuilder.put("loadErrorCodes", errorCodes);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fa63b68488e75fbc35b4f5da6925f308");
    }
}
