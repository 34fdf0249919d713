/*
 * Opens a URI string as an ACTION_VIEW intent limited to the calling app's own package. openUri
 * always shows an error alert on failure, while openUriWithAlert lets the caller choose. When
 * starting the activity throws, the error is always reported through PayAnalyse.logEvent2, whether
 * or not an alert was shown. The report carries the activity's simple class name, a localized
 * message, the exception message and the full stack trace.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class IntentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 打开uri
     * <p/>
     *
     * @param activity
     * @param uri
     * @param showErrorAlert 打开异常是否显示提示框
     */
    public static void openUriWithAlert(Activity activity, String uri, boolean showErrorAlert) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, new Byte(showErrorAlert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ef814387d058e7e90d901a211257b1c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri, new Byte(showErrorAlert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ef814387d058e7e90d901a211257b1c9");
            return;
        }
        // A null activity or a null or empty uri returns at once, with no alert and no report.
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }

        try {
            Uri uriInfo = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriInfo);
            // setPackage restricts resolution to this app's components. A URI that no activity in
            // this package handles throws here instead of opening another app.
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            // The alert text is read before the showErrorAlert check because it is also the
            // description sent in the report.
            String info = activity.getString(R.string.paycommon__start_activity_exception_alert);

            // 用户选择是否显示错误信息
            if (showErrorAlert) {
                // Empty title, no icon and a null listener, so showAlertDialog gives the alert one
                // 确定 button that just closes it.
                DialogUtils.showAlertDialogWithDefaultButton(activity, "", info, 0, null);
            }

            // 上报异常
            String msg = e.getMessage();
            StringWriter writer = new StringWriter();
            // Printing into a StringWriter captures the full trace as text for the report.
            e.printStackTrace(new PrintWriter(writer));
            String stackTrace = writer.toString();
            PayAnalyse.logEvent2(activity.getClass().getSimpleName(), info, msg, stackTrace);
        }
    }

    /**
     * 打开uri
     *
     * @param activity
     * @param uri
     */
    public static void openUri(Activity activity, String uri) {
        if (PatchProxy.isSupport(new Object[]{activity, uri}, null, changeQuickRedirect, true, "a230a4abdc2e148be1ea1d0a28f364d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, uri}, null, changeQuickRedirect, true, "a230a4abdc2e148be1ea1d0a28f364d8");
            return;
        }
        openUriWithAlert(activity, uri, true);
    }

}
