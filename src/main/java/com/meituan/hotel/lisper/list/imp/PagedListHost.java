/*
 * Subtype of PagedListView whose extra D parameter adds no members.
 */
package com.meituan.hotel.lisper.list.imp;

public interface PagedListHost<D, I> extends PagedListView<I> {
}
