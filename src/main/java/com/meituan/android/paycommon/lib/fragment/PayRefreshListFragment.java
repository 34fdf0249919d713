package com.meituan.android.paycommon.lib.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshBase;
import com.meituan.android.paycommon.lib.pulltorefresh.PayPullToRefreshListView;

/**
 * 可下拉刷新的支付列表页：下拉时重新加载第一页，请求结束后收起刷新头
 */
public abstract class PayRefreshListFragment extends PayListFragment implements PayPullToRefreshBase.OnRefreshListener2<ListView> {

    private PayPullToRefreshListView pullToRefreshView;

    @Override
    public View createContentView() {
        pullToRefreshView = new PayPullToRefreshListView(getActivity());
        return pullToRefreshView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullToRefreshView.setMode(isRefreshEnabled() ? PayPullToRefreshBase.PullMode.PULL_DOWN_TO_REFRESH : PayPullToRefreshBase.PullMode.DISABLED);
        pullToRefreshView.setOnRefreshListener(this);
    }

    public PayPullToRefreshListView getPullToRefreshView() {
        return pullToRefreshView;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PayPullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PayPullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onResult(int requestCode, Object data) {
        super.onResult(requestCode, data);
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onError(int requestCode, Exception e) {
        super.onError(requestCode, e);
        pullToRefreshView.onRefreshComplete();
    }
}
