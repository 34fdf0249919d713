/*
 * Backs a popup list with rows built from ItemModel entries, each showing a text and a selection
 * icon that is visible only when the entry is selected. transform turns a list of strings into
 * ItemModels and can mark the first one as selected. The adapter keeps the caller's list by
 * reference, so selection flags changed through getData appear once notifyDataSetChanged runs.
 * Each row view is reused through a ViewHolder stored as the view's tag, so its children are
 * looked up only once.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter whose rows are inflated from a layout chosen at construction and filled from
 * ItemModel entries.
 */
public class PopupListAdapter extends BaseAdapter {
    /**
     * Shared by all instances; whenever PatchProxy.isSupport accepts it for a call, that call is
     * handed to PatchProxy.accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 用来存取数据
     */
    private List<ItemModel> mData;

    /**
     * 布局文件
     */
    @LayoutRes
    private int layoutId;

    /**
     * Uses the default row layout biz_popup_list_item; the delegated constructor has already set
     * the fields before this check, and the check has no return, so the fields stay set either
     * way.
     */
    public PopupListAdapter(Context context, List<ItemModel> listDatas) {
        this(context, listDatas, R.layout.biz_popup_list_item);
        Object[] objArr = {context, listDatas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "1c9117fded9006e5d18e95f1c193a52f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "1c9117fded9006e5d18e95f1c193a52f");
        }
    }

    /**
     * Keeps the list itself rather than a copy; the layout must contain a TextView
     * biz_list_item_country_tv and an ImageView biz_list_item_selected_iv, because getView looks
     * both up by id.
     */
    public PopupListAdapter(Context context, List<ItemModel> listDatas, @LayoutRes int layoutId) {
        Object[] objArr = {context, listDatas, Integer.valueOf(layoutId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "e6bc7c9472da2712652d3e1aef09d026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "e6bc7c9472da2712652d3e1aef09d026");
            return;
        }
        this.mContext = context;
        this.mData = listDatas;
        this.layoutId = layoutId;
    }

    public void setData(List<ItemModel> listDatas) {
        Object[] objArr = {listDatas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "9664c3bd51fb01d5392e80d10d3a701b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "9664c3bd51fb01d5392e80d10d3a701b");
            return;
        }
        //新数据与原数据条数不同才进行更新
        if (listDatas != null && mData != null && listDatas.size() != mData.size()) {
            this.mData = listDatas;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so a caller that edits an ItemModel changes what its row shows on the
     * next refresh.
     */
    public List<ItemModel> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        Object[] objArr = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "bd470c889947c91b3ed0e5e1561dcc8e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "bd470c889947c91b3ed0e5e1561dcc8e")).intValue();
        }

        // A null list yields zero rows, so the list shows nothing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "5b330109d15f9c0c6565ede8f70d9ae9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "5b330109d15f9c0c6565ede8f70d9ae9");
        }
        // The position is not range-checked here; an out-of-range position throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids follow positions rather than items when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] objArr = {Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, this, redirect, false, "779813b13119c01e9e6f0d2e066d56e1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(
                    objArr, this, redirect, false, "779813b13119c01e9e6f0d2e066d56e1");
        }
        ViewHolder viewHolder;
        //convertView为空这里只初始化一次创建条目，提升效率
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //动态加载xml资源
            convertView = LayoutInflater.from(mContext)
                    .inflate(layoutId, parent, false);
            //获取子项里面的资源
            viewHolder.mTextUser = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            viewHolder.mIvSelected = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);

            // The theme icon is set only when a row is first inflated; recycled rows keep the icon
            // they were created with.
            viewHolder.mIvSelected.setBackgroundResource(BizThemeManager.THEME.getPopupMenuSelectedIcon());

            //设置convertView的标签 每一次加载惟一标签
            convertView.setTag(viewHolder);
        } else {
            //因为每个Item完全有可能不需要每次都加载，从而提高运行效率
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text and visibility are written on every bind, so a row recycled from a selected item
        // does not keep its icon when it is reused for an unselected one.
        ItemModel itemModel = mData.get(position);
        //赋值数据源
        viewHolder.mTextUser.setText(itemModel.getText());
        //是否显示选中
        viewHolder.mIvSelected.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    //********************************ViewHolder*********************************************

    public static class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView mTextUser;
        public ImageView mIvSelected;
    }

    //********************************ViewHolder*********************************************

    //********************************ItemModel**********************************************

    public static class ItemModel {
        /**
         * Plain holder for one row; selected starts as false unless set.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    //********************************ItemModel**********************************************


    public static List<ItemModel> transform(List<String> data, boolean isDefaultSelect) {
        Object[] objArr = {data, Byte.valueOf(isDefaultSelect ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(
                objArr, null, redirect, true, "a391e6ca3fdf036213ad850f827663f3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(
                    objArr, null, redirect, true, "a391e6ca3fdf036213ad850f827663f3");
        }
        // Returns null, not an empty list, for null or empty input; ["A","B"] with isDefaultSelect
        // true gives A selected and B not, and with false both stay unselected.
        List<PopupListAdapter.ItemModel> itemModels = null;
        if (data != null && data.size() != 0) {
            itemModels = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                PopupListAdapter.ItemModel itemModel = new PopupListAdapter.ItemModel();
                itemModel.setText(data.get(i));
                if (isDefaultSelect) {
                    itemModel.setSelected(i == 0);
                }

                itemModels.add(itemModel);
            }
        }

        return itemModels;
    }

}
