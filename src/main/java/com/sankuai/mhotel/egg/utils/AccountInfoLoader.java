/*
 * Reads a JSON string from a shared cache under the given key and parses it with a shared Gson
 * instance into an account object. It returns null when the entry is absent, parsing yields
 * nothing, or any exception occurs.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.sankuai.mhotel.biz.home.model.MEAccountInfo;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;

public class AccountInfoLoader {

    public static MEAccountInfo loadAccountInfo(String key) {
        try {
            String value = MCShareCacheManager.instance().getShareStorage(key);
            if (value == null) {
                return null;
            }
            MEAccountInfo accountInfo = JsonGsonProvider.getInstance().get().fromJson(value, MEAccountInfo.class);
            if (accountInfo != null) {
                return accountInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            // unreadable or missing cache entry
        }

        return null;
    }
}
