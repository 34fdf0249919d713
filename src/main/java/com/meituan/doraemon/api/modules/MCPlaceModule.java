/*
 * Answers every method key with the not-exist error from ErrorCodeMsg, so callers of this module
 * never receive data; only keys outside the known list are also written to the code log.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCPlaceModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCPlaceModule(MCContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c49881dcdc80b0863eaaeda0ec7516dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c49881dcdc80b0863eaaeda0ec7516dd");
            return;
        }
    }

    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback){
        if (PatchProxy.isSupport(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "dd82023abdab0bd822ebaac4656f96c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "dd82023abdab0bd822ebaac4656f96c3");
            return;
        }
        switch (methodKey){
            // A recognised key that is not served here: the caller gets the same not-exist error
            // as for an unknown key, but no log entry is made, unlike the default branch.
            case "getHomeSelectedCityInfo":
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                break;
            default:
                /**
                 * 未知的方法,按照约定返回错误。
                 */
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                // The Throwable records the unknown key in the code log with a stack trace.
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    @NonNull
    @Override
    public String getModuleName(){
        return "MCPlaceModule";
    }
}
