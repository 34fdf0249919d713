package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出列表的适配器：每行显示文字，选中的一行显示勾选图标。
 */
public class PopupListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ItemModel> mData;
    @LayoutRes
    private final int layoutId;
    private int horizontalOffset;

    public PopupListAdapter(Context context, List<? extends ItemModel> listDatas) {
        this(context, listDatas, R.layout.epassport_poplist_item);
    }

    @SuppressWarnings("unchecked")
    public PopupListAdapter(Context context, List<? extends ItemModel> listDatas, @LayoutRes int layoutId) {
        this.mContext = context;
        this.mData = (List<ItemModel>) listDatas;
        this.layoutId = layoutId;
    }

    /**
     * 行内容向右偏移（像素）
     */
    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        notifyDataSetChanged();
    }

    public void setData(List<ItemModel> listDatas) {
        this.mData = listDatas;
        notifyDataSetChanged();
    }

    public List<ItemModel> getData() {
        return mData;
    }

    /**
     * 选中项的文字；没有选中项时取第一项，没有数据时为 ""
     */
    public String getSelectedOrDefault() {
        if (mData == null || mData.isEmpty()) {
            return "";
        }
        for (ItemModel item : mData) {
            if (item.isSelected()) {
                return item.getText();
            }
        }
        return mData.get(0).getText();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.biz_list_item_country_tv);
            holder.selected = (ImageView) convertView.findViewById(R.id.biz_list_item_selected_iv);
            if (BizThemeManager.THEME != null) {
                holder.selected.setImageResource(BizThemeManager.THEME.getPopupMenuSelectedIconResId());
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemModel item = mData.get(position);
        holder.text.setText(item.getText());
        holder.text.setPadding(horizontalOffset, holder.text.getPaddingTop(), holder.text.getPaddingRight(), holder.text.getPaddingBottom());
        holder.selected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView text;
        ImageView selected;
    }

    /**
     * 一行：显示的文字与对应的值（如区号 "+86(中国)" 与 86）
     */
    public static class ItemModel<T> {
        private String text;
        private T value;
        private boolean selected;

        public ItemModel() {
        }

        public ItemModel(String text, T value) {
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 每个字符串一行；isDefaultSelect 为 true 时第一行选中。空数据返回空列表
     */
    public static List<ItemModel> transform(List<String> data, boolean isDefaultSelect) {
        List<ItemModel> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        for (int i = 0; i < data.size(); i++) {
            ItemModel<String> item = new ItemModel<>(data.get(i), data.get(i));
            item.setSelected(isDefaultSelect && i == 0);
            items.add(item);
        }
        return items;
    }
}
