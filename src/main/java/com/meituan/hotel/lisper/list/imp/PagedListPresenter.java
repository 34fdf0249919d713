/*
 * Presenter type the list fragment creates, adding a LoadResult-bounded D parameter.
 */
package com.meituan.hotel.lisper.list.imp;

import com.meituan.hotel.shutter.LoadResult;

public interface PagedListPresenter<D extends LoadResult, I> extends PagedListView<I> {
}
