package com.sankuai.mhotel.biz.competing.fragment;

import com.meituan.hotel.lisper.detail.DetailViewModel;

/**
 * 竞对分析各区块的视图数据：持有接口返回的模型，为 null 时区块不展示
 */
public class CompetingTabViewModel<T> extends DetailViewModel {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
