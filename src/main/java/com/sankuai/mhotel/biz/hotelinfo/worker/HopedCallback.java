package com.sankuai.mhotel.biz.hotelinfo.worker;

/**
 * 图片保存、上传、读取缓存的回调。data 是这次操作的对象（参数、结果或结果列表），可能为 null。
 */
public interface HopedCallback<T> {
    void onStart(T data);

    void onSuccess(T data);

    void onFail(T data);
}
