package com.meituan.android.common.performance;

import android.widget.AbsListView;

public class ListViewOnScrollerListener implements AbsListView.OnScrollListener {

    private int scrollState = SCROLL_STATE_IDLE;

    public void setOnScrollerListener(AbsListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
