/*
 * Switches the app's elderly-oriented mode when a broadcast asks for it, then restarts the app.
 * The requested mode is read from the intent and compared with the stored flag. Only a real change
 * is saved, and 200 ms later, on the UI thread, the launch activity is relaunched and the running
 * processes are killed.
 */
package com.sankuai.mhotel.egg.service.elderlyoriented;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;

import java.util.List;

public class ElderlyOrientedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ElderlyOrientedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy replacement, when one is present, handles the call in place of this body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6d687cb39d04a76900be476255bed9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6d687cb39d04a76900be476255bed9d");
            return;
        }
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if ("mhotel_change_font_size_and_restart".equals(action)) {
            String data = intent.getStringExtra("data");
            // Only the exact string "1" turns the mode on. "0", "true", an empty string and a
            // missing extra all mean off.
            Boolean elderlyOriented = TextUtils.equals(data, "1") ? true : false;

            // The stored value defaults to false. So a first broadcast of "1" saves true and
            // restarts, while a first "0" matches the default and returns below.
            Boolean oldElderlyOriented = Boolean.valueOf(SpUtils.getBoolean("storage_elderly_oriented", false));
            // Autoboxing makes both sides Boolean.TRUE or Boolean.FALSE, so this identity test
            // compares the values. An unchanged mode returns here, so a repeated broadcast does
            // not restart the app.
            if (oldElderlyOriented == elderlyOriented) {
                return;
            }

            SpUtils.putBoolean("storage_elderly_oriented", elderlyOriented);

            // 重启进程
            UIThreadUtil.runOnUiThreadAndDelay(new Runnable() {
                // This field belongs to the anonymous Runnable and is read by the guard in run. It
                // is separate from the receiver's static field.
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85f57c1aca965e48d8c65bd2d50edd56", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85f57c1aca965e48d8c65bd2d50edd56");
                        return;
                    }
                    Intent intent = MHotelApplication.getInstance().getPackageManager()
                            .getLaunchIntentForPackage(MHotelApplication.getInstance().getPackageName());
                    // CLEAR_TASK together with NEW_TASK drops the activities of the existing task,
                    // so the launch activity starts alone in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MHotelApplication.getInstance().startActivity(intent);

                    ActivityManager localActivityManager = (ActivityManager) MHotelApplication.getInstance()
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = localActivityManager.getRunningAppProcesses();
                    // Each listed process whose pid differs from this one is killed first. The
                    // current process is killed last, because killing it ends this code.
                    for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                        if (procInfo.pid != android.os.Process.myPid()) {
                            Log.d("TAG", "run: " + procInfo.processName);
                            android.os.Process.killProcess(procInfo.pid);
                        }
                    }

                    android.os.Process.killProcess(android.os.Process.myPid());
                    // This is reached only if killProcess on the own pid returns, and it ends the
                    // process by another route.
                    System.exit(0);
                }
            }, 200);
        }
    }
}
