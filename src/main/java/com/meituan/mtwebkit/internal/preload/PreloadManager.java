/*
 * Holds process-wide preload state in one lazily created instance: a timestamp, a three-bit mask
 * recording which named stages have called addFlag, an enabled switch, and a list of listeners.
 * notifyListeners hands a mode to the listeners and then empties the list, so a listener is told
 * once per registration. toBits renders the mask as text, and reset zeroes the timestamp and mask
 * during construction.
 */
package com.meituan.mtwebkit.internal.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreloadManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards only the write in setEnabled; flags use the instance monitor instead, so the two
     * locks never nest.
     */
    private static final Object lock = new Object();

    private volatile long timestamp;

    private int flags; //标识各个模块的加载状态，每个模块占一位。

    private volatile boolean enabled;

    private List<PreloadListener> listeners;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * JVM class initialization builds this once, on the first getInstance call.
         */
        public static final PreloadManager instance = new PreloadManager();
    }

    private PreloadManager() {
        // When PatchProxy reports a redirect, accessDispatch runs instead and the body is skipped;
        // the other guarded methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58c8dcedcec25903c6c63d380451c2cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58c8dcedcec25903c6c63d380451c2cb");
            return;
        }
        this.enabled = false;
        this.listeners = new CopyOnWriteArrayList<>();
        reset();
    }

    public static PreloadManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "0970793c82b0fecd1deb050c51133780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "0970793c82b0fecd1deb050c51133780");
            return;
        }
        this.timestamp = timestamp;
    }

    public void notifyListeners(final int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "228f6542a01c56709b754ba251b82272", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "228f6542a01c56709b754ba251b82272");
            return;
        }
        // The copy-on-write list iterates over a snapshot, so listeners added during this loop are
        // not notified but are still removed by the clear below.
        for (PreloadListener listener : listeners) {
            listener.onNotify(mode);
        }
        listeners.clear();
    }

    public synchronized void addFlag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "90f7953efa21740b11887e86a0bfb695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "90f7953efa21740b11887e86a0bfb695");
            return;
        }
        // Stages map to bits: Init 1, mtwebkit 2, awInit 4. OR makes repeats harmless, unknown
        // tags change nothing, and a null tag throws NullPointerException from the switch.
        switch (tag) {
            case "Init":
                flags = flags | 1;
                break;
            case "mtwebkit":
                flags = flags | 2;
                break;
            case "awInit":
                flags = flags | 4;
                break;
            default:
                break;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public synchronized int getFlags() {
        return this.flags;
    }

    public String toBits(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, "7efdc46ef40e8b4e2bcb01e7fa7cb42f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, "7efdc46ef40e8b4e2bcb01e7fa7cb42f");
        }
        StringBuilder s = new StringBuilder();
        //取低3位，高位在前;
        int k = 3;
        // Walks bits 2, 1, 0 in that order, so flags 5 gives "101" and 3 gives "011"; bits above
        // the third are ignored.
        while (k > 0) {
            int t = (flags >> (k - 1)) & 1;
            s.append(t);
            k--;
        }
        return s.toString();
    }

    public boolean isEnabled() {
        // The field is volatile, so this read takes no lock.
        return enabled;
    }

    public void setEnabled(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "218524452d6c47e93254a8100530cc41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "218524452d6c47e93254a8100530cc41");
            return;
        }
        synchronized (lock) {
            this.enabled = value;
        }
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10d7b92a94f7d1c36658606cd7b5ad1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10d7b92a94f7d1c36658606cd7b5ad1b");
            return;
        }
        // This method is not synchronized; it runs only from the constructor, before the instance
        // is published.
        this.timestamp = 0;
        flags = 0;
    }

}
