package com.dianping.util;

/**
 * Plain string helpers for request urls.
 */
public class UriUtils {

    /**
     * The path of a url, starting with "/", without scheme, host, query or fragment.
     * "https://m.api.example/a/b.bin?x=1" gives "/a/b.bin"; a url with no path gives "". A null url gives "".
     */
    public static String parsePath(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int end = s.length();
        int q = s.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = s.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        s = s.substring(0, end);
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            int slash = s.indexOf('/', scheme + 3);
            return slash >= 0 ? s.substring(slash) : "";
        }
        return s;
    }
}
