/*
 * Reads an account record stored as a string under the given key in the shared storage and parses
 * it as JSON into MEAccountInfo with the app's Gson instance. It returns null when nothing is
 * stored, when parsing yields null, or when any step throws.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.doraemon.storage.cache.IShareStorage;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.sankuai.mhotel.biz.home.model.MEAccountInfo;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class AccountInfoUtils {

    public static MEAccountInfo getAccountInfo(String accountKey) {
        try {
            IShareStorage shareCache = MCShareCacheManager.instance();
            String cacheData = shareCache.getShareStorage(accountKey);
            if (cacheData == null) {
                return null;
            }
            MEAccountInfo meAccountInfo = MHotelGsonProvider.getInstance().get().fromJson(cacheData, MEAccountInfo.class);
            if (meAccountInfo != null) {
                return meAccountInfo;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }
}
