/*
 * Click listener that routes each click to onSecondCreateClick of the AlbumDetailActivity it
 * holds, the same way the first-create and permission listeners route theirs.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SecondCreateClickListener implements View.OnClickListener {
    /**
     * When PatchProxy reports support through this hook, accessDispatch takes the click instead of
     * the activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AlbumDetailActivity activity;

    public SecondCreateClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7c393f6338178c7a606510ce7dbc47e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7c393f6338178c7a606510ce7dbc47e");
        } else {
            // This runs only when no patch claims the method. The view goes to the activity
            // unchanged, and a null activity throws NullPointerException.
            this.activity.onSecondCreateClick(view);
        }
    }
}
