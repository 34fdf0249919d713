/*
 * Backs the third selector column as a flat list of AreasInfo entries, each drawn with the
 * commonui_selector_item layout. setData replaces the held entries, and a ListView reads them back
 * through getCount, getItem and getView. A row shows the entry's name. Selected rows use the link
 * color and show the icon only when the entry has sub areas, while unselected rows use the title
 * color and hide the icon. When changeQuickRedirect supplies a redirect, methods guarded by
 * PatchProxy.isSupport hand the call to accessDispatch and skip their own body.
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

/**
 * Function 第三列adapter
 */

public class ThirdColumnAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter owns this list and setData refills it in place; getCount and getItem read it
     * directly.
     */
    private List<AreasInfo> thirdColumnLists;

    public ThirdColumnAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b75988acd7a78eafee5ebe1c28cd6d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b75988acd7a78eafee5ebe1c28cd6d8", new Class[0], Void.TYPE);
        } else {
            this.thirdColumnLists = new ArrayList();
        }
    }

    public void setData(List<AreasInfo> areasInfos) {
        if (PatchProxy.isSupport(new Object[]{areasInfos}, this, changeQuickRedirect, false, "6639846c7a9058a28bd0dfdc52c8f37b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areasInfos}, this, changeQuickRedirect, false, "6639846c7a9058a28bd0dfdc52c8f37b", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing before the emptiness check makes an empty input leave an empty column. Nothing
        // here calls notifyDataSetChanged, so the caller must call it for the ListView to redraw.
        this.thirdColumnLists.clear();
        if (!CollectionUtils.isEmpty(areasInfos)) {
            // Copies element references only, so later adds or removes on the caller's list do not
            // show here, while edits to the shared AreasInfo objects do.
            this.thirdColumnLists.addAll(areasInfos);
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "148edd02abafcc50af23a32b0def1ea7", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "148edd02abafcc50af23a32b0def1ea7", new Class[0], Integer.TYPE)).intValue() : this.thirdColumnLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1, as
        // List.get does.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "30ac072a44e8748d5bcd836e6074561a", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "30ac072a44e8748d5bcd836e6074561a", new Class[]{Integer.TYPE}, Object.class) : this.thirdColumnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not identify the same entry across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "380b58c075ba025306fef033b6a17269", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "380b58c075ba025306fef033b6a17269", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commonui_selector_item, parent, false);
        }
        // The holder stored in the tag saves the two findViewById calls when the ListView hands
        // back a recycled row.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.areaName = (TextView) convertView.findViewById(R.id.area);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        }

        AreasInfo areasInfo = (AreasInfo) getItem(position);
        if (areasInfo != null) {
            viewHolder.areaName.setText(areasInfo.name);
            // Every branch sets both color and icon visibility, so a recycled row never keeps the
            // previous entry's state. For example, a selected entry with two sub areas shows the
            // icon, while a selected entry with none hides it. A null entry leaves the row as it
            // was last bound.
            if (areasInfo.isSelected) {
                viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                if (!CollectionUtils.isEmpty(areasInfo.subAreasInfoList)) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.icon.setVisibility(View.GONE);
                }
            } else {
                viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                viewHolder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Per-row cache of the name and icon views, stored as the row view's tag and created once per
     * inflated view.
     */
    class ViewHolder {
        public TextView areaName;
        public ImageView icon;
    }
}
