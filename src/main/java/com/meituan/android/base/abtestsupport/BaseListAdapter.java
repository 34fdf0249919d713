/*
 * Generic BaseAdapter that serves rows straight from a list the caller supplies. The list is not
 * copied, so changes the caller makes show up after the adapter is notified. The count treats a
 * null list as empty. getView here returns null, so visible rows come from subclasses that
 * override it.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    /**
     * The same list reference the constructor received; subclasses read it directly.
     */
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        ChangeQuickRedirect changeQuickRedirect = BaseListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "f4e78d34bf749c263e360e7309b935c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "f4e78d34bf749c263e360e7309b935c3");
            return;
        }
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        ChangeQuickRedirect changeQuickRedirect = BaseListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e779f4d9da2ee03b8a038b56a2002cca", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e779f4d9da2ee03b8a038b56a2002cca")).intValue();
        } else if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        ChangeQuickRedirect changeQuickRedirect = BaseListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2345f8318a3888f1c53708cc4725ac0e", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2345f8318a3888f1c53708cc4725ac0e");
        }
        // Neither the position nor the list is checked here. A position outside 0 to getCount()-1
        // makes the list throw, for example index 3 on a three-item list.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
