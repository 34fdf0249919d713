/*
 * Base class for a location request. The constructor builds a timer that, at the config's callback
 * interval, pulls the current location from Engine and hands it to the request listener. It also
 * builds an error listener that forwards codes from ErrorProvider to that same request listener.
 * start() and stop() are final; they run the subclass's onStart or onStop hook, then add or remove
 * the error listener. The timer (startReportOut/stopReportOut) and registration with the
 * MegrezRequestController (startRealMegrezRequest/stopRealMegrezRequest) are separate switches
 * that start() and stop() don't touch, so something must call them for data to flow.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.Engine;
import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.utils.TimerJob;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRequestWrapper {
    /**
     * Replaced by refreshCurrentRequestConfig, but the timer interval was read from the config
     * given to the constructor and is not updated by a later config.
     */
    private RequestConfig mRequestConfig;
    private MegrezRequestController controller;
    /**
     * Protected so subclasses can reach the timer; it is built once in the constructor and reused
     * across every startReportOut and stopReportOut call.
     */
    protected TimerJob mTimerJob;
    private ErrorProvider.ErrorHappenListener errorHappenListener;
    private RequestListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseRequestWrapper(MegrezRequestController megrezRequestController, RequestListener requestListener, RequestConfig requestConfig) {
        if (PatchProxy.isSupport(new Object[]{megrezRequestController, requestListener, requestConfig}, this, changeQuickRedirect, false, "93a96a666f606823699456372b78175c", 4611686018427387904L, new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{megrezRequestController, requestListener, requestConfig}, this, changeQuickRedirect, false, "93a96a666f606823699456372b78175c", new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE);
            return;
        }
        // The listener reads BaseRequestWrapper.this.listener when an error arrives, not when it
        // is created, so it sees the request listener assigned a few lines below. It only receives
        // errors between start() and stop().
        this.errorHappenListener = new ErrorProvider.ErrorHappenListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNewErrorHappended(int errorCode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "21e3b15bba1aabe25b42e6c58523e960", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, "21e3b15bba1aabe25b42e6c58523e960", new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    BaseRequestWrapper.this.listener.onInnerErrorHappend(errorCode);
                }
            }
        };
        this.listener = requestListener;
        this.mRequestConfig = requestConfig;
        this.controller = megrezRequestController;
        // requestConfig must be non-null here, and the interval is read only once. For example, a
        // config interval of 1000 keeps the timer at 1000 even after refreshCurrentRequestConfig
        // swaps in a config with 500.
        this.mTimerJob = new TimerJob().setInterval(requestConfig.getCallbackInterval()).setRunnable(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef8e4e0abeecbd143f2d68094f18e06e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef8e4e0abeecbd143f2d68094f18e06e", new Class[0], Void.TYPE);
                } else {
                    // Each tick builds a fresh result through buildResultLocation, so a subclass
                    // override of that method changes what the listener receives.
                    BaseRequestWrapper.this.listener.onDataReceive(BaseRequestWrapper.this.buildResultLocation());
                }
            }
        });
    }

    private void registerErrorListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32ffee688d1728d7d6839a5b28c49399", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32ffee688d1728d7d6839a5b28c49399", new Class[0], Void.TYPE);
        } else {
            // Registers through ErrorProvider's static addListener, so any error that provider
            // reports reaches this wrapper while it is registered.
            ErrorProvider.addListener(this.errorHappenListener);
        }
    }

    private void unregistErrorListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b96b87efef6ae8d1d8a8759102f3f23", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b96b87efef6ae8d1d8a8759102f3f23", new Class[0], Void.TYPE);
        } else {
            ErrorProvider.removeListener(this.errorHappenListener);
        }
    }

    public InertialLocation buildResultLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dee041d696bf3bf391005bbc9b1a842", 4611686018427387904L, new Class[0], InertialLocation.class)) {
            return (InertialLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dee041d696bf3bf391005bbc9b1a842", new Class[0], InertialLocation.class);
        }
        // Returns whatever Engine's singleton holds at this moment; the method is not final, so
        // subclasses may replace it.
        return Engine.getInstance().getLocation();
    }

    public RequestListener getListener() {
        return this.listener;
    }

    public RequestConfig getRequestConfig() {
        return this.mRequestConfig;
    }

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Only swaps the stored config; neither the timer nor the controller is told.
     */
    public void refreshCurrentRequestConfig(RequestConfig requestConfig) {
        this.mRequestConfig = requestConfig;
    }

    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a12d95d249f77bbadf4235d4114abde6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a12d95d249f77bbadf4235d4114abde6", new Class[0], Void.TYPE);
            return;
        }
        // onStart runs before the error listener is added, so errors reported while onStart is
        // running are not forwarded.
        onStart();
        registerErrorListener();
    }

    public void startRealMegrezRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a17ce719aa94053b12c3fec807ac2f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a17ce719aa94053b12c3fec807ac2f7", new Class[0], Void.TYPE);
        } else {
            // Registers this wrapper object itself with the controller; stopRealMegrezRequest
            // hands the same object to stopRealListener.
            this.controller.startRealListener(this);
        }
    }

    public void startReportOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a4afd1ae8e6b70d80b9bfc8aed0864a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a4afd1ae8e6b70d80b9bfc8aed0864a", new Class[0], Void.TYPE);
        } else {
            // Starts periodic delivery to listener.onDataReceive. stop() does not end it, since
            // stop() only calls onStop and removes the error listener; stopReportOut is what stops
            // the timer.
            this.mTimerJob.start();
        }
    }

    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a606cdcc4fa5ea364dced9b99c185d6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a606cdcc4fa5ea364dced9b99c185d6f", new Class[0], Void.TYPE);
            return;
        }
        // onStop runs while the error listener is still registered, so errors raised during
        // shutdown are still forwarded.
        onStop();
        unregistErrorListener();
    }

    public void stopRealMegrezRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c87c1a3bcf6734f06e4ccedb2ae80f0b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c87c1a3bcf6734f06e4ccedb2ae80f0b", new Class[0], Void.TYPE);
        } else {
            this.controller.stopRealListener(this);
        }
    }

    public void stopReportOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68dbfb58277ea834e89fc95ff27b500b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68dbfb58277ea834e89fc95ff27b500b", new Class[0], Void.TYPE);
        } else {
            this.mTimerJob.stop();
        }
    }
}
