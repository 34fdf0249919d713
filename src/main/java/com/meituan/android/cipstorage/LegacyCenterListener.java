/*
 * Deprecated listener for CIPStorageCenter that only keeps a reference to the center it is
 * constructed with.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class LegacyCenterListener implements CIPStorageCenter.Listener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and not read by any method in this class.
     */
    private CIPStorageCenter center;

    public LegacyCenterListener(CIPStorageCenter cipStorageCenter)
    {
        Object[] objArr = {cipStorageCenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c009c10215f1f1041aba9ceba73e7bb", 4611686018427387904L)) {
            // A PatchProxy replacement skips the assignment below and leaves center null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c009c10215f1f1041aba9ceba73e7bb");
            return;
        }
        center = cipStorageCenter;
    }
}
