/*
 * A base ListView adapter that keeps item data in a list and hands count, lookup, ids, view types
 * and row reuse to an MtListAdapterCompat, leaving only binding to subclasses. getView asks the
 * helper for a row whose style fits the item, reused or new, and then passes the item and that row
 * to bindData. When a non-null list is given, the data field and the helper hold the same list
 * object, so changes made through data are seen by getCount and getItem.
 */
package com.meituan.android.common.ui.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method first asks PatchProxy.isSupport for a redirect registered in changeQuickRedirect; if
 * there is one, accessDispatch handles the call instead of the body.
 */
public abstract class BaseMtListAdapter<T extends MtListItemDataInterface> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and never replaced; answers all count, item and type questions.
     */
    private MtListAdapterCompat compat;
    protected Context context;
    protected List<T> data;

    /**
     * Called from getView for every row shown, including recycled rows, so it must set every part
     * of itemView it uses; item is null when the helper finds no element at the position.
     */
    public abstract void bindData(T item, MtListItem itemView);

    /**
     * Chains to the two-argument constructor with a null list, so the adapter starts empty.
     */
    public BaseMtListAdapter(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "27ed953893d1a04dbb071110e7233445", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "27ed953893d1a04dbb071110e7233445", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * The list is copied, so later changes to the caller's list do not appear in data. A null list
     * leaves data null, and compat then holds an empty list.
     */
    public BaseMtListAdapter(Context context, List<T> list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, "99984eee2a8cc7c61b67050c11d4c15a", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, "99984eee2a8cc7c61b67050c11d4c15a", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.compat = new MtListAdapterCompat();
        this.context = context;
        if (list != null) {
            this.data = new ArrayList<>(list);
        }
        // The helper keeps this list by reference, so later edits to data reach it.
        this.compat.setData((List<MtListItemDataInterface>) this.data);
    }

    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e49ec2d0a67c4c8decf8fbaa7bfb6f8a", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e49ec2d0a67c4c8decf8fbaa7bfb6f8a", new Class[0], Integer.TYPE)).intValue() : this.compat.getCount();
    }

    public T getItem(int position) {
        // Read from the helper and cast to T; null for positions at or past the end.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5ee8fce85668101277f6f01559ad3a7d", 4611686018427387904L, new Class[]{Integer.TYPE}, MtListItemDataInterface.class) ? (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "5ee8fce85668101277f6f01559ad3a7d", new Class[]{Integer.TYPE}, MtListItemDataInterface.class) : (T) this.compat.getItem(position);
    }

    public long getItemId(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "132748fe9ef37f89d41d6673a92c8cea", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "132748fe9ef37f89d41d6673a92c8cea", new Class[]{Integer.TYPE}, Long.TYPE)).longValue() : this.compat.getItemId(position);
    }

    public int getItemViewType(int position) {
        // ListView requires these types to lie in 0 to getViewTypeCount() - 1.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d15943ee9551325d273bb45ff40386a6", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d15943ee9551325d273bb45ff40386a6", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : this.compat.getItemViewType(position);
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, "688770d2bdab36c71678cc1760697424", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, "688770d2bdab36c71678cc1760697424", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // The helper reuses view only when it is an MtListItem of the item's style and builds a
        // new row otherwise.
        MtListItem itemView = this.compat.getItemView(position, view, viewGroup);
        bindData(getItem(position), itemView);
        return itemView;
    }

    public int getViewTypeCount() {
        // Fixed at 8 by the helper.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "154b4a3398770c418fed3702b167f8ad", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "154b4a3398770c418fed3702b167f8ad", new Class[0], Integer.TYPE)).intValue() : this.compat.getViewTypeCount();
    }
}
