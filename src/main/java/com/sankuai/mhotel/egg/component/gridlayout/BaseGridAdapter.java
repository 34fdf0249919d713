/*
 * Supplies a list of items to an Android adapter view and leaves each cell's view to a subclass's
 * createView. getCount and getItem read the shared items list, and getView asks createView for
 * each position. Each method except getItemId first offers the call to the Robust PatchProxy.
 */
package com.sankuai.mhotel.egg.component.gridlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public abstract class BaseGridAdapter<T> extends BaseAdapter {

    /**
     * Static patch slot read by each hooked method and shared by all instances of every subclass.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Kept as passed, so later changes to this list show up in getCount and getItem.
     */
    protected List<T> items;

    public BaseGridAdapter(Context context, List<T> items) {
        Object[] args = new Object[]{context, items};
        // Robust hot-patch hook: a loaded patch replaces the body below
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3b3667a31334af8ec58ec7a2d0ddcd50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3b3667a31334af8ec58ec7a2d0ddcd50");
        } else {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Subclasses build the complete view for a position, and getView returns it unchanged.
     */
    public abstract View createView(int position);

    @Override
    public T getItem(int position) {
        Object[] args = new Object[]{position};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Positions at or past getCount() give null instead of an index error; with three items,
        // position 3 fails 3 > 3 and returns null.
        return (T) ( PatchProxy.isSupport(args, this, redirect, false, "f88de17b53dd66d4159769be6334fab9", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "f88de17b53dd66d4159769be6334fab9") : (this.getCount() > position ? (T)this.items.get(position) : null));
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] args = new Object[]{position, convertView, parent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // convertView is not passed on, so each call returns whatever createView builds for that
        // position.
        return (View)( PatchProxy.isSupport(args, this, redirect, false, "04c443e3d94e0770dc7f608222fb6420", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "04c443e3d94e0770dc7f608222fb6420") : this.createView(position));
    }

    @Override
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When CollectionUtils.isEmpty reports the list empty, the count is 0 and size() is never
        // called.
        return (Integer)( PatchProxy.isSupport(args, this, redirect, false, "a3bdeaa04fa51d921d863b89ad95482b", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "a3bdeaa04fa51d921d863b89ad95482b") : (CollectionUtils.isEmpty(this.items) ? 0 : this.items.size()));
    }
}
