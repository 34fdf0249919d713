/*
 * Listens for the system broadcast that closes system dialogs and, when its reason extra says the
 * home key was pressed, emits an "AppEnterBackground" device event to each pooled MRN instance
 * whose state is USED. Subclasses supply the event payload through getParams, which is called once
 * for each instance notified. Any other reason, including the recent-apps one, sends no event.
 */
package com.meituan.android.mrn.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MRNHomepageKeyBroadCastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    //表示按下home键
    public static final String SYSTEM_HOME_KEY = "homekey";
    //显示最近使用的程序列表键
    public static final String SYSTEM_RECENT_APPS = "recentapps";
    //广播里的key值名为reason
    public static final String SYSTEM_REASON = "reason";

    public MRNHomepageKeyBroadCastReceiver() {
        // PatchProxy.isSupport checks for a redirect of this call; when it reports one,
        // accessDispatch runs instead of the normal body, and the same guard opens onReceive.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b182dc03d0dde5ed76d6498e3d2698be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b182dc03d0dde5ed76d6498e3d2698be", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called once per USED instance in a single home-key broadcast, so a broadcast that reaches
     * three such instances calls it three times.
     */
    public abstract WritableMap getParams();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "1065a591f49bc976aa41797a333fa5a2", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "1065a591f49bc976aa41797a333fa5a2", new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // A broadcast without the reason extra is ignored.
            if (reason != null) {
                if (reason.equals(SYSTEM_HOME_KEY)) {
                    //表示按下home键
                    for (MRNInstance mrnInstance : MRNInstancePool.getPool().getQueue()) {
                        if (mrnInstance != null) {
                            // Only instances in use get the event; idle pooled instances and null
                            // queue entries are skipped.
                            if (mrnInstance.instanceState == MRNInstanceState.USED) {
                                MRNInstanceManager.emitDeviceEventMessage(mrnInstance, "AppEnterBackground", getParams());
                            }
                        }
                    }
                } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                    //显示最近使用的程序列表键
                }
            }
        }
    }
}
