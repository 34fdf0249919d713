package com.sankuai.mhotel.biz.task.fragment;

/**
 * 任务页换门店的通知。优先级高的先收到。
 */
public interface PoiChangeListener {

    int getPriority();

    void onPoiChanged(long poiId, long partnerId);
}
