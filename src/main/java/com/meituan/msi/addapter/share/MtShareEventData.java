/*
 * Payload of "MTShare.onShareEvent" broadcasts: the event type, a mapped channel index (-1 for
 * panel-show events) and the SDK's extra data.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtShareEventData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public int channel;
    public Object sdkData;

    public MtShareEventData() {
    }

    public MtShareEventData(String type, int channel, Object sdkData) {
        this.type = type;
        this.channel = channel;
        this.sdkData = sdkData;
    }
}
