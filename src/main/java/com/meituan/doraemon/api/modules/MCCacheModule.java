/*
 * Serves a per-context key/value cache to the module bridge. invoke routes a method name to one of
 * five handlers, and each handler reports its outcome only through the callback. setStorage saves
 * the whole argument map as a JSON string under the given key. getStorage parses that string back
 * and returns just its "data" entry, rebuilt according to that entry's type. All storage goes
 * through the MCCacheManager that the MCContext supplies, and every method first offers its call
 * to PatchProxy.
 */
package com.meituan.doraemon.api.modules;

import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

final public class MCCacheModule extends MCBaseModule {
    private static final String DATA_KEY = "data";
    private static final String KEY = "key";
    /**
     * 10 * 1024 = 10240 KB, so MAX_LIMIT_SIZE is 10240 * 1024 = 10485760 bytes. getStorageInfo
     * reports the KB figure as limitSize.
     */
    public static final int MAX_LIMIT_SIZE_KB = 10*1024;
    public static final int MAX_LIMIT_SIZE = MAX_LIMIT_SIZE_KB * 1024;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCCacheModule(MCContext pContext) {
        // Java requires super to run first, so the patch check comes after it and has no further
        // body to skip.
        super(pContext);
        Object[] params = {pContext};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "aa0b196f0cc06e4d48349860b0cb8d3c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "aa0b196f0cc06e4d48349860b0cb8d3c");
            return;
        }
    }

    @Override
    public void invoke(String methodName, IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {methodName, args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9d9c5805d416800d764b95968c8c4abb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9d9c5805d416800d764b95968c8c4abb");
            return;
        }
        // methodName must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (methodName) {
            case "setStorage":
                setStorage(args, callback);
                break;
            case "getStorage":
                getStorage(args, callback);
                break;
            case "removeStorage":
                removeStorage(args, callback);
                break;
            case "clearStorage":
                clearStorage(args, callback);
                break;
            case "getStorageInfo":
                getStorageInfo(args, callback);
                break;
            default:
                // An unknown name is reported to the caller and also logged with the name
                // attached, tagged with getModuleName().
                ErrorCodeMsg.notExistFunctionCallBack(methodName, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodName));
                break;
        }
    }

    private void setStorage(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f485ca2b4f4bdc35737ff59a2c19803f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f485ca2b4f4bdc35737ff59a2c19803f");
            return;
        }
        // With no callback there is nowhere to report to, so the call is dropped and nothing is
        // stored.
        if (callback == null) {
            return;
        }

        if (args == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // key must pass DataFormatChecker's check as a String; any failure becomes the generic
        // params error.
        if (!DataFormatChecker.checkParamsValid(args, KEY,
                true, ModuleArgumentType.String, true)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // data must be present and non-null, so a JSON null cannot be saved through this path.
        if (!args.hasKey(DATA_KEY) || args.isNull(DATA_KEY)){
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The whole argument map is serialized, including key and any extra entries. For example,
        // {key:"a", data:5} is stored as that JSON text under "a". A false result from the manager
        // becomes error 4011.
        if(getCacheManager().setStorage(args.getString(KEY), args.toJSONObject().toString())) {
            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            callback.fail(4011, ErrorCodeMsg.getMsg(4011));
        }
    }

    private void getStorage(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "805e0f3c916ec37c0eaff247a50037ef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "805e0f3c916ec37c0eaff247a50037ef");
            return;
        }
        if (callback == null) {
            return;
        }

        if (args == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        if (!DataFormatChecker.checkParamsValid(args, KEY,
                true, ModuleArgumentType.String, true)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Because the default is "", a missing key and a stored empty string both end in 4500.
        String storage = getCacheManager().getStorage(args.getString(KEY), "");
        if (TextUtils.isEmpty(storage)) {
            callback.fail(4500, ErrorCodeMsg.getMsg(4500));
        } else {
            IModuleMethodArgumentMap cache = getModuleArgumentFactory().createMethodArgumentMapInstance();
            try {
                // If the stored text is not valid JSON, the exception is swallowed and handling
                // continues with whatever cache holds.
                cache.append(new JSONObject(storage));
            } catch (JSONException jsonException) {
                //no op
            }
            IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
            // Only the data entry is copied into the result, so the key and any extra fields saved
            // by setStorage are not returned.
            unparcelData(result, cache, cache.getType(DATA_KEY));
            callback.success(result);
        }
    }

    /**
     * some data can't automatically unparcel, such as int, double.
     */
    private void unparcelData(IModuleMethodArgumentMap result, IModuleMethodArgumentMap cache, ModuleArgumentType type) {
        Object[] params = {result, cache, type};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "806d3dd320e730bf600e9dbb5bf09e96",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "806d3dd320e730bf600e9dbb5bf09e96");
            return;
        }

        // The branch is picked by the cached entry's reported type. A Number first goes through
        // getDouble and falls back to getInt only if that throws. A stored 5 therefore comes back
        // through putDouble whenever getDouble accepts it.
        switch (type) {
            case Null:
                result.putNull(DATA_KEY);
                break;
            case String:
                result.putString(DATA_KEY, cache.getString(DATA_KEY));
                break;
            case Boolean:
                result.putBoolean(DATA_KEY, cache.getBoolean(DATA_KEY));
                break;
            case Number:
                try {
                    result.putDouble(DATA_KEY, cache.getDouble(DATA_KEY));
                } catch (Exception e) {
                    result.putInt(DATA_KEY, cache.getInt(DATA_KEY));
                }
                break;
            case Array:
                result.putArray(DATA_KEY, cache.getArray(DATA_KEY));
                break;
            case Map:
                result.putMap(DATA_KEY, cache.getMap(DATA_KEY));
                break;
            default:
                // An unsupported type leaves result without data, yet getStorage still reports
                // success with that map.
                MCLog.codeLog(getModuleName(), "getStorage data type not support!");
                break;
        }
    }

    private void removeStorage(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "12823cbb679667b1b60cf9a48381ca91",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "12823cbb679667b1b60cf9a48381ca91");
            return;
        }
        if (callback == null) {
            return;
        }

        if (args == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        if (!DataFormatChecker.checkParamsValid(args, KEY,
                true, ModuleArgumentType.String, true)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;

        }
        String key = args.getString(KEY);
        // The contains check runs first, so a missing key reports 4500, the same code getStorage
        // uses for not found. A failed removal of an existing key reports 4005.
        if (getCacheManager().contains(key)) {
            if (getCacheManager().removeStorage(key)) {
                ErrorCodeMsg.defSuccessCallBack(callback);
            } else {
                callback.fail(4005, ErrorCodeMsg.getMsg(4005));
            }
        } else {
            callback.fail(4500, ErrorCodeMsg.getMsg(4500));
        }
    }

    private void clearStorage(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "1474080830ac93e0dfa7aa21b7d12d61",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1474080830ac93e0dfa7aa21b7d12d61");
            return;
        }
        // Ignores args and clears every entry. A false result from the manager maps to error 4007.
        if (getCacheManager().clearStorage()) {
            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            callback.fail(4007, ErrorCodeMsg.getMsg(4007));
        }
    }

    private void getStorageInfo(IModuleMethodArgumentMap args, IModuleResultCallback callback) {
        Object[] params = {args, callback};
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9ab5c7dbf9acd4c188290c4bba45dd3d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9ab5c7dbf9acd4c188290c4bba45dd3d");
            return;
        }
        IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
        // limitSize is stated in KB, taken from MAX_LIMIT_SIZE_KB.
        map.putInt("limitSize", MAX_LIMIT_SIZE_KB);
        // Shifting right by 10 divides by 1024 and truncates. For example, 5000 becomes 4, which
        // puts currentSize in the same 1024-based unit as limitSize.
        map.putInt("currentSize", getCacheManager().getAllStorageSize() >> 10);
        IModuleMethodArgumentArray keys = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        // Every key the manager reports is copied into a bridge array, so the caller sees keys
        // without their values.
        keys.copyFrom(getCacheManager().getAllKeys());
        map.putArray("keys", keys);
        callback.success(map);
    }


    private MCCacheManager getCacheManager() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = MCCacheModule.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9f1eb1a38f5f26443f03e4e25b554f2a",
                4611686018427387904L)) {
            return (MCCacheManager) PatchProxy.accessDispatch(params, this, redirect, false,
                    "9f1eb1a38f5f26443f03e4e25b554f2a");
        }
        // Looked up from the context on every call and not held in a field, so it follows whatever
        // cache manager the context currently returns.
        return getMCContext().getCacheManager();
    }

    @Override
    public String getModuleName() {
        // The same name tags the code logs written by invoke and unparcelData.
        return "MCCacheManager";
    }
}
