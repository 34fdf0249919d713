/*
 * Turns raw device-rotation angles into a few screen orientations and delivers each settled change
 * to registered listeners on the main thread. A single instance, created lazily through
 * InstanceHolder, owns one RotationEventListener. That listener classifies angles, ignores them
 * while system auto-rotate is off, and posts the chosen orientation as a delayed Handler message,
 * which the Handler turns into a notifyOrientation call. The sensor is enabled when the first
 * listener is added and disabled once removeListener leaves the set empty, which also resets the
 * remembered orientation.
 */
package com.dianping.imagemanager.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.dianping.imagemanager.base.VideoCacheManager;
import com.dianping.imagemanager.utils.CommonUtils2;
import com.dianping.imagemanager.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

//monitor phone's orientation change
public class OrientationMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private RotationEventListener rotationListener;
    private Handler handler;
    /**
     * Backed by a WeakHashMap, so a listener referenced nowhere else can drop out of the set
     * without removeListener being called; such drops never disable the sensor.
     */
    public Set<OrientationListener> listeners;
    /**
     * Tracks whether rotationListener is currently enabled, so enable and disable are called only
     * when the state actually changes.
     */
    private boolean enabled;
    private AtomicBoolean started;

    public interface OrientationListener {

        void onOrientationChanged2(int orientation);
    }

    private OrientationMonitor(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee13b62270385bcae6b0329fe25b4967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee13b62270385bcae6b0329fe25b4967");
        } else {
            this.listeners = Collections.newSetFromMap(new WeakHashMap());
            this.enabled = false;
            this.started = new AtomicBoolean(false);
            // Bound to the main looper, so orientation messages queued here reach
            // notifyOrientation on the UI thread; message.what carries the orientation value.
            this.handler = new Handler(Looper.getMainLooper()){
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message message) {
                    if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "7dfb9cc9169ddf852318bbe47ac16594", 4611686018427387904L)) {
                        OrientationMonitor.this.notifyOrientation(message.what);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "7dfb9cc9169ddf852318bbe47ac16594");
                    }
                }
            };

            // Must run after handler is assigned, because the RotationEventListener that init
            // builds keeps this handler.
            this.init();
        }
    }

    public static OrientationMonitor getInstance() {
        // The JVM initialises the holder class on first access, so the instance is built lazily
        // and only once, even when several threads ask for it.
        return InstanceHolder.instance;
    }
    public void init() {
        if (PatchProxy.isSupport(new Object [0], this, changeQuickRedirect, false, "36728364fa6ecccc5f91c071db437fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36728364fa6ecccc5f91c071db437fd9");
        } else if (!this.started.get()) {
            this.context = VideoCacheManager.getInstance().appContext;
            this.rotationListener = new RotationEventListener(this.context, this.handler);
            this.started.set(true);
        }
    }


    public synchronized void addListener(OrientationListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "39416771b59cbbe2eb3442b90539dbbf", 4611686018427387904L)) {
            // A null listener is ignored but still logged, and adding a listener that is already
            // present leaves the set unchanged.
            if (listener != null) {
                this.listeners.add(listener);
                if (!this.enabled) {
                    this.enabled = true;
                    this.rotationListener.enable();
                }
            }

            Logger2.log("OrientationChangeMonitor", "addListener, current size=" + this.listeners.size());
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "39416771b59cbbe2eb3442b90539dbbf");
        }
    }


    public synchronized void removeListener(OrientationListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "e9d64bc0bf5c8e5eabd98c938408793e", 4611686018427387904L)) {
            this.listeners.remove(listener);
            // This check also runs when the removed listener was never added, so it can turn the
            // sensor off when weak entries have already emptied the set.
            if (this.listeners.size() == 0 && this.enabled) {
                this.enabled = false;
                this.rotationListener.disable();
            }

            Logger2.log("OrientationChangeMonitor", "removeListener, current size=" + this.listeners.size());
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "e9d64bc0bf5c8e5eabd98c938408793e");
        }
    }


    public synchronized void notifyOrientation(int orientation) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "7c8a1889b09e52bc6ba55b987e20d059", 4611686018427387904L)) {
            // Iterates over the result of CommonUtils2.copyOf rather than the live set; because
            // the method is synchronized, add and remove calls wait until every listener has been
            // called.
            Iterator listenerIterator = CommonUtils2.copyOf(this.listeners).iterator();

            while(listenerIterator.hasNext()) {
                OrientationListener listener = (OrientationListener)listenerIterator.next();
                listener.onOrientationChanged2(orientation);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "7c8a1889b09e52bc6ba55b987e20d059");
        }
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final OrientationMonitor instance = new OrientationMonitor();
    }

    public class RotationEventListener extends OrientationEventListener {
        public ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private Handler handler;
        private int lastOrientation;

        public RotationEventListener(Context context, Handler handler) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{OrientationMonitor.this, context, handler}, this, changeQuickRedirect, false, "a29778d758ead2d024de51fc0248a805", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OrientationMonitor.this, context, handler}, this, changeQuickRedirect, false, "a29778d758ead2d024de51fc0248a805");
            } else {
                // -1 means no orientation has been chosen yet, so the first reading that falls
                // inside any band produces a message.
                this.lastOrientation = -1;
                this.context = context;
                this.handler = handler;
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "45e5fca1092f3ad108d3b92ba9e6e7c1", 4611686018427387904L)) {
                try {
                    // While system auto-rotate is off, the reading is dropped; if the setting is
                    // missing, the exception is printed and the reading is still processed.
                    if (Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation") != 1) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Starts from the last value, so angles between bands (such as 45) or -1 (unknown,
                // device lying flat) leave it unchanged. Example: with last -1, a reading of 95
                // gives REVERSE_LANDSCAPE. A later reading of 100 matches no branch, because the
                // first branch excludes the value it would set, so nothing is sent.
                int newOrientation = this.lastOrientation;
                if (lastOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && orientation > 70 && orientation < 110) {  //90 degree
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (this.lastOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation > 250 && orientation < 290) {   //270 degree
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (this.lastOrientation != 5 && lastOrientation != 1 &&
                        ((orientation < 20 && orientation >= 0) || (orientation < 360 && orientation >= 340))) {      //0 degree
                    // Portrait is chosen for readings of 0 to 19 or 340 to 359 degrees, unless the
                    // last value is already 1 or 5.
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // Only changes are sent. Pending messages are cleared first, so when changes come
                // less than 300 ms apart, listeners receive only the last one.
                if (this.lastOrientation != newOrientation) {
                    this.lastOrientation = newOrientation;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(this.lastOrientation, 300L);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, "45e5fca1092f3ad108d3b92ba9e6e7c1");
            }
        }

        @Override
        public void disable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbd48f5cc9da9445be7da56ebe557302", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbd48f5cc9da9445be7da56ebe557302");
            } else {
                super.disable();
                // Resetting to -1 makes the next enable report the current band again, even if it
                // equals the value held before disabling.
                this.lastOrientation = -1;
            }
        }
    }
}
