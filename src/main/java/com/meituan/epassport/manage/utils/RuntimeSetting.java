/*
 * Opens a screen where the user can review this app's permissions. It picks a maker-specific
 * settings activity from the device manufacturer, falling back to the standard application-details
 * screen. start() chooses one per-maker intent builder, and each builder may itself return the
 * default intent depending on SDK level, MIUI version or whether a component resolves. If
 * launching the chosen intent throws, start() retries once with the default intent. The Activity
 * given to the constructor supplies the package name and receives the result under the caller's
 * request code. Every method first offers the call to PatchProxy and returns its result if a patch
 * handles it.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用启动设置相关类。可以适配MIUI 华为，获取MIUI版本号
 */
public class RuntimeSetting
{
    /**
     * Lower-cased once at class load, so the substring checks in start() match lower-case tokens
     * such as "xiaomi" however the manufacturer string is cased.
     */
    private static final String MARK = android.os.Build.MANUFACTURER.toLowerCase();
    /**
     * Key passed to getprop by xiaomiApi to read the MIUI version.
     */
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    /**
     * Handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity that launches the settings intent; its onActivityResult gets the outcome under
     * the request code passed to start().
     */
    private Activity mContext;


    /**
     * Only stores the activity for later start() calls; nothing is launched here.
     */
    public RuntimeSetting(Activity context)
    {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // normal body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fb907a42b0ed16c4c8d8faeea2f132b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fb907a42b0ed16c4c8d8faeea2f132b4");
            return;
        }
        mContext = context;
    }

    public void start(int requestCode)
    {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "8d12ac0a4453ad171fed50d0205ca157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "8d12ac0a4453ad171fed50d0205ca157");
            return;
        }
        // Manufacturer tokens are tested in this order and the first match wins; any maker not
        // listed gets the standard details screen.
        Intent intent = MARK.contains("huawei") ? huaweiApi(mContext)
                : MARK.contains("xiaomi") ? xiaomiApi(mContext)
                : MARK.contains("oppo") ? oppoApi(mContext)
                : MARK.contains("vivo") ? vivoApi(mContext)
                : MARK.contains("meizu") ? meizuApi(mContext)
                : defaultApi(mContext);
        // Any exception from the first launch, for example when no activity resolves a vendor
        // component, triggers one retry with the default intent; an exception from the retry is
        // not caught and reaches the caller.
        try {
            mContext.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            intent = defaultApi(mContext);
            mContext.startActivityForResult(intent, requestCode);
        }

    }

    private static Intent defaultApi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e4f0fbf46992252272d46b794efc6c37", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e4f0fbf46992252272d46b794efc6c37");
        }
        // Standard app-details screen addressed by a package URI of the form package:<this app's
        // package name>, which stock Android handles.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    private static Intent huaweiApi(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e440950e8927260e3d661fa20964b4a0", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e440950e8927260e3d661fa20964b4a0");
        }
        // From API 23 (M) on, the standard details screen is used; only older Huawei systems get
        // the vendor permission manager component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return defaultApi(context);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        return intent;
    }

    private static Intent xiaomiApi(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3126387a879f28bebde846f2953cf6d3", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3126387a879f28bebde846f2953cf6d3");
        }
        String miuiVersion = getSystemProperty(MIUI_VERSION_NAME);
        // A null or empty version (getprop failed or printed nothing), or one containing 7 or 8,
        // opens the MIUI permission editor; for example "V8" takes this branch, while "V10" falls
        // through to the default screen.
        if (TextUtils.isEmpty(miuiVersion) || miuiVersion.contains("7") || miuiVersion.contains("8")) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            return intent;
        }
        return defaultApi(context);
    }

    private static Intent vivoApi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9f9b884475e8674032721f5b7084d4d6", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9f9b884475e8674032721f5b7084d4d6");
        }
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        // The first vivo component is used only if some activity resolves for it; otherwise the
        // second component is returned without a check, leaving start()'s catch as the fallback.
        if (hasActivity(context,intent)) {
            return intent;
        }

        intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        return intent;
    }

    private static Intent oppoApi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "eaf7df66ceb1b1a723abdfd05f93aa3c", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "eaf7df66ceb1b1a723abdfd05f93aa3c");
        }
        // No resolution check is made here; if the component is absent the launch throws and
        // start() retries with the default intent.
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        return intent;

    }

    private static Intent meizuApi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "dd3ba6b4501bbd93fefd1e4644b062d7", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "dd3ba6b4501bbd93fefd1e4644b062d7");
        }
        // API 24 (N) and above use the standard screen; earlier Meizu systems get the vendor
        // security activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return defaultApi(context);
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        return intent;
    }

    /**
     * check intent has activity to handler
     *
     * @param context
     * @param intent
     */
    private static boolean hasActivity(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, true, "5fa07311280fc05e826973835493018b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, true, "5fa07311280fc05e826973835493018b");
        }
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones a plain startActivity would reach, so true means at least one such activity exists.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    /**
     * 获取系统属性
     *
     * @param property
     */
    public static String getSystemProperty(String property)
    {
        if (PatchProxy.isSupport(new Object[]{property}, null, changeQuickRedirect, true, "372e4a6a104efe7456b74e4b9cec1396", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{property}, null, changeQuickRedirect, true, "372e4a6a104efe7456b74e4b9cec1396");
        }
        BufferedReader bufferedReader = null;
        Process process = null;
        String propName = "";
        try {
            // Runs the getprop shell command and keeps only the first output line; readLine
            // returns null when nothing is printed, so callers must accept null as well as the
            // empty string.
            process = Runtime.getRuntime().exec("getprop " + property);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            propName = bufferedReader.readLine();
        } catch (IOException ex) {
            // an unreadable property is reported as empty
        } finally {
            // The reader and the process are released even when exec or reading fails; a failure
            // while closing the reader is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {

                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return propName;
    }
}
