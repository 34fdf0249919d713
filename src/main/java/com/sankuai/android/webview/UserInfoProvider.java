/*
 * Supplies UrlBuilder's query values and a final URL rewrite hook.
 */
package com.sankuai.android.webview;

import android.location.Location;

public interface UserInfoProvider {
    String getToken();

    String getUserId();

    Location getLocation();

    String getPushToken();

    String processUrl(String url);
}
