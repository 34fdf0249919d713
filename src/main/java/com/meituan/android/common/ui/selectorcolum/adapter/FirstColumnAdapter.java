/*
 * Backs the first selector column as a flat list of AreasInfo entries, with one row per entry
 * built from the commonui_selector_item layout. The caller fills it through setDate, which
 * replaces the held entries, and a ListView then reads them back through getCount, getItem and
 * getView. Each row shows the entry's name, and only a selected entry gets the link color and a
 * visible icon. When changeQuickRedirect supplies a redirect, a method guarded by
 * PatchProxy.isSupport hands the call to accessDispatch and skips its own body.
 */
package com.meituan.android.common.ui.selectorcolum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstColumnAdapter extends BaseAdapter {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class; when it supplies a
     * redirect for a method, that method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter owns this list. setDate refills it in place rather than replacing it, so
     * getCount and getItem always read the same list object.
     */
    private List<AreasInfo> firstColumnLists;

    public FirstColumnAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aca8c371acce5bfa2c8a02f9c8a1e00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aca8c371acce5bfa2c8a02f9c8a1e00", new Class[0], Void.TYPE);
        } else {
            this.firstColumnLists = new ArrayList();
        }
    }

    public void setDate(List<AreasInfo> areasInfos) {
        if (PatchProxy.isSupport(new Object[]{areasInfos}, this, changeQuickRedirect, false, "8dfd8703081fdc06e5c6ef4b7b46b3e7", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areasInfos}, this, changeQuickRedirect, false, "8dfd8703081fdc06e5c6ef4b7b46b3e7", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing first makes an empty input leave an empty column instead of keeping the
        // previous rows. Nothing here calls notifyDataSetChanged, so the caller must call it for
        // the ListView to redraw.
        this.firstColumnLists.clear();
        if (!CollectionUtils.isEmpty(areasInfos)) {
            // Only element references are copied, so later adds or removes on the caller's list do
            // not reach this adapter, while changes to the AreasInfo objects themselves do.
            this.firstColumnLists.addAll(areasInfos);
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1980b6626fe96b24226451b87d1860c4", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1980b6626fe96b24226451b87d1860c4", new Class[0], Integer.TYPE)).intValue() : this.firstColumnLists.size();
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6e9c81ea28bae3c07740995300e72f68", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6e9c81ea28bae3c07740995300e72f68", new Class[]{Integer.TYPE}, Object.class) : this.firstColumnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry once setDate reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "168566447af32de89077521da68b7b1e", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "168566447af32de89077521da68b7b1e", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        if (convertView == null) {
            // Inflates with attachToRoot false, so the inflater does not add the row to parent;
            // the ListView places the returned view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commonui_selector_item, parent, false);
        }
        // The holder is cached in the view's tag, so a recycled row skips the two findViewById
        // lookups; a view with no tag gets a holder built here.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.areaName = (TextView) convertView.findViewById(R.id.area);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        }

        AreasInfo areasInfo = (AreasInfo) getItem(position);
        if (areasInfo != null) {
            // Both branches set text, color and icon visibility because a recycled view still
            // carries the previous row's state. For example, a view that last showed a selected
            // entry would keep its icon if the unselected branch did not hide it. A null entry
            // leaves the view as it was last bound.
            if (!areasInfo.isSelected) {
                viewHolder.areaName.setText(areasInfo.name);
                viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                viewHolder.icon.setVisibility(View.GONE);
            } else {
                viewHolder.areaName.setText(areasInfo.name);
                viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                viewHolder.icon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the name and icon views of one row, looked up once per inflated view.
     */
    class ViewHolder {
        public TextView areaName;
        public ImageView icon;
    }
}
