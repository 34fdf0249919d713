/*
 * Web fragment that only checks pages loading on hosts ending in either of two domains.
 * bindTitleClick stores the URL in the arguments under "url" and creates the fragment through
 * newInstance. When such a page starts, onPageStarted looks for a query parameter f equal to
 * "android", ignoring case, through isAndroid; if none is found it stops the load and calls
 * loadUrl with the same URL. Pages on other hosts, with no host, or with a non-hierarchical URI
 * load untouched.
 */
package com.sankuai.mhotel.egg.webs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class CommonWebFragment extends BaseWebFragment {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns a new fragment whose arguments hold url under the key "url".
     */
    public static CommonWebFragment bindTitleClick(String url) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url},  null, patchRedirect, true, 16747)) {
            return (CommonWebFragment) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 16747);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return newInstance(bundle);
    }

    private static CommonWebFragment newInstance(Bundle bundle) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{bundle},  null, patchRedirect, true, 16746)) {
            return (CommonWebFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, patchRedirect, true, 16746);
        }
        CommonWebFragment fragment = new CommonWebFragment();
        // Arguments are set before the fragment is returned, so they are present when it is
        // attached.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{webView, url, favicon},  this, patchRedirect, false, 16748)) {
            PatchProxy.accessDispatchVoid(new Object[]{webView, url, favicon}, this, patchRedirect, false, 16748);
            return;
        }
        // The isHierarchical check is needed because getQueryParameters throws
        // UnsupportedOperationException on opaque URIs such as "mailto:" ones.
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())
                || (!uri.getHost().endsWith("travelsite.example") && !uri.getHost().endsWith("hotelcorp.example")) || !uri.isHierarchical()) {
            return;
        }
        // Pages on these hosts without the f=android marker are stopped and loaded again.
        if (!isAndroid(uri)) {
            webView.stopLoading();
            loadUrl(url);
        }
    }

    private boolean isAndroid(Uri uri) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{uri},  this, patchRedirect, false, 16749)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, patchRedirect, false, 16749)).booleanValue();
        }
        // Every value of f is checked, so "?f=ios&f=Android" counts as android because each value
        // is lower-cased before the comparison.
        List<String> f = uri.getQueryParameters("f");
        if (!CollectionUtils.isEmpty(f)) {
            for (String str : f) {
                if ("android".equals(str.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
