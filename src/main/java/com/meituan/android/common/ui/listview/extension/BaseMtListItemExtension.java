/*
 * Defines what an extra view hosted by an MtListItem must do. A subclass builds and inserts its
 * view in addExtensionView and exposes it through getExtensionView. It answers the item's click
 * and long click with boolean results, then takes the view out in removeExtensionView. A free-form
 * tag lets callers attach any object.
 */
package com.meituan.android.common.ui.listview.extension;

import android.view.View;

import com.meituan.android.common.ui.listview.MtListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base class for an extra view that is attached to and removed from an MtListItem,
 * and that gets the item's click and long click events.
 */
public abstract class BaseMtListItemExtension {
    /**
     * Click-area codes; each subclass decides what they mean, as the radio button does in
     * onClickArea.
     */
    public static final int AREA_ALL = 0;
    public static final int AREA_ONLYEXTENSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object tag;

    public BaseMtListItemExtension() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85747b26e2efe9ef3b508ac316d8ee4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85747b26e2efe9ef3b508ac316d8ee4e", new Class[0], Void.TYPE);
        }
    }

    public abstract void addExtensionView(MtListItem mtListItem);

    public abstract View getExtensionView();

    public Object getTag() {
        return this.tag;
    }

    public abstract boolean onClick(View view);

    public abstract boolean onLongClick(View view);

    public abstract void removeExtensionView(MtListItem mtListItem);

    public void setTag(Object obj) {
        this.tag = obj;
    }
}
