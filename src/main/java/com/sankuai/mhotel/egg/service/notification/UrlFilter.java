/*
 * Decides whether a URL may be handled by rejecting any URL that contains one of a fixed list of
 * path fragments.
 */
package com.sankuai.mhotel.egg.service.notification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UrlFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static String[] excludedPaths = new String[]{"/order/detail"};

    public static boolean isAllowedUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8cf4ecdcbcefa7cc32c79f4db6ff357d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8cf4ecdcbcefa7cc32c79f4db6ff357d")).booleanValue();
        }
        for (String str2 : excludedPaths) {
            if (str.contains(str2)) {
                return false;
            }
        }
        return true;
    }
}
