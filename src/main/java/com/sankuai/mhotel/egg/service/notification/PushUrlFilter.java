/*
 * Decides whether a push URL may be opened. A URL is rejected if it contains any of the excluded
 * path fragments; all others are allowed.
 */
package com.sankuai.mhotel.egg.service.notification;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushUrlFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String[] EXCLUDED_PATHS = {"/order/detail"};

    public static boolean isAllowedPath(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = PushUrlFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8cf4ecdcbcefa7cc32c79f4db6ff357d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8cf4ecdcbcefa7cc32c79f4db6ff357d")).booleanValue();
        }
        String[] strArr = EXCLUDED_PATHS;
        // Matching is a plain substring test anywhere in the string. A URL with /order/detail in
        // its query, or inside a longer path such as /order/details, is rejected too.
        for (String s : strArr) {
            if (url.contains(s)) {
                return false;
            }
        }
        return true;
    }
}
