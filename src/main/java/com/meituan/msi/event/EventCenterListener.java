package com.meituan.msi.event;

import com.google.gson.JsonObject;

/**
 * EventCenter 事件监听
 */
public interface EventCenterListener {
    /**
     * @param eventName 事件名
     * @param pageId    发布方页面 id，Native 发布时为空
     * @param param     事件参数
     * @param appId     发布方 appId，Native 发布时为空
     */
    void onEvent(String eventName, String pageId, JsonObject param, String appId);
}
