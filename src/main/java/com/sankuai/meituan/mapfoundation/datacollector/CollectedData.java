/*
 * Holds one collected event as plain public fields: event and page identifiers and names, plus a
 * key-value map of extra data, all set by the constructor and reassignable afterwards.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class CollectedData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 事件编号
     */
    public String eventId;
    /**
     * 事件名称
     */
    public String eventName;
    /**
     * 页面编号
     */
    public String pageId;
    /**
     * 页面名称
     */
    public String pageName;

    /**
     * 对应的扩展数据，格式为key-value
     */
    public Map<String, Object> extras;

    /**
     * Each argument is stored exactly as given, so the extras map is shared with the caller by
     * reference and null values are kept.
     */
    public CollectedData(final String eventId, final String eventName, final String pageId,
                         final String pageName, final Map<String, Object> extras) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.pageId = pageId;
        this.pageName = pageName;
        this.extras = extras;
    }
}
