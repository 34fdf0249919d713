package com.sankuai.mhotel.biz.liuliu.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sankuai.mhotel.biz.liuliu.model.CheckableItem;

import java.util.List;

/**
 * 流量保障各勾选列表共用的行：每项一个 CheckBox，勾选状态写回条目本身。
 */
final class LiuLiuCheckRows {

    interface OnCheckedListener {
        void onChecked(CheckableItem item, boolean checked);
    }

    private LiuLiuCheckRows() {
    }

    static void fill(LinearLayout container, List<? extends CheckableItem> items, OnCheckedListener listener) {
        container.removeAllViews();
        if (items == null) {
            return;
        }
        for (final CheckableItem item : items) {
            CheckBox row = new CheckBox(container.getContext());
            row.setText(item.getContent());
            row.setChecked(item.isChecked());
            row.setMinHeight((int) (48 * container.getResources().getDisplayMetrics().density));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = ((CheckBox) v).isChecked();
                    item.setChecked(checked);
                    if (listener != null) {
                        listener.onChecked(item, checked);
                    }
                }
            });
            container.addView(row);
        }
    }
}
