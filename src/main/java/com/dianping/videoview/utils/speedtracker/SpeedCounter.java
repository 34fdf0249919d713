/*
 * Holds one tracked name's running count, its last computed speed and how many times it was
 * tracked. Callers raise count through addCount. The calculator thread reads count, stores ten
 * times it as speed and zeroes it.
 */
package com.dianping.videoview.utils.speedtracker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

public class SpeedCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Units added since the last tick; addCount raises it and reset zeroes it.
     */
    private volatile int count;
    private AtomicInteger hits;
    private volatile String name;
    private volatile float speed;

    public SpeedCounter(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd9d66b21bcce1319afd16c3e9190341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd9d66b21bcce1319afd16c3e9190341");
            return;
        }
        this.name = str;
        this.hits = new AtomicInteger();
        // hits therefore starts at 1, counting the track call that created this counter.
        recordHit();
    }

    public void recordHit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "023d43f10ad23b084d15a6a896a2f257", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "023d43f10ad23b084d15a6a896a2f257");
        } else {
            this.hits.incrementAndGet();
        }
    }

    public int getCount() {
        return this.count;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public void reset() {
        this.count = 0;
    }

    /**
     * Synchronized because += on a volatile int is not atomic; two concurrent adds could otherwise
     * lose one.
     */
    public synchronized void addCount(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdf500e01226db02eb457481a5746730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdf500e01226db02eb457481a5746730");
        } else {
            this.count += i;
        }
    }
}
