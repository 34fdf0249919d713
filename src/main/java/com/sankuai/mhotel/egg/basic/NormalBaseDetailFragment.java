package com.sankuai.mhotel.egg.basic;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 详情页：onActivityCreated 时用子类的 Loader 取数据，取到后交给 onDataLoaded，
 * 再按 isContentEmpty 显示内容或空视图；请求失败（Loader 交回 null）且还没有内容时显示“点击重试”。
 */
public abstract class NormalBaseDetailFragment<D> extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<D> {

    private static final int LOADER_ID = 0;

    protected abstract Loader<D> createLoader();

    protected abstract boolean isContentEmpty();

    protected abstract void onDataLoaded(D data, Exception exception);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showState(0);
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    public final void reload() {
        showState(0);
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public final Loader<D> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {
        onDataLoaded(data, data == null ? new Exception("load failed") : null);
        if (getView() == null) {
            return;
        }
        if (!isContentEmpty()) {
            showState(1);
        } else {
            showState(data == null ? 3 : 2);
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }
}
