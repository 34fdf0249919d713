package com.meituan.hotel.lisper.list.imp;

/**
 * The view side a list presenter binds to (see ListPresenter.bindView). It carries no members of
 * its own; list views implement it through PagedView.
 */
public interface ListPresenterView {
}
