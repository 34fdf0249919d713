/*
 * Reads and writes one boolean flag in a named CIPStorageCenter store, so the home-page decision
 * outlasts the process; isHomePageShown returns the flag's negation.
 */
package com.sankuai.mhotel.egg.service.betatest;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

/**
 * 首页显示黑名单开关，保存在本地存储中(默认不在黑名单内，即显示首页)
 */
public class HomePageBlackList {
    private static boolean homePageBlackList;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHomePageShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the call goes to the patch and its
        // result is returned in place of the body below.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "319399ddd9b589618ad980010583efca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "319399ddd9b589618ad980010583efca");
        }
        // A missing key reads as false, so the page is shown when nothing is stored; after
        // setBlackListEnabled(true) this returns false.
        return !CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_home_page", 2)
                .getBoolean("key_home_page_show417_black_list", false);
    }

    public static void setBlackListEnabled(boolean value) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fill the argument array
        // handed to PatchProxy.
        Object[] objArr = {new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "010814760707e3513708b8d1bfeab50b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "010814760707e3513708b8d1bfeab50b");
            return;
        }
        CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_sp_home_page", 2)
                .setBoolean("key_home_page_show417_black_list", value);
    }
}
