/*
 * Decides whether a token is allowed by an include list, where the literal entry "__ALL__" accepts
 * any non-empty token. The collection variant copies its elements into an array and delegates, so
 * both methods follow the same matching rules.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

/**
 * 通配符工具类
 */
public class WildcardMatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean containsOrAll(String[] include, String token) {
        Object[] args = {include, token};
        ChangeQuickRedirect redirect = WildcardMatch.changeQuickRedirect;
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, true, "00163b89ee8c71b4005a2362165ef16c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "00163b89ee8c71b4005a2362165ef16c");
        }
        // A null or empty list, or an empty token, never matches, even if the list holds
        // "__ALL__".
        if (include == null || include.length == 0 || TextUtils.isEmpty(token)) {
            return false;
        }
        for (String item : include) {
            // Matching is exact and case-sensitive; e.g. {"a","__ALL__"} with token "b": "a"
            // fails, then "__ALL__" matches, so the result is true.
            if ("__ALL__".equals(item) || TextUtils.equals(item, token)) {
                return true;
            }
        }
        return false;
    }

    public static boolean collectionContainsOrAll(Collection<String> col, String token) {
        Object[] args = {col, token};
        ChangeQuickRedirect redirect = WildcardMatch.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c95cb49acd731860b5e7dda7fbe11664",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c95cb49acd731860b5e7dda7fbe11664");
        }
        // col must be non-null, because toArray is called before any null check runs.
        return containsOrAll(col.toArray(new String[0]), token);
    }
}
