/*
 * Base class for app-update UI callbacks. It provides a concrete download-progress dialog and
 * leaves the update-info, failure and already-newest screens abstract for subclasses.
 * onShowDownloadProgressDialog creates the dialog and stores it, with its owning activity, in two
 * protected fields. onDownloadProgressChanged and onDismissDownloadProgressDialog act on those
 * fields, so before the first show call progress updates do nothing. For a forced update, every
 * dismissal of the progress dialog that goes through its dismiss listener finishes the activity's
 * affinity stack.
 */
package com.sankuai.mhotel.egg.service.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

public abstract class UpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onShowDownloadProgressDialog. It is used to skip dismissing when this activity
     * has been destroyed.
     */
    protected Activity progressOwnerActivity;

    /**
     * Null until the first show. Each show replaces it with a new dialog, so progress and dismiss
     * calls always target the most recent one.
     */
    protected ProgressDialog downloadProgressDialog;

    /**
     * 显示下载进度对话框
     *
     * @param activity       展示弹窗的activity
     * @param versionInfo    更新信息
     * @param isForceUpdate  是否强制升级
     * @param progressDialog 下载进度对话框监听
     */
    public void onShowDownloadProgressDialog(final Activity activity, final VersionInfo versionInfo, final boolean isForceUpdate,
                                             final DownloadProgressDialogListener progressDialog) {
        // The boolean is boxed as Byte 1 or 0 so it can travel in the Object[] passed to the
        // redirect check.
        if (PatchProxy.isSupport(new Object[]{activity, versionInfo, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), progressDialog}, this, changeQuickRedirect, false, "65804c8c35585cd9b1fc5eb60bdb8edd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, versionInfo, new Byte(isForceUpdate ? (byte) 1 : (byte) 0), progressDialog}, this, changeQuickRedirect, false, "65804c8c35585cd9b1fc5eb60bdb8edd");
            return;
        }
        this.progressOwnerActivity = activity;
        downloadProgressDialog = new ProgressDialog(activity);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Touches outside the dialog do not close it. Back-key cancellation is not disabled here,
        // and a cancel also dismisses, which fires the dismiss listener below.
        downloadProgressDialog.setCanceledOnTouchOutside(false);
        // The message is the localized progress text followed directly by the version name.
        downloadProgressDialog.setMessage(StringUtils2.getString(R.string.mh_str_update_download_progress_msg) + versionInfo.versionname);
        downloadProgressDialog.setProgress(0);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f8ed02c164d082660ba82b6a10ee5be8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f8ed02c164d082660ba82b6a10ee5be8");
                    return;
                }
                // The hide button only dismisses the dialog; the download itself is not touched by
                // this branch.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onDismissDownloadProgressDialog(versionInfo, isForceUpdate);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    progressDialog.onCancel(activity, isForceUpdate);
                    onDismissDownloadProgressDialog(versionInfo, isForceUpdate);
                }
            }
        };
        // Only the positive button is attached, labeled with the hide string.
        downloadProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, StringUtils2.getString(R.string.mh_str_update_progress_btn_hide), listener);

        downloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "eb6fb6d69883fd66287264e0a3ae906b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "eb6fb6d69883fd66287264e0a3ae906b");
                    return;
                }
                // With a forced update, hiding the dialog also finishes this activity and every
                // activity below it in the task with the same affinity.
                if (isForceUpdate == true) {
                    activity.finishAffinity();
                }
            }
        });
        // showDialog skips a dialog that is already showing and swallows any exception thrown by
        // show().
        showDialog(downloadProgressDialog);
    }

    /**
     * 下载进度对话框进度发生变化
     *
     * @param current 当前进度
     * @param total   总量
     */
    public void onDownloadProgressChanged(long current, long total) {
        if (PatchProxy.isSupport(new Object[]{new Long(current), new Long(total)}, this, changeQuickRedirect, false, "dd4928bfd3a82a0644d1ceb09bb5cf6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(current), new Long(total)}, this, changeQuickRedirect, false, "dd4928bfd3a82a0644d1ceb09bb5cf6c");
            return;
        }
        if (downloadProgressDialog != null) {
            // A total of 0 or less is treated as unknown size, and the bar switches to
            // indeterminate mode.
            if (total <= 0) {
                downloadProgressDialog.setIndeterminate(true);
            } else {
                downloadProgressDialog.setIndeterminate(false);
                // Both values are cast to int, which keeps only the low 32 bits, so totals above
                // Integer.MAX_VALUE do not map directly. For example, current 5242880 and total
                // 10485760 put the bar at half.
                downloadProgressDialog.setMax((int) total);
                downloadProgressDialog.setProgress((int) current);
            }
        }
    }

    /**
     * 隐藏下载进度对话框
     *
     * @param versionInfo   更新信息
     * @param isForceUpdate 是否强制更新
     */
    public void onDismissDownloadProgressDialog(VersionInfo versionInfo, boolean isForceUpdate) {
        if (PatchProxy.isSupport(new Object[]{versionInfo, new Byte(isForceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18116f76ea1ba753693e8326fbb4bd07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo, new Byte(isForceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18116f76ea1ba753693e8326fbb4bd07");
            return;
        }
        // This uses the activity and dialog stored by the last show call; the two parameters are
        // used only for the redirect check.
        dismissDialog(progressOwnerActivity, downloadProgressDialog);
    }

    private static void showDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, "ccfa1ebfc6900adf23d3656756ff7058", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, "ccfa1ebfc6900adf23d3656756ff7058");
            return;
        }
        try {
            // The isShowing check makes a repeated show call a no-op rather than a second show.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    private static void dismissDialog(Activity owner, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{owner, dialog}, null, changeQuickRedirect, true, "c8af6276c9fb5495815d22f967acdc58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, dialog}, null, changeQuickRedirect, true, "c8af6276c9fb5495815d22f967acdc58");
            return;
        }

        // When ActivityUtils reports the owner destroyed, nothing is dismissed, so the dismiss
        // listener (and any forced-update finish) does not run from this call.
        if (ActivityUtils.isActivityDestroyed(owner)) {
            return;
        }
        try {
            // A dialog that is not showing is left alone, and exceptions from dismiss() are
            // swallowed.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据当前版本，展示更新信息对话框
     *
     * @param versionInfo   更新信息
     * @param isForceUpdate 是否强制更新
     */
    public abstract int onShowUpdateInfoUI(@NonNull VersionInfo versionInfo, boolean isForceUpdate);

    /**
     * 关闭更新信息对话框
     *
     * @param updateInfoDialog 更新信息对话框
     * @param isForceUpdate    是否强制更新
     */
    public abstract void onDismissUpdateInfoUI(Object updateInfoDialog, boolean isForceUpdate);

    /**
     * 更新下载失败，根据不同的情况，展示提示Dialog
     *
     * @param versionInfo   更新信息
     * @param isForceUpdate 是否强制更新
     */
    public abstract void onDownloadFailed(VersionInfo versionInfo, boolean isForceUpdate);

    /**
     * 更新包安装失败，根据不同的情况，展示提示Dialog
     *
     * @param versionInfo   更新信息
     * @param isForceUpdate 是否强制更新
     */
    public abstract void onInstallFailed(VersionInfo versionInfo, boolean isForceUpdate);

    /**
     * 检查中检测到已经是最新版本，根据不同情况展示不同的提示
     *
     * @param isForceUpdate 是否强制更新
     */
    public abstract void onAlreadyNewestVersion(boolean isForceUpdate);

    /**
     * 检查应用更新失败
     *
     * @param isForceUpdate 是否强制更新
     */
    public abstract void onCheckUpdateFailed(boolean isForceUpdate);

    /**
     * apk的包签名文件校验不一致，不能安装
     *
     * @param errorMsg      --错误描述
     * @param isForceUpdate --是否强制升级
     */
    public abstract void onFalsePackageSignature(String errorMsg, boolean isForceUpdate);

    /**
     * 安装应用更新
     *
     * @param activity      安装弹框拥有者activity
     * @param versionInfo   更新信息
     * @param isForceUpdate 是否强制更新
     */
    public void onInstallApk(final Activity activity, final VersionInfo versionInfo, final boolean isForceUpdate) {
        //do nothing
    }
}
