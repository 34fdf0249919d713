/*
 * Keeps a bounded, in-memory record of debug messages. appendHistoryMsg wraps each message's
 * fields in a DebugEndpoint and appends it to a shared linked list, and getHistoryMsg hands out
 * copies of that list. A shared instance comes from getInstance, and both list methods lock on the
 * list itself, so an append and a copy never overlap.
 */
package com.sankuai.network.debug;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

@Keep
public class PikeHistoryMsgManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Oldest entry first; every read and write locks on this object.
     */
    private LinkedList<DebugEndpoint> lists;

    /**
     * Volatile so a thread that reads a non-null value also sees the fully built instance.
     */
    private static volatile PikeHistoryMsgManager INSTANCE;

    public PikeHistoryMsgManager() {
        // When a patch redirect is registered for this constructor, it runs instead and the list
        // is not created here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9cf45768f1ae0e9340ac92027578d30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9cf45768f1ae0e9340ac92027578d30");
            return;
        }
        lists = new LinkedList<>();
    }

    @Keep
    public static PikeHistoryMsgManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e49824463a887e580416e61c19f34833", 4611686018427387904L)) {
            return (PikeHistoryMsgManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e49824463a887e580416e61c19f34833");
        }
        if (INSTANCE == null) {
            synchronized (PikeHistoryMsgManager.class) {
                // The second check stops two threads that both saw null from each building an
                // instance.
                if (INSTANCE == null) {
                    INSTANCE = new PikeHistoryMsgManager();
                }
            }
        }
        return INSTANCE;
    }

    public List<DebugEndpoint> getHistoryMsg() {
        // Returns a copy taken under the lock, so callers can read it while appends go on.
        synchronized (lists) {
            return new LinkedList<>(lists);
        }
    }

    @Keep
    public void appendHistoryMsg(String clientId, String token, long timestamp, int direction, int type, String cmd) {
        if (PatchProxy.isSupport(new Object[]{clientId, token, new Long(timestamp), new Integer(direction), new Integer(type), cmd}, this, changeQuickRedirect, false, "394e07c526297740bdcf953a13e7f8b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clientId, token, new Long(timestamp), new Integer(direction), new Integer(type), cmd}, this, changeQuickRedirect, false, "394e07c526297740bdcf953a13e7f8b3");
            return;
        }
        // keep at most 2000 entries, dropping the oldest first
        synchronized (lists) {
            // Checked before adding: at 2000 entries one is removed and one added, so the size
            // stays at 2000.
            if (lists.size() >= 2000) {
                lists.removeFirst();
            }
            lists.addLast(new DebugEndpoint(clientId, token, timestamp, direction, type, cmd));
        }
    }
}
