/*
 * Gives one shared PlayerSession per process, created on first call to getInstance. Every call
 * takes the class lock, creates the object only while instance is null, and returns that same
 * object afterwards. isEnabled reports a flag that starts false.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayerSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled = false;

    private static volatile PlayerSession instance = null;

    public static PlayerSession getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "4dde7594ce7d3be4d704cce120a94c58", 4611686018427387904L)) {
            return (PlayerSession) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "4dde7594ce7d3be4d704cce120a94c58");
        }
        // The lock is taken on every call, so two threads calling at once still create just one
        // instance.
        synchronized (PlayerSession.class) {
            if (instance == null) {
                synchronized (PlayerSession.class) {
                    instance = new PlayerSession();
                }
            }
        }
        return instance;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
