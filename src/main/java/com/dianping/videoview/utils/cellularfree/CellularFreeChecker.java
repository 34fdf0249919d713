/*
 * Keeps a boolean status for each SIM, keyed by the subscriber id that TelephonyUtils reads.
 * recordStatus stores true for the current id when the id can be read and READ_PHONE_STATE is
 * granted; otherwise it sets the fallback defaultFree. isCellularFree reads the current id again
 * and returns the stored value, or that fallback when there is none. One shared instance is built
 * when the class is initialized.
 */
package com.dianping.videoview.utils.cellularfree;

import android.content.Context;

import com.dianping.util.PermissionCheckHelper;
import com.dianping.videoview.base.VideoEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CellularFreeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CellularFreeChecker instance;
    private static final String[] permissions;
    /**
     * Holds only true values, and entries are never removed.
     */
    private Map<String, Boolean> statusMap;
    private boolean defaultFree;
    private Context context;

    public CellularFreeChecker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f2d10404d84294030b4afab657c023b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f2d10404d84294030b4afab657c023b");
            return;
        }
        this.statusMap = new HashMap<>();
        this.defaultFree = false;
        this.context = VideoEnvironment.getInstance().context;
    }

    static {
        // The instance is built before permissions is assigned, so the constructor must not read
        // permissions.
        instance = new CellularFreeChecker();
        permissions = new String[]{"android.permission.READ_PHONE_STATE"};
    }

    public static CellularFreeChecker getInstance() {
        return instance;
    }

    public void recordStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f92bc6f61c03ca393560516dfe1a313e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f92bc6f61c03ca393560516dfe1a313e");
        } else if (!TelephonyUtils.getSimSubscriberId(this.context).equals("invalid") && PermissionCheckHelper.isPermissionGranted(this.context, permissions[0])) {
            this.statusMap.put(TelephonyUtils.getSimSubscriberId(this.context), true);
        } else {
            // Reached when the id is "invalid" (as below API 22) or the permission is missing. The
            // flag is never reset, so every later unrecorded SIM reports true.
            this.defaultFree = true;
        }
    }

    public boolean isCellularFree() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d1b13f0c06e6c39cb368dbc892bc999", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d1b13f0c06e6c39cb368dbc892bc999")).booleanValue();
        } else if (!PermissionCheckHelper.isPermissionGranted(this.context, permissions[0])) {
            return this.defaultFree;
        } else {
            String simSubscriberId = TelephonyUtils.getSimSubscriberId(this.context);
            // Example: SIM A was recorded, then SIM B is inserted. B's id is not a key, so the
            // fallback answers.
            if (this.statusMap.containsKey(simSubscriberId)) {
                return this.statusMap.get(simSubscriberId).booleanValue();
            }
            return this.defaultFree;
        }
    }
}
