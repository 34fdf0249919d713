package com.meituan.msi.bean;

import java.util.Map;

/**
 * 发给容器（JS 侧）的事件
 */
public class BroadcastEvent {

    private final String name;
    private final String scope;
    private final Object data;
    private EventType eventType = EventType.COMMON_EVENT;
    private Map<String, String> innerData;
    private Map<String, String> uiData;
    private String taskId;

    public BroadcastEvent(String name, Object data) {
        this(name, null, data);
    }

    public BroadcastEvent(String name, String scope, Object data) {
        this.name = name;
        this.scope = scope;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public Object getData() {
        return data;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Map<String, String> getInnerData() {
        return innerData;
    }

    public void setInnerData(Map<String, String> innerData) {
        this.innerData = innerData;
    }

    /**
     * 组件事件的视图信息（viewId、pageId）
     */
    public Map<String, String> getUiData() {
        return uiData;
    }

    public void setUiData(Map<String, String> uiData) {
        this.uiData = uiData;
    }

    public void addUiData(String key, String value) {
        if (uiData == null) {
            uiData = new java.util.HashMap<>();
        }
        uiData.put(key, value);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
