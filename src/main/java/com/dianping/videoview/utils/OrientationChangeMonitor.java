/*
 * Converts raw device rotation angles into orientation codes and passes each change to registered
 * listeners on the main thread. One shared monitor owns a single RotationListener, enabling it
 * when a listener is added to an empty set and disabling it when the set becomes empty.
 * RotationListener skips readings while auto-rotate is off and maps angle ranges to codes, leaving
 * dead zones that keep the previous code. It posts each change to the main-looper handler after
 * 300 ms, replacing any change still pending. The handler then calls notifyListeners, which hands
 * the code to each listener.
 */
package com.dianping.videoview.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.dianping.imagemanager.utils.ImageUploadTracer;
import com.dianping.videoview.base.VideoViewEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationChangeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once by init during construction; addListener and removeListener call enable and
     * disable on it without a null check.
     */
    private RotationListener orientationListener;
    private Context context;
    /**
     * Mirrors whether the sensor listener is switched on, so enable and disable each run once per
     * transition rather than on every add or remove.
     */
    private boolean enabled;
    private AtomicBoolean initialized;
    private Handler handler;

    /**
     * Backed by a WeakHashMap, so a listener no longer strongly referenced elsewhere can leave the
     * set without removeListener being called.
     */
    public Set<OrientationListener> listeners;


    private OrientationChangeMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24d5803bc3ff2a79638f60c1bac6b57e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24d5803bc3ff2a79638f60c1bac6b57e");
            return;
        }
        this.listeners = Collections.newSetFromMap(new WeakHashMap());
        this.enabled = false;
        this.initialized = new AtomicBoolean(false);
        // Bound to the main looper, so notifyListeners runs on the UI thread whichever thread
        // produced the sensor reading; msg.what carries the orientation code.
        this.handler = new Handler(Looper.getMainLooper()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                Object[] objArr = {msg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5324362696631e6680bb2cc93d6b6df5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5324362696631e6680bb2cc93d6b6df5");
                } else {
                    OrientationChangeMonitor.this.notifyListeners(msg.what);
                }
            }
        };
        // Runs while the singleton is being built, so VideoViewEnvironment's context must be
        // available before the first getInstance call.
        init();
    }

    public static OrientationChangeMonitor getInstance() {
        return OrientationHolder.instance;
    }

    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53a7804fffbc4c5d779eb552cf52840c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53a7804fffbc4c5d779eb552cf52840c");
        } else if (!this.initialized.get()) {
            this.context = VideoViewEnvironment.getInstance().context;
            this.orientationListener = new RotationListener(this.context, this.handler);
            this.initialized.set(true);
        }
    }

    public synchronized void addListener(OrientationListener orientationListener2) {
        Object[] objArr = {orientationListener2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60a18bd32d52d916f90d3991f2b1e4fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60a18bd32d52d916f90d3991f2b1e4fb");
            return;
        }
        // A null listener is ignored, but the size is still logged below.
        if (orientationListener2 != null) {
            this.listeners.add(orientationListener2);
            // Only a registration made while the sensor is off turns it on.
            if (!this.enabled) {
                this.enabled = true;
                this.orientationListener.enable();
            }
        }
        LogUtil2.debug("OrientationChangeMonitor", "addListener, current size=" + this.listeners.size());
    }

    public synchronized void removeListener(OrientationListener orientationListener2) {
        Object[] objArr = {orientationListener2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f315ef22a954e29d71dd8f04ef8bc985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f315ef22a954e29d71dd8f04ef8bc985");
            return;
        }
        this.listeners.remove(orientationListener2);
        // The sensor is turned off only once the last listener has gone.
        if (this.listeners.size() == 0 && this.enabled) {
            this.enabled = false;
            this.orientationListener.disable();
        }
        LogUtil2.debug("OrientationChangeMonitor", "removeListener, current size=" + this.listeners.size());
    }

    public synchronized void notifyListeners(int rotation) {
        Object[] objArr = {new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42fa85dd1e5dfd0742bcb47960e8a0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42fa85dd1e5dfd0742bcb47960e8a0fd");
            return;
        }
        // Iterates the collection that ImageUploadTracer.snapshot returns for the set while the
        // monitor lock is held, so addListener and removeListener calls from other threads wait
        // until every callback has returned.
        Iterator it = ImageUploadTracer.snapshot(this.listeners).iterator();
        while (it.hasNext()) {
            ((OrientationListener) it.next()).onOrientationChanged2(rotation);
        }
    }

    public static class OrientationHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final OrientationChangeMonitor instance = new OrientationChangeMonitor();
    }

    public class RotationListener extends OrientationEventListener {
        public ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private Handler handler;
        /**
         * Last code posted to the handler; it is -1 before any reading and again after disable.
         */
        private int lastOrientation;

        public RotationListener(Context context2, Handler handler2) {
            super(context2);
            Object[] objArr = {OrientationChangeMonitor.this, context2, handler2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "295efe2424f00073f2a556fef5ea0fda", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "295efe2424f00073f2a556fef5ea0fda");
                return;
            }
            this.lastOrientation = -1;
            this.context = context2;
            this.handler = handler2;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int orientation2;
            Object[] objArr = {new Integer(orientation)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d152743dd0e718356cba0447c2cfe74", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d152743dd0e718356cba0447c2cfe74");
                return;
            }
            // Ignore sensor changes while system auto-rotation is off
            try {
                // Any value other than 1 drops the reading; if the setting does not exist, the
                // exception is only printed and the reading is still processed.
                if (Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation") != 1) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            int curOrientation = this.lastOrientation;
            // Angles strictly between 70 and 110 give code 8, and angles strictly between 250 and
            // 290 give code 0. Each branch falls through when its code is already current. For
            // example, starting from -1, an angle of 90 yields 8; a later 95 fails both branches
            // and keeps 8 through the third.
            if (curOrientation != 8 && orientation > 70 && orientation < 110) {
                orientation2 = 8;
            } else if (this.lastOrientation != 0 && orientation > 250 && orientation < 290) {
                orientation2 = 0;
            } else if (this.lastOrientation == 5 || this.lastOrientation == 1 || ((orientation >= 20 || orientation < 0) && (orientation >= 360 || orientation < 340))) {
                orientation2 = curOrientation;
            } else {
                orientation2 = 1;
            }
            // Deliver the new orientation after a short delay, dropping pending ones
            if (this.lastOrientation != orientation2) {
                this.lastOrientation = orientation2;
                // For example, if readings map to 8 and then to 0 within 300 ms, the pending 8 is
                // removed and listeners receive only 0.
                this.handler.removeCallbacksAndMessages((Object) null);
                this.handler.sendEmptyMessageDelayed(this.lastOrientation, 300);
            }
        }

        @Override
        public void disable() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de33f784aaef91da0d98bb23791edd07", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de33f784aaef91da0d98bb23791edd07");
                return;
            }
            super.disable();
            // Resetting to -1 lets the first mapped reading after the next enable be delivered,
            // even when it equals the code held before disabling.
            this.lastOrientation = -1;
        }
    }

    public interface OrientationListener {
        /**
         * Receives 8, 0 or 1 on the main thread; these are the only codes RotationListener ever
         * posts, because a kept code never differs from lastOrientation.
         */
        void onOrientationChanged2(int i);
    }
}
