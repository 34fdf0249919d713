/*
 * Keeps a process-wide logging config: two report flags, a report level, and two substring lists
 * that decide which pull logs pass. fetchConfig reads "MTLive_Log_Config" through Horn.accessCache
 * with a LogHornCallback, which calls applyConfig. applyConfig runs updateConfig and then the
 * caller's callback. updateConfig builds new lists and assigns them to volatile fields, so
 * matchesFilterList and isBlackListed each iterate one complete list without locking. getInstance
 * returns a lazily created shared instance.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile LogManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean txReportLogan;

    private boolean ksReportLogan;

    /**
     * Starts at 1 and changes only when KS_Log_Config parses; a false flag or a parse failure
     * keeps the previous value.
     */
    private int reportLogLevel;

    /**
     * Replaced as a whole by updateConfig rather than edited in place; volatile makes the new list
     * visible to reader threads.
     */
    private volatile List<String> pullLogFilterList;

    private volatile List<String> pullLogBlackList;

    /**
     * Called once, after applyConfig has finished updateConfig.
     */
    public interface LogConfigCallback {
        void onConfigApplied();
    }

    public LogManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "016ba6b8ce499d5428ed31cbd10fcd8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "016ba6b8ce499d5428ed31cbd10fcd8d");
            return;
        }
        // These assignments run only on the normal path; if PatchProxy handles construction, both
        // lists stay null.
        this.reportLogLevel = 1;
        this.pullLogFilterList = new CopyOnWriteArrayList();
        this.pullLogBlackList = new CopyOnWriteArrayList();
    }

    public static LogManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9b9b3ee49a6c7512d47b5f51722960f", 4611686018427387904L)) {
            return (LogManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9b9b3ee49a6c7512d47b5f51722960f");
        }
        // The outer test avoids locking once the instance exists, and the inner test, under the
        // class lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that two updates cannot interleave their rebuilding of the
     * lists.
     */
    public synchronized void updateConfig(boolean z, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac40ee74526dfab419b0fc55a1c19f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac40ee74526dfab419b0fc55a1c19f21");
            return;
        }
        // The lists are rebuilt from empty and swapped in at the end. A false flag, an unparseable
        // payload or absent arrays therefore leave them empty rather than keeping earlier entries.
        List<String> filterList = new CopyOnWriteArrayList();
        List<String> blackList = new CopyOnWriteArrayList();
        if (z) {
            JSONObject jSONObject = null;
            try {
                // Example: with TX_Log_Config present but KS_Log_Config missing, txReportLogan is
                // set first, then optJSONObject returns null and the next call throws. The catch
                // resets both flags to false while jSONObject is already assigned, so the lists
                // below are still read. If the payload is not JSON at all, jSONObject stays null
                // and both lists stay empty.
                jSONObject = new JSONObject(str);
                this.txReportLogan = jSONObject.optJSONObject("TX_Log_Config").optBoolean("enableReportLogan");
                JSONObject optJSONObject = jSONObject.optJSONObject("KS_Log_Config");
                this.ksReportLogan = optJSONObject.optBoolean("enableReportLogan");
                // optInt yields 0 when reportLogLevel is absent from KS_Log_Config.
                this.reportLogLevel = optJSONObject.optInt("reportLogLevel");
            } catch (Exception e) {
                Log.e("LogHornManager", "ERROR = ", e);
                this.txReportLogan = false;
                this.ksReportLogan = false;
            }
            // Each list is read in its own try block, so an exception in the filter array does not
            // stop the blacklist from being read. Entries added before an exception are kept.
            if (jSONObject != null) {
                try {
                    JSONArray optJSONArray = jSONObject.optJSONArray("Pull_Log_Filter_List_KS");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            String string = optJSONArray.getString(i);
                            if (string != null) {
                                filterList.add(string);
                            }
                        }
                    }
                } catch (Exception e2) {
                    ExceptionUtil2.reportThrowable(e2);
                }
            }
            if (jSONObject != null) {
                try {
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("Pull_Log_Filter_BlackList_KS");
                    if (optJSONArray2 != null) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            String string2 = optJSONArray2.getString(i2);
                            if (string2 != null) {
                                blackList.add(string2);
                            }
                        }
                    }
                } catch (Exception e3) {
                    ExceptionUtil2.reportThrowable(e3);
                }
            }
        } else {
            this.txReportLogan = false;
            this.ksReportLogan = false;
        }
        // Both assignments happen after all parsing, so a reader never iterates a partly filled
        // list.
        this.pullLogFilterList = filterList;
        this.pullLogBlackList = blackList;
    }

    public void fetchConfig(LogConfigCallback logConfigCallback) {
        Object[] objArr = {logConfigCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b619874b8258b39de7bcc78b5385032c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b619874b8258b39de7bcc78b5385032c");
        } else {
            // The cached config under this key is delivered to the LogHornCallback, which passes
            // it to applyConfig.
            Horn.accessCache("MTLive_Log_Config", new LogHornCallback(this, logConfigCallback));
        }
    }

    public final void applyConfig(LogConfigCallback logConfigCallback, boolean z, String str) {
        Object[] objArr = {logConfigCallback, new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9371f7e944cf5ddf8a8e64a9893f0b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9371f7e944cf5ddf8a8e64a9893f0b72");
            return;
        }
        updateConfig(z, str);
        // The caller's callback is optional; when it is null, the config is still applied.
        if (logConfigCallback != null) {
            logConfigCallback.onConfigApplied();
        }
    }

    public boolean isReportLoganEnabled() {
        // Reflects only the enableReportLogan setting of KS_Log_Config.
        return this.ksReportLogan;
    }

    public int getReportLogLevel() {
        return this.reportLogLevel;
    }

    // An empty filter list matches every non-empty input.
    public boolean matchesFilterList(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9707270a687a19d45d7cae9ef309e0b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9707270a687a19d45d7cae9ef309e0b")).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (CollectionUtils.isEmpty(this.pullLogFilterList)) {
                return true;
            }
            // An exception during iteration is reported and counts as no match.
            try {
                for (String str2 : this.pullLogFilterList) {
                    if (str2 != null && str.contains(str2)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                ExceptionUtil2.reportThrowable(e);
                return false;
            }
        }
    }

    // An empty input counts as blacklisted; an empty blacklist matches nothing else.
    public boolean isBlackListed(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ae06db07f532d3074545b29129aebfc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ae06db07f532d3074545b29129aebfc")).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            if (CollectionUtils.isEmpty(this.pullLogBlackList)) {
                return false;
            }
            try {
                for (String str2 : this.pullLogBlackList) {
                    if (str2 != null && str.contains(str2)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                ExceptionUtil2.reportThrowable(e);
                return false;
            }
        }
    }
}
