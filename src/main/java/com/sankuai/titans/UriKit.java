package com.sankuai.titans;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Uri helpers of the web container
 */
public class UriKit {

    /**
     * The address without its query and fragment: scheme://authority/path. Null for a null uri; a
     * uri without a scheme keeps only its path.
     */
    public static String basicURLString(Uri uri) {
        if (uri == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(uri.getScheme())) {
            sb.append(uri.getScheme()).append("://");
            if (uri.getEncodedAuthority() != null) {
                sb.append(uri.getEncodedAuthority());
            }
        }
        if (uri.getEncodedPath() != null) {
            sb.append(uri.getEncodedPath());
        }
        return sb.toString();
    }
}
