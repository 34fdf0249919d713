/*
 * Turns a list of models into RecyclerView rows by pairing a CellView, which owns the Android
 * view, with a CellBinder, which fills it, inside each view holder. onCreateViewHolder asks
 * subclasses for both pieces for the requested viewType. onBindViewHolder looks up the model at
 * the position and passes both pieces to bindItem. bindItem records the position on the binder and
 * then calls bind. Each holder keeps its own binder for its whole life, so a binder's position
 * follows whatever row its holder last showed.
 */
package com.meituan.hotel.lisper.detail.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CellAdapter<M> extends BaseListAdapter<M> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every method here first asks PatchProxy whether a replacement is registered in
        // changeQuickRedirect; if one is, the call is dispatched there and the body below does not
        // run.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "a55c34932dc82c7d84deb644e2360eb9", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "a55c34932dc82c7d84deb644e2360eb9");
        } else {
            // The binder and the view are built from the same viewType, so subclasses must return
            // a pair that agree on the view type the binder expects.
            CellBinder binder = createBinder(viewType);
            CellView view = createView(parent, viewType);
            return new CellViewHolder(view, binder);
        }
    }

    public abstract CellView createView(ViewGroup parent, int viewType);

    public abstract CellBinder createBinder(int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "ee4ac91993b65962626afeced218b29a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "ee4ac91993b65962626afeced218b29a");
        } else if (null != holder && holder instanceof CellViewHolder) {
            CellViewHolder h = (CellViewHolder) holder;
            bindItem(h.binder, h.view, getItem(position), position);
        }
    }

    @Override
    public void setItems(List<M> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "720f3f087958dd35136a936b62ecbc3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "720f3f087958dd35136a936b62ecbc3c");
        } else {
            // Null or empty input becomes a fresh empty list, so items is never null afterwards;
            // any other list is stored by reference rather than copied.
            this.items = CollectionUtils.isEmpty(list) ? new ArrayList<M>() : list;
            notifyDataSetChanged();
        }
    }

    public void bindItem(CellBinder binder, CellView view, M model, int position) {
        if (PatchProxy.isSupport(new Object[]{binder, view, model, new Integer(position)}, this, changeQuickRedirect, false, "cdce8533fb67e90d07994d2122ae4416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binder, view, model, new Integer(position)}, this, changeQuickRedirect, false, "cdce8533fb67e90d07994d2122ae4416");
        } else {
            // Set before bind so that onBind can read the row index; for a recycled holder moved
            // from row 3 to row 10, the value is overwritten to 10.
            binder.position = position;
            binder.bind(view, model);
        }
    }

    public static final class CellViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public final CellView view;
        public final CellBinder binder;

        public CellViewHolder(CellView view, CellBinder binder) {
            // The CellView's getView() becomes the holder's itemView, and RecyclerView.ViewHolder
            // rejects a null item view with IllegalArgumentException.
            super(view.getView());
            this.view = view;
            this.binder = binder;
        }
    }
}
