package com.meituan.android.hplus.overwatch.track.view;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;

/**
 * 所有 RecyclerView 共用的滚动监听，记录方式与 ListScrollListener 相同：3 开始拖动，4 惯性滑动，5 停止。
 */
public final class RecyclerScrollListeners extends RecyclerView.OnScrollListener {

    private static volatile RecyclerScrollListeners instance;

    public static RecyclerScrollListeners getInstance() {
        if (instance == null) {
            synchronized (RecyclerScrollListeners.class) {
                if (instance == null) {
                    instance = new RecyclerScrollListeners();
                }
            }
        }
        return instance;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Recorder.recordViewAction(recyclerView, 3);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Recorder.recordViewAction(recyclerView, 4);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                Recorder.recordViewAction(recyclerView, 5);
                break;
            default:
                break;
        }
    }
}
