/*
 * Binds a storage handle to a save step so the step can be used as an RxJava callback, and call
 * passes the handle and the cast item to a static activity method.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.AccountIdentityModel;

import rx.functions.Action1;

/**
 * Captures one CIPStorageCenter at construction. Every emitted AccountIdentityModel is saved
 * through that same store via WelcomeActivity.saveOperatorInfo.
 */
public final class StoredAccountSaver implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The store stays fixed for the saver's life, so writing to a different store needs a new
     * saver.
     */
    private final CIPStorageCenter storageCenter;

    public StoredAccountSaver(CIPStorageCenter cIPStorageCenter) {
        this.storageCenter = cIPStorageCenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = StoredAccountSaver.changeQuickRedirect;
        // A registered Robust patch replaces the save entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d4559296da4d832bec33e22c85b3f126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4559296da4d832bec33e22c85b3f126");
        } else {
            // An item that is not an AccountIdentityModel throws ClassCastException before
            // anything is saved.
            WelcomeActivity.saveOperatorInfo(this.storageCenter, (AccountIdentityModel) obj);
        }
    }
}
