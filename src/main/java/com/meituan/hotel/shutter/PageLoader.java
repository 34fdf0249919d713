package com.meituan.hotel.shutter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Page-based loader. start() does nothing while a load is in flight. loadPage hands each page to
 * onResult, which appends it to the pages loaded so far (PageData) and passes the whole list on to
 * the callback.
 */
public abstract class PageLoader<T extends LoadResult> implements Loader<T>, LoadCallback<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadCallback<T> callback;
    protected boolean hasMore;
    private boolean loading;
    private boolean stale;
    protected int page;
    protected int pageSize;
    /**
     * Offset of the first page.
     */
    protected int startPage;
    /**
     * The pages loaded so far, merged; null before the first page and after a reset.
     */
    protected T data;

    public PageLoader(T data, int startPage, int pageSize) {
        this.data = data;
        this.startPage = startPage;
        this.pageSize = pageSize;
        this.hasMore = true;
        this.page = startPage + sizeOf(data);
    }

    /**
     * Total number of items the server holds, read from a loaded page. Paging stops once that many
     * are loaded.
     */
    public abstract int getTotalCount(T page);

    public LoadCallback<T> getCallback() {
        return this.callback;
    }

    public T getData() {
        return this.data;
    }

    /**
     * Loads the page after the data held; after data is set to null that is the first page again.
     */
    public void load() {
        // a load in flight is superseded: its page would land on the wrong offset, so it is
        // dropped when it arrives and this load runs then
        if (this.loading) {
            this.stale = true;
            return;
        }
        this.page = startPage + sizeOf(data);
        start();
    }

    /**
     * Loads again from the first page.
     */
    @Override
    public void cancel() {
        this.data = null;
        load();
    }

    /**
     * Receives one page from loadPage. The callback gets all pages so far, or on failure the data
     * held before (null when the first page failed) with the error.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onResult(T result, Throwable error) {
        this.loading = false;
        if (this.stale) {
            this.stale = false;
            load();
            return;
        }
        if (error != null || result == null) {
            if (this.callback != null) {
                this.callback.onResult(this.data, error);
            }
            return;
        }
        int count = sizeOf(result);
        if (this.data instanceof PageData && result instanceof PageData) {
            this.data = (T) ((PageData) this.data).append((PageData) result);
        } else {
            this.data = result;
        }
        int loaded = sizeOf(this.data);
        this.page = startPage + loaded;
        // A short or empty page is the last one, as is reaching the server's total.
        this.hasMore = count >= pageSize && count > 0 && loaded < getTotalCount(result);
        if (this.callback != null) {
            this.callback.onResult(this.data, null);
        }
    }

    private static int sizeOf(LoadResult result) {
        return result instanceof PageData ? ((PageData) result).size() : 0;
    }

    /**
     * Receives the offset of the next page and the page size; start() does not advance them,
     * onResult does.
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
