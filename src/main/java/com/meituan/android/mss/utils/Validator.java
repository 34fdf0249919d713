/*
 * Static boolean checks on bucket names, object keys and URL schemes. Each method first passes
 * through the PatchProxy redirect guard and then applies a single rule.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class Validator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accepts 3 to 63 characters of lowercase letters, digits and hyphens that start and end with
     * a letter or digit. "my-bucket" passes, while "ab" and "-ab" fail.
     */
    public static boolean isValidBucketName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b8203e608c36cadf560ba8c4791a820", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b8203e608c36cadf560ba8c4791a820")).booleanValue();
        }
        return Pattern.matches("^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$", str);
    }

    /**
     * Accepts keys of 1 to 1023 characters that contain none of # & ? ^ | \ * or a space and do
     * not start with a slash. "dir/a.txt" passes and "/a.txt" fails. A null key throws from
     * length().
     */
    public static boolean isValidObjectKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e047600a079035e1249c90efdfc805ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e047600a079035e1249c90efdfc805ef")).booleanValue();
        }
        if (str.length() < 1 || str.length() > 1023 || str.contains("#") || str.contains("&") || str.contains("?") || str.contains("^") || str.contains("|") || str.contains("\\") || str.contains("*") || str.contains(" ") || str.startsWith("/")) {
            return false;
        }
        return true;
    }

    public static boolean isHttpUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "347afc5957d6e3dcebcfeb2690ad41a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "347afc5957d6e3dcebcfeb2690ad41a0")).booleanValue();
        }
        if (UrlEncoder.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase();
        if (!lowerCase.startsWith("http://") && !lowerCase.startsWith("https://")) {
            return false;
        }
        return true;
    }
}
