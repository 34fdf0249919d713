/*
 * Provides a shared base for chat screens. On creation it checks that the IM service layer is
 * initialized, records the activity and the screen width, and creates the Handler that every later
 * posting and timer helper depends on. Timers are kept in mTimers by id as self-reposting
 * runnables that call the overridable onTimer hook, and onDestroy drops all pending Handler work.
 * Permission requests flow from handlePermission through PermissionUtils into
 * PermissionRequestCallback, which either shows a rationale dialog whose positive button
 * (RationaleOkListener) issues the request, or requests directly. Most methods first ask
 * PatchProxy whether a replacement is registered and, if so, forward the call through
 * PatchProxy.accessDispatch instead of running their own body.
 */
package com.sankuai.xm.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.permission.PermissionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.permission.PermissionCallback;
import com.sankuai.xm.imui.session.view.CustomDialog;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.service.ServiceManager;

import java.util.HashMap;
import java.util.List;

import com.sankuai.xm.ui.ChatLogger;
import com.sankuai.xm.ui.util.DensityUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivity extends FragmentActivity {
    /**
     * Patch redirect passed to PatchProxy.isSupport in each guarded method; when isSupport returns
     * false, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all instances share it; every onCreate overwrites it, leaving the width measured
     * by the most recently created BaseActivity.
     */
    public static int phoneWidth;
    /**
     * Stays null until onCreate; postTask, cancelTask and addTimer skip their Handler work while
     * it is null.
     */
    private Handler mHandler;
    private static boolean isAppOnForeground;
    /**
     * Maps a timer id to its task; an id stays present from addTimer until deleteTimer, even after
     * a non-repeating timer has fired.
     */
    private HashMap<Integer, TimerTask2> mTimers;

    public BaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b26a71f14e38fecb38cd17a51ffb644", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b26a71f14e38fecb38cd17a51ffb644", new Class[0], Void.TYPE);
        } else {
            this.mTimers = new HashMap<Integer, TimerTask2>();
            this.mHandler = null;
        }
    }

    /**
     * Builds a CustomDialog whose positive button runs okListener and whose negative button has no
     * listener, so it only dismisses; PermissionRequestCallback uses it for the rationale prompt.
     */
    final void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        if (PatchProxy.isSupport(new Object[]{message, okListener}, this, changeQuickRedirect, false, "8aa390a97478a07973f0c14fc5bcbd8a", 4611686018427387904L, new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, okListener}, this, changeQuickRedirect, false, "8aa390a97478a07973f0c14fc5bcbd8a", new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setMessage(message).setPositiveButton("确定", okListener).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Duplicate ids are ignored. For example, addTimer(7, 500, true) calls onTimer(7) about every
     * 500 ms until deleteTimer(7); with repeating false it fires once, but id 7 stays taken.
     */
    public void addTimer(int timerId, int interval, boolean repeating) {
        if (PatchProxy.isSupport(new Object[]{timerId, interval, Byte.valueOf(repeating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "02cdf3fac3bc3f489b246bc05b026939", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timerId, Integer.valueOf(interval), Byte.valueOf(repeating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "02cdf3fac3bc3f489b246bc05b026939", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (!this.mTimers.containsKey(timerId)) {
            TimerTask2 task = new TimerTask2(this, timerId, interval, repeating);
            // Before onCreate the task is only stored and never posted, and a later addTimer with
            // that id does nothing because the id is already in the map.
            if (this.mHandler != null) {
                this.mHandler.postDelayed(task, (long) interval);
            }
            this.mTimers.put(timerId, task);
        }
    }

    /**
     * Removes only pending posts of this exact runnable instance from this activity's Handler;
     * before onCreate it does nothing.
     */
    public void cancelTask(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "63b4655104f8063a13f8a5068b3544b9", 4611686018427387904L, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "63b4655104f8063a13f8a5068b3544b9", new Class[]{Runnable.class}, Void.TYPE);
        } else if (this.mHandler != null) {
            this.mHandler.removeCallbacks(task);
        }
    }

    /**
     * An unknown id is harmless: get returns null and remove changes nothing.
     */
    public void deleteTimer(int timerId) {
        if (PatchProxy.isSupport(new Object[]{timerId}, this, changeQuickRedirect, false, "08f186a1628e3509d22b82f803d9f71e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timerId}, this, changeQuickRedirect, false, "08f186a1628e3509d22b82f803d9f71e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        TimerTask2 task = this.mTimers.get(timerId);
        if (task != null) {
            // The queued runnable is not removed from the Handler; the flag makes its next run do
            // nothing and stop reposting.
            task.cancel();
        }
        this.mTimers.remove(Integer.valueOf(timerId));
    }

    /**
     * Requires API 23 because the callback path calls the Activity's requestPermissions and
     * shouldShowRequestPermissionRationale.
     */
    @TargetApi(23)
    public void handlePermission(int reqCode, String[] permissions, String rationaleMsg, Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), permissions, rationaleMsg, callback}, this, changeQuickRedirect, false, "c9777d00583553118829dc2bcfd482c4", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, String.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), permissions, rationaleMsg, callback}, this, changeQuickRedirect, false, "c9777d00583553118829dc2bcfd482c4", new Class[]{Integer.TYPE, String[].class, String.class, Runnable.class}, Void.TYPE);
        } else {
            // A fixed prompt sentence is appended to the caller's message; a null rationaleMsg
            // becomes the text "null" by Java string concatenation.
            String rationaleMsg2 = rationaleMsg + "如果需要请点击确定。";
            // The callback keeps reqCode so the eventual requestPermissions call, whether direct
            // or from the rationale dialog, uses the code the caller chose.
            PermissionUtils.checkPermissions(this, permissions, callback, new PermissionRequestCallback(this, rationaleMsg2, reqCode));
        }
    }

    /**
     * Queries the system on every call rather than reading the static field of the same name.
     */
    public boolean isAppOnForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e00880ca8bc0caa919b7c2370dec7d3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e00880ca8bc0caa919b7c2370dec7d3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // "activity" is the service name under which the system returns an ActivityManager.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService("activity");
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // When the system reports no process list, the app is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            if (appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                // Logs only on a match; the false paths log nothing.
                ChatLogger.info("app isAppOnForeground 在前台");
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the Handler and phoneWidth are set only after super.onCreate, so the posting
     * helpers stay inert until this method has run.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5e83c951abf2ed0a179bd69d3eb2a0ce", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5e83c951abf2ed0a179bd69d3eb2a0ce", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // finish() only schedules the activity to close; this method continues, so super.onCreate,
        // which Android requires of every override, is still called.
        if (!ServiceManager.getInstance().isInitialized()) {
            ChatLogger.error("IM is not init yet");
            finish();
        }
        super.onCreate(bundle);
        String name = getClass().getName();
        // Records this concrete class name under the key ActivityUtils derives from it, and the
        // next line logs the same key and name.
        ActivityUtils.record(ActivityUtils.getKey(name), name);
        Logger.info("ui_active", "%s::onCreate::%s %s", name, ActivityUtils.getKey(name), name);
        // Created on the thread running onCreate, so tasks from postTask and every onTimer
        // callback run on that thread.
        this.mHandler = new Handler();
        phoneWidth = DensityUtils.getScreenWidth(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ccb1b98d21364e548d6a39118996643", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ccb1b98d21364e548d6a39118996643", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Drops every pending runnable, including postTask tasks and queued timers, so none runs
        // after destruction; entries in mTimers are left in place.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onPause, onResume, onStart and onStop only delegate to the superclass unless a patch
     * replaces them.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9c473e1500cc3ad1484a071977208a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9c473e1500cc3ad1484a071977208a3", new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e64977ed85c73f7782e43cd1a0b5e4d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e64977ed85c73f7782e43cd1a0b5e4d4", new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c2f0ec3cf2b9fceeec17a7d90a965f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c2f0ec3cf2b9fceeec17a7d90a965f1", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "349e5ea2a106b91935fd170e46086d18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "349e5ea2a106b91935fd170e46086d18", new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * Empty hook for subclasses; TimerTask2 calls it on the Handler thread with the id given to
     * addTimer.
     */
    public void onTimer(int timerId) {
    }

    /**
     * Runs task on the Handler thread at the next turn; silently dropped before onCreate.
     */
    public void postTask(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "fac6b3cfdfc97c5b3289940b7ed6f5cc", 4611686018427387904L, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "fac6b3cfdfc97c5b3289940b7ed6f5cc", new Class[]{Runnable.class}, Void.TYPE);
        } else if (this.mHandler != null) {
            this.mHandler.post(task);
        }
    }

    /**
     * delay is in milliseconds, widened to long for Handler.postDelayed; silently dropped before
     * onCreate.
     */
    public void postTask(Runnable task, int delay) {
        if (PatchProxy.isSupport(new Object[]{task, new Integer(delay)}, this, changeQuickRedirect, false, "10e9ef6787f289ace1cf326fce68bc3e", 4611686018427387904L, new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, new Integer(delay)}, this, changeQuickRedirect, false, "10e9ef6787f289ace1cf326fce68bc3e", new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE);
        } else if (this.mHandler != null) {
            this.mHandler.postDelayed(task, (long) delay);
        }
    }

    /**
     * Shows message with a button that opens this app's details page in system settings, plus a
     * negative button that only dismisses.
     */
    public void showNeverRequestMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "376ac58376f478589f7093b332fd7ffb", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "376ac58376f478589f7093b332fd7ffb", new Class[]{String.class}, Void.TYPE);
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(message).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "83896d0f3043f893e3823d55c1c3c0c8", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "83896d0f3043f893e3823d55c1c3c0c8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The action together with a "package:" URI for this app's package name selects
                // this app's own details screen.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", BaseActivity.this.getPackageName(), null));
                BaseActivity.this.startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Delegates to ToastUtils with this activity as the context.
     */
    public void showToast(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "37eeaf451a68e25862257367b1ffb1a6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "37eeaf451a68e25862257367b1ffb1a6", new Class[]{String.class}, Void.TYPE);
        } else {
            ToastUtils.show(this, content);
        }
    }

    /**
     * One scheduled timer; it keeps its own settings and a reference to the activity whose onTimer
     * it calls and whose Handler it reposts on.
     */
    private final class TimerTask2 implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BaseActivity activity;
        private boolean cancelled;
        private int interval;
        private boolean repeating;
        private int timerId;

        public TimerTask2(BaseActivity activity2, int timerId2, int interval2, boolean repeating2) {
            if (PatchProxy.isSupport(new Object[]{BaseActivity.this, activity2, new Integer(timerId2), new Integer(interval2), new Byte(repeating2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0eb73e50a3e5d10bcf6a89d0a4eb18e7", 4611686018427387904L, new Class[]{BaseActivity.class, BaseActivity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{BaseActivity.this, activity2, new Integer(timerId2), new Integer(interval2), new Byte(repeating2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "0eb73e50a3e5d10bcf6a89d0a4eb18e7", new Class[]{BaseActivity.class, BaseActivity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Fields are reset to defaults and then assigned the constructor arguments, so a timer
            // always starts not cancelled.
            this.activity = null;
            this.timerId = 0;
            this.interval = 0;
            this.repeating = false;
            this.cancelled = false;
            this.activity = activity2;
            this.timerId = timerId2;
            this.interval = interval2;
            this.repeating = repeating2;
        }

        /**
         * Only sets the flag; a copy already queued still runs once, returns at once and does not
         * repost.
         */
        public final void cancel() {
            this.cancelled = true;
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7383fa2bc8422b9769de80e4205170b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7383fa2bc8422b9769de80e4205170b4", new Class[0], Void.TYPE);
                return;
            }
            if (!this.cancelled) {
                // The repost below happens after onTimer returns, so the period includes its run
                // time: with interval 1000 and a 50 ms onTimer, calls come at about 1000, 2050 and
                // 3100 ms.
                this.activity.onTimer(this.timerId);
                // Repeating timers post themselves again
                if (this.repeating && this.activity.mHandler != null) {
                    this.activity.mHandler.postDelayed(this, (long) this.interval);
                }
            }
        }
    }

    static {
        // The static flag starts true when the class loads unless a patch replaces this block; the
        // instance method isAppOnForeground does not read it.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "47a95bae7f2376f22efd8783ff94f5a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "47a95bae7f2376f22efd8783ff94f5a9", new Class[0], Void.TYPE);
        } else {
            isAppOnForeground = true;
        }
    }

    /**
     * Carries the activity, the rationale text and the request code into the permission check; the
     * permissions list it reads is inherited from PermissionCallback.
     */
    public static final class PermissionRequestCallback extends PermissionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final BaseActivity this$0;
        public final String val$rationaleMsg;
        public final int val$reqCode;

        public PermissionRequestCallback(BaseActivity baseActivity, String str, int i) {
            this.this$0 = baseActivity;
            this.val$rationaleMsg = str;
            this.val$reqCode = i;
        }

        /**
         * Both accessors return the same inherited permissions list, so RationaleOkListener can
         * read it at click time.
         */
        public static ArrayList getPermissions(PermissionRequestCallback callback) {
            return callback.permissions;
        }

        public static ArrayList getPermissionList(PermissionRequestCallback callback) {
            return callback.permissions;
        }

        /**
         * Decides between showing the rationale dialog and requesting the permissions at once.
         */
        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "237fcaedc8d6c047b313015ad919b257", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "237fcaedc8d6c047b313015ad919b257", new Class[0], Void.TYPE);
            } else if (this.permissions == null || this.permissions.isEmpty()) {
                ToastUtils.show(this.this$0, "没有权限需要申请");
            } else {
                // The scan stops at the first permission for which
                // shouldShowRequestPermissionRationale returns false and sets the flag; if all
                // return true, the flag stays false.
                boolean needShowRationale = false;
                Iterator it = this.permissions.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (!this.this$0.shouldShowRequestPermissionRationale((String) it.next())) {
                        needShowRationale = true;
                        break;
                    }
                }
                // On the dialog path the request is deferred to the positive button; choosing the
                // negative button requests nothing.
                if (needShowRationale) {
                    this.this$0.showMessageOKCancel(this.val$rationaleMsg, new RationaleOkListener(this));
                    return;
                }
                // requestPermissions takes an array, so the list is copied into one of exactly its
                // size.
                String[] tmpPermissions = new String[this.permissions.size()];
                this.permissions.toArray(tmpPermissions);
                this.this$0.requestPermissions(tmpPermissions, this.val$reqCode);
            }
        }
    }

    /**
     * Positive-button handler for the rationale dialog; it issues the permission request that
     * PermissionRequestCallback deferred.
     */
    public static final class RationaleOkListener implements DialogInterface.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PermissionRequestCallback this$1;

        public RationaleOkListener(PermissionRequestCallback r1) {
            this.this$1 = r1;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f160cd42c36e9b42224951136d099e46", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f160cd42c36e9b42224951136d099e46", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Sizes the array from the callback's list at click time and fills it from that same
            // list, then requests with the stored reqCode on the owning activity.
            String[] tmpPermissions = new String[PermissionRequestCallback.getPermissions(this.this$1).size()];
            PermissionRequestCallback.getPermissionList(this.this$1).toArray(tmpPermissions);
            this.this$1.this$0.requestPermissions(tmpPermissions, this.this$1.val$reqCode);
        }
    }
}
