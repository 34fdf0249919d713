/*
 * Base fragment that keeps its own Handler for delayed tasks stored by id and records the status
 * bar height of its activity in a shared static. It also provides helpers to request permissions
 * with a tip, show a dialog with a settings button, and post work to the host activity's UI
 * thread. onCreate must run before scheduleTask can post anything, and onDestroy clears every
 * message still queued on the handler. The lifecycle methods and helpers first let an installed
 * Robust patch run in their place.
 */
package com.sankuai.xm.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.DensityUtil;
import com.sankuai.xm.ui.util.PermissionHelper;

import java.util.HashMap;

public class BaseFragment extends Fragment {
    /**
     * Static and overwritten by each fragment's onCreate. It is separate from
     * BaseActivity.statusBarHeight.
     */
    public static int statusBarHeight = 0;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tasks by id. An entry stays until cancelTask removes it.
     */
    private HashMap<Integer, FragmentDelayedTask> delayedTasks = new HashMap();
    /**
     * Null until onCreate.
     */
    private Handler handler = null;

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, 6872)) {
            super.onCreate(bundle);
            this.handler = new Handler();
            // In onCreate the fragment is already attached, so getActivity returns its host
            // activity.
            statusBarHeight = DensityUtil.getStatusBarHeight(getActivity());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, patchRedirect, false, 6872);
    }

    @Override
    public void onStart() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6873)) {
            super.onStart();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6873);
        }
    }

    @Override
    public void onResume() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6874)) {
            super.onResume();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6874);
        }
    }

    @Override
    public void onStop() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6875)) {
            super.onStop();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6875);
        }
    }

    @Override
    public void onPause() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6876)) {
            super.onPause();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6876);
        }
    }

    @Override
    public void onDestroy() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6877)) {
            super.onDestroy();
            // A null token removes every pending callback and message, including posted
            // FragmentDelayedTasks.
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 6877);
    }

    /**
     * Static accessor for a fragment's handler, which is null before that fragment's onCreate.
     */
    public static Handler getHandler(BaseFragment baseFragment) {
        return baseFragment.handler;
    }

    // Always uses id 100, a 500 ms delay and true, whatever the arguments are.
    public final void scheduleTask(int i, int i2, boolean z) {
        // A patch also receives the fixed values 100, 500 and true, not the caller's arguments.
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(100), new Integer(500), new Boolean(true)}, this, patchRedirect, false, 6878)) {
            // With a fixed id, every call after the first is ignored until cancelTask removes id
            // 100.
            if (!this.delayedTasks.containsKey(Integer.valueOf(100))) {
                FragmentDelayedTask delayedTask = new FragmentDelayedTask(this, this, 100, 500, true);
                if (this.handler != null) {
                    // If the handler is still null, the task is stored but not posted. Because id
                    // 100 is then taken, later calls do not post it either.
                    this.handler.postDelayed(delayedTask, 500);
                }
                this.delayedTasks.put(Integer.valueOf(100), delayedTask);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(100), new Integer(500), new Boolean(true)}, this, patchRedirect, false, 6878);
        }
    }

    // Always cancels the task with id 100, whatever the argument is.
    public final void cancelTask(int i) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(100)}, this, patchRedirect, false, 6879)) {
            FragmentDelayedTask delayedTask = this.delayedTasks.get(Integer.valueOf(100));
            if (delayedTask != null) {
                delayedTask.cancel();
            }
            // Removing the entry is what lets scheduleTask post a new task afterwards.
            this.delayedTasks.remove(Integer.valueOf(100));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(100)}, this, patchRedirect, false, 6879);
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onTaskDone(int i) {
    }

    /**
     * Hands the activity, the permissions and the runnable to PermissionHelper, together with a
     * PermissionCallback that carries request code i and the tip str followed by a fixed sentence
     * ("If needed, please tap OK."). Runtime permissions start at API 23, hence the target
     * annotation.
     */
    @TargetApi(23)
    public final void requestPermissionsWithTip(int i, String[] strArr, String str, Runnable runnable) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(i), strArr, str, runnable}, this, patchRedirect, false, 6885)) {
            PermissionHelper.requestPermissions(getActivity(), strArr, runnable,
                    new PermissionCallback(this, str + "如果需要请点击确定。", i));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), strArr, str, runnable}, this, patchRedirect, false, 6885);
    }

    public final void showSettingsDialog(String str) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, 6887)) {
            // The positive button ("Settings") is handled by SettingsClickListener. The negative
            // button ("Cancel") has a null listener, so tapping it only dismisses the dialog.
            new AlertDialog.Builder(getActivity()).setMessage(str).setPositiveButton("设置", new SettingsClickListener(this)).setNegativeButton("取消", null).create().show();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{str}, this, patchRedirect, false, 6887);
    }

    public final void postOnUiThread(Runnable runnable) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, 6888)) {
            // A detached fragment has no activity, and then the runnable is silently dropped. On
            // the UI thread runOnUiThread runs it at once; from other threads it is posted.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(runnable);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{runnable}, this, patchRedirect, false, 6888);
    }
}
