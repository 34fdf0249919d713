package com.meituan.android.common.statistics.exposure;

import com.meituan.android.common.statistics.channel.Channel;

import java.util.Map;

public class ExposureInfo {

    private final Channel channel;
    private final String pageInfoKey;
    private final String bid;
    private final Map<String, Object> lab;
    private final String cid;

    public ExposureInfo(Channel channel, String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        this.channel = channel;
        this.pageInfoKey = pageInfoKey;
        this.bid = bid;
        this.lab = lab;
        this.cid = cid;
    }

    /**
     * The module came into view.
     */
    public void mv() {
        channel.writeModelView(pageInfoKey, bid, lab, cid);
    }

    /**
     * The module left the view.
     */
    public void md() {
        channel.writeModelDisappear(pageInfoKey, bid, lab, cid);
    }
}
