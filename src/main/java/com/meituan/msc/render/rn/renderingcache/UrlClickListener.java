/*
 * Android click listener that holds one URL and forwards each click on a plain View to
 * RenderingCachePropUtils.bindClickUrlView. bindClickUrl installs it only after it has checked
 * that the URL is non-empty and the view's context is compatible, so onClick makes no checks of
 * its own.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UrlClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String url;

    public static View.OnClickListener create(final String url2) {
        Object[] objArr = {url2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "626fba33b54f8f12ec9ec66f308e72f2", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "626fba33b54f8f12ec9ec66f308e72f2");
        }
        return new UrlClickListener(url2);
    }

    public UrlClickListener(String url2) {
        this.url = url2;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d9468644697c1dbd764d014ac69a967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d9468644697c1dbd764d014ac69a967");
        } else {
            // The context used for navigation and reporting is the clicked view's, read at click
            // time rather than at binding time.
            RenderingCachePropUtils.bindClickUrlView(this.url, v);
        }
    }
}
