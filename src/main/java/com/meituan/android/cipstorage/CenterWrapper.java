/*
 * Deprecated StorageListener that only keeps a CIPStorageCenter reference: the constructor stores
 * the given center unless PatchProxy reports support for it, in which case the call goes to
 * PatchProxy.accessDispatch and the field is left unset.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class CenterWrapper implements CIPStorageCenter.StorageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CIPStorageCenter center;

    public CenterWrapper(CIPStorageCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false,
                "7c009c10215f1f1041aba9ceba73e7bb",
                4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false,
                    "7c009c10215f1f1041aba9ceba73e7bb");
        else
            this.center = center;
    }

}
