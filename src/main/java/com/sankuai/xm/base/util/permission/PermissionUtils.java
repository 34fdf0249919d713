/*
 * Checks and requests Android runtime permissions, and tells the user what to do when a permission
 * is refused. Single checks go through Context.checkPermission for this process.
 * runIfPermissionsGranted splits a set into granted and denied permissions and runs either a
 * Runnable or a PermissionRequestTask that carries the denied list. requestPermissionsInFragment
 * attaches or reuses a retained PermissionsFragment on the activity, stores the callback on it,
 * and has it ask the system, showing a confirm dialog first when the platform wants a rationale;
 * the system's answer comes back through onRequestPermissionsResult to that callback.
 * requestPermissions wraps all of this for the top resumed activity, reports to a
 * PermissionHandler, and falls back to a settings dialog or a toast when a permission stays
 * denied.
 */
package com.sankuai.xm.base.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.R;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.log.Logger;

import java.util.ArrayList;

/**
 * 权限工具类
 */
public class PermissionUtils {
    /**
     * Passed to every PatchProxy check in the outer class's static methods; each nested class
     * declares its own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Receives the permission names and their matching grant codes. requestPermissions also calls
     * it with all-granted codes when nothing needed asking, and in that path the return value is
     * ignored.
     */
    public interface PermissionHandler {
        /**
         * 返回 true 表示结果已自行处理，不再提示用户
         */
        boolean onResult(String[] permissions, int[] grantResults);
    }

    /**
     * Fragment that serves as the target of the system permission request, so that the answer
     * arrives in its onRequestPermissionsResult. It holds the open confirm dialog and the current
     * callback. Because requestPermissionsInFragment overwrites listener on each call, only the
     * most recent caller receives later results.
     */
    public static class PermissionsFragment extends Fragment {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * The rationale confirm dialog this fragment currently owns. showDialog will not open a
         * second one while this one is showing, and onDestroyView clears it.
         */
        public AlertDialog dialog;
        /**
         * Set by requestPermissionsInFragment before each request; every use is null-checked, so a
         * fragment without a listener drops its results.
         */
        public PermissionCallback listener;

        /**
         * Static entry point that RequestDeniedPermissionsTask uses to open the confirm dialog on
         * a given fragment; it simply forwards to showDialog.
         */
        public static void showConfirmDialog(PermissionsFragment fragment, Context context, String message,
                DialogInterface.OnClickListener listener) {
            fragment.showDialog(context, message, listener);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // When PatchProxy reports a replacement for this method, the call is handed to
            // accessDispatch and the body below is skipped. The same guard opens most methods in
            // this file.
            if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "db5253cea79810bcf04ea6afb51e8785", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "db5253cea79810bcf04ea6afb51e8785");
                return;
            }
            super.onCreate(savedInstanceState);
            // A retained instance survives configuration changes such as rotation, so listener and
            // dialog stay with the same object instead of being lost with a recreated fragment.
            setRetainInstance(true);
        }

        @Override
        public void onDestroyView() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9d3fe826cf85fce12436b6034fccabc5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9d3fe826cf85fce12436b6034fccabc5");
                return;
            }
            // Closes the dialog before the view goes away so that it does not outlive the
            // fragment's view; setting the field to null lets showDialog build a fresh dialog next
            // time.
            DialogUtils.dismiss(this.dialog);
            this.dialog = null;
            super.onDestroyView();
        }

        /**
         * Appends the confirm suffix to the rationale text, then checks the permissions. If none
         * are missing, or the API level is below 23, listener.onGranted runs and no system prompt
         * is shown. Otherwise RequestDeniedPermissionsTask receives the denied subset. If
         * permissions is null or empty, runIfPermissionsGranted returns early, so neither callback
         * ever fires.
         */
        @TargetApi(23)
        public void requestPermissionsWithRationale(final Context context, final int requestCode, final String[] permissions, String rationale) {
            if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), permissions, rationale}, this, patchRedirect, false, "e95aaf43db6fb1741009f1648e5f184a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), permissions, rationale}, this, patchRedirect, false, "e95aaf43db6fb1741009f1648e5f184a");
                return;
            }
            // The message is built once here, so the task and any dialog it opens show the same
            // text.
            final String message = rationale + context.getString(R.string.xm_sdk_confirm_ok_if_need);
            PermissionUtils.runIfPermissionsGranted(context, permissions, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "08d589fa212e99c95980df6914d4ef9d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "08d589fa212e99c95980df6914d4ef9d");
                        return;
                    }
                    // listener can be null if this method is called without going through
                    // requestPermissionsInFragment.
                    if (PermissionsFragment.this.listener != null) {
                        PermissionsFragment.this.listener.onGranted();
                    }
                }
            }, new RequestDeniedPermissionsTask(this, context, message, requestCode));
        }

        /**
         * Forwards every result, whatever its request code, to the listener together with this
         * fragment; the listener is responsible for filtering by code. Only requests issued on
         * this fragment itself arrive here; requests issued through a parent fragment are
         * delivered to that parent.
         */
        @TargetApi(23)
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "3492ef72b47ab0c0e470622e8719a1af", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "3492ef72b47ab0c0e470622e8719a1af");
                return;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (this.listener != null) {
                this.listener.onFragmentResult(this, requestCode, permissions, grantResults);
            }
        }

        /**
         * The positive button runs the given listener. The negative button has no listener, so
         * cancelling just closes the dialog and the PermissionCallback hears nothing.
         */
        private void showDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{context, msg, listener}, this, patchRedirect, false, "b17c1eed92b5c112c0751f8468efe757", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, msg, listener}, this, patchRedirect, false, "b17c1eed92b5c112c0751f8468efe757");
                return;
            }
            // Returns early while a dialog is already visible, so repeated requests do not stack
            // dialogs on top of each other.
            if (this.dialog != null && this.dialog.isShowing()) {
                return;
            }
            this.dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(msg).setPositiveButton(R.string.xm_sdk_btn_ok, listener)
                    .setNegativeButton(R.string.xm_sdk_btn_cancel, null)
                    .b();
            DialogUtils.showSafely(this.dialog, context);
        }

        /**
         * Runs when runIfPermissionsGranted found denied permissions; deniedPermissions is
         * inherited from PermissionRequestTask and set by setDeniedPermissions before run is
         * called. It decides whether to show the rationale dialog first or to go straight to the
         * system request.
         */
        public static class RequestDeniedPermissionsTask extends PermissionRequestTask {
            public static ChangeQuickRedirect patchRedirect;
            public final PermissionUtils.PermissionsFragment fragment;
            public final Context context;

            public final String message;

            public final int requestCode;
            public RequestDeniedPermissionsTask(PermissionUtils.PermissionsFragment fragment, Context context, String message, int requestCode) {
                this.fragment = fragment;
                this.context = context;
                this.message = message;
                this.requestCode = requestCode;
            }
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3573020adc32ee8e69d4b4eab5f7f426", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3573020adc32ee8e69d4b4eab5f7f426");
                    return;
                }
                // Guards against a run without any denied list: it shows a toast and requests
                // nothing.
                if (this.deniedPermissions == null || this.deniedPermissions.isEmpty()) {
                    ToastUtils.show(context, R.string.xm_sdk_no_permissions_request);
                    return;
                }
                // A single permission with a pending rationale is enough to show the dialog for
                // the whole set. For example, with CAMERA and RECORD_AUDIO denied, where CAMERA
                // was refused once before, the dialog appears first; on a first-time request, both
                // go straight to the system prompt.
                boolean needRationale = false;
                for (String permission : this.deniedPermissions) {
                    if (fragment.shouldShowRequestPermissionRationale(permission)) {
                        needRationale = true;
                        break;
                    }
                }
                if (needRationale) {
                    PermissionUtils.PermissionsFragment.showConfirmDialog(fragment, context, message, new RationaleConfirmListener(this));
                } else {
                    // requestPermissions takes a String array, so the list is copied into an
                    // exactly sized array.
                    String[] requestPermission = new String[this.deniedPermissions.size()];
                    this.deniedPermissions.toArray(requestPermission);
                    // When this fragment is nested, the request is made on the parent so that the
                    // parent's onRequestPermissionsResult receives the answer.
                    if (fragment.getParentFragment() != null) {
                        fragment.getParentFragment().requestPermissions(requestPermission, requestCode);
                    } else {
                        fragment.requestPermissions(requestPermission, requestCode);
                    }
                }
            }
        }

        /**
         * Positive-button handler of the rationale dialog. On OK it requests the task's denied
         * permissions with the task's request code, using the same parent-fragment routing as the
         * task.
         */
        public static class RationaleConfirmListener implements DialogInterface.OnClickListener {
            public static ChangeQuickRedirect patchRedirect;
            public final RequestDeniedPermissionsTask outer;
            public RationaleConfirmListener(RequestDeniedPermissionsTask outer) {
                this.outer = outer;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd");
                    return;
                }
                // Reads deniedPermissions at click time, taking it from the task that opened the
                // dialog.
                String[] requestPermission = new String[outer.deniedPermissions.size()];
                outer.deniedPermissions.toArray(requestPermission);
                if (outer.fragment.getParentFragment() != null) {
                    outer.fragment.getParentFragment().requestPermissions(requestPermission, outer.requestCode);
                    return;
                }
                outer.fragment.requestPermissions(requestPermission, outer.requestCode);
            }
        }
    }

    /**
     * There are two outcomes. onGranted fires when the check finds nothing missing and no system
     * prompt happens; onFragmentResult passes on the raw system answer otherwise.
     */
    public interface PermissionCallback {
        /**
         * 权限获取成功
         */
        void onGranted();

        /**
         * 权限申请处理结果回调
         * @param f Fragment
         * @param requestCode 请求权限码
         * @param permissions 请求的权限
         * @param grantResults 结果
         */
        void onFragmentResult(Fragment f, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * 判断有无电话权限
     * @param context
     * @return
     */
    public static boolean hasPhoneStatePermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "26a0ec1369189764418600ba2344308d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "26a0ec1369189764418600ba2344308d")).booleanValue();
        }
        return hasPermission(context, android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 判断有无录音权限
     * @param context
     * @return
     */
    public static boolean hasRecordAudioPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "8404d1ce831d4e95aa98bc5c4cfb7dac", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "8404d1ce831d4e95aa98bc5c4cfb7dac")).booleanValue();
        }
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * APP是否有存储的权限
     */
    public static boolean hasStoragePermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "8b907e21914664e355ec9309a208108a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "8b907e21914664e355ec9309a208108a")).booleanValue();
        }
        // Only the read permission is tested here; the write storage permission is not consulted.
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Checks against this process's own pid and uid. A null or empty name throws
     * IllegalArgumentException instead of returning false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, patchRedirect, true, "7eff9b615b761f5b7010dd8de94e0068", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, patchRedirect, true, "7eff9b615b761f5b7010dd8de94e0068")).booleanValue();
        } else if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }
        // Below API 23 this reflects the permissions granted at install time; from API 23 on it
        // reflects the current runtime state.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only for a non-empty array in which every entry is PERMISSION_GRANTED. For
     * example, [0, 0] gives true, [0, -1] gives false, and an empty array, as produced by an
     * interrupted request, gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{grantResults}, null, patchRedirect, true, "d912c571eab1719fecf9a169181a45dc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{grantResults}, null, patchRedirect, true, "d912c571eab1719fecf9a169181a45dc")).booleanValue();
        }
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查指定的权限是否全部获取到再回调
     *
     * @param context
     * @param permissions 需要检查的权限
     * @param granted     获取权限后需要执行的操作
     * @param noeGranted  如果权限未获取，需要执行处理
     */
    public static void runIfPermissionsGranted(Context context, String[] permissions,
            Runnable granted, PermissionRequestTask noeGranted) {
        if (PatchProxy.isSupport(new Object[]{context, permissions, granted, noeGranted}, null, patchRedirect, true, "a94d4c6952314c8226e9ad2056eb5b3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, permissions, granted, noeGranted}, null, patchRedirect, true, "a94d4c6952314c8226e9ad2056eb5b3f");
            return;
        }
        // A null or empty permission list, or a missing callback, returns without running either
        // path, so the caller gets no signal at all.
        if (permissions == null || permissions.length == 0) {
            return;
        } else if (granted == null || noeGranted == null) {
            return;
        }
        // Before API 23 permissions are granted at install time, so the granted path runs without
        // any check.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> notGranted = new ArrayList<>();
            // Collects every missing permission rather than stopping at the first, so that a
            // single system request can ask for all of them. For example, with CAMERA granted and
            // RECORD_AUDIO not, notGranted becomes [RECORD_AUDIO].
            for (String permission : permissions) {
                if (context.checkPermission(permission, android.os.Process.myPid(),
                        android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    notGranted.add(permission);
                }
            }
            if (notGranted.isEmpty()) {
                granted.run();
            } else {
                noeGranted.setDeniedPermissions(notGranted);
                noeGranted.run();
            }
        } else {
            granted.run();
        }
    }

    /**
     * 在fragment申请权限
     *
     * @param activity
     * @param requestCode  请求权限码
     * @param permissions  请求的权限
     * @param reasonDialog 申请权限时展示的说明
     * @param listener     结果回调监听
     */
    public static void requestPermissionsInFragment(Activity activity, int requestCode,
            String[] permissions, String reasonDialog, final PermissionCallback listener) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, reasonDialog, listener}, null, patchRedirect, true, "71a3aab0eb02bfd79e341437dfbd64ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, reasonDialog, listener}, null, patchRedirect, true, "71a3aab0eb02bfd79e341437dfbd64ea");
            return;
        }
        // A null activity returns silently, and the listener is never called.
        if (activity == null) {
            return;
        }
        PermissionsFragment fragment;
        FragmentManager fm = activity.getFragmentManager();
        // Looking the fragment up by tag means repeated calls reuse one fragment, along with its
        // dialog and retained state, instead of adding duplicates.
        final Fragment f = fm.findFragmentByTag("PermissionUtils.Fragment.Tag");
        if (f != null) {
            fragment = (PermissionsFragment) f;
        } else {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            // executePendingTransactions attaches the fragment at once, so the request below runs
            // on an attached fragment.
            fm.beginTransaction().add(fragment, "PermissionUtils.Fragment.Tag").commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Replaces any earlier listener, so a result still pending from an earlier request is
        // delivered to this new listener.
        fragment.listener = listener;
        fragment.requestPermissionsWithRationale(activity, requestCode, permissions, reasonDialog);
    }

    /**
     * 申请指定的权限
     *
     * @param permissions 需要申请的权限
     * @param reason      提示
     * @param handler     处理权限结果
     */
    public static void requestPermissions(@NonNull final String[] permissions,
            final String reason, final PermissionUtils.PermissionHandler handler) {
        if (PatchProxy.isSupport(new Object[]{permissions, reason, handler}, null, patchRedirect, true, "0163fbd422ea4a00315b37065ebd22ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissions, reason, handler}, null, patchRedirect, true, "0163fbd422ea4a00315b37065ebd22ac");
            return;
        }
        // Without a resumed activity, the call only logs an error, and the handler is never
        // called.
        Activity activity = LifecycleService.getInstance().getTopResumedActivity();
        if (activity == null) {
            Logger.e("PermissionUtils", "requestPermissionsForResult::top activity is null.");
            return;
        }
        // A single missing permission is enough to go through the fragment request; otherwise the
        // result is built locally.
        boolean request = false;
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                request = true;
                break;
            }
        }
        if (!request) {
            Logger.info("PermissionUtils", "requestPermissionsForResult::all permission is granted.");
            if (handler != null) {
                // Builds results in which every permission is granted, matching the order of
                // permissions. For example, two permissions give [PERMISSION_GRANTED,
                // PERMISSION_GRANTED].
                int[] grantResults = new int[permissions.length];
                for (int i = 0; i < grantResults.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                handler.onResult(permissions, grantResults);
            }
            return;
        }
        // The fixed request code tags this request so that onFragmentResult can ignore results the
        // shared fragment forwards for other codes.
        requestPermissionsInFragment(LifecycleService.getInstance().getTopResumedActivity(), 1109831601, permissions, reason, new PermissionUtils.PermissionCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "49377bf347678e81e9db494dee6c5b49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "49377bf347678e81e9db494dee6c5b49");
                    return;
                }
                // Reached when the fragment's own check finds nothing to ask for; it reports all
                // granted, as the early path above does.
                if (handler != null) {
                    int[] grantResults = new int[permissions.length];
                    for (int i = 0; i < grantResults.length; i++) {
                        grantResults[i] = PackageManager.PERMISSION_GRANTED;
                    }
                    handler.onResult(permissions, grantResults);
                }
            }

            @Override
            public void onFragmentResult(Fragment f, int requestCode, String[] permissions_res, int[] grantResults) {
                if (PatchProxy.isSupport(new Object[]{f, new Integer(requestCode), permissions_res, grantResults}, this, patchRedirect, false, "27c858db23a48e1b4a6d0b5ccc23a6de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{f, new Integer(requestCode), permissions_res, grantResults}, this, patchRedirect, false, "27c858db23a48e1b4a6d0b5ccc23a6de");
                    return;
                }
                // Results for other codes are ignored. A handler that returns true ends the
                // handling here, and no toast or dialog is shown.
                if (requestCode != 1109831601) {
                    return;
                } else if (handler != null && handler.onResult(permissions_res, grantResults)) {
                    return;
                }
                Activity activity = f.getActivity();
                // Nothing is shown if everything was granted, or if the activity is no longer
                // alive to host a dialog or toast.
                if (verifyPermissions(grantResults) || !ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                // 申请被中断时结果为空，无可提示的权限
                if (grantResults == null || grantResults.length == 0) {
                    return;
                }
                // Finds the first denied entry, and only that permission is described to the user.
                // For example, results [0, -1, -1] give index 1.
                int index = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        index = i;
                        break;
                    }
                }
                PackageManager packageManager = activity.getPackageManager();
                // The local label is tried first; it is known only for write storage. Otherwise
                // the system PermissionInfo label and description are combined as
                // "[label||description]".
                String permissionInfo = getPermissionLabel(activity, permissions_res[index]);
                if (TextUtils.isEmpty(permissionInfo)) {
                    try {
                        PermissionInfo info = packageManager.getPermissionInfo(permissions_res[index], PackageManager.GET_META_DATA);
                        permissionInfo = "[" + info.loadLabel(packageManager) + "||" + info.loadDescription(packageManager) + "]";
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.error("PermissionUtils", e, "requestPermissionsForResult:: get permission info failed");
                    }
                }
                // When both lookups fail, the text falls back to empty so the formatted message
                // does not read "null".
                if (permissionInfo == null) {
                    permissionInfo = "";
                }
                // After a denial, a false rationale flag means the system will not prompt again,
                // so the user is sent to the settings dialog; otherwise a failure toast names the
                // permission.
                if (Build.VERSION.SDK_INT >= 23 && !f.shouldShowRequestPermissionRationale(permissions_res[index])) {
                    showRationale(activity, permissionInfo);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.xm_sdk_permission_request_failed, permissionInfo));
                }
            }
        });
    }

    /**
     * 权限获取失败，提示用户到设置里面开启
     *
     * @param context    Context
     * @param permission 权限描述
     */
    public static void showRationale(Context context, CharSequence permission) {
        // Public entry point that only delegates to the private dialog builder.
        showRationaleDialog(context, permission);
    }

    /**
     * 提示用户到设置中打开
     */
    private static void showRationaleDialog(Context context, CharSequence permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, patchRedirect, true, "e704de3d7ad08ac03fb6df1f93b76528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, permission}, null, patchRedirect, true, "e704de3d7ad08ac03fb6df1f93b76528");
            return;
        }
        // The permission description is formatted into the rationale string resource; the negative
        // button just closes the dialog.
        String message = context.getString(R.string.xm_sdk_permission_rationale, permission);
        DialogUtils.show(new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message).setPositiveButton(R.string.xm_sdk_btn_settings, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            /**
                             * Called when a button is clicked (or a list item is clicked).
                             *
                             * @param dialog The dialog that received the click.
                             * @param which  The button that was clicked (e.g.
                             *               {@link DialogInterface#BUTTON1}) or the position
                             */
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "2f75043787452cb17529978140e0659e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "2f75043787452cb17529978140e0659e");
                                    return;
                                }
                                // context is the captured parameter; if it is null, the click does
                                // nothing.
                                if (context == null) {
                                    return;
                                }
                                // Opens this app's details page in system settings, where the user
                                // can turn the permission on by hand.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        })
                .setNegativeButton(R.string.xm_sdk_btn_cancel, null)
                .b());
    }

    /**
     * Public wrapper around the private lookup; it returns null for any permission without a local
     * label.
     */
    public static String resolvePermissionLabel(Context context, String permission) {
        return getPermissionLabel(context, permission);
    }

    /**
     * 根据权限类型获取权限描述名称
     *
     * @param context    Context
     * @param permission 权限
     * @return 权限描述
     */
    private static String getPermissionLabel(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, patchRedirect, true, "ee9ac5a149ac14d751ef98ea3355115f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, permission}, null, patchRedirect, true, "ee9ac5a149ac14d751ef98ea3355115f");
        }
        // A switch on a null String throws NullPointerException. Only WRITE_EXTERNAL_STORAGE maps
        // to a label, and every other name yields null, which requestPermissions treats as a cue
        // to query PackageManager.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                return context.getString(R.string.xm_sdk_permission_label_storage);
            }
            default: {
                return null;
            }
        }
    }
}
