/*
 * Exposes app storage management through the two storage interfaces by handing each call to
 * CIPSStrategy. Clearing storage and reading storage info both reply from inside a CIPSStrategy
 * callback, so the caller hears back only when that callback runs. Setting the strategy replies at
 * once. The class keeps no state apart from changeQuickRedirect, which each method checks first.
 */
package com.meituan.msi.api.storage;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.msi.addapter.storage.ClearAllStorageResponse;
import com.meituan.msi.addapter.storage.ClearAppAllStorageParam;
import com.meituan.msi.addapter.storage.GetAppStorageInfoResponse;
import com.meituan.msi.addapter.storage.IAppStorageStrategyApi;
import com.meituan.msi.addapter.storage.IClearAppAllStorage;
import com.meituan.msi.addapter.storage.SetAppStorageStrategyParam;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageOverrideApi implements IAppStorageStrategyApi, IClearAppAllStorage {
    /**
     * Each method checks this field first. When PatchProxy.isSupport accepts the call,
     * accessDispatch handles it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void clearAppAllStorage(@NonNull ClearAppAllStorageParam param, @NonNull final IMsiContext context) {
        Object[] objArr = {param, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6de60747bd7cc865dd09508fbc594ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6de60747bd7cc865dd09508fbc594ae8");
            return;
        }
        // No reply is sent here. It is built in onCleaned from the byte count CIPSStrategy
        // reports, and context is final because the anonymous callback captures it.
        CIPSStrategy.clearAllStorage(new CIPSStrategy.CleanCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            // com.meituan.android.cipstorage.CIPSStrategy.CleanCallback
            public void onCleaned(long removedSize) {
                Object[] objArr = {new Long(removedSize)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caf8311663bd7ea933ab35654593d5e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caf8311663bd7ea933ab35654593d5e0");
                    return;
                }
                // Each onCleaned call builds a new response that carries only removedSize and
                // passes it to context.onSuccess.
                ClearAllStorageResponse response = new ClearAllStorageResponse();
                response.removedSize = removedSize;
                context.onSuccess(response);
            }
        });
    }

    @Override
    @MsiApiDefaultImpl
    public void getAppStorageInfo(@NonNull final IMsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8084ebff6fce0a25cc4f61c05491a1ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8084ebff6fce0a25cc4f61c05491a1ca");
            return;
        }
        // The response is final so the callback below can capture it and add the last field before
        // replying.
        final GetAppStorageInfoResponse response = new GetAppStorageInfoResponse();
        response.appSize = CIPSStrategy.getAppSize();
        response.appCacheSize = CIPSStrategy.getAppCacheSize();
        response.deviceTotalStorageSize = CIPSStrategy.getDeviceTotalStorageSize();
        response.deviceAvailableStorageSize = CIPSStrategy.getDeviceAvailableStorageSize();
        response.autoCleanEnabled = CIPSStrategy.isAutoCleanEnabled();
        // Gson turns the clean info object into a JSON tree, so the field holds JSON rather than
        // the CIPSStrategy type. A null input becomes JsonNull, not a Java null.
        response.lastDateCleanInfo = new Gson().toJsonTree(CIPSStrategy.getLastDateCleanInfo());
        // Every other field is filled synchronously above. The reply waits for onResult, which
        // adds oneTouchCleanSize and only then calls onSuccess.
        CIPSStrategy.getOneTouchCleanSize(new CIPSStrategy.OneTouchCleanSizeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            // com.meituan.android.cipstorage.CIPSStrategy.OneTouchCleanSizeCallback
            public void onResult(long size) {
                response.oneTouchCleanSize = size;
                context.onSuccess(response);
            }
        });
    }

    @Override
    @MsiApiDefaultImpl
    public void setAppStorageStrategy(@NonNull SetAppStorageStrategyParam param, @NonNull IMsiContext context) {
        Object[] objArr = {param, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4765cef17f0776b7e72d75f90ff13c22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4765cef17f0776b7e72d75f90ff13c22");
            return;
        }
        // Only autoCleanEnabled is read from the parameter. Success is reported with a null
        // payload as soon as the setter returns.
        CIPSStrategy.setAutoCleanEnabled(param.autoCleanEnabled);
        context.onSuccess(null);
    }
}
