// Stand-in for the pull-to-refresh library's two-way refresh listener (OnRefreshListener2; the fork is not served).
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface f<V extends View> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
