/*
 * Lazily creates a single CIPStorageCenter for statistics data, named "mhotel_sp_statistic" and
 * tied to the application instance, and hands that same instance to every caller. Creation uses
 * double-checked locking.
 */
package com.sankuai.mhotel.egg.service.statistic;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

public class StatisticStorage {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance rather
     * than a partly constructed one.
     */
    private static volatile CIPStorageCenter storageCenter;

    public static CIPStorageCenter getStorageCenter() {
        if (PatchProxy.isSupport(new Object[]{
        }, null, changeQuickRedirect,
                true, "38f98fc9c9ccf9bab1ed63cda2b116ed",
                4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{
            },
                    null, changeQuickRedirect, true, "38f98fc9c9ccf9bab1ed63cda2b116ed");
        }
        if (storageCenter == null) {
            // The lock is taken on the CIPStorageCenter class object, so it is shared with any
            // other code that synchronizes on that class. The second null check stops two threads
            // from both creating an instance.
            synchronized (CIPStorageCenter.class) {
                if (storageCenter == null) {
                    storageCenter = CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_statistic", 2);
                }
            }
        }
        return storageCenter;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
