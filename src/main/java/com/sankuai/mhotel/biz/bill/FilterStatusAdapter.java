package com.sankuai.mhotel.biz.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * 订单筛选弹层的状态列表：每行一个状态名，选中的那行打勾；-1 表示都不选。
 */
public class FilterStatusAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private int selectedIndex;

    public FilterStatusAdapter(Context context, String[] labels, int selectedIndex) {
        this.context = context;
        this.labels = labels != null ? labels : new String[0];
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(labels[position]);
        view.setChecked(position == selectedIndex);
        return view;
    }
}
