/*
 * Ties audio focus to a register/unregister pair: register asks the shared AudioFocusManager for
 * focus and unregister abandons it, both keyed by this object's hashCode. Neither call acts unless
 * the enabled flag, read from DeviceInfo in the constructor, is true. Each method first offers
 * itself to PatchProxy and, when that reports support, dispatches there and returns without
 * running its own body.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.AudioFocusManager;
import com.sankuai.meituan.player.vodlibrary.DeviceInfo;

public class VodNetworkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context appContext;
    private boolean enabled;

    public VodNetworkMonitor(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When this dispatch takes over, the body below never runs, so enabled keeps its default
        // false and appContext stays null.
        if (PatchProxy.isSupport(args, this, redirect, false, "c2ab372912b647a51b5135ae51133381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c2ab372912b647a51b5135ae51133381");
            return;
        }
        this.enabled = true;
        this.appContext = context.getApplicationContext();
        // Overwrites the true set above; the flag is read once here and never refreshed.
        this.enabled = DeviceInfo.getInstance().isEnabled();
    }

    public synchronized void register() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0e21c3f8c84aa6229cc830090926f445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0e21c3f8c84aa6229cc830090926f445");
            return;
        }
        if (this.enabled) {
            // The same hashCode key is passed to abandonFocus, which matches the request made
            // here.
            AudioFocusManager.getInstance().requestFocus(this.appContext, hashCode());
        }
    }

    public synchronized void unregister() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "92b505a229c2ca7f88016ca292bd17ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "92b505a229c2ca7f88016ca292bd17ab");
            return;
        }
        if (this.enabled) {
            AudioFocusManager.getInstance().abandonFocus(hashCode());
        }
    }
}
