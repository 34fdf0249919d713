/*
 * Passes a swimlane string between processes by broadcast. init registers an
 * MCSwimlaneRegisterReceiver only when MCDebug reports debug mode and the given context belongs to
 * a mini-app process. sendRegisterBroadcast puts the value under STORAGE_KEY on an intent with the
 * same action. A process receives the value only once init has run there, so init must come before
 * any send that process should see.
 */
package com.meituan.doraemon.debugpanel.swimlane;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.multiprocess.process.BaseProcessManager;

public class MCSwimlaneHelper {
    /**
     * Extra key under which sendRegisterBroadcast stores the swimlane string.
     */
    public static final String STORAGE_KEY = "appSwimlane";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f8f717f368aca1ea6601c44e0a59649a", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f8f717f368aca1ea6601c44e0a59649a");
            return;
        }

        if (MCDebug.isDebug()) {
            if (BaseProcessManager.isMiniAppProcess(context)) {
                // The receiver is registered on the context from MCEnviroment.getAppContext(); the
                // context passed in is used only for the process check.
                registerRegisterBroadcast(MCEnviroment.getAppContext());
            }
        }
    }

    private static void registerRegisterBroadcast(Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b6450a697e287b5514a0267b93842a20", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b6450a697e287b5514a0267b93842a20");
            return;
        }

        // A null context registers nothing and raises no error.
        if (context != null) {
            // This action must match the one in sendRegisterBroadcast, or sent values are never
            // received.
            IntentFilter intentFilter = new IntentFilter("com.meituan.doraemon.debug.mcswimlaneregisterreceiver");
            MCSwimlaneRegisterReceiver registerReceiver = new MCSwimlaneRegisterReceiver();
            // Each call registers a new receiver, so running init twice in one process delivers
            // each broadcast twice.
            context.registerReceiver(registerReceiver, intentFilter);
        }
    }

    public static void sendRegisterBroadcast(Context context, String swimlane) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context, swimlane}, null, changeQuickRedirect, true, "db27bd90dadae934b47da897cc19686c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, swimlane}, null, changeQuickRedirect, true, "db27bd90dadae934b47da897cc19686c");
            return;
        }

        if (context != null) {
            Intent intent = new Intent("com.meituan.doraemon.debug.mcswimlaneregisterreceiver");
            // A null swimlane is still sent, as an extra whose value is null.
            intent.putExtra(STORAGE_KEY, swimlane);
            // Delivery is asynchronous; the method returns before any receiver runs.
            context.sendBroadcast(intent);
        }
    }
}
