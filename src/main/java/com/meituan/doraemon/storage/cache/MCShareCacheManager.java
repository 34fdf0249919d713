/*
 * Stores, reads and removes shared string values through the application-wide StorageManager
 * obtained from MCEnviroment's app context, behind a single lazily created instance. Callers go
 * through instance(), which builds the object once with double-checked locking on the volatile
 * defaultCache. The constructor prepares a CIPStorageCenter channel only when MCProcessHorn
 * reports multi-process mode, and any failure there is only logged. The three IShareStorage
 * operations look up the StorageManager again on every call.
 */
package com.meituan.doraemon.storage.cache;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.StorageManager;

public class MCShareCacheManager implements IShareStorage {
    private static final String TAG = "MCShareCacheManager";

    /**
     * When set and PatchProxy reports support for a method, that method's call is handed to
     * PatchProxy.accessDispatch and the body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String CHANNEL_NAME = "jsbridge_storage";

    private static volatile MCShareCacheManager defaultCache = null;

    public MCShareCacheManager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2038a27c5468201f3e1ad58972fe93d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2038a27c5468201f3e1ad58972fe93d1");
            return;
        }
        // The channel is opened only in multi-process mode; a Throwable is logged and swallowed so
        // construction, and therefore instance(), still succeeds.
        if (MCProcessHorn.getInstance().isMulProcess()) {
            try {
                CIPStorageCenter.instance(MCEnviroment.getAppContext(), CHANNEL_NAME, 2);
            } catch (Throwable th) {
                MCLog.codeLog(TAG, th);
            }
        }
    }

    private StorageManager getStorageManager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf5a18bafd606eb4f4704f964507d998", 4611686018427387904L)) {
            return (StorageManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf5a18bafd606eb4f4704f964507d998");
        } else {
            return StorageManager.getInstance(MCEnviroment.getAppContext());
        }
    }

    public static IShareStorage instance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bef122cc5e2ffca8fb028facc09472b9", 4611686018427387904L)) {
            return (IShareStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bef122cc5e2ffca8fb028facc09472b9");
        }
        // First unsynchronized check avoids locking once the instance exists; volatile on
        // defaultCache makes the published object visible to other threads.
        if (null == defaultCache) {
            synchronized (MCShareCacheManager.class) {
                if (null == defaultCache) {
                    defaultCache = new MCShareCacheManager();
                }
            }
        }
        return defaultCache;
    }

    @Override
    public String setShareStorage(String key, String value) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "2e452787f0339410f28154dcd03fc1e0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "2e452787f0339410f28154dcd03fc1e0");
        }
        // An empty or null value writes nothing and leaves any existing entry alone, so
        // setShareStorage("a", "") returns null while setShareStorage("a", "x") stores it and
        // returns "a".
        if (!TextUtils.isEmpty(value)) {
            getStorageManager().setValue(key, value, 1);
        } else {
            key = null;
        }
        return key;
    }

    @Override
    public String getShareStorage(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b5cbc838a2dedda77a3153dc6404ce00", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b5cbc838a2dedda77a3153dc6404ce00");
        }
        return getStorageManager().getValue(key);
    }

    @Override
    public boolean removeShareStorage(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "d7038a74428d2484a49735ea59e808a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "d7038a74428d2484a49735ea59e808a7")).booleanValue();
        }
        // Empty or null keys are rejected with false; any other key reports true without checking
        // that an entry existed.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        getStorageManager().removeValue(key);
        return true;
    }
}
