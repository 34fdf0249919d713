/*
 * Passes a host-switch flag between processes by broadcast. init registers an
 * MCSwithHostRegisterReceiver only when MCDebug reports debug mode and the given context belongs
 * to a mini-app process. sendRegisterBroadcast puts the boolean under STORAGE_KEY on an intent
 * with the same action. A process receives the flag only once init has run there, so init must
 * come before any send that process should see.
 */
package com.meituan.doraemon.debugpanel.switchhost;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.multiprocess.process.BaseProcessManager;

public class MCSwithHostHelper {

    /**
     * Extra key under which sendRegisterBroadcast stores the boolean flag.
     */
    public static final String STORAGE_KEY = "appSwithHost";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5e9f4c0898ad66c223cd414d4c570b44", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5e9f4c0898ad66c223cd414d4c570b44");
            return;
        }
        if (MCDebug.isDebug()) {
            if (BaseProcessManager.isMiniAppProcess(context)) {
                // The receiver is registered on the context from MCEnviroment.getAppContext(); the
                // passed context only decides whether registration happens.
                registerRegisterBroadcast(MCEnviroment.getAppContext());
            }
        }
    }

    private static void registerRegisterBroadcast(Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2bb7cfb56f0936b86ea4a11c3ce53e99", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2bb7cfb56f0936b86ea4a11c3ce53e99");
            return;
        }
        // A null context skips registration without error.
        if (context != null) {
            // This action must match the one in sendRegisterBroadcast, or the flag is never
            // delivered.
            IntentFilter intentFilter = new IntentFilter("com.meituan.doraemon.debug.mcswithhostregisterreceiver");
            MCSwithHostRegisterReceiver registerReceiver = new MCSwithHostRegisterReceiver();
            // Each call adds another receiver, so repeated init in one process makes every
            // broadcast arrive once per registration.
            context.registerReceiver(registerReceiver, intentFilter);
        }
    }

    public static void sendRegisterBroadcast(Context context, boolean isSwithedhost) {
        // The boolean is boxed as a Byte of 1 or 0 before it is handed to PatchProxy.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{context, new Byte(isSwithedhost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d6b1af4fc50b4b978dd0dc715f859bed", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{context, new Byte(isSwithedhost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d6b1af4fc50b4b978dd0dc715f859bed");
            return;
        }
        if (context != null) {
            Intent intent = new Intent("com.meituan.doraemon.debug.mcswithhostregisterreceiver");
            // Stored as a boolean extra, so a reader must fetch it with a boolean getter and pick
            // a default for when it is missing.
            intent.putExtra(STORAGE_KEY, isSwithedhost);
            // Delivery is asynchronous, so the method returns before any receiver has seen the
            // flag.
            context.sendBroadcast(intent);
        }
    }
}
