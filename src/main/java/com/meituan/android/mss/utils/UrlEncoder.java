/*
 * String helpers for building request URLs: an empty check, a UTF-8 URL encoder with adjusted
 * output, and a fallback for the literal "default". encode runs java.net.URLEncoder first and then
 * rewrites its output using one precompiled pattern, so the pattern and the rewrite branches must
 * cover the same four tokens.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the four tokens in URLEncoder output that get rewritten. They are quoted so that "+"
     * and "*" are literal characters rather than regex operators.
     */
    private static final Pattern encodeSpecialPattern = Pattern.compile(Pattern.quote("+") + "|" + Pattern.quote("*") + "|" + Pattern.quote("%7E") + "|" + Pattern.quote("%2F"));

    public static boolean isEmpty(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "16cb8159efde28aaf8f0a036672b2c42", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "16cb8159efde28aaf8f0a036672b2c42")).booleanValue();
        } else if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    // URL-encodes and then rewrites "+", "*", "%7E" (and "%2F" when z is set) to their percent-encoding forms.
    public static String encode(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "576e364bd67291365a5787db43fc97be", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "576e364bd67291365a5787db43fc97be");
        } else if (str == null) {
            return "";
        } else {
            try {
                String encode = URLEncoder.encode(str, "UTF-8");
                Matcher matcher = encodeSpecialPattern.matcher(encode);
                StringBuffer stringBuffer = new StringBuffer(encode.length());
                // Each matched token gets its replacement: "+" becomes "%20", "*" becomes "%2A",
                // "%7E" becomes "~", and "%2F" becomes "/" only when z is true. For "a b*~/",
                // URLEncoder gives "a+b*%7E%2F", which ends as "a%20b%2A~/" with z true and
                // "a%20b%2A~%2F" with z false.
                while (matcher.find()) {
                    String group = matcher.group(0);
                    String str2 = "%20";
                    if (!"+".equals(group)) {
                        if (!"*".equals(group)) {
                            if (!"%7E".equals(group)) {
                                str2 = (z && "%2F".equals(group)) ? "/" : group;
                            } else {
                                str2 = "~";
                            }
                        } else {
                            str2 = "%2A";
                        }
                    }
                    // None of the replacements holds "$" or a backslash, so appendReplacement
                    // copies them literally.
                    matcher.appendReplacement(stringBuffer, str2);
                }
                // Copies the text after the last match; without this step the result would be cut
                // off at the last special token.
                matcher.appendTail(stringBuffer);
                return stringBuffer.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return str;
            }
        }
    }

    public static String resolveDefault(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25789d62531ecf6b0038a1402854ff53", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25789d62531ecf6b0038a1402854ff53");
        }
        // The match is case-insensitive, so "DEFAULT" and "Default" also return str2. Null or any
        // other value is returned unchanged.
        boolean equalsIgnoreCase = "default".equalsIgnoreCase(str);
        String str3 = str;
        if (equalsIgnoreCase) {
            return str2;
        }
        return str3;
    }
}
