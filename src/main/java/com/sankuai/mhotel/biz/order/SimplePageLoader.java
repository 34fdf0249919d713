package com.sankuai.mhotel.biz.order;

import com.meituan.hotel.shutter.PageData;
import com.meituan.hotel.shutter.PageLoader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Page loader over a blocking request: refresh(last, page) runs off the main thread and its page
 * comes back to onResult on the main thread. Paging stops at the first short page.
 */
public abstract class SimplePageLoader<D extends PageData> extends PageLoader<D> {

    protected int perPage;

    public SimplePageLoader(D data, int startPage, int perPage) {
        super(data, startPage, perPage);
        this.perPage = perPage;
    }

    /**
     * Fetches the page at offset page; last is the data loaded so far (null on the first page).
     */
    protected abstract D refresh(D last, int page) throws Exception;

    @Override
    public void loadPage(int page, int pageSize) {
        final D last = data;
        Observable.fromCallable(() -> refresh(last, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(result, null), throwable -> onResult(null, throwable));
    }

    @Override
    public int getTotalCount(D page) {
        return Integer.MAX_VALUE;
    }
}
