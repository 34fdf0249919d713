/*
 * Bound service whose binder lets a caller pass a command string on to CommandManager.parse. It
 * calls ServiceForegroundHelper.startForeground when it is created. It returns the binder only for
 * intents that carry the boolean extra from_push set to true; other bind requests get null.
 */
package com.meituan.android.common.holmes.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.IHolmesBinder;
import com.sankuai.common.utils.ServiceForegroundHelper;

public class HolmesService extends Service {
    private IHolmesBinder.Stub mBinder = new IHolmesBinder.Stub() {
        @Override
        public void parse(String cmd) throws RemoteException {
            // For a caller in another process, this runs on a binder thread rather than the main
            // thread.
            CommandManager.parse(cmd);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceForegroundHelper.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // 只响应从push进入的绑定请求
        if (intent != null) {
            // A missing extra reads as false, so a plain bind intent is refused.
            boolean from_push = intent.getBooleanExtra("from_push", false);
            if (from_push) {
                return mBinder;
            }
        }
        return null;
    }
}
