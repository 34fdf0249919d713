/*
 * Holds process-wide log settings for two sources, TX and KS, parsed from a JSON config that
 * Horn.accessCache delivers under the key MTLive_Log_Config. fetchConfig registers a callback that
 * passes each delivered config to updateConfig and then notifies an optional listener.
 * updateConfig replaces the shared flags, levels and string lists in place on the single instance
 * returned by getInstance, and the getters read those fields back. Every method first asks
 * PatchProxy whether a patch is registered and, if so, dispatches there and skips its own body.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * log配置horn config管理
 */
public class LogHornManager {

    public interface ConfigChangeListener {
        void onConfigUpdated();
    }
    /**
     * Checked at the start of every method; when PatchProxy.isSupport reports a match, the call
     * goes to accessDispatch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean txEnableReportLogan;
    private boolean ksEnableReportLogan;
    private boolean txPushEnabled;
    private boolean ksPushEnabled;
    private int txOutputLogLevel;
    private int ksOutputLogLevel;
    private int txReportLogLevel;
    private int ksReportLogLevel;
    /**
     * Copy-on-write lists let readers iterate while updateConfig clears and refills them.
     */
    private List<String> blackListStrings;
    private List<String> txModuleLogPushList;
    private static volatile LogHornManager instance = null;

    /**
     * Starting levels apply until a config sets them: output 0 for both sources, report 2 for TX
     * and 1 for KS.
     */
    public LogHornManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "016ba6b8ce499d5428ed31cbd10fcd8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "016ba6b8ce499d5428ed31cbd10fcd8d");
            return;
        }
        txOutputLogLevel = 0;
        ksOutputLogLevel = 0;
        txReportLogLevel = 2;
        ksReportLogLevel = 1;
        blackListStrings = new CopyOnWriteArrayList<String>();
        txModuleLogPushList = new CopyOnWriteArrayList<String>();
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is created and fully published.
     */
    public static LogHornManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c9b9b3ee49a6c7512d47b5f51722960f", 4611686018427387904L)) {
            return (LogHornManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c9b9b3ee49a6c7512d47b5f51722960f");
        }
        //双层校验判空设计模式
        if (instance == null) {
            synchronized (LogHornManager.class) {
                if (instance == null) {
                    instance = new LogHornManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two deliveries cannot interleave their clears and adds; the push flags and
     * both lists are reset first, so each call replaces rather than merges.
     */
    public synchronized void updateConfig(boolean enabled, String config) {
        Object[] args = {new Byte(enabled ? (byte) 1 : (byte) 0), config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ac40ee74526dfab419b0fc55a1c19f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ac40ee74526dfab419b0fc55a1c19f21");
            return;
        }
        txPushEnabled = false;
        ksPushEnabled = false;
        txModuleLogPushList.clear();
        blackListStrings.clear();
        if (enabled) {
            JSONObject jsonObject = null;

            try {
                // Invalid JSON leaves jsonObject null, which skips every later block; a missing
                // TX_Log_Config or KS_Log_Config gives null from optJSONObject, and the
                // dereference throws into the catch below.
                jsonObject = new JSONObject(config);
                //解析回调的config
                JSONObject innerTxObject = jsonObject.optJSONObject("TX_Log_Config");
                txEnableReportLogan = innerTxObject.optBoolean("enableReportLogan");
                // Missing keys fall back to optInt's 0 and optBoolean's false.
                txOutputLogLevel = innerTxObject.optInt("outputLogLevel");
                txReportLogLevel = innerTxObject.optInt("reportLogLevel");

                JSONObject innerKsObject = jsonObject.optJSONObject("KS_Log_Config");
                ksEnableReportLogan = innerKsObject.optBoolean("enableReportLogan");
                ksOutputLogLevel = innerKsObject.optInt("outputLogLevel");
                ksReportLogLevel = innerKsObject.optInt("reportLogLevel");
            } catch (Exception e) {
                Log.e("LogHornManager", "ERROR = ", e);
                // Levels already assigned before the failure are kept: with a TX block but no KS
                // block, the TX levels update, the KS levels keep their old values, and both
                // report flags end up false.
                txEnableReportLogan = false;
                ksEnableReportLogan = false;
            }
            if (jsonObject != null) {
                // Each push block has its own try, so a missing one only leaves its flag at the
                // false set above.
                try {
                    JSONObject txLogPushConfig = jsonObject.optJSONObject("TX_Log_Push_Config");
                    txPushEnabled = txLogPushConfig.optBoolean("enableReportLogan", false);
                } catch (Exception e) {
                    Log.e("LogHornManager", "ERROR = ", e);
                }
            }

            if (jsonObject != null) {
                try {
                    JSONObject ksLogPushConfig = jsonObject.optJSONObject("KS_Log_Push_Config");
                    ksPushEnabled = ksLogPushConfig.optBoolean("enableReportLogan", false);
                } catch (Exception e) {
                    Log.e("LogHornManager", "ERROR = ", e);
                }
            }

            if (jsonObject != null) {
                try {
                    JSONArray contains = jsonObject.optJSONArray("Black_List_String_Log_Push_Config");
                    if (contains != null) {
                        // If a read fails partway, entries added before it stay in the list.
                        for (int i = 0; i < contains.length(); i ++) {
                            String string = contains.getString(i);
                            blackListStrings.add(string);
                        }
                    }
                    
                } catch (Exception e) {
                    Log.e("LogHornManager", "ERROR = ", e);
                }
            }

            if (jsonObject != null) {
                try {
                    JSONArray moduleList = jsonObject.optJSONArray("Tx_Module_Log_Push_Config");
                    if (moduleList != null) {
                        for (int i = 0; i < moduleList.length(); i ++) {
                            String string = moduleList.getString(i);
                            txModuleLogPushList.add(string);
                        }
                    }
                } catch (Exception e) {
                    Log.e("LogHornManager", "ERROR = ", e);
                }
            }

        } else {
            // 关闭功能
            txEnableReportLogan = false;
            ksEnableReportLogan = false;
        }
    }

    public void fetchConfig(ConfigChangeListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b619874b8258b39de7bcc78b5385032c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b619874b8258b39de7bcc78b5385032c");
            return;
        }
        // The callback runs updateConfig before notifying the listener, so the listener reads the
        // new values.
        Horn.accessCache("MTLive_Log_Config", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enabled, String config) {
                Object[] callbackArgs = {new Byte(enabled ? (byte) 1 : (byte) 0), config};
                if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect, false, "ee4bc9aab055fd9678d9a1274dae1309", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect, false, "ee4bc9aab055fd9678d9a1274dae1309");
                    return;
                }
                // 更新变量
                LogHornManager.this.updateConfig(enabled, config);
                // 使用回调函数执行特定代码
                if (listener != null) {
                    listener.onConfigUpdated();
                }
            }
        });
    }

    public boolean isKsReportLoganEnabled() {
        // Read without the lock, so it can run alongside updateConfig.
        return ksEnableReportLogan;
    }

    public int getKsReportLogLevel() {
        return ksReportLogLevel;
    }
}
