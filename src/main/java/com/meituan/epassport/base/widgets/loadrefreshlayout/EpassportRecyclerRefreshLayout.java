package com.meituan.epassport.base.widgets.loadrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 下拉刷新 + 上拉加载更多。子 View 为 RecyclerView，其适配器为 EpassportLoadRecyclerAdapter 时在列表底部显示加载中/没有更多。
 */
public class EpassportRecyclerRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener onLoadListener;
    private boolean loadEnable = true;
    private boolean loading;
    private RecyclerView recyclerView;
    private View footView;

    public EpassportRecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public EpassportRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        ensureRecyclerView();
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    /**
     * 显示或收起底部的“加载中”
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        EpassportLoadRecyclerAdapter adapter = loadAdapter();
        if (adapter != null) {
            setFootText(R.string.epassport_load_more_loading);
            adapter.showFootView(loading, true);
        }
    }

    /**
     * 底部显示“没有更多了”
     */
    public void setNoMore() {
        loading = false;
        EpassportLoadRecyclerAdapter adapter = loadAdapter();
        if (adapter != null) {
            setFootText(R.string.epassport_load_more_no_more);
            adapter.showFootView(true, false);
        }
    }

    private void setFootText(int resId) {
        if (footView != null) {
            ((TextView) footView.findViewById(R.id.tv_content)).setText(resId);
        }
    }

    private EpassportLoadRecyclerAdapter loadAdapter() {
        ensureRecyclerView();
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof EpassportLoadRecyclerAdapter)) {
            return null;
        }
        EpassportLoadRecyclerAdapter adapter = (EpassportLoadRecyclerAdapter) recyclerView.getAdapter();
        if (footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.epassport_load_more_footer, recyclerView, false);
            adapter.setFootView(footView);
        }
        return adapter;
    }

    private void ensureRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        checkLoad();
                    }
                });
                return;
            }
        }
    }

    private void checkLoad() {
        if (!loadEnable || loading || isRefreshing() || onLoadListener == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= recyclerView.getAdapter().getItemCount() - 1) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }
}
