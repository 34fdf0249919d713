/*
 * Accumulates one traffic record: each call to updateNewTraffic adds a download and an upload
 * amount to running totals, puts their sum into either the Wi-Fi or the mobile bucket, and stamps
 * the time and background state of the latest call. The four-argument constructor records its
 * first sample through that same method. Every method first offers its arguments to PatchProxy;
 * when isSupport reports true, accessDispatch runs instead and the method's own body is skipped.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailUnit {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sum of down plus up over all updates; while only updateNewTraffic changes the fields, it
     * equals wifiTotal plus mobileTotal and also upTotal plus downTotal.
     */
    public long total;
    //累积上行流量
    public long upTotal;
    //累积下行流量
    public long downTotal;
    //wifi流量
    public long wifiTotal;
    //手机流量
    public long mobileTotal;
    //时间戳
    public long ts;
    //是否在后台
    public boolean isBg;

    public DetailUnit() {
    }

    public DetailUnit(long down, long up, boolean isWifi, boolean isBg) {
        // The booleans are boxed as bytes 1 or 0 so that the array passed to PatchProxy holds only
        // objects.
        Object[] args = {new Long(down), new Long(up), new Byte(isWifi ? (byte) 1 : (byte) 0), new Byte(isBg ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3e94c45c2afa92dff193899a6e85d188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3e94c45c2afa92dff193899a6e85d188");
            return;
        }
        updateNewTraffic(down, up, isWifi, isBg);
    }

    public void updateNewTraffic(long down, long up, boolean isWifi, boolean isBg) {
        Object[] args = {new Long(down), new Long(up), new Byte(isWifi ? (byte) 1 : (byte) 0), new Byte(isBg ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d60b8f498252af3cec5d2c26467eb35c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d60b8f498252af3cec5d2c26467eb35c");
            return;
        }
        // Example: down 300 and up 200 on Wi-Fi add 500 to wifiTotal and total, 200 to upTotal and
        // 300 to downTotal.
        long length = down + up;
        if (isWifi) {
            wifiTotal += length;
        } else {
            mobileTotal += length;
        }
        total += length;
        upTotal += up;
        downTotal += down;
        // ts and isBg are overwritten rather than accumulated, so they describe only the most
        // recent update.
        ts = System.currentTimeMillis();//记录当前时间戳
        this.isBg = isBg;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7185ae51e78d73ed1ac10c593a9a402", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7185ae51e78d73ed1ac10c593a9a402");
        } else {
            // isBg is left out of this text.
            return "DetailUnit{" +
                    "total=" + total +
                    ", upTotal=" + upTotal +
                    ", downTotal=" + downTotal +
                    ", wifiTotal=" + wifiTotal +
                    ", mobileTotal=" + mobileTotal +
                    ", ts=" + ts +
                    '}';
        }
    }
}
