package com.sankuai.mhotel.biz.room.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 下拉列表的适配器：每行一个文字，记住选中的一行，选中行高亮。
 */
public abstract class DropDownAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;
    private int selectedPosition;

    public DropDownAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 行的显示文字
     */
    public abstract String getItemText(T item);

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedText() {
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return "";
        }
        return getItemText(getItem(selectedPosition));
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mh_room_drop_down_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.drop_down_item_text);
        textView.setText(getItemText(getItem(position)));
        textView.setSelected(position == selectedPosition);
        return convertView;
    }
}
