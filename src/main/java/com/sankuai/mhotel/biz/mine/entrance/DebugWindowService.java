/*
 * Keeps a floating debug window in step with whether this app is in the foreground, using a
 * started background service. start puts a jump URL into the intent, and onStartCommand stores it;
 * on the first start only, it also schedules a PollTask every 500 ms. Each tick runs on the Timer
 * thread and reads the static enabled flag, isForeground and DebugWindowController.isShowing. It
 * posts any show or hide to handler, so the window work runs on the thread that built the service.
 * stop ends the service, and onDestroy then cancels the timer and hides the window. Most methods
 * first ask PatchProxy whether to dispatch elsewhere, and they skip their own body when it does.
 */
package com.sankuai.mhotel.biz.mine.entrance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.model.CollectionUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;

public class DebugWindowService extends Service {
    /**
     * Redirect target passed to every PatchProxy check in this class; while it stays null, the
     * local bodies are the ones that run.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the service,
     * which for an Android service is the main thread.
     */
    public Handler handler;
    /**
     * Latest URL from a start intent; it is read only when PollTask shows the window, so a later
     * start changes the URL for the next show only.
     */
    private String jumpUrl;
    /**
     * Static, so it holds across service instances; when true, PollTask only hides the window and
     * never shows it.
     */
    private static boolean enabled;
    /**
     * Null until the first onStartCommand; a non-null value is what stops later starts from
     * scheduling a second poll.
     */
    private Timer timer;

    static {
        // Static initialiser; the local branch resets the flag to false at class load.
        if (PatchProxy.isSupport(new Object[0], null, redirectTarget, true, "9992e75a7e1a678528bf8dddea86ae0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, redirectTarget, true, "9992e75a7e1a678528bf8dddea86ae0c", new Class[0], Void.TYPE);
        } else {
            enabled = false;
        }
    }

    public DebugWindowService() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "e71161ac43c8c77b6548a145f994d394", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "e71161ac43c8c77b6548a145f994d394", new Class[0], Void.TYPE);
        } else {
            handler = new Handler();
        }
    }

    public static void stop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirectTarget, true, "bf96a8ef794e3d137289ff463b0a4a86", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, redirectTarget, true, "bf96a8ef794e3d137289ff463b0a4a86", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Stopping the service leads Android to call onDestroy, which stops polling and hides
            // the window.
            context.stopService(new Intent(context, DebugWindowService.class));
        }
    }

    public static void start(Context context, String jumpUrl) {
        if (PatchProxy.isSupport(new Object[]{context, jumpUrl}, null, redirectTarget, true, "900377d170a484d194d495695b497570", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jumpUrl}, null, redirectTarget, true, "900377d170a484d194d495695b497570", new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, DebugWindowService.class);
            // The key "jump_url" must match the one onStartCommand reads, or the URL is lost.
            intent.putExtra("jump_url", jumpUrl);
            context.startService(intent);
        }
    }

    public static void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, redirectTarget, true, "a51bf63263794247e294b5ad4f3ba7cb", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, redirectTarget, true, "a51bf63263794247e294b5ad4f3ba7cb", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Takes effect on the next poll tick, at most 500 ms later, not immediately.
            DebugWindowService.enabled = enabled;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Static but takes the service explicitly, because it needs a Context and the private
     * isProcessForeground of that instance.
     */
    public static boolean isForeground(DebugWindowService service) {
        if (PatchProxy.isSupport(new Object[0], service, redirectTarget, false, "83718f0d902c940e80b1796798687ed4", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], service, redirectTarget, false, "83718f0d902c940e80b1796798687ed4", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean foreground = false;
        // Picks the detection method by platform level: the task list below Lollipop, and the
        // process list otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (PatchProxy.isSupport(new Object[0], service, redirectTarget, false, "72d42e217548092f7655349141abd62b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                foreground = ((Boolean) PatchProxy.accessDispatch(new Object[0], service, redirectTarget, false, "72d42e217548092f7655349141abd62b", new Class[0], Boolean.TYPE)).booleanValue();
            } else {
                ActivityManager activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for at most one task, the one on top, so only the current front task is
                // checked.
                List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
                if (tasksInfo != null) {
                    String packageName = service.getPackageName();
                    for (ActivityManager.RunningTaskInfo info : tasksInfo) {
                        // Counts as foreground only when both the top and the base activity of
                        // that task belong to this package.
                        if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)) {
                            foreground = true;
                            break;
                        }
                    }
                }
            }
        } else {
            foreground = service.isProcessForeground();
        }

        return foreground;
    }

    public static String getJumpUrl(DebugWindowService service) {
        return service.jumpUrl;
    }

    /**
     * Does nothing below Android O, when overlay permission is already granted, or when
     * AppInfo2.channel is not "undefined". Otherwise it opens the overlay settings page for
     * this package.
     */
    public static void requestOverlayPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirectTarget, true, "c2d3223395158bf7362994489f5d3403", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, redirectTarget, true, "c2d3223395158bf7362994489f5d3403", new Class[]{Context.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getApplicationContext is used for the permission check, while the settings page is
            // started from the caller's context.
            if (!Settings.canDrawOverlays(context.getApplicationContext()) && "undefined".equals(AppInfo2.channel)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The "package:" URI makes the settings screen open on this app's entry rather
                // than on the full list.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }

    private boolean isProcessForeground() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "b48c164d39ff2e88bebf2772f809743b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "b48c164d39ff2e88bebf2772f809743b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Foreground is decided from the running process list plus a field read by reflection.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // processState 是隐藏字段，只能通过反射读取
        Field processStateField;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            // If the field is not present on this platform, the process is reported as not in the
            // foreground.
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        // A null or empty process list gives false.
        if (CollectionUtils.isEmpty(runningAppProcessInfoList)) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            // Only processes with foreground importance and a zero reason code go on to the
            // processState check.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.importanceReasonCode == 0) {
                try {
                    int processState = processStateField.getInt(processInfo);
                    if (processState == 2) {
                        // The first such process whose state equals 2 decides the result: true
                        // only if it is this process, so a different matching process ends the
                        // search with false.
                        return processInfo.pid == android.os.Process.myPid();
                    }
                } catch (Exception e) {
                    // A failed reflective read also yields false and stops the scan.
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * The branches return different formats. Below Lollipop it returns the fully qualified class
     * name of the top task. Otherwise it returns the simple class name from MHotelActivityManager, or
     * "" when no activity is tracked.
     */
    public static String getTopActivityName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirectTarget, true, "6404011c7edf044ae2ceacf2d0b7a331", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, redirectTarget, true, "6404011c7edf044ae2ceacf2d0b7a331", new Class[]{Context.class}, String.class);
        }

        String topActivityName;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (PatchProxy.isSupport(new Object[]{context}, null, redirectTarget, true, "30783fb0c53515bfafa3c5f8714334f0", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
                topActivityName = (String) PatchProxy.accessDispatch(new Object[]{context}, null, redirectTarget, true, "30783fb0c53515bfafa3c5f8714334f0", new Class[]{Context.class}, String.class);
            } else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
                // A null task list yields null; callers that use TextUtils.isEmpty treat that the
                // same as "".
                if (tasksInfo == null) {
                    topActivityName = null;
                } else {
                    topActivityName = tasksInfo.get(0).topActivity.getClassName();
                }
            }
        } else {
            if (PatchProxy.isSupport(new Object[0], null, redirectTarget, true, "4f5aeb6c99d51a9d77df2a7e9d25c2b4", 4611686018427387904L, new Class[0], String.class)) {
                topActivityName = (String) PatchProxy.accessDispatch(new Object[0], null, redirectTarget, true, "4f5aeb6c99d51a9d77df2a7e9d25c2b4", new Class[0], String.class);
            } else {
                // On Lollipop and above, the result comes from the app's own activity tracker
                // rather than from ActivityManager.
                Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
                topActivityName = topActivity != null ? topActivity.getClass().getSimpleName() : "";
            }
        }

        return topActivityName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "6cdbee46c3f044d58c4361ce50ab672f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "6cdbee46c3f044d58c4361ce50ab672f", new Class[0], Void.TYPE);
        } else {
            // After the parent cleanup, the poll is cancelled first so that no later tick can show
            // the window again once it is hidden.
            super.onDestroy();
            timer.cancel();
            timer = null;
            // Hides the window directly from the destroy path, which runs on the main thread, so
            // no handler post is needed here.
            DebugWindowController.hide(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, redirectTarget, false, "9525899589ee9d9dd268a2cbb1472293", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, redirectTarget, false, "9525899589ee9d9dd268a2cbb1472293", new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }

        // A repeated start only replaces jumpUrl; the existing timer keeps running at a 0 ms delay
        // and a 500 ms period.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new PollTask(), 0, 500);
        }
        // A null intent keeps the previous jumpUrl instead of clearing it.
        if (intent != null) {
            jumpUrl = intent.getStringExtra("jump_url");
        }
        // Returns the parent's start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inner class, so it reads handler, jumpUrl and getApplicationContext of the running service.
     */
    final class PollTask extends TimerTask {
        public ChangeQuickRedirect redirectTarget;

        public PollTask() {
            if (PatchProxy.isSupport(new Object[]{DebugWindowService.this}, this, redirectTarget, false, "589f43b1900c826bb5467cf3eaaf2477", 4611686018427387904L, new Class[]{DebugWindowService.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DebugWindowService.this}, this, redirectTarget, false, "589f43b1900c826bb5467cf3eaaf2477", new Class[]{DebugWindowService.class}, Void.TYPE);
            }
        }

        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "53359822ecf0d9133ca84f8db9d3bd71", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "53359822ecf0d9133ca84f8db9d3bd71", new Class[0], Void.TYPE);
                return;
            }

            // With the flag set, a showing window is hidden and nothing is ever shown, whatever
            // the foreground state.
            if (isEnabled()) {
                if (DebugWindowController.isShowing()) {
                    // UI changes are posted, not run here, because this method runs on the Timer
                    // thread.
                    handler.post(new Runnable() {
                        public ChangeQuickRedirect redirectTarget;

                        public final void run() {
                            if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "c58e70fb403457b57cc77837626a5f49", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "c58e70fb403457b57cc77837626a5f49", new Class[0], Void.TYPE);
                            } else {
                                DebugWindowController.hide(getApplicationContext());
                            }
                        }
                    });
                }
            } else {
                // Foreground is computed once per tick, so both branches below use the same value.
                boolean isForeground = isForeground(DebugWindowService.this);
                // Shows the window only when the app is in front and the window is not already up;
                // this keeps repeated ticks from showing it twice.
                if (isForeground && !DebugWindowController.isShowing()) {
                    handler.post(new Runnable() {
                        public ChangeQuickRedirect redirectTarget;

                        public final void run() {
                            if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "22dd16772aab1ec0851d8e803e61f011", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "22dd16772aab1ec0851d8e803e61f011", new Class[0], Void.TYPE);
                            } else {
                                DebugWindowController.show(getApplicationContext(), getJumpUrl(DebugWindowService.this));
                            }
                        }
                    });
                } else if (!isForeground && DebugWindowController.isShowing()) {
                    handler.post(new Runnable() {
                        public ChangeQuickRedirect redirectTarget;

                        public final void run() {
                            if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "c172acfe664710b17108d15735609930", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "c172acfe664710b17108d15735609930", new Class[0], Void.TYPE);
                            } else {
                                DebugWindowController.hide(getApplicationContext());
                            }
                        }
                    });
                }
            }
        }
    }
}
