/*
 * Decides whether the current user has merchant permissions by parsing cached account JSON and
 * testing the merchant identity code against a fixed set.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;

public class MerchantAccountChecker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 判断当前用户是否商家权限用户
     */
    public static boolean isMerchantAccount() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "458f640e7603c46c83ceebdcabde57f1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "458f640e7603c46c83ceebdcabde57f1");
        }
        // Read fresh on every call, with no caching, so the answer follows whatever is currently
        // stored under this key.
        String json = MCShareCacheManager.instance().getShareStorage("me_account_info");
        // Malformed JSON makes the parser throw, and nothing here catches it. A null or empty
        // string gives a null result, which falls through to false.
        MEAccountInfo meAccountInfo = JsonGsonProvider.getInstance().get().fromJson(json, MEAccountInfo.class);
        // Only the merchant sub-object counts: identity 105 returns true, 107 returns false, and a
        // record holding only bdAccountInfo returns false.
        if (meAccountInfo != null && meAccountInfo.getMerchantAccountInfo() != null
                && (meAccountInfo.getMerchantAccountInfo().userIdentity == 104
                || meAccountInfo.getMerchantAccountInfo().userIdentity == 105
                || meAccountInfo.getMerchantAccountInfo().userIdentity == 106))
            return true;
        return false;
    }
}
