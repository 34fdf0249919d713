/*
 * Exposes a key-value cache to mini app calls: invoke maps a method name to set, get, remove,
 * clear or info handlers, and each handler reports through the callback. A write stores the whole
 * argument map as a JSON string under its "key" entry, and a read parses that string back and
 * returns only its "data" entry, restoring the value's type. The storage itself is the cache
 * manager taken from the module's MCContext, and writes are refused once its total size reaches 10
 * MB. Every method except getModuleName first asks PatchProxy whether a patch handles the call
 * and, if so, dispatches to it and skips its own body.
 */
package com.meituan.doraemon.modules;

import android.text.TextUtils;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.storage.cache.MCCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class MCCacheModule extends MCBaseModule {

    /**
     * Entry in the argument map that names the cache entry; set, get and remove all require it.
     */
    private static final String KEY = "key";
    /**
     * Entry holding the cached value inside the stored JSON; getStorage returns only this entry.
     */
    private static final String DATA_KEY = "data";

    /**
     * cache最大存储容量，10M
     */
    public static final int MAX_LIMIT_SIZE = 10 * 1024 * 1024;
    /**
     * 单位: kb
     */
    public static final int MAX_LIMIT_SIZE_KB = 10 * 1024;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MCCacheModule(MCContext mcContext) {
        super(mcContext);
        // The super call has to come first in Java, so the patch check can only run after the base
        // module is set up.
        if (PatchProxy.isSupport(new Object[]{mcContext}, this,
                    changeQuickRedirect, false, "b84f2a07b8e73ff9afdf9301edafac3f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this,
                    changeQuickRedirect, false, "b84f2a07b8e73ff9afdf9301edafac3f");
            return;
        }
    }

    @Override
    public void invoke(String key, IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, params, callback}, this,
                    changeQuickRedirect, false, "702b81f1aef92f47a8da468f3d8c9ecf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, params, callback}, this,
                    changeQuickRedirect, false, "702b81f1aef92f47a8da468f3d8c9ecf");
            return;
        }

        // key must not be null, because a switch on a null String throws NullPointerException;
        // matching is case-sensitive, so "getstorage" falls to the default branch.
        switch (key) {
            case "setStorage":
                setStorage(params, callback);
                break;
            case "getStorage":
                getStorage(params, callback);
                break;
            case "removeStorage":
                removeStorage(params, callback);
                break;
            case "clearStorage":
                clearStorage(params, callback);
                break;
            case "getStorageInfo":
                getStorageInfo(params, callback);
                break;
            default:
                // Unknown names fail with 1001 only when a callback exists, but the Throwable
                // carrying the name is logged in both cases.
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + key));
        }

    }

    /**
     * The total reported by the cache manager is treated as bytes and compared with 10 * 1024 *
     * 1024 = 10485760; a total of exactly 10485760 is already refused. Only the size already
     * stored is checked, before the new value is written.
     */
    private boolean checkCacheSizeValide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "b75dcd122cad5e01f0cf057baacbfbdb", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b75dcd122cad5e01f0cf057baacbfbdb");
        }

        int totalSize = getCacheManager().getAllStorageSize();
        return (totalSize < MAX_LIMIT_SIZE);
    }

    /*
    * 保存数据
    * 参数: key:(String) 缓存名称 data:(Object) 缓存内容
    * */
    private void setStorage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "e0c863d50511fecd5c3d2c18c42e17c7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "e0c863d50511fecd5c3d2c18c42e17c7");
            return;
        }

        // Only the presence of "key" is checked; "data" is not required here.
        if (params == null || !params.hasKey(KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            if (checkCacheSizeValide()) {
                // The whole argument map is serialized, so for {key: "a", data: 5} the stored
                // string holds both entries; getStorage later reads back only "data".
                if(getCacheManager().setStorage(params.getString(KEY), params.toJSONObject().toString())){
                    callback.success(null);
                } else {
                    // A false result from the manager and a size limit hit both report 4011, so
                    // callers cannot tell them apart by code.
                    callback.fail(4011, ErrorCodeMsg.getMsg(4011));
                }
            } else {
                callback.fail(4011, ErrorCodeMsg.getMsg(4011));
            }

        }
    }

    private void getStorage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "2447c5f1868fc00ff41f4259589bc99c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "2447c5f1868fc00ff41f4259589bc99c");
            return;
        }

        if (params == null || !params.hasKey(KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            // The default "" makes a missing entry and a stored empty string both end in the 4003
            // failure below.
            String stringValue = getCacheManager().getStorage(params.getString(KEY), "");
            if (TextUtils.isEmpty(stringValue)) {
                callback.fail(4003, ErrorCodeMsg.getMsg(4003));
            } else {
                IModuleMethodArgumentMap finalResult = getModuleArgumentFactory().createMethodArgumentMapInstance();
                IModuleMethodArgumentMap tempData = getModuleArgumentFactory().createMethodArgumentMapInstance();
                // Parsing the stored JSON into tempData exposes each stored entry with its
                // argument type; on a JSONException append is never called and the error is
                // swallowed.
                try {
                    tempData.append(new JSONObject(stringValue));
                } catch (JSONException e) {

                }
                // finalResult receives only "data", so the "key" entry stored alongside it is not
                // returned to the caller.
                unparcelData(finalResult, tempData, tempData.getType(DATA_KEY));
                callback.success(finalResult);
            }
        }
    }

    /**
     * Copies the "data" entry from tempData into finalResult with the put method that matches
     * type, so the caller gets back the same JSON kind that was stored; a type outside the listed
     * cases leaves finalResult without "data" and only writes a log entry. type must be non-null,
     * as a switch on a null enum throws NullPointerException.
     */
    private void unparcelData(IModuleMethodArgumentMap finalResult, IModuleMethodArgumentMap tempData, ModuleArgumentType type) {
        if (PatchProxy.isSupport(new Object[]{finalResult, tempData, type}, this,
                    changeQuickRedirect, false, "1f261bcd6f9beb3c5d20a1d83d39cda8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{finalResult, tempData, type}, this,
                    changeQuickRedirect, false, "1f261bcd6f9beb3c5d20a1d83d39cda8");
            return;
        }

        switch (type) {
            case NULL:
                finalResult.putNull(DATA_KEY);
                break;
            case STRING:
                finalResult.putString(DATA_KEY, tempData.getString(DATA_KEY));
                break;
            case BOOLEAN:
                finalResult.putBoolean(DATA_KEY, tempData.getBoolean(DATA_KEY));
                break;
            case NUMBER:
                // Numbers are read as double first and the int path runs only if that throws, so
                // whenever getDouble succeeds a stored 3 comes back as the double 3.0.
                try {
                    finalResult.putDouble(DATA_KEY, tempData.getDouble(DATA_KEY));
                } catch (Exception e) {
                    finalResult.putInt(DATA_KEY, tempData.getInt(DATA_KEY));
                }
                break;
            case ARRAY:
                finalResult.putArray(DATA_KEY, tempData.getArray(DATA_KEY));
                break;
            case MAP:
                finalResult.putMap(DATA_KEY, tempData.getMap(DATA_KEY));
                break;
            default:
                MCLog.codeLog(getModuleName(), "getStorage data type not support!");
                break;
        }
    }

    private void removeStorage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "003a74341151cdc5fa7b093904358b77",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "003a74341151cdc5fa7b093904358b77");
            return;
        }

        if (params == null || !params.hasKey(KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
        } else {
            // Any false result from the cache manager is reported as 4005.
            if (getCacheManager().removeStorage(params.getString(KEY))) {
                callback.success(null);
            } else {
                callback.fail(4005, ErrorCodeMsg.getMsg(4005));
            }
        }
    }

    private void clearStorage(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "a38839af8ac5d02806f7f2b1cd71696f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "a38839af8ac5d02806f7f2b1cd71696f");
            return;
        }

        //params 可以为空
        if (getCacheManager().clearStorage()) {
            callback.success(null);
        } else {
            // A failed clear is reported as 4007; params is never read here, but callback is used
            // without a null check, so it must be supplied.
            callback.fail(4007, ErrorCodeMsg.getMsg(4007));
        }
    }

    private void getStorageInfo(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "f4bcbed41bc2ccaeced52bd27015f9a7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "f4bcbed41bc2ccaeced52bd27015f9a7");
            return;
        }

        //params 可以为空
        IModuleMethodArgumentMap resultData = getModuleArgumentFactory().createMethodArgumentMapInstance();
        // limitSize is given in kb: 10 * 1024 = 10240, which equals MAX_LIMIT_SIZE shifted right
        // by 10.
        resultData.putInt("limitSize", MAX_LIMIT_SIZE_KB);
        int totalSize = getCacheManager().getAllStorageSize();
        // Shifting right by 10 divides the byte total by 1024 and rounds down, e.g. 5242880
        // becomes 5120 and 1023 becomes 0.
        int currentSize = totalSize >> 10;
        resultData.putInt("currentSize", currentSize);

        IModuleMethodArgumentArray keys = getModuleArgumentFactory().createMethodArgumentArrayInstance();
        // All stored keys from the manager are returned in the same map as the two sizes.
        keys.copyFrom(getCacheManager().getAllKeys());
        resultData.putArray("keys", keys);
        callback.success(resultData);
    }

    /**
     * Looked up on the MCContext at each call rather than kept in a field, so every handler uses
     * whatever manager the context holds at that moment.
     */
    private MCCacheManager getCacheManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "8de9433fb2367835b218f5a29108bdc9", 4611686018427387904L)) {
            return (MCCacheManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8de9433fb2367835b218f5a29108bdc9");
        }

        return getMCContext().getCacheManager();
    }

    @Override
    public String getModuleName() {
        // Used as the tag for every MCLog entry this module writes.
        return "MCCacheManager";
    }
}
