/*
 * Runs a started, never bound, Android service that checks every 500 ms whether an activity is
 * running. If one is, it shows the float views on the main thread; if none is, it hides every
 * float view type there. startVirtualDoctor first lets FloatViewManager track the caller's context
 * and then starts the service. onStartCommand creates the single Timer, whose CaptureTimerTask
 * runs the check on the timer thread and posts the view work through handler. stopVirtualDoctor
 * stops the service, and onDestroy cancels the timer and releases FloatViewManager.
 */
package com.meituan.virtualdoctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.display.type.VdFloatViewType;

import java.util.Timer;
import java.util.TimerTask;

import com.meituan.virtualdoctor.display.activity.FloatViewManager;

public class VdVirtualDoctorService extends Service {

    /**
     * Patch hook read by every PatchProxy check in this class. When a patch applies, the method's
     * own body is skipped; the inner classes keep their own hooks.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Built with the no-argument Handler, so it posts to the looper of the thread that constructs
     * the service. The system constructs services on the main thread, which is where the float
     * views are changed.
     */
    public Handler handler;
    /**
     * Null until the first onStartCommand and null again after onDestroy. The null check in
     * onStartCommand relies on this to keep at most one timer per service instance.
     */
    private Timer timer;

    public VdVirtualDoctorService() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a31b3e63d8e48d74d7cdd7f5ae45324e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a31b3e63d8e48d74d7cdd7f5ae45324e", new Class[0], Void.TYPE);
        } else {
            this.handler = new Handler();
        }
    }

    /**
     * Stopping the service makes the system call onDestroy, which is where the timer and the float
     * views are torn down.
     */
    public static void stopVirtualDoctor(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "54228ac22289a8aa1d417255ea36dd43", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "54228ac22289a8aa1d417255ea36dd43", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        context.stopService(new Intent(context, VdVirtualDoctorService.class));
    }

    /**
     * Each call tracks the given context again and delivers another onStartCommand, which reuses
     * the timer that already exists.
     */
    public static void startVirtualDoctor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "5e40e9baa77baef6f9ca4077c6113d02", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "5e40e9baa77baef6f9ca4077c6113d02", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The service only gets the application context: the page the diagnosis is started from
        // is handed to the float views here, so the entry's screenshot takes it.
        FloatViewManager.getInstance().trackActivities(context);
        context.startService(new Intent(context, VdVirtualDoctorService.class));
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "06968cdbeb3c74830f83e7d45ec818f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "06968cdbeb3c74830f83e7d45ec818f8", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // super.onDestroy runs first. Then the timer is cancelled so no later tick posts show or
        // hide work, and only after that are the float views released.
        this.timer.cancel();
        // Clearing the field keeps the onStartCommand null check in step with the cancelled timer.
        this.timer = null;
        FloatViewManager.getInstance().release();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(i), new Integer(i2)}, this, patchRedirect, false, "715dc72bacb1652c404c42b654ecd3bc", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(i), new Integer(i2)}, this, patchRedirect, false, "715dc72bacb1652c404c42b654ecd3bc", new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // onStartCommand runs on every startService call, but only the first one creates and
        // schedules a timer.
        if (this.timer == null) {
            this.timer = new Timer();
            // Fixed-rate scheduling with no initial delay runs the first check at once and later
            // checks at 500, 1000, 1500 ms and so on. A late run is made up by running the
            // following ones sooner.
            this.timer.scheduleAtFixedRate(new CaptureTimerTask(), 0L, 500L);
        }
        // Returns whatever start mode the base Service picks; no restart policy is chosen here.
        return super.onStartCommand(intent, i, i2);
    }

    /**
     * A non-static inner task, so it can reach the outer service's handler and application
     * context. Timer runs it on the Timer's own background thread.
     */
    final class CaptureTimerTask extends TimerTask {
        public static ChangeQuickRedirect patchRedirect;

        public CaptureTimerTask() {
            if (PatchProxy.isSupport(new Object[]{VdVirtualDoctorService.this}, this, patchRedirect, false, "0caf8190b05e684214425e13195be201", 4611686018427387904L, new Class[]{VdVirtualDoctorService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{VdVirtualDoctorService.this}, this, patchRedirect, false, "0caf8190b05e684214425e13195be201", new Class[]{VdVirtualDoctorService.class}, Void.TYPE);
            }
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e7d6e43d4c007bc58a2597a2049f7d90", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e7d6e43d4c007bc58a2597a2049f7d90", new Class[0], Void.TYPE);
            } else if (ActivityRunningChecker.isRunning(VdVirtualDoctorService.this.getApplicationContext())) {
                // Reached when ActivityRunningChecker reports a running activity. The show call is
                // posted rather than made directly because this code runs on the Timer thread.
                VdVirtualDoctorService.this.handler.post(new Runnable() { // from class: com.meituan.virtualdoctor.service.VdVirtualDoctorService.CaptureTimerTask.1
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "805868e8cabdab3a2969f81ac52d6491", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "805868e8cabdab3a2969f81ac52d6491", new Class[0], Void.TYPE);
                        } else {
                            // Runs on every 500 ms tick while an activity is running, so
                            // showFloatViews is called again and again with the application
                            // context.
                            FloatViewManager.getInstance().showFloatViews(VdVirtualDoctorService.this.getApplicationContext());
                        }
                    }
                });
            } else {
                // Reached when no running activity is reported; hiding is posted to the handler in
                // the same way as showing.
                VdVirtualDoctorService.this.handler.post(new Runnable() { // from class: com.meituan.virtualdoctor.service.VdVirtualDoctorService.CaptureTimerTask.2
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // java.lang.Runnable
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e751ea2ad6d361ba7fcea1d86e06b7e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e751ea2ad6d361ba7fcea1d86e06b7e3", new Class[0], Void.TYPE);
                            return;
                        }
                        FloatViewManager manager = FloatViewManager.getInstance();
                        // A second patch check, keyed to FloatViewManager's own hook and its
                        // boolean argument, lets a patch replace the hide call. Without a patch,
                        // every VdFloatViewType value is hidden with the flag true.
                        if (PatchProxy.isSupport(new Object[]{(byte) 1}, manager, FloatViewManager.patchRedirect, false, "079ffbc32a5c34c75a857d4595037ed9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{(byte) 1}, manager, FloatViewManager.patchRedirect, false, "079ffbc32a5c34c75a857d4595037ed9", new Class[]{Boolean.TYPE}, Void.TYPE);
                        } else {
                            manager.hideFloatViews(true, VdFloatViewType.values());
                        }
                    }
                });
            }
        }
    }
}
