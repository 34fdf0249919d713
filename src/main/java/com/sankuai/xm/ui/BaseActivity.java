/*
 * Base activity that tracks, for all its subclasses together, whether the app is in the
 * foreground, and tells GroupManager which activity is current and when the app comes back to the
 * foreground. onCreate creates a per-activity Handler and records the status bar height in a
 * shared static. onResume and onPause set and clear the current activity, and onStop asks
 * ActivityManager whether a foreground process remains. Delayed tasks are posted on the Handler
 * and stored by integer id. The lifecycle methods, the task helpers and the foreground check each
 * first let an installed Robust patch run in their place.
 */
package com.sankuai.xm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.DensityUtil;

import java.util.HashMap;
import java.util.List;


public class BaseActivity extends FragmentActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so one flag serves every BaseActivity. It starts true. onStop clears it when no
     * foreground process is found, and the next onResume sets it again.
     */
    private static boolean isInForeground = true;
    /**
     * Static and overwritten by each onCreate, so it holds the value from the most recently
     * created activity.
     */
    public static int statusBarHeight = 0;
    /**
     * Tasks by id. An id stays here until cancelTask removes it, and scheduleTask ignores any id
     * that is already present.
     */
    private HashMap<Integer, DelayedTask> delayedTasks = new HashMap();
    /**
     * Null until onCreate, so a scheduleTask call before then stores the task without posting it.
     */
    private Handler handler = null;

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle bundle) {
        // The body runs only when no patch handles this call; otherwise the call is dispatched to
        // the patch below.
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 6846)) {
            super.onCreate(bundle);
            this.handler = new Handler();
            statusBarHeight = DensityUtil.getStatusBarHeight(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, patchRedirect, false, 6846);
    }

    @Override
    protected void onStart() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6847)) {
            super.onStart();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6847);
        }
    }

    @Override
    protected void onResume() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6848)) {
            super.onResume();
            // The flag is false only after an onStop that found no foreground process, so the
            // first resume after that reports onEnterForeground once and then sets the flag again.
            if (!isInForeground) {
                System.out.println("app 进入前台！");
                GroupManager.getInstance().onEnterForeground();
                isInForeground = true;
            }
            // Set on every resume and cleared in onPause, so between those two calls GroupManager
            // holds this activity.
            GroupManager.getInstance().setCurrentActivity(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6848);
    }

    @Override
    protected void onStop() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6849)) {
            super.onStop();
            // When another activity of this app has taken over, the process still has foreground
            // importance and the flag stays true.
            if (!isAppOnForeground()) {
                isInForeground = false;
                System.out.println("app 进入后台！");
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6849);
    }

    @Override
    public void onPause() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6850)) {
            super.onPause();
            GroupManager.getInstance().setCurrentActivity((Activity) null);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6850);
    }

    @Override
    protected void onDestroy() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6851)) {
            super.onDestroy();
            // Drops every callback and message still queued on this handler, so no posted
            // DelayedTask runs after destruction. The delayedTasks map is not cleared.
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6851);
    }

    /**
     * Static accessor for an activity's handler, which is null before that activity's onCreate.
     */
    public static Handler getHandler(BaseActivity baseActivity) {
        return baseActivity.handler;
    }

    /**
     * Posts a DelayedTask with id i to run after i2 milliseconds and passes z to it unchanged.
     * Example: calling scheduleTask(3, 500, true) twice posts one task, because the second call
     * finds id 3 already in the map.
     */
    public final void scheduleTask(int i, int i2, boolean z) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Boolean(z)}, this, patchRedirect, false, 6852)) {
            if (!this.delayedTasks.containsKey(Integer.valueOf(i))) {
                DelayedTask delayedTask = new DelayedTask(this, this, i, i2, z);
                if (this.handler != null) {
                    this.handler.postDelayed(delayedTask, (long) i2);
                }
                this.delayedTasks.put(Integer.valueOf(i), delayedTask);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), new Integer(i2), new Boolean(z)}, this, patchRedirect, false, 6852);
        }
    }

    /**
     * Cancels the task stored under id i and forgets the id, so the id can be scheduled again. An
     * unknown id leaves the map unchanged.
     */
    public final void cancelTask(int i) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, 6853)) {
            DelayedTask delayedTask = this.delayedTasks.get(Integer.valueOf(i));
            if (delayedTask != null) {
                delayedTask.cancel();
            }
            this.delayedTasks.remove(Integer.valueOf(i));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(i)}, this, patchRedirect, false, 6853);
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onTaskDone(int i) {
    }

    /**
     * Returns true when a running process named after this app's package has importance 100, which
     * is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A null process list counts as background.
     */
    private boolean isAppOnForeground() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6859)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6859)).booleanValue();
        }
        // The key "activity" is Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService("activity");
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.processName.equals(packageName) && runningAppProcessInfo.importance == 100) {
                System.out.println("app isAppOnForeground 在前台！");
                return true;
            }
        }
        System.out.println("app isAppOnForeground 进入后台！");
        return false;
    }
}
