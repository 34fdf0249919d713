package com.sankuai.mhotel.egg.basic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表项点击转给 BaseListFragment.onListItemClick；位置按适配器算（减去列表头），点到列表头时为负数。
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {

    private final BaseListFragment fragment;

    ItemClickHandler(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        fragment.onListItemClick(listView, view, position - listView.getHeaderViewsCount(), id);
    }
}
