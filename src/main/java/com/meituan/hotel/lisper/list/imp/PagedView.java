package com.meituan.hotel.lisper.list.imp;

/**
 * Adds no members; it is the view type presenters bind to.
 */
public interface PagedView<I> extends EnvChangeListener {
}
