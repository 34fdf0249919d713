/*
 * Share-storage module whose setShareStorageWithKey override, the only method it defines besides
 * its constructor, stores nothing and reports to the caller that the function does not exist. Each
 * member first asks PatchProxy whether a redirect is registered for it. When one is, the call is
 * dispatched there and the local body is skipped.
 */
package com.meituan.doraemon.api.modules;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCShareStorageModule extends MCShareStorageBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCShareStorageModule(MCContext context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "328ba72da4e98adae31e7fd2399fd0ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "328ba72da4e98adae31e7fd2399fd0ae");
        }
    }

    @Override
    public void setShareStorageWithKey(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {iModuleMethodArgumentMap, iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3a26b7ef18f0f40c3e17a475a27e768", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3a26b7ef18f0f40c3e17a475a27e768");
        } else {
            // Reached only when no redirect applies. The callback gets the not-exist error, tagged
            // with this method's name.
            ErrorCodeMsg.notExistFunctionCallBack("setShareStorageWithKey", iModuleResultCallback);
        }
    }
}
