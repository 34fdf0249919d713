package com.sankuai.mhotel.biz.rent.fragment;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.shutter.LoadResult;

/**
 * 公寓订单列表的 presenter：分页拉取 D，列表项为 I
 */
public interface DataPresenter<D extends LoadResult, I> extends PagedListPresenter<D, I> {
}
