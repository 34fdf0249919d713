/*
 * Feeds the second selector column, which mixes letter title rows with area rows and reports the
 * letters to a ShowAlphabetListener. setData refills the held list and copies the hasAlphabet flag
 * of the first entry into isAlphabet. It then passes the firstAlpha values of the title entries,
 * in list order, to the listener. getItemViewType marks entries flagged isAlphaTitle as type 0 and
 * all others as type 1, and getView inflates a different layout for each type. Through
 * PinnedSectionListView.b the adapter also tells the list which position is pinned. When
 * changeQuickRedirect supplies a redirect, guarded methods hand the call to accessDispatch and
 * skip their own body.
 */
package com.meituan.android.common.ui.selectorcolum.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.base.ui.widget.PinnedSectionListView;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.ShowAlphabetListener;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二列数据适配器
 */
public class SecondColumnAlphaAdapter extends BaseAdapter implements PinnedSectionListView.b {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from hasAlphabet of the first entry on each setData and read through getIsAlphabet. When
     * setData gets an empty list or a null first entry, the flag keeps its previous value.
     */
    private boolean isAlphabet;
    private List<AreasInfo> secondColumnLists;
    private int TYPE_COUNT;
    private int TYPE_VIEW_ITEM_AREA;
    private int TYPE_VIEW_ITEM_TITLE_ALPHA;

    public SecondColumnAlphaAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91a70f3c4ca1bee851b3c6c822c1cec0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91a70f3c4ca1bee851b3c6c822c1cec0", new Class[0], Void.TYPE);
            return;
        }
        this.TYPE_VIEW_ITEM_TITLE_ALPHA = 0;
        this.TYPE_VIEW_ITEM_AREA = 1;
        this.TYPE_COUNT = 2;
        this.isAlphabet = false;
        this.secondColumnLists = new ArrayList();
    }

    /**
     * Collects firstAlpha of each non-null title entry in list order. For example, [title with
     * firstAlpha "A", area, area, title with firstAlpha "B", area] gives {"A", "B"}. It returns
     * null only for an empty list; a list with no title entries gives an empty array.
     */
    private String[] getAlphabetArray() {
        List arrayList;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d418bf5f6d03abb46c0336206bf084e", 4611686018427387904L, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d418bf5f6d03abb46c0336206bf084e", new Class[0], String[].class);
        } else if (CollectionUtils.isEmpty(this.secondColumnLists)) {
            return null;
        } else {
            arrayList = new ArrayList();
            for (int i = 0; i < this.secondColumnLists.size(); i++) {
                AreasInfo areasInfo = (AreasInfo) this.secondColumnLists.get(i);
                if (areasInfo != null && areasInfo.isAlphaTitle) {
                    arrayList.add(areasInfo.firstAlpha);
                }
            }
            // Passing a zero-length array makes toArray allocate a String[] of exactly the
            // collected size.
            return (String[]) arrayList.toArray(new String[0]);
        }
    }

    /**
     * showAlphabetListener is used without a null check. It is called only when the new list is
     * non-empty and its first entry is non-null, so an empty input clears the column without
     * notifying the listener.
     */
    public void setData(List<AreasInfo> areasInfos, @NonNull ShowAlphabetListener showAlphabetListener) {
        if (PatchProxy.isSupport(new Object[]{areasInfos, showAlphabetListener}, this, changeQuickRedirect, false, "1e620e66ceb4a3dd35f43a61a14f72ba", 4611686018427387904L, new Class[]{List.class, ShowAlphabetListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{areasInfos, showAlphabetListener}, this, changeQuickRedirect, false, "1e620e66ceb4a3dd35f43a61a14f72ba", new Class[]{List.class, ShowAlphabetListener.class}, Void.TYPE);
            return;
        }
        this.secondColumnLists.clear();
        if (!CollectionUtils.isEmpty(areasInfos)) {
            this.secondColumnLists.addAll(areasInfos);
            // Only the first entry decides isAlphabet, so hasAlphabet on any later entry has no
            // effect.
            AreasInfo areasInfo = (AreasInfo) this.secondColumnLists.get(0);
            if (areasInfo != null) {
                this.isAlphabet = areasInfo.hasAlphabet;
                // Called after addAll so that getAlphabetArray reads the new rows. The list is
                // non-empty at this point, so the listener receives an array, never null.
                showAlphabetListener.onShowAlphabet(getAlphabetArray());
            }
        }
    }

    public boolean getIsAlphabet() {
        return this.isAlphabet;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover the two values getItemViewType returns, 0 and 1. ListView hands a
        // convertView only to rows of the same type, which lets getView reuse it without checking
        // its layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7cdbbe8c1d045d66002a593247a6b659", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7cdbbe8c1d045d66002a593247a6b659", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        AreasInfo areasInfo = (AreasInfo) getItem(position);
        // A null entry counts as an area row (type 1), and getView then leaves that row's content
        // as it was last bound.
        if (areasInfo != null && areasInfo.isAlphaTitle) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the first row is reported as pinned, whatever its view type; title rows further
        // down are not pinned.
        if (position == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9867fc4b1137d309c283913410b1397", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9867fc4b1137d309c283913410b1397", new Class[0], Integer.TYPE)).intValue() : this.secondColumnLists.size();
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "384f47c8134be23f636f9bb03922f472", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "384f47c8134be23f636f9bb03922f472", new Class[]{Integer.TYPE}, Object.class) : this.secondColumnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "7881366f0c59b9b26d148f102fd6d01a", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "7881366f0c59b9b26d148f102fd6d01a", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        AreasInfo areasInfo = (AreasInfo) getItem(position);
        // The type chooses the layout. Because ListView recycles views per type, a non-null
        // convertView here comes from the same layout as the one this branch inflates.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commonui_selector_title_item, parent, false);
            }
            // Title rows keep no holder and look up alpha_title on every bind. They show the
            // entry's name, not its firstAlpha.
            TextView textView = (TextView) convertView.findViewById(R.id.alpha_title);
            if (areasInfo != null) {
                textView.setText(areasInfo.name);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commonui_selector_item, parent, false);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.areaName = (TextView) convertView.findViewById(R.id.area);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolder);
            }
            if (areasInfo != null) {
                viewHolder.areaName.setText(areasInfo.name);
                // A selected area gets the link color, and its icon shows only when it has sub
                // areas, so a selected entry with an empty subAreasInfoList stays without an icon.
                // Unselected rows always hide the icon, so a recycled row never keeps one from a
                // previous entry.
                if (areasInfo.isSelected) {
                    viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                    if (CollectionUtils.isEmpty(areasInfo.subAreasInfoList)) {
                        viewHolder.icon.setVisibility(View.GONE);
                    } else {
                        viewHolder.icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                    viewHolder.icon.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the name and icon views of an area row in the row view's tag; title rows do not use
     * it.
     */
    class ViewHolder {
        public TextView areaName;
        public ImageView icon;
    }
}
