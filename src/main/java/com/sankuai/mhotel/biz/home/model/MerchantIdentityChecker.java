/*
 * Decides from a local shared cache, with no network call, whether the cached account has one of
 * three identity codes. It reads the JSON stored under the key me_account_info, parses it into
 * MEAccountInfo with the shared Gson and checks the merchant account info inside it.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class MerchantIdentityChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Whether the cached account's user identity is 104, 105 or 106.
     */
    public static boolean isMerchantIdentity(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "458f640e7603c46c83ceebdcabde57f1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "458f640e7603c46c83ceebdcabde57f1");
        }
        // The cache is read and parsed on every call, so the answer always follows whatever was
        // last written under this key.
        final String share = MCShareCacheManager.instance().getShareStorage("me_account_info");
        final MEAccountInfo meAccountInfo = MHotelGsonProvider.getInstance().get().fromJson(share, MEAccountInfo.class);
        // A missing cache entry parses to null with Gson, and a null account or null merchant info
        // returns false instead of throwing.
        if(meAccountInfo!=null&&meAccountInfo.getMerchantAccountInfo()!=null){
            return meAccountInfo.getMerchantAccountInfo().userIdentity == 104||
                    meAccountInfo.getMerchantAccountInfo().userIdentity == 105||
                    meAccountInfo.getMerchantAccountInfo().userIdentity == 106;
        }
        return false;
    }
}
