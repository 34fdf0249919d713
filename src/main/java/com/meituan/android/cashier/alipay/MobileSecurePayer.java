package com.meituan.android.cashier.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alipay.android.app.IAlixPay;

/**
 * 支付宝快捷支付服务（插件 com.alipay.android.app）的支付：绑定插件的 IAlixPay 服务，在子线程里把订单串交给它，
 * 结果串以 what 发给 callback。插件没装（绑定不上）时返回 false，什么也不发。
 */
public class MobileSecurePayer {

    private static final String ALIPAY_SERVICE = "com.alipay.android.app.IAlixPay";

    private static final String ALIPAY_PLUGIN = "com.alipay.android.app";

    /**
     * @return 是否已交给插件；结果随后经 callback 到达
     */
    public boolean pay(final String orderInfo, final Handler callback, final int what, Activity activity) {
        final Context context = activity.getApplicationContext();
        Intent intent = new Intent(ALIPAY_SERVICE);
        intent.setPackage(ALIPAY_PLUGIN);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                final IAlixPay alixPay = IAlixPay.Stub.asInterface(service);
                final ServiceConnection self = this;
                new Thread(() -> {
                    String result = null;
                    try {
                        result = alixPay.Pay(orderInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        context.unbindService(self);
                    }
                    Message message = callback.obtainMessage(what, result);
                    callback.sendMessage(message);
                }).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            return false;
        }
    }
}
