package com.meituan.android.paycommon.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付列表页的基类：内容里的列表（id为android.R.id.list）、空页面和加载中页面，请求回调默认只管加载中页面
 */
public abstract class PayListFragment extends PayBaseFragment implements RequestCallback {

    private FrameLayout contentView;
    private ListView listView;
    private PayListAdapter adapter;
    private View emptyView;
    private View progressView;

    public abstract PayListAdapter createAdapter();

    /**
     * 列表内容，默认是一个ListView；自定义的内容里要有id为android.R.id.list的ListView
     */
    public View createContentView() {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    /**
     * 列表没有数据时显示
     */
    public View createEmptyView() {
        return null;
    }

    /**
     * 第一页加载时显示
     */
    public View createProgressView(Context context) {
        return null;
    }

    /**
     * 加载第一页
     */
    public void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new FrameLayout(getActivity());
        View content = createContentView();
        contentView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(android.R.id.list);
        emptyView = createEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            contentView.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        progressView = createProgressView(getActivity());
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            contentView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick(listView, v, position, id);
            }
        });
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * 整个页面：内容、空页面和加载中页面
     */
    public View getContentView() {
        return contentView;
    }

    public ListView getListView() {
        return listView;
    }

    public PayListAdapter getListAdapter() {
        return adapter;
    }

    public PayListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 用list替换列表数据，没有数据时显示空页面
     */
    public void setListData(List list) {
        adapter.setData(list);
        updateEmptyView();
        onLoadFinished();
    }

    /** 列表数据放好之后 */
    public void onLoadFinished() {
    }

    /** 列表没有数据（显示空页面）时 */
    public void onEmptyState() {
    }

    /**
     * 在列表后面接上下一页
     */
    public void appendListData(List list) {
        List data = new ArrayList();
        if (adapter.getData() != null) {
            data.addAll(adapter.getData());
        }
        if (list != null) {
            data.addAll(list);
        }
        setListData(data);
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        if (adapter.getCount() == 0) {
            onEmptyState();
        }
    }

    /** 请求发出前（PayRequestTask 先回调 onFinish2） */
    @Override
    public void onFinish2(int requestCode) {
        if (progressView != null && adapter != null && adapter.getCount() == 0) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /** 结果送达后 */
    @Override
    public void onStart2(int requestCode) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
    }

    @Override
    public void onError(int requestCode, Exception e) {
        if (adapter != null) {
            updateEmptyView();
        }
    }
}
