package com.sankuai.mhotel.biz.competing.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 竞对列表区块的行：左边名称，右边数值
 */
final class CompetingListRows {

    private CompetingListRows() {
    }

    static void addRow(LinearLayout list, String name, String value) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.mh_competing_list_row, list, false);
        ((TextView) row.findViewById(R.id.competing_list_row_name)).setText(name);
        ((TextView) row.findViewById(R.id.competing_list_row_value)).setText(value);
        list.addView(row);
    }

    static void addEmptyRow(LinearLayout list) {
        addRow(list, list.getContext().getString(R.string.mh_str_competing_no_data), "");
    }
}
