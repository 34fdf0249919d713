// Stand-in for the Alipay quick-pay plugin's update client (the server msp.alipay.com is not here): answers null.
package com.meituan.android.cashier.alipay;

import android.content.Context;

/**
 * Stand-in for the Alipay quick-pay plugin's update client (its server, msp.alipay.com, is not here): every query
 * answers null, which AlipayInstallChecker reads as "no update URL".
 */
public class AlipayHttpClient {

    public AlipayHttpClient(Context context) {
    }

    public String request(String body, String url) {
        return null;
    }
}
