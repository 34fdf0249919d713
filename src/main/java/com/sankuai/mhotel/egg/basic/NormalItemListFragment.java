package com.sankuai.mhotel.egg.basic;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.sankuai.mhotel.egg.global.ContextListAdapter;

import java.util.List;

/**
 * 一页数据的列表：子类给出 Loader 和适配器，加载完把结果放进适配器；失败或为空时显示空视图（失败时为“点击重试”）。
 * loadData 开始首次加载，reload/refresh/retry 重新请求。
 */
public abstract class NormalItemListFragment<T> extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<T>> {

    private static final int LOADER_ID = 0;

    private boolean forceLoad;

    protected abstract List<T> toList(Object result);

    protected abstract ContextListAdapter<T> createAdapter();

    protected abstract Loader<List<T>> createLoader(boolean forceLoad);

    /**
     * 空列表时显示的视图，默认为“暂无数据”文字。
     */
    protected View createEmptyView() {
        return super.createStandardEmptyView();
    }

    @Override
    protected final View createStandardEmptyView() {
        return createEmptyView();
    }

    public final void loadData() {
        forceLoad = false;
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    public final void reload() {
        forceLoad = true;
        if (getListAdapter() == null) {
            setListShown(false);
        }
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    public void refresh() {
        reload();
    }

    public void retry() {
        reload();
    }

    @Override
    public final Loader<List<T>> onCreateLoader(int id, Bundle args) {
        return createLoader(forceLoad);
    }

    @Override
    public final void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        // 请求失败时 Loader 交回 null
        onLoadFinished(loader, data, data == null ? new Exception("load failed") : null);
    }

    public void onLoadFinished(Loader<List<T>> loader, List<T> data, Exception e) {
        if (getView() == null) {
            return;
        }
        ContextListAdapter<T> adapter = (ContextListAdapter<T>) getListAdapter();
        if (adapter == null) {
            adapter = createAdapter();
        }
        adapter.setItems(e == null ? toList(data) : null);
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }
        setEmptyState(e != null);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }
}
