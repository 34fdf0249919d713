/*
 * Sends a JSON string to a service inside the same app over a one-shot binding. start stores the
 * string and binds. The connection callback passes the string to the binder's parse method and
 * then unbinds at once. It is a lazily created singleton, and the callback reads the last string
 * set by start before the connection arrives.
 */
package com.meituan.android.common.holmes.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.IHolmesBinder;

public class HolmesServiceManager {

    private String jsonStr;
    private IHolmesBinder holmesBinder = null;

    private HolmesServiceManager() {
    }

    /**
     * Binding is asynchronous, so this callback runs some time after bindService returns. It
     * unbinds right after the single parse attempt, whether the string was empty, the binder null
     * or the call threw, so the service is held only for this hand-off.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            holmesBinder = IHolmesBinder.Stub.asInterface(service);
            if (holmesBinder != null && !TextUtils.isEmpty(jsonStr)) {
                try {
                    holmesBinder.parse(jsonStr);
                } catch (RemoteException e) {

                }
            }
            unbindService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the proxy when the service's process goes away, so no dead binder is kept.
            holmesBinder = null;
        }
    };

    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, thread-safely
     * and without locking.
     */
    private static class SubHolder {
        private static final HolmesServiceManager INSTANCE = new HolmesServiceManager();
    }

    public static HolmesServiceManager getInstance() {
        return SubHolder.INSTANCE;
    }

    /**
     * Null or empty input neither binds nor replaces the stored string; each non-empty call
     * overwrites it and binds again.
     */
    public void start(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            this.jsonStr = jsonStr;
            bindService();
        }
    }


    private void bindService() {
        if (Holmes.getContext() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from_push", true);
        // Class name plus package make this an explicit intent aimed only at this app's own
        // service.
        intent.setClassName(Holmes.getContext(), "com.meituan.android.common.holmes.service.HolmesService");
        intent.setPackage(Holmes.getContext().getPackageName());
        intent.setAction("com.meituan.android.holmes.intent.action.HOLMESERVICE");
        // BIND_AUTO_CREATE starts the service if it is not already running.
        Holmes.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        if (Holmes.getContext() == null) {
            return;
        }
        try {
            // Android throws IllegalArgumentException when unbinding a connection that is not
            // bound; the catch keeps the callback from crashing in that case.
            Holmes.getContext().unbindService(conn);
        } catch (Exception e) {
        }
    }

}
