package com.meituan.android.common.performance;

import android.support.v7.widget.RecyclerView;

public class RecyclerviewOnScrollListener extends RecyclerView.OnScrollListener {

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public void setOnScrollerListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.scrollState = newState;
    }
}
