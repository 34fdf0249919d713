/*
 * Gives Picasso scripts string key-value storage in the host context's SharedPreferences through
 * three bridge methods, store, retrieve and remove. Each picks the preferences file named by the
 * KVStore zone, or DEFAULT_PREF_NAME when the zone is empty, performs its one operation, then
 * reports through picassoBridge and also returns a Value.
 */
package com.dianping.picassocommonmodules;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@PCSBModule(name = "userDefault")
@Keep
public class PicassoUserDefaultModule {
    /**
     * Preferences file used whenever a request's zone is null or empty.
     */
    public static final String DEFAULT_PREF_NAME = "com.dianping.v1";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument model filled from the script's call; zone selects the preferences file and value is
     * read only by store.
     */
    @PCSModel
    @Keep
    public static class KVStore {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;
        public String zone;
    }

    @PCSBMethod(name = "store")
    @Keep
    public Value store(PicassoHost host, KVStore kvStore, PicassoBridge picassoBridge) {
        Object[] objArr = {host, kvStore, picassoBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81fba52fd1e485e79cab0039c8776d16", 4611686018427387904L)) {
            return (Value) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81fba52fd1e485e79cab0039c8776d16");
        }
        // For example, zone null or "" gives file "com.dianping.v1", while zone "cart" gives file
        // "cart"; mode 0 is MODE_PRIVATE.
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following retrieve in this process sees the new value.
        host.getContext().getSharedPreferences(zone, 0).edit().putString(kvStore.key, kvStore.value).apply();
        // The bridge gets a null result and the caller gets true without any check that the write
        // reached disk.
        picassoBridge.sendResult(null);
        return new Value(true);
    }

    @PCSBMethod(name = "retrieve")
    @Keep
    public Value retrieve(PicassoHost host, KVStore kvStore, PicassoBridge picassoBridge) {
        Object[] objArr = {host, kvStore, picassoBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82423700bb0e1acadf047e324fe47d4b", 4611686018427387904L)) {
            return (Value) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82423700bb0e1acadf047e324fe47d4b");
        }
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        // A missing key yields "", so callers cannot tell an absent key from a stored empty
        // string.
        String storedValue = host.getContext().getSharedPreferences(zone, 0).getString(kvStore.key, "");
        // The script receives an object of the form {"value": storedValue}, while the direct
        // return carries the bare string.
        picassoBridge.sendResult(new JSONBuilder().put("value", storedValue).toJSONObject());
        return new Value(storedValue);
    }

    @PCSBMethod(name = "remove")
    @Keep
    public Value remove(PicassoHost host, KVStore kvStore, PicassoBridge picassoBridge) {
        Object[] objArr = {host, kvStore, picassoBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "536725327887f52798234dce84118ebe", 4611686018427387904L)) {
            return (Value) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "536725327887f52798234dce84118ebe");
        }
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        // Removing a key that is not present changes nothing, yet true is still reported.
        host.getContext().getSharedPreferences(zone, 0).edit().remove(kvStore.key).apply();
        picassoBridge.sendResult(null);
        return new Value(true);
    }
}
