/*
 * Reads two boolean switches, syncNewFinger and syncOldFinger, once from the "dataSync" JSON
 * string in the privacy_horn_config preferences and exposes them through a lazily created
 * singleton. Both switches default to false and stay false when the preferences are unavailable,
 * the string is empty, the JSON fails to parse or a field is absent. Nothing here reloads or
 * writes them, so they reflect what was stored when getInstance first built the instance.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PrivacyHornConfig{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = PrivacyHornConfig.class.getSimpleName() + " ";

    private boolean syncNewFinger;
    private boolean syncOldFinger;
    public PrivacyHornConfig() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4f63c595a85e44ba45282045527e0a95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4f63c595a85e44ba45282045527e0a95");
            return;
        }
        syncNewFinger = false;
        syncOldFinger = false;
        SharedPreferences preferences = LocatePreferences.getPreferences("privacy_horn_config");
        if (preferences == null) {
            return;
        }
        String dataSyncJon = preferences.getString("dataSync", "");
        if ("".equals(dataSyncJon)) {
            return;
        }
        // A malformed string throws in the JSONObject constructor before either flag is assigned,
        // so both remain false.
        try {
            JSONObject dataSync = new JSONObject(dataSyncJon);
            syncNewFinger = dataSync.optBoolean("syncNewFinger", false);
            syncOldFinger = dataSync.optBoolean("syncOldFinger", false);
        } catch (Exception e) {
        }
    }
    private static volatile PrivacyHornConfig instance;
    /**
     * Double-checked locking on the volatile field builds the instance at most once.
     */
    public static PrivacyHornConfig getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4434864619f6b91c3f8d3025a744f0d6", 4611686018427387904L)) {
            return (PrivacyHornConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4434864619f6b91c3f8d3025a744f0d6");
        }
        if (instance == null) {
            synchronized (PrivacyHornConfig.class) {
                if (instance == null) {
                    instance = new PrivacyHornConfig();
                }
            }
        }
        return instance;
    }

    public boolean getSyncNewFinger(){
        return syncNewFinger;
    }

    public boolean getSyncOldFinger(){
        return syncOldFinger;
    }
}
