/*
 * Watches connectivity broadcasts and tells listeners when Wi-Fi flips between connected and not
 * connected. The constructor builds a main-thread Handler and calls init, which registers a
 * receiver on the application context once. Each broadcast only posts an empty message; the
 * Handler then asks CommonUtils2.isWifiConnected and passes the answer to setConnected.
 * setConnected stores the state and calls listeners only when it differs from the stored value,
 * which starts as false, so a first check that finds Wi-Fi on is reported as a change.
 */
package com.dianping.imagemanager.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.imagemanager.base.VideoCacheManager;
import com.dianping.imagemanager.utils.CommonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WiFi状态监听器
 */
public class WifiStatusMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as false; setConnected compares against it before notifying anyone.
     */
    public boolean connected;
    public Handler handler;
    /**
     * Backed by a WeakHashMap, so a listener not referenced elsewhere can vanish from the set
     * without being removed.
     */
    public Set<ConnectionListener> listeners;

    /**
     * Static accessor that lets the anonymous Handler read the private appContext.
     */
    public static Context getContext(WifiStatusMonitor wifiStatusMonitor) {
        return wifiStatusMonitor.appContext;
    }

    private Context appContext;
    private boolean registered;

    private AtomicBoolean initialized;

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }

    public WifiStatusMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35590ac308bfdbf110bfb182e1fc6e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35590ac308bfdbf110bfb182e1fc6e2c");
        } else {
            this.listeners = Collections.newSetFromMap(new WeakHashMap());
            this.registered = false;
            this.initialized = new AtomicBoolean(false);
            // The connectivity-change broadcast fires for any network change, not only Wi-Fi,
            // which is why the Handler checks Wi-Fi again itself.
            this.intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            this.handler = new Handler(Looper.getMainLooper()){
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message message) {
                    if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "626330e16243cd0c9e359174d613f01e", 4611686018427387904L)) {
                        // The message content is ignored: every message triggers a fresh Wi-Fi
                        // check, and the broadcast's own extras are never read.
                        WifiStatusMonitor.this.setConnected(CommonUtils2.isWifiConnected(WifiStatusMonitor.getContext(WifiStatusMonitor.this)));
                    } else {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "626330e16243cd0c9e359174d613f01e");
                    }
                }
            };
            this.init();
        }
    }


    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ff48cb9eb29f2fd328a858230eabd7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ff48cb9eb29f2fd328a858230eabd7e");
        } else {
            // Guarded by initialized, so the receiver is registered at most once per instance.
            // VideoCacheManager's appContext must already be set, because registerReceiver is
            // called on it directly.
            if (!this.initialized.get()) {
                this.appContext = VideoCacheManager.getInstance().appContext;
                this.receiver = new NetworkStatusBroadcastReceiver();
                this.appContext.registerReceiver(this.receiver, this.intentFilter);
                this.registered = true;
                this.initialized.set(true);
            }
        }
    }





    public synchronized void setConnected(boolean connected) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(connected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db052c3ed2ad8c02d6e9630aa79605b0", 4611686018427387904L)) {
            if (this.connected != connected) {
                this.connected = connected;
                // Listeners run on the calling thread, which is the main thread when reached
                // through the Handler, while this monitor's lock is held; they iterate over the
                // result of CommonUtils2.copyOf rather than the live set.
                Iterator listenerIterator = CommonUtils2.copyOf(this.listeners).iterator();
                while(listenerIterator.hasNext()) {
                    ConnectionListener listener = (ConnectionListener)listenerIterator.next();
                    listener.onConnectionChanged(connected);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(connected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db052c3ed2ad8c02d6e9630aa79605b0");
        }
    }



    public class NetworkStatusBroadcastReceiver extends BroadcastReceiver {
        public ChangeQuickRedirect changeQuickRedirect;

        private NetworkStatusBroadcastReceiver() {
            if (PatchProxy.isSupport(new Object[]{WifiStatusMonitor.this}, this, changeQuickRedirect, false, "f702d3872389b843d97d80f12761ef18", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{WifiStatusMonitor.this}, this, changeQuickRedirect, false, "f702d3872389b843d97d80f12761ef18");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "b1b7c8ea70dd8d3ae9bc05920263391e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "b1b7c8ea70dd8d3ae9bc05920263391e");
            } else {
                //the connection state is rechecked on the main thread
                WifiStatusMonitor.this.handler.sendEmptyMessage(0);
            }
        }
    }
}
