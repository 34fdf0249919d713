package com.sankuai.mhotel.egg.basic;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项长按：BaseListFragment 没有长按处理，不消费该事件。
 */
final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {

    private final BaseListFragment fragment;

    ItemLongClickHandler(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
