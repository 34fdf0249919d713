package com.sankuai.mhotel.biz.rent.fragment;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.shutter.LoadResult;

/**
 * 公寓列表的 presenter：拉取 D，列表项为 I
 */
public interface PagedPresenter<D extends LoadResult, I> extends PagedListPresenter<D, I> {
}
