/*
 * Holds buffer settings for a player. The constructor turns buffering on, sets the threshold to
 * 100, and copies the static minBufferSize and maxBufferSize (5 MiB and 30 MiB) into the instance.
 * When PatchProxy.isSupport is true, the dispatched call runs instead and the fields keep Java
 * defaults: false, 0 and null.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BufferConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These defaults are copied only at construction, so changing them affects only configs
     * created afterwards.
     */
    public static int minBufferSize = 5242880;
    public static int maxBufferSize = 31457280;

    private boolean enabled;

    private int minSize;
    private int maxSize;
    private int threshold;


    /**
     * Stays null until setExtras is called. getExtras returns this same map, not a copy.
     */
    private HashMap<String, Object> extras;

    public BufferConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3487b96eb3cf3951bcb8b26cb15e2e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3487b96eb3cf3951bcb8b26cb15e2e6");
            return;
        }
        enabled = true;
        threshold = 100;
        minSize = minBufferSize;
        maxSize = maxBufferSize;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getMinSize() {
        return minSize;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }
}
