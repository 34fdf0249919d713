package com.sankuai.mhotel.biz.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.egg.global.SelectableItemAdapter;

import java.util.List;

/**
 * 打开过的地址列表，供 OpenWebViewUrlActivity 的输入框下拉选择；选中项即输入框的文字
 */
public class UrlHistoryAdapter extends SelectableItemAdapter<String> {

    public UrlHistoryAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    public String getLabel() {
        String url = getItem(selectedPosition);
        return url != null ? url : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position));
        return view;
    }
}
