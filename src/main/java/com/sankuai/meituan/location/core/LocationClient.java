/*
 * Wraps a native location client: the constructor binds this object to a native instance built
 * from a LocationOption's handle, and startLocation and stopLocation forward to native code. Each
 * point arriving in onLocationChanged is wrapped in a ClientRunnable and posted to the worker
 * Looper, or to the main thread when there is none. The runnable turns the point into an
 * MTLocation, calls the listener, and then sends timing figures back through nativeReport.
 * startClientTime is shared state: startLocation sets it, stopLocation resets it to -1, and each
 * callback copies it when the point arrives.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocationClient {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, that method passes its arguments
     * to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 当前指向的NativeObject
    private long nativePtr;
    public MTLocationListener mtLocationListener;
    private Handler mDispatchWorker;
    private Handler mainThreadHandler;
    /**
     * -1 means not started; otherwise it holds the elapsedRealtime of the last startLocation,
     * which is the zero point for locCostTime.
     */
    private long startClientTime;

    /**
     * LocationClient 初始化
     * @param locationOption 内部已包含定位中所有需要配置的参数
     * @param mtLocationListener 定位回调
     * @param looper dispatch worker 线程
     */
    public LocationClient(LocationOption locationOption, MTLocationListener mtLocationListener, Looper looper) {
        Object[] objArr = {locationOption, mtLocationListener, looper};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "79d973af01913bb728f3e6a52201f4ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "79d973af01913bb728f3e6a52201f4ec");
            return;
        }
        // These defaults are set before the native check, so an instance that fails the check
        // keeps them, with a null listener and null handlers.
        nativePtr = 0L;
        startClientTime = -1;
        if (!NativeChecker.check("LocationClient#Constructor")) {
            return;
        }
        // Passes the option's handle as read at this moment; it is 0 if the LocationOption
        // constructor returned early.
        nativeInitialize(this, locationOption.getNativePtr());
        this.mtLocationListener = mtLocationListener;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        if (looper != null) {
            mDispatchWorker = new Handler(looper);
        }
    }

    public LocationClient(LocationOption locationOption, MTLocationListener mTLocationListener) {
        // Delegates with a null Looper, so every point from this instance is delivered on the main
        // thread; the redirect check below runs only after the delegated constructor has finished.
        this(locationOption, mTLocationListener, null);
        Object[] objArr = {locationOption, mTLocationListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0a614738ddb0c64612dd805f4385dd35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0a614738ddb0c64612dd805f4385dd35");
            return;
        }
    }

    public void startLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ec58cb98751a004d50dbd3f4a1678d6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ec58cb98751a004d50dbd3f4a1678d6c");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationClient#startLocation")) {
            return;
        }
        startClientTime = SystemClock.elapsedRealtime();
        nativeStartLocation();
    }

    public void stopLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "840e2d0acd068d647143ac6f57755779", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "840e2d0acd068d647143ac6f57755779");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationClient#stopLocation")) {
            return;
        }
        // Points that are already queued keep the start time they copied in onLocationChanged.
        startClientTime = -1;
        nativeStopLocation();
    }


    /**
     * 定位点回调函数  调用{@link MTLocationListener#onMTLocationChanged}.
     *
     * @param innerMTLocation Native 层的定位点
     */
    private void onLocationChanged(InnerMTLocation innerMTLocation) {
        Object[] objArr = {innerMTLocation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "10e4d4e68edd451b2831c1f147229716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "10e4d4e68edd451b2831c1f147229716");
            return;
        }
        // The fast flag is true only when the extra "location_scene_fast" equals exactly "1"; a
        // missing extra logs false.
        LocateLog.log(4, "收到定位点回调，快速点=" + (TextUtils.equals("1", innerMTLocation.getExtras("location_scene_fast"))));
        // With no listener the point is only logged; it is neither delivered nor reported.
        if (mtLocationListener != null) {
            // startClientTime is copied now, so a later stopLocation or restart leaves this
            // point's figures unchanged.
            ClientRunnable clientRunnable = new ClientRunnable(innerMTLocation, startClientTime);
            Handler handler = mDispatchWorker;
            if (handler != null) {
                handler.post(clientRunnable);
            } else {
                mainThreadHandler.post(clientRunnable);
            }
        }
    }

    /**
     * Carries one point to the delivery thread and measures locCostTime from start to arrival,
     * waitTime spent in the queue, and callbackCostTime spent in the listener.
     */
    public class ClientRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private InnerMTLocation innerMTLocation;
        private long locPtr;
        private long locCostTime;
        private long startClientTime;
        private long beforeDeliverTime;

        public ClientRunnable(InnerMTLocation innerMTLocation, long startClientTime) {
            Object[] objArr = {LocationClient.this, innerMTLocation, new Long(startClientTime)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "773cf5bdb6c493cd515edf91cf62c1ac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "773cf5bdb6c493cd515edf91cf62c1ac");
                return;
            }
            this.locPtr = 0;
            this.innerMTLocation = innerMTLocation;
            // A null point leaves locPtr at 0, which makes run skip nativeReport.
            if (innerMTLocation != null) {
                this.locPtr = innerMTLocation.getLocationHandle();
            }
            this.startClientTime = startClientTime;
            this.beforeDeliverTime = SystemClock.elapsedRealtime();
            // Example: startLocation at 10000 ms and arrival at 10350 ms give locCostTime 350.
            this.locCostTime = this.beforeDeliverTime - startClientTime;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "bd784dd04b270454aaf9e502cc325028", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "bd784dd04b270454aaf9e502cc325028");
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Example: posted at 5000 ms and run at 5020 ms gives waitTime 20; if the listener
            // returns at 5045 ms, callbackCostTime is 25.
            long waitTime = elapsedRealtime - this.beforeDeliverTime;
            MTLocation mtLocation = new MTLocation(this.innerMTLocation);
            mtLocationListener.onMTLocationChanged(mtLocation);
            long callbackCostTime = SystemClock.elapsedRealtime() - elapsedRealtime;
            // Reporting needs the point's native handle, so points without one are delivered but
            // not reported.
            if (this.locPtr != 0) {
                nativeReport(this.locPtr, this.startClientTime, this.locCostTime, elapsedRealtime, waitTime, callbackCostTime);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3081cfb4c23055f75231fbf24ca6d338", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "3081cfb4c23055f75231fbf24ca6d338");
            return;
        }
        // Releases the native side before the superclass finalizer; it runs even when the
        // constructor returned early.
        nativeFinalize();
        super.finalize();
    }

    private native void nativeFinalize();

    private native void nativeInitialize(LocationClient locationClient, long optionPtr);

    private native void nativeReport(long locPtr, long startClientTime, long locCostTime, long deliverTime, long waitTime, long callbackCostTime);

    private native void nativeStartLocation();

    private native void nativeStopLocation();
}
