/*
 * Hands out per-channel directories under the "doraemon" namespace by passing each request to
 * CIPStorageCenter with the application context from MCEnviroment. Each getter picks internal or
 * external storage and a cache or files kind. One instance is built lazily through Holder and
 * reached with getInstance. Every method first asks PatchProxy whether a redirect is registered
 * for it and, if so, returns the dispatched result instead of running its own body.
 * requestFilePathNoUserStorage is the exception to the shared namespace: the caller supplies it,
 * and the request uses the non-user storage kind.
 */
package com.meituan.doraemon.sdk.storage.file;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * SDK统一文件存储管理, 底层调用CIP存储框架
 **/
public class MCFileCenter {
    /**
     * Log tag used only by requestFilePathNoUserStorage when it rejects an empty channel.
     */
    private static final String TAG = "MCFileCenter";
    /**
     * Redirect slot that each method of this class hands to PatchProxy.isSupport before running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reading Holder.INSTANCE triggers Holder's class initialisation on first use, so the single
     * instance is built lazily and only once under JVM class-loading rules.
     */
    public static MCFileCenter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "64ede3540c145240b5047beabcadd674", 4611686018427387904L)) {
            return (MCFileCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "64ede3540c145240b5047beabcadd674");
        }
        return Holder.INSTANCE;
    }

    /**
     * Private so that Holder.INSTANCE stays the only instance.
     */
    private MCFileCenter() {
    }

    /**
     * 返回一个缓存文件目录, 使用CIP统一存储
     */
    public File getCacheDir(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74255a758b1bd9a22a9ef1c6f2a71f84", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74255a758b1bd9a22a9ef1c6f2a71f84");
        }
        // The namespace is fixed to "doraemon" and channel selects the sub-location;
        // MCEnviroment.appContext is read at call time, not captured.
        return CIPStorageCenter.requestFilePath(MCEnviroment.appContext, "doraemon", channel, StorageConstants.CACHE);
    }

    /**
     * 返回一个文件目录, 使用CIP统一存储
     */
    public File getFilesDir(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b72fff554616f5981629f43849f2540", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b72fff554616f5981629f43849f2540");
        }
        // Same lookup as getCacheDir except for the FILES kind.
        return CIPStorageCenter.requestFilePath(MCEnviroment.appContext, "doraemon", channel, StorageConstants.FILES);
    }

    /**
     * sd卡文件存储接口, 使用CIP统一存储
     */
    public File getExternalFilesDir(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05ba1298bfd37e4dd582dd5e7c37d2d8", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05ba1298bfd37e4dd582dd5e7c37d2d8");
        }
        // External-storage counterpart of getFilesDir, going through requestExternalFilePath
        // instead of requestFilePath.
        return CIPStorageCenter.requestExternalFilePath(MCEnviroment.appContext, "doraemon", channel, StorageConstants.FILES);
    }

    /**
     * sd卡缓存文件存储接口, 使用CIP统一存储
     */
    public File getExternalCacheDir(String channel) {
        Object[] objArr = {channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d1dd492f1e0dbbf1db1aa1f67ca2fdc", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d1dd492f1e0dbbf1db1aa1f67ca2fdc");
        }
        // External-storage counterpart of getCacheDir.
        return CIPStorageCenter.requestExternalFilePath(MCEnviroment.appContext, "doraemon", channel, StorageConstants.CACHE);
    }

    /**
     * Unlike the getters above, channel becomes the namespace itself and path the sub-location. A
     * null or empty channel is logged and gives null rather than a File, so callers must check the
     * result.
     */
    public File requestFilePathNoUserStorage(@NotNull String channel, String path) {
        Object[] objArr = {channel, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a85f5ae11b8876a7187d8e1246455b6", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a85f5ae11b8876a7187d8e1246455b6");
        } else if (!TextUtils.isEmpty(channel)) {
            return CIPStorageCenter.requestFilePath(MCEnviroment.appContext, channel, path, StorageConstants.NON_USER);
        } else {
            MCLog.codeLog(TAG, "requestFilePathNoUserCache channelName is null");
            return null;
        }
    }

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created during Holder's static initialisation, which runs when getInstance first reads
         * this field.
         */
        private static final MCFileCenter INSTANCE = new MCFileCenter();
    }
}
