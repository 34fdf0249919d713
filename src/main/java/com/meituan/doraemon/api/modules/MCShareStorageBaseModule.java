/*
 * Provides shared-storage bridge calls on top of the IShareStorage that getCacheManager takes from
 * the module's MCContext. invoke routes four method keys: three are handled here, and
 * setShareStorageWithKey is left to subclasses. Values are Strings stored under a String key, and
 * a store returns the key it used, generating one through MCCacheManager.genKey when the caller
 * gives none. Reads and removals first look the key up and treat an empty or absent value as a
 * miss, failing with code 4500.
 */
package com.meituan.doraemon.api.modules;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.storage.cache.IShareStorage;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MCShareStorageBaseModule extends MCBaseModule {
    /**
     * Argument and result names shared with subclasses: DATA_KEY carries the stored value and KEY
     * carries the storage key.
     */
    protected static final String DATA_KEY = "data";
    protected static final String KEY = "key";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCShareStorageBaseModule(MCContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d2cafefd2f736b177aae2dfe4a6b1f2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d2cafefd2f736b177aae2dfe4a6b1f2a");
        }
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "f0488bed740468b7e03c77859b857c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "f0488bed740468b7e03c77859b857c17");
            return;
        }
        switch (methodKey) {
            case "setShareStorage":
                setShareStorage(paramsArgumentMap, callback);
                break;
            case "setShareStorageWithKey":
                setShareStorageWithKey(paramsArgumentMap, callback);
                break;
            case "getShareStorage":
                getShareStorage(paramsArgumentMap, callback);
                break;
            case "removeShareStorage":
                removeShareStorage(paramsArgumentMap, callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }


    private void setShareStorage(IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "8811c19ddc83a0b3bc0fc62f5a40f88f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "8811c19ddc83a0b3bc0fc62f5a40f88f");
            return;
        }
        // data must be present and a String; an empty String passes this check and is stored as
        // given, though getShareStorage later treats an empty value as missing.
        if (paramsArgumentMap == null || !paramsArgumentMap.hasKey(DATA_KEY) || paramsArgumentMap.getType(DATA_KEY) != ModuleArgumentType.String) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        String data = paramsArgumentMap.getString(DATA_KEY);

        String key;
        // key is optional. A String or Null type is accepted and any other type fails, and an
        // empty result is replaced by a generated key, so key = "" and an absent key both end up
        // with genKey's value.
        if (paramsArgumentMap.hasKey(KEY)) {
            ModuleArgumentType type = paramsArgumentMap.getType(KEY);
            if (type != ModuleArgumentType.String && type != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }

            key = paramsArgumentMap.getString(KEY);

            if (TextUtils.isEmpty(key)) {
                key = MCCacheManager.genKey();
            }
        } else {
            key = MCCacheManager.genKey();
        }

        // Guards against genKey returning an empty value, so nothing is stored under an empty key.
        if (TextUtils.isEmpty(key)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        getCacheManager().setShareStorage(key, data);
        // The key actually used is returned, which is the only way a caller learns a generated
        // key.
        IModuleMethodArgumentMap resultParam = getModuleArgumentFactory().createMethodArgumentMapInstance();
        resultParam.putString(KEY, key);
        callback.success(resultParam);
    }

    /**
     * Subclasses supply this, and invoke passes it the raw argument map and callback without the
     * null checks that the private handlers perform.
     */
    public abstract void setShareStorageWithKey(IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback);

    private void getShareStorage(IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {

        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "4a538f6ad132ba343beb6eaa1d106de9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "4a538f6ad132ba343beb6eaa1d106de9");
            return;
        }
        if (paramsArgumentMap == null || !paramsArgumentMap.hasKey(KEY) || paramsArgumentMap.getType(KEY) != ModuleArgumentType.String) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String key = paramsArgumentMap.getString(KEY);

        // An empty stored string cannot be told apart from a missing key here; both give code
        // 4500.
        String data = getCacheManager().getShareStorage(key);

        if (TextUtils.isEmpty(data)) {
            ErrorCodeMsg.errorCallBack(4500, callback);
        } else {
            IModuleMethodArgumentMap resultParam = getModuleArgumentFactory().createMethodArgumentMapInstance();
            resultParam.putString(DATA_KEY, data);
            callback.success(resultParam);
        }

    }

    private void removeShareStorage(IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {

        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "fe02d814255fe91a9f57667dd35ef9a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "fe02d814255fe91a9f57667dd35ef9a0");
            return;
        }
        if (paramsArgumentMap == null || !paramsArgumentMap.hasKey(KEY) || paramsArgumentMap.getType(KEY) != ModuleArgumentType.String) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String key = paramsArgumentMap.getString(KEY);

        // Looked up first, so removing an absent key reports 4500 without calling
        // removeShareStorage; a false return from the removal then fails with 4005.
        String data = getCacheManager().getShareStorage(key);

        if (TextUtils.isEmpty(data)) {
            ErrorCodeMsg.errorCallBack(4500, callback);
        } else {
            boolean result = getCacheManager().removeShareStorage(key);
            if (result) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                callback.fail(4005, ErrorCodeMsg.getMsg(4005));
            }
        }
    }

    /**
     * Public, so subclasses implementing setShareStorageWithKey can reach the same store; each
     * call asks the MCContext again rather than caching the result.
     */
    public IShareStorage getCacheManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "64b9ac62e4aebacb554673783e8be66d", 4611686018427387904L)) {
            return (IShareStorage) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "64b9ac62e4aebacb554673783e8be66d");
        } else {
            return getMCContext().getShareManager();
        }
    }

    @Override
    public String getModuleName() {
        // This name differs from the class name; it is the tag used for unknown-method logging in
        // invoke.
        return "MCShareStorageModule";
    }
}
