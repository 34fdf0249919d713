/*
 * Fixes ListPresenter's view type to raw PagedView, so bindView accepts any PagedView.
 */
package com.meituan.hotel.lisper.list.imp;

public interface PagedListView<I> extends ListPresenter<PagedView> {
}
