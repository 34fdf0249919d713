/*
 * Holds one stateless static helper whose host table is kept inline as a pipe-separated string of
 * host>prefix pairs.
 */
package com.dianping.dataservice.mapi.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.StringTokenizer;

public class UrlRewriter {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Maps a known API host to a path prefix on the unified gateway host; other URLs are returned unchanged.
    public static String rewriteUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9b2eb8e1956e13aa4f12627b87a5d46", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9b2eb8e1956e13aa4f12627b87a5d46");
        }
        String str2 = "";
        String str3 = "http";
        String str4 = "?";
        try {
            int indexOf = str.indexOf("://") + 3;
            int indexOf2 = str.indexOf(47, indexOf);
            str3 = str.substring(0, indexOf - 3);
            str4 = str.substring(indexOf, indexOf2);
            str2 = str.substring(indexOf2 + 1);
        } catch (Exception unused) {
            str3 = "http";
            str4 = "?";
        }
        // The trailing ">" turns the prefix test into an exact host match: host
        // m.api.reviewhub.example matches its entry, but a longer host that only starts with it
        // does not.
        String str5 = str4 + ">";
        StringTokenizer stringTokenizer = new StringTokenizer("m.api.reviewhub.example>mapi|app.t.reviewhub.example>tuan|l.api.reviewhub.example>locate|waimai.api.reviewhub.example>waimai|mc.api.reviewhub.example>mc|rs.api.reviewhub.example>rs|hui.api.reviewhub.example>hui|menu.api.reviewhub.example>menu|beauty.api.reviewhub.example>beauty|app.movie.reviewhub.example>movie|api.p.reviewhub.example>pay", "|");
        while (true) {
            if (!stringTokenizer.hasMoreTokens()) {
                break;
            }
            String nextToken = stringTokenizer.nextToken();
            if (nextToken.startsWith(str5)) {
                // A host whose entry ends in >mapi, with rest "shop/list?id=1", becomes the
                // gateway host followed by "/mapi/shop/list?id=1", keeping the original scheme.
                return str3 + "://mapi.reviewhub.example/" + nextToken.substring(str5.length()) + "/" + str2;
            }
        }
        return str;
    }
}
