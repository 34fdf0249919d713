/*
 * Click listener that ties one MenuViewHolder to the MenuItem2 it showed when bound. On a tap it
 * forwards both, together with the tapped view, to MenuViewHolder.handleClick. MenuViewHolder.bind
 * obtains instances through create. Both create and onClick hand the call to
 * PatchProxy.accessDispatch when isSupport reports a redirect.
 */
package com.meituan.android.uitool.plugin.adapter;

import android.view.View;

import com.meituan.android.uitool.plugin.model.MenuItem2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MenuItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are final, so the item a listener reports stays fixed until bind replaces the
     * listener.
     */
    private final MenuAdapter.MenuViewHolder holder;
    private final MenuItem2 item;

    public MenuItemClickListener(MenuAdapter.MenuViewHolder holder, MenuItem2 item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Factory used by bind; without a redirect it builds a new instance on every call.
     */
    public static View.OnClickListener create(MenuAdapter.MenuViewHolder holder, MenuItem2 item) {
        Object[] objArr = {holder, item};
        ChangeQuickRedirect changeQuickRedirect = MenuItemClickListener.changeQuickRedirect;
        return (View.OnClickListener) ((PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5a1937a47aa60ef493f875d1f708bc83", 4611686018427387904L)) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5a1937a47aa60ef493f875d1f708bc83") : new MenuItemClickListener(holder, item));
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = MenuItemClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be7834a3c8cefefbddf5cc3cb4dec677", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be7834a3c8cefefbddf5cc3cb4dec677");
        } else {
            MenuAdapter.MenuViewHolder.handleClick(this.holder, this.item, v);
        }
    }
}
