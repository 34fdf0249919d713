/*
 * Keeps forwarding rules in step with stored data. init builds one watcher, which registers as a
 * change listener on the "mtplatform_oneclick" storage. Each later change to the "forward_rules"
 * key re-reads that string set and passes it to SwitchTestEnvManager.parseRules. The instance
 * lives in InstanceHolder, so it is built once, when that holder class is first initialized.
 */
package com.sankuai.meituan.switchtestenv;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ah;
import com.meituan.android.cipstorage.t;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;

public class ForwardRulesWatcher implements ah {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The getInstance call only triggers InstanceHolder's class initialization. Repeat calls find
     * the watcher already built and register nothing new. When PatchProxy.isSupport reports
     * support, here and in the other checked methods, accessDispatch runs instead and the body is
     * skipped.
     */
    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06928163929118f2471112b74a6ba2fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06928163929118f2471112b74a6ba2fb");
            return;
        }
        InstanceHolder.getInstance();
    }

    private ForwardRulesWatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7adbf254c07ff08e65e461cfec044f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7adbf254c07ff08e65e461cfec044f6");
            return;
        }
        // appContext is read here, so its value when the holder first loads is the one used.
        CIPStorageCenter.instance(SwitchTestEnvManager.appContext, "mtplatform_oneclick", 2).registerCIPStorageChangeListener(this);
    }

    @Override // com.meituan.android.cipstorage.ah
    public void onStorageChanged(String str, t storageConstants, String str2) {
        Object[] objArr = {str, storageConstants, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99de258a342a70d6a8388d3d197d9cf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99de258a342a70d6a8388d3d197d9cf3");
        } else if ("forward_rules".equals(str2)) {
            // Reads from the storage named in the event, with an empty set when the key is absent.
            SwitchTestEnvManager.parseRules(CIPStorageCenter.instance(SwitchTestEnvManager.appContext, str).getStringSet("forward_rules", Collections.emptySet()));
        }
    }

    @Override // com.meituan.android.cipstorage.ah
    public void onAllRemoved(String str, t storageConstants) {
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ForwardRulesWatcher instance = new ForwardRulesWatcher();

        public static ForwardRulesWatcher getInstance() {
            return instance;
        }
    }
}
