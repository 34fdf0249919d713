/*
 * Persists the login-history account list as one string under a single key in a CIP store named
 * "epassport_cip_login_history_account", and keeps that store's schema version in
 * EPassportPersistUtil rather than in the store itself. Reads and writes go straight to the
 * inherited cipInstance. getVersion, updateVersion, getNewVersion and compatible supply the stored
 * version, the target version 1 and the migration step. Migration only acts for stored version 0,
 * which triggers an import from a shared-preferences file.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.ILoginHistoryAccountStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipLoginHistoryAccountStore extends BaseCipStore implements ILoginHistoryAccountStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The whole history is one string value under this key, so addLoginAccountHistory overwrites
     * it rather than appending to it.
     */
    private static final String KEY_LOGIN_HISTORY_LIST = "history_list";

    public CipLoginHistoryAccountStore() {
        super("epassport_cip_login_history_account");
        // When the Robust patch framework has a patch registered for this method, the patched code
        // runs instead and the original body is skipped; the other PatchProxy guards work the same
        // way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ca5e3d7fb129f228e8aa5823c137b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ca5e3d7fb129f228e8aa5823c137b08");
            return;
        }
    }

    @Override
    public void addLoginAccountHistory(String jsonList) {
        if (PatchProxy.isSupport(new Object[]{jsonList}, this, changeQuickRedirect, false, "e463aebdb8cf7afb20ff14b7dc25f1de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonList}, this, changeQuickRedirect, false, "e463aebdb8cf7afb20ff14b7dc25f1de");
            return;
        }
        // Replaces any earlier value, so the caller must pass the complete serialized list, not
        // just the new entry.
        cipInstance.setString(KEY_LOGIN_HISTORY_LIST, jsonList);
    }

    @Override
    public String getLoginAccountHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e9d0263e1b5eee9355dc2d78ad188ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e9d0263e1b5eee9355dc2d78ad188ed");
        }
        // Returns an empty string rather than null when no history has been saved yet.
        return cipInstance.getString(KEY_LOGIN_HISTORY_LIST, "");
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf6cc9063dc0611c5858a9001996834", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf6cc9063dc0611c5858a9001996834");
        }
        return EPassportPersistUtil.getLoginHistoryAccountStoreVersion();
    }

    @Override
    public void updateVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{version}, this, changeQuickRedirect, false, "7667141d673c602ec846933e5491a04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{version}, this, changeQuickRedirect, false, "7667141d673c602ec846933e5491a04a");
            return;
        }
        EPassportPersistUtil.setLoginHistoryAccountStoreVersion(version);
    }

    @Override
    public int getNewVersion() {
        // Target schema version; compatible only acts when moving from 0, so 0 to 1 is the one
        // migration step.
        return 1;
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, false, "0a94b87ecf95b069197e233da57807ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldVersion, newVersion}, this, changeQuickRedirect, false, "0a94b87ecf95b069197e233da57807ed");
            return;
        }
        // Only oldVersion decides the import and newVersion is ignored, so a call with oldVersion
        // 1 does nothing.
        if (oldVersion == 0) {
            // migrate data from the old shared preferences store
            importFromSp("account_manager_sp");
        }
    }
}
