// Stand-in for the Lx statistics SDK (not served here): a channel writes events into the local event log; nothing is uploaded.
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The events of one business line (its category). Each write becomes an EventInfo in
 * Statistics' local event log.
 */
public class Channel {

    private final String category;
    private final Map<String, Map<String, Object>> tags = new ConcurrentHashMap<>();

    public Channel(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    private void write(EventName name, String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        EventInfo info = new EventInfo();
        info.nm = name;
        info.pageInfoKey = pageInfoKey;
        info.val_bid = bid;
        info.val_lab = lab == null ? new HashMap<String, Object>() : new HashMap<>(lab);
        info.val_cid = cid;
        writeEvent(pageInfoKey, info);
    }

    public void writeEvent(String pageInfoKey, EventInfo info) {
        if (info == null) {
            return;
        }
        info.category = category;
        if (info.pageInfoKey == null) {
            info.pageInfoKey = pageInfoKey;
        }
        if (info.tm == 0) {
            info.tm = System.currentTimeMillis();
        }
        Statistics.record(info);
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> lab) {
        write(EventName.PAGE_VIEW, pageInfoKey, null, lab, cid);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> lab) {
        write(EventName.PAGE_DISAPPEAR, pageInfoKey, null, lab, cid);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.CLICK, pageInfoKey, bid, lab, cid);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.MODEL_VIEW, pageInfoKey, bid, lab, cid);
    }

    public void writeModelDisappear(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.MODEL_DISAPPEAR, pageInfoKey, bid, lab, cid);
    }

    public void writeModelEdit(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.MODEL_EDIT, pageInfoKey, bid, lab, cid);
    }

    public void writeBizOrder(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.ORDER, pageInfoKey, bid, lab, cid);
    }

    public void writeBizPay(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.PAY, pageInfoKey, bid, lab, cid);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        write(EventName.SYSTEM_CHECK, pageInfoKey, bid, lab, cid);
    }

    /**
     * The exposure of a module; its mv()/md() write the view and disappear events.
     */
    public ExposureInfo writeModelExposure(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        return new ExposureInfo(this, pageInfoKey, bid, lab, cid);
    }

    public void writePageTrack(String pageTrack, String cid) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("page_track", pageTrack);
        write(EventName.PAGE_TRACK, null, null, lab, cid);
    }

    /**
     * Tags that go with the channel's later events, by key.
     */
    public void updateTag(String key, Map<String, Object> tag) {
        if (key == null) {
            return;
        }
        if (tag == null) {
            tags.remove(key);
        } else {
            tags.put(key, new HashMap<>(tag));
        }
    }

    public Map<String, Object> getTag(String key) {
        return key == null ? null : tags.get(key);
    }
}
