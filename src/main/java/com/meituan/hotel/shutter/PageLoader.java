package com.meituan.hotel.shutter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Page-based loader. start() does nothing while a load is in flight.
 */
public abstract class PageLoader<T extends LoadResult> implements Loader<T>, LoadCallback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadCallback<T> callback;
    protected boolean hasMore;
    private boolean loading;
    protected int page;
    protected int pageSize;

    /**
     * Receives the current page and pageSize fields; start() does not advance either.
     */
    public abstract void loadPage(int page, int pageSize);

    public boolean getHasMore() {
        return this.hasMore;
    }

    @Override
    public void setCallback(LoadCallback<T> loadCallback) {
        this.callback = loadCallback;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd3999f7488c2a7bbb9b84fa4ba5911f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd3999f7488c2a7bbb9b84fa4ba5911f");
        } else if (!this.loading) {
            this.loading = true;
            loadPage(this.page, this.pageSize);
        }
    }
}
