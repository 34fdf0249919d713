/*
 * Adds client parameters to a page URL before it is loaded. buildUrl parses the stored url and
 * changes it only for http or https schemes, compared case-insensitively. It appends f=android
 * plus token, userid, pushToken, lat and lng from the UserInfoProvider wherever the URL lacks a
 * non-empty value. Then it lets provider.processUrl rewrite the result. Other schemes come back
 * re-serialized by Uri.Builder with nothing added.
 */
package com.sankuai.android.webview;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlBuilder {
    private UserInfoProvider provider;
    private String url;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UrlBuilder(String url, UserInfoProvider provider) {
        if (PatchProxy.isSupport(new Object[]{url, provider}, this, changeQuickRedirect, false, "c63897aadd8ec0ccd064f27d8fa19d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, provider}, this, changeQuickRedirect, false, "c63897aadd8ec0ccd064f27d8fa19d5e");
            return;
        }
        this.url = url;
        this.provider = provider;
    }

    public String buildUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f738b041ded52916c68af4f97f3414b8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f738b041ded52916c68af4f97f3414b8");
        }
        boolean isHttpUrl;
        Uri uri = Uri.parse(this.url);
        Uri.Builder builder = uri.buildUpon();
        String str = "android";
        String scheme = uri.getScheme();
        if (scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            isHttpUrl = true;
        } else {
            isHttpUrl = false;
        }
        if (isHttpUrl) {
            String result;
            // Appended whenever the existing f differs from "android", including when it is
            // absent; a URL with f=ios ends up carrying both f=ios and f=android, since append
            // adds rather than replaces.
            if (!str.equals(uri.getQueryParameter("f"))) {
                builder.appendQueryParameter("f", str);
            }
            // token and pushToken are added only when the provider returns a non-empty value,
            // while userid below is appended without checking the provider's value.
            if (TextUtils.isEmpty(uri.getQueryParameter("token")) && !TextUtils.isEmpty(this.provider.getToken())) {
                builder.appendQueryParameter("token", this.provider.getToken());
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("userid"))) {
                builder.appendQueryParameter("userid", this.provider.getUserId());
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("pushToken")) && !TextUtils.isEmpty(this.provider.getPushToken())) {
                builder.appendQueryParameter("pushToken", this.provider.getPushToken());
            }
            // A null location skips both lat and lng; otherwise each is added only if missing, as
            // String.valueOf(double), e.g. 39.9 becomes "39.9".
            Location location = this.provider.getLocation();
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                if (TextUtils.isEmpty(uri.getQueryParameter("lat"))) {
                    builder.appendQueryParameter("lat", String.valueOf(latitude));
                }
                if (TextUtils.isEmpty(uri.getQueryParameter("lng"))) {
                    builder.appendQueryParameter("lng", String.valueOf(longitude));
                }
            }
            // processUrl receives the decorated URL; a null or empty return falls back to that URL
            // unchanged.
            String processUrl = this.provider.processUrl(builder.toString());
            if (TextUtils.isEmpty(processUrl)) {
                result = builder.toString();
            } else {
                result = processUrl;
            }
            return result;
        }
        return builder.toString();
    }
}
