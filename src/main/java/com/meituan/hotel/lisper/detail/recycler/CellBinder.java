/*
 * Base for filling one CellView from one model. bind records both and forwards to onBind only when
 * neither is null, so subclasses may assume their arguments are non-null.
 */
package com.meituan.hotel.lisper.detail.recycler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CellBinder<V extends CellView, M> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row index written by CellAdapter.bindItem just before each bind; it stays -1 until the first
     * such call.
     */
    public int position;

    private V view;

    private M model;

    public CellBinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2576032855b4de671ba4bba66c74d92e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2576032855b4de671ba4bba66c74d92e");
        } else {
            position = -1;
        }
    }

    public void bind(V view, M model) {
        if (PatchProxy.isSupport(new Object[]{view, model}, this, changeQuickRedirect, false, "c213af833743f335b2622a44b4874ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, model}, this, changeQuickRedirect, false, "c213af833743f335b2622a44b4874ab3");
        } else {
            // Both are stored even when null, so getView returns the last view passed in, possibly
            // null, even when onBind was skipped.
            this.view = view;
            this.model = model;
            if (view == null || model == null) {
                return;
            }
            onBind(view, model);
        }
    }

    public abstract void onBind(V view, M model);

    public V getView() {
        return view;
    }
}
