/*
 * Exposes a shared string storage to module callers through three method keys: set, get and
 * remove. Set stores the "data" argument under a key it generates and returns that key. Get and
 * remove take that key back as the "key" argument. The storage object is fetched from the module
 * context on each call. Each failure reports its own error code through the callback.
 */
package com.meituan.doraemon.modules;

import android.text.TextUtils;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.storage.cache.IShareStorage;
import com.meituan.doraemon.storage.cache.MCCacheManager;

public final class MCShareStorageModule extends MCBaseModule {

    /**
     * Argument and result name for the storage key: set returns it, and get and remove read it.
     */
    private static final String KEY = "key";
    private static final String DATA_KEY = "data";

    public MCShareStorageModule(MCContext context) {
        super(context);
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        switch (methodKey) {
            case "setShareStorage":
                setShareStorage(arguments, callback);
                break;
            case "getShareStorage":
                getShareStorage(arguments, callback);
                break;
            case "removeShareStorage":
                removeShareStorage(arguments, callback);
                break;
            // Unknown method keys fail with 1001 and are logged with a Throwable so the method key
            // appears in the log.
            default:
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }

    }

    /**
     * The caller never picks the key: it comes from MCCacheManager.genKey(), and the key returned
     * by the storage is what goes back in the "key" result.
     */
    private void setShareStorage(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (arguments.hasKey(DATA_KEY)) {
            String data = arguments.getString(DATA_KEY);
            String key = getCacheManager().setShareStorage(MCCacheManager.genKey(), data);
            // An empty key returned by the storage counts as a failed write and falls through to
            // 4011.
            if (!TextUtils.isEmpty(key)) {
                IModuleMethodArgumentMap argumentsMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                argumentsMap.putString(KEY, key);
                callback.success(argumentsMap);
                return;
            }
        }
        // Reached both when "data" is absent and when the storage returned no key.
        callback.fail(4011, ErrorCodeMsg.getMsg(4011));
    }

    private void getShareStorage(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        String data = null;
        if (arguments.hasKey(KEY)) {
            String key = arguments.getString(KEY);
            data = getCacheManager().getShareStorage(key);
        }
        // A missing "key" argument, an unknown key and an empty stored value all give the same
        // 4003 failure.
        if (TextUtils.isEmpty(data)) {
            callback.fail(4003, ErrorCodeMsg.getMsg(4003));
            return;
        }
        IModuleMethodArgumentMap argumentsMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
        argumentsMap.putString(DATA_KEY, data);
        callback.success(argumentsMap);
    }

    private void removeShareStorage(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        String key = arguments.getString(KEY);
        // The result depends only on the boolean from the storage: true gives success with a null
        // payload, and false gives 4005.
        boolean removeRes = getCacheManager().removeShareStorage(key);
        if (removeRes) {
            callback.success(null);
        } else {
            callback.fail(4005, ErrorCodeMsg.getMsg(4005));
        }
    }

    /**
     * Looked up again on every call rather than cached in a field.
     */
    private IShareStorage getCacheManager() {
        return getMCContext().getShareManager();
    }

    @Override
    public String getModuleName() {
        return "MCShareStorageModule";
    }
}
