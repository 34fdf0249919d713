/*
 * Stores and reads one boolean flag in the "mhotel_sp_home_page" CIPStorageCenter store that
 * decides whether the home page is shown. setHomePageBlackListed writes the flag and
 * isHomePageShown returns its inverse. Both methods name the store and key with the same literals,
 * so a change to either must be made in both.
 */
package com.sankuai.mhotel.egg.service.betatest;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

/**
 * 黑名单用户判断
 */

public class HomePageBlackListStore {

    private static boolean blackListed;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHomePageShown() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HomePageBlackListStore.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "319399ddd9b589618ad980010583efca",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
                    "319399ddd9b589618ad980010583efca");
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_home_page", 2);
        // The default of false means the home page counts as shown until
        // setHomePageBlackListed(true) is called; after that this returns false until the flag is
        // written false again.
        return !storageCenter.getBoolean("key_home_page_show417_black_list", false);
    }

    public static void setHomePageBlackListed(boolean flag) {
        Object[] params = {new Byte(flag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = HomePageBlackListStore.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "010814760707e3513708b8d1bfeab50b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "010814760707e3513708b8d1bfeab50b");
            return;
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_home_page", 2);
        storageCenter.setBoolean("key_home_page_show417_black_list", flag);
    }
}
