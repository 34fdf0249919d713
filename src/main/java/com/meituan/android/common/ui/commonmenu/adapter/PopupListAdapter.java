/*
 * Adapts a list of popup menu items into rows for a ListView, inflating each row from
 * commonui_popup_menu_list_item and caching its child views in a ViewHolder stored in the row's
 * tag. getView fills the row's title and optional icon, shows a divider under every row but the
 * last, and uses showMode to pick the divider margins and a background drawable that depends on
 * the row's position. The showMode values 1, 2 and 3 are the template types MtPopupMenuView passes
 * in. setData replaces the list and tells the ListView to rebuild its rows.
 */
package com.meituan.android.common.ui.commonmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, and every method treats null as an empty list; the list is held by reference
     * and is replaced only through setData.
     */
    private List<PopupMenuData.PopupMenuListItemModel> menuList;
    /**
     * Template type from the caller: 1, 2 and 3 select distinct divider and background styles in
     * getView, and any other value leaves the row background untouched.
     */
    private int showMode;
    private Context context;

    public PopupListAdapter(Context context, List<PopupMenuData.PopupMenuListItemModel> menuList, int showMode) {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; every method guarded this way
        // follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{context, menuList, new Integer(showMode)}, this, changeQuickRedirect, false, "a03c2b50317039a85fab8546cb611738", 4611686018427387904L, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, menuList, new Integer(showMode)}, this, changeQuickRedirect, false, "a03c2b50317039a85fab8546cb611738", new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        this.menuList = menuList;
        this.showMode = showMode;
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9422aecc17adbc0ff3e2bea39c6796f6", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9422aecc17adbc0ff3e2bea39c6796f6", new Class[0], Integer.TYPE)).intValue();
        } else if (this.menuList != null) {
            return this.menuList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "150c96e7be65d5bbc9c1210a6220c5a5", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "150c96e7be65d5bbc9c1210a6220c5a5", new Class[]{Integer.TYPE}, Object.class);
        } else if (this.menuList == null || position >= this.menuList.size()) {
            return null;
        } else {
            return this.menuList.get(position);
        }
    }

    public long getItemId(int position) {
        // Every row reports id 0, so click handling tells rows apart by position only.
        return 0;
    }

    /**
     * Looks up the row's icon, title, divider and outer layout once per inflated row, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iconDrawable;
        private TextView nameTextView;
        private View dividerView;
        private LinearLayout viewLayout;

        public ViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{PopupListAdapter.this, convertView}, this, changeQuickRedirect, false, "c589596a650beb5dc271f87cc85566d1", 4611686018427387904L, new Class[]{PopupListAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PopupListAdapter.this, convertView}, this, changeQuickRedirect, false, "c589596a650beb5dc271f87cc85566d1", new Class[]{PopupListAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.iconDrawable = (ImageView) convertView.findViewById(R.id.popup_menu_list_img);
            this.nameTextView = (TextView) convertView.findViewById(R.id.popup_menu_list_name);
            this.dividerView = convertView.findViewById(R.id.popup_menu_list_divider);
            this.viewLayout = (LinearLayout) convertView.findViewById(R.id.popup_menu_list_item_layout);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "eba408e82af470bf3b523fa088a04cd0", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "eba408e82af470bf3b523fa088a04cd0", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // Only rows inflated here reach the ListView, so a recycled convertView always carries a
        // ViewHolder tag for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.commonui_popup_menu_list_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        viewHolder = (ViewHolder) convertView.getTag();
        PopupMenuData.PopupMenuListItemModel popupMenuListItemModel = (PopupMenuData.PopupMenuListItemModel) getItem(position);
        // No item for this position: hide title, icon and divider (8 is View.GONE) and leave the
        // background as it was.
        if (popupMenuListItemModel == null) {
            viewHolder.nameTextView.setVisibility(8);
            viewHolder.iconDrawable.setVisibility(8);
            viewHolder.dividerView.setVisibility(8);
        } else {
            // A recycled row may have been hidden by the branch above, so title and icon are made
            // visible again (0 is View.VISIBLE) before being filled.
            viewHolder.nameTextView.setVisibility(0);
            viewHolder.iconDrawable.setVisibility(0);
            viewHolder.nameTextView.setText(popupMenuListItemModel.title);
            // Set both ways because a recycled row may still show the icon of a previous item.
            if (popupMenuListItemModel.drawable == null) {
                viewHolder.iconDrawable.setVisibility(8);
            } else {
                viewHolder.iconDrawable.setVisibility(0);
                viewHolder.iconDrawable.setImageDrawable(popupMenuListItemModel.drawable);
            }
            // Template 1 draws the divider edge to edge; every other mode insets it on both sides
            // by the divider margin dimension.
            if (this.showMode == 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                viewHolder.dividerView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
                int defaultMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_divider_margin);
                layoutParams2.setMargins(defaultMargin, 0, defaultMargin, 0);
                viewHolder.dividerView.setLayoutParams(layoutParams2);
            }
            // Only the last row drops its divider; with three items, rows 0 and 1 show it and row
            // 2 hides it.
            if (this.menuList == null || position != this.menuList.size() - 1) {
                viewHolder.dividerView.setVisibility(0);
            } else {
                viewHolder.dividerView.setVisibility(8);
            }
            // Template 1 gives rounded ends: a lone row gets selector3, the first of several gets
            // selector1, the last gets the plain selector and middle rows get selector2; with
            // three items that is selector1, selector2, selector.
            if (this.showMode == 1) {
                if (this.menuList != null) {
                    if (position == 0) {
                        if (this.menuList.size() == position + 1) {
                            viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector3);
                        } else {
                            viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector1);
                        }
                    } else if (position == this.menuList.size() - 1) {
                        viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector);
                    } else {
                        viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
                    }
                }
            } else if (this.showMode == 2) {
                if (this.menuList != null) {
                    if (position == this.menuList.size() - 1) {
                        viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector);
                    } else {
                        viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
                    }
                }
            } else if (this.showMode == 3) {
                viewHolder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
            }
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the ListView call getCount and getView again, so a null list here
     * empties the menu.
     */
    public void setData(List<PopupMenuData.PopupMenuListItemModel> menuList) {
        if (PatchProxy.isSupport(new Object[]{menuList}, this, changeQuickRedirect, false, "ae496be5fb687bfc2a35b8bb61050a0b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menuList}, this, changeQuickRedirect, false, "ae496be5fb687bfc2a35b8bb61050a0b", new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.menuList = menuList;
        notifyDataSetChanged();
    }
}
