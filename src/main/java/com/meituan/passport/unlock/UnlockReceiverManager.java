/*
 * Keeps one shared UnlockBroadcastReceiver registered both for three account-channel local
 * broadcast actions and with the EventBus singleton. Callers get the manager through getInstance.
 * register builds and registers the receiver only when none is held, and unregister detaches it
 * from both channels and clears it. getReceiver reports the current receiver. Each public method
 * first checks the patch redirect and, when it applies, lets the dispatched call replace the whole
 * body.
 */
package com.meituan.passport.unlock;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.EventBus;
import com.meituan.passport.UnlockBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnlockReceiverManager {

    private volatile static UnlockReceiverManager instance;

    /**
     * Static, so it is shared process-wide; null means nothing is currently registered.
     */
    private volatile static UnlockBroadcastReceiver receiver;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static UnlockReceiverManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UnlockReceiverManager.changeQuickRedirect;
        // When a patch redirect supports this call, its dispatched result is returned instead of
        // the code below.
        if (PatchProxy.isSupport(args, null, redirect, true, "3fc53a421ad6977c40810a5d3bea7444",
                4611686018427387904L)) {
            return (UnlockReceiverManager) PatchProxy.accessDispatch(args, null, redirect, true,
                    "3fc53a421ad6977c40810a5d3bea7444");
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (UnlockReceiverManager.class) {
                if (instance == null) {
                    instance = new UnlockReceiverManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册解锁监听
     */
    public void register(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = UnlockReceiverManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "139c444a533a974b14a277f5a3d908be",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "139c444a533a974b14a277f5a3d908be");
            return;
        }
        // A second register while a receiver is held does nothing, so the receiver is never
        // registered twice.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("KNB.Channel.Account.SetUserInfo");
            intentFilter.addAction("KNB.Channel.Account.SecondVerify");
            intentFilter.addAction("KNB.Channel.Account.UnlockFail");
            receiver = new UnlockBroadcastReceiver();
            // LocalBroadcastManager resolves to the application-wide instance, so unregister may
            // pass a different Context of the same app.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            EventBus.getInstance().register(receiver);
        }
    }

    /**
     * 注销解锁监听
     */
    public void unregister(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = UnlockReceiverManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8f110f7810d7d3200340e0a0fc9f6f87",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8f110f7810d7d3200340e0a0fc9f6f87");
            return;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            EventBus.getInstance().unregister(receiver);
            // Clearing the field lets a later register create and register a fresh receiver.
            receiver = null;
        }
    }

    /**
     * Returns null before register or after unregister.
     */
    public UnlockBroadcastReceiver getReceiver() {
        return receiver;
    }
}
