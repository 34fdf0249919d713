/*
 * Forwards a click on a third-party login view to the callback, passing along the OAuth item bound
 * at construction, so one callback can serve several login buttons and still tell which item was
 * tapped.
 */
package com.meituan.passport.utils;

import android.view.View;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 第三方登录点击事件
 */
public final class OauthClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final OAuthItemClickCallback callback;

    /**
     * 点击时回传的第三方登录项
     */
    private final OAuthItem oAuthItem;

    public OauthClickListener(OAuthItemClickCallback callback, OAuthItem oAuthItem) {
        this.callback = callback;
        this.oAuthItem = oAuthItem;
    }

    @Override
    public void onClick(View v) {
        // When a patch is installed for this method, the call goes to the patch and the forwarding
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                "4d7533098ea2f1e4ae99da9969f1fc5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "4d7533098ea2f1e4ae99da9969f1fc5f");
            return;
        }
        this.callback.onOAuthItemClick(this.oAuthItem, v);
    }
}
