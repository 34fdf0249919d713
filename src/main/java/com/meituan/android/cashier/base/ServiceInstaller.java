/*
 * Downloads a payment plugin APK and walks the user through installing it, with subclasses
 * supplying the plugin and service names. startDownload hands the plugin name to PluginDownloader
 * and registers a listener. That listener shows a progress dialog on start, offers retry or cancel
 * on error, and asks whether to install on completion. The listener classes in this package route
 * button clicks back through the public static bridge methods here, so retry calls startDownload
 * again and install launches the system installer with the saved file. Dialogs are shown and
 * dismissed through helpers that swallow show failures and skip dismissal once the activity is
 * destroyed.
 */
package com.meituan.android.cashier.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 支付服务安装
 */
public abstract class ServiceInstaller {

    /**
     * Host activity used as the context for dialogs and checked for destruction before any
     * dismissal.
     */
    private PayBaseActivity activity;
    private ProgressDialog progressDialog;
    private ProgressDialog dialog = null;


    public ServiceInstaller(PayBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * @return 插件名称
     */
    public abstract String getPluginName();

    /**
     * @return 服务名称
     */
    public abstract String getServiceName();

    /**
     * Each call builds a fresh downloader bound to the same listener, so a retry repeats the whole
     * flow, including a new progress dialog.
     */
    public void startDownload() {
        PluginDownloader downloader = new PluginDownloader(activity, getPluginName());
        downloader.setListener(listener);
        downloader.startDownload();
    }

    /**
     * For a service name of Foo this yields 您还没有安装Foo支付服务，建议您先安装。, which becomes the install
     * dialog's message.
     */
    public String getInstallHint() {
        return String.format("您还没有安装%s支付服务，建议您先安装。", getServiceName());
    }

    private PluginDownloader.DownloadListener2 listener = new PluginDownloader.DownloadListener2() {
        @Override
        public void onDownloadStart() {
            // A new progress dialog replaces the stored one on every start, so the error and
            // completion callbacks dismiss the most recent one.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(String.format("正在检测%s支付服务并下载", getServiceName()));
            showSafely(progressDialog);
        }

        @Override
        public void onDownloadError(String message) {
            showDownloadError(message);
            dismissSafely(progressDialog);
        }

        @Override
        public void onDownloadComplete(String localSavePath) {
            // The activity is passed as the context that the install listener later uses to start
            // the installer.
            showInstallDialog(activity, localSavePath);
            dismissSafely(progressDialog);
        }
    };

    private void showDownloadError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载失败");
        builder.setMessage(message);
        // The retry listener keeps a reference to this installer so its click can call
        // startDownload on it.
        builder.setPositiveButton("重新下载", RetryClickListener.create(this));
        builder.setNegativeButton("取消", IgnoreClickListener.getInstance());
        showSafely(builder.create());
    }

    private void retryDownload(DialogInterface dialogInterface, int i) {
        startDownload();
    }


    private void showInstallDialog(final Context context, final String apkPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装提示");
        builder.setMessage(getInstallHint());
        builder.setPositiveButton("安装", InstallClickListener.create(apkPath, context));
        builder.setNegativeButton("不安装", SkipClickListener.getInstance());
        showSafely(builder.create());
    }

    /**
     * Any exception thrown by show is caught and ignored, so a failure to display never propagates
     * into the download callbacks.
     */
    private void showSafely(Dialog dialog) {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a VIEW intent typed as an Android package archive; NEW_TASK lets it start from
     * whatever context the dialog was given.
     */
    private static void installApk(String apkPath, Context context, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW);


        // 适配Android7.0
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= 24) {
            File apkFile = new File(apkPath);
            // For package com.example.app the authority becomes
            // com.example.app.pay.fileprovider.plugindownload, which must match a provider
            // declared for the app, or getUriForFile throws.
            apkUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".pay.fileprovider.plugindownload",
                    apkFile);
            // Grants the receiving installer temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 设置文件权限
            chmod("644", apkPath);
            // Below API 24 a plain file URI is used, which needs the file to be readable by other
            // apps, hence the 644 mode set just before.
            apkUri = Uri.parse("file://" + apkPath);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    private static void noOpClick(DialogInterface dialogInterface, int i) {
    }

    private static void noOpCancel(DialogInterface dialogInterface, int i) {
    }

    private void dismissSafely(Dialog dialog) {
        // Skips dismissal when the activity is destroyed or the dialog is absent or already
        // hidden.
        if (!activity.isDestroyed() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 修改文件权限
     * @param filePermissions 权限值
     * @param fullFilePath 文件路径
     */
    public static void chmod(String filePermissions, String fullFilePath) {

        try {

            // For 644 and /data/a.apk the command is chmod 644 /data/a.apk; it runs as a separate
            // process and its exit status is not awaited.
            String command = "chmod " + filePermissions + " " + fullFilePath;

            Runtime runtime = Runtime.getRuntime();

            runtime.exec(command);

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * The static methods from here down give the listener classes access to private members while
     * holding only an installer reference or nothing at all.
     */
    public static ProgressDialog setProgressDialog(ServiceInstaller installer, ProgressDialog progressDialog) {
        installer.progressDialog = progressDialog;
        return progressDialog;
    }

    public static PayBaseActivity getActivity(ServiceInstaller installer) {
        return installer.activity;
    }

    public static void dismissDialog(ServiceInstaller installer, Dialog dialog) {
        installer.dismissSafely(dialog);
    }

    public static void installWithPrompt(ServiceInstaller installer, Context context, String localSavePath) {
        installer.showInstallDialog(context, localSavePath);
    }

    public static void reportDownloadError(ServiceInstaller installer, String message) {
        installer.showDownloadError(message);
    }

    public static ProgressDialog getProgressDialog(ServiceInstaller installer) {
        return installer.progressDialog;
    }

    public static void showDialog(ServiceInstaller installer, Dialog dialog) {
        installer.showSafely(dialog);
    }

    public static void ignoreClick(DialogInterface dialogInterface, int i) {
        noOpClick(dialogInterface, i);
    }

    public static void handleRetryClick(ServiceInstaller installer, DialogInterface dialogInterface, int i) {
        installer.retryDownload(dialogInterface, i);
    }

    public static void handleInstallClick(String apkPath, Context context, DialogInterface dialogInterface, int i) {
        installApk(apkPath, context, dialogInterface, i);
    }

    public static void ignoreCancel(DialogInterface dialogInterface, int i) {
        noOpCancel(dialogInterface, i);
    }
}
