/*
 * Listens to the KNB container's web client events for a BaseWebFragment. URLs containing "alipay"
 * are offered to the fragment's PayTask, and each SSL error cancels the load, while the page
 * started, page finished and error callbacks do nothing. The fragment registers this listener at
 * the end of its onCreate, after building the pay objects that it reads here through
 * BaseWebFragment's static accessors.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class SslErrorDialogHelper implements OnWebClientListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read on each URL check rather than copying the pay objects, so it sees whatever the fragment
     * holds at that moment.
     */
    private final BaseWebFragment owner;

    public SslErrorDialogHelper(BaseWebFragment baseWebFragment) {
        this.owner = baseWebFragment;
    }

    /**
     * Returns the pay task's interception result, so a URL is claimed only when it mentions
     * "alipay" and payInterceptorWithUrl accepts it with the fragment's callback; any other URL
     * returns false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "4177dbbafa52fcb0120afba57860ddc8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "4177dbbafa52fcb0120afba57860ddc8");
        }
        boolean canPay = false;
        if (url != null && url.contains("alipay") && BaseWebFragment.getPayTask(owner) != null) {
            canPay = BaseWebFragment.getPayTask(owner).payInterceptorWithUrl(url, true, BaseWebFragment.getPayCallback(owner));
        }
        return canPay;
    }

    @Override
    public void onPageFinished(String s) {

    }

    @Override
    public void onPageStarted(String s, Bitmap bitmap) {

    }

    @Override
    public void onReceivedError(int i, String s, String s1) {

    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{handler, error}, this, changeQuickRedirect, false, "e00fde8f94d9184ea6fccb5b59fcad6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, error}, this, changeQuickRedirect, false, "e00fde8f94d9184ea6fccb5b59fcad6e");
            return;
        }
        // Every SSL error cancels the load without the error being inspected.
        handler.cancel();
    }

    @SuppressWarnings("unused")
    public static final void proceedOnSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{handler, dialog, new Integer(which)}, null, changeQuickRedirect, true, "a26eac7fbed3943575a26ff0bbf29454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, dialog, new Integer(which)}, null, changeQuickRedirect, true, "a26eac7fbed3943575a26ff0bbf29454");
            return;
        }
        // Continues the load despite the SSL error; dialog and which are not read.
        handler.proceed();
    }

    @SuppressWarnings("unused")
    public static final void cancelOnSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{handler, dialog, new Integer(which)}, null, changeQuickRedirect, true, "e163160bb1b820fc9d033beda77c1665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, dialog, new Integer(which)}, null, changeQuickRedirect, true, "e163160bb1b820fc9d033beda77c1665");
            return;
        }
        handler.cancel();
    }

}
