package com.sankuai.mhotel.biz.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectStatusDialog 的选项列表（房型或订单状态），选中的一项打勾。
 */
public class SelectStatusAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> dataList = new ArrayList<>();
    private int selectedPosition;

    public SelectStatusAdapter(Context context, List<String> dataList, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.mh_order_status_item_view, parent, false));
        itemView.setText(dataList.get(position));
        // 选中标记由本列表维护（列表控件的单选状态不用于这些行）
        itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                position == selectedPosition ? R.drawable.mh_ic_order_status_checked : 0, 0);
        return itemView;
    }
}
