/*
 * Shared AbsListView scroll listener that turns each scroll-state change into a recorded action on
 * the list: code 4 for fling, 3 for touch scrolling and 5 for coming to rest.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.widget.AbsListView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;

/**
 * 记录 AbsListView 的 onScrollStateChanged事件
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {

    private static ListScrollListener instance;

    public static ListScrollListener getInstance() {
        if (instance == null) {
            synchronized (ViewTreeWalker.class) {
                if (null == instance) {
                    instance = new ListScrollListener();
                }
            }
        }

        return instance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Recorder.recordViewAction(view, 4);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Recorder.recordViewAction(view, 3);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Recorder.recordViewAction(view, 5);
                break;
            // Any other state value records nothing.
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
