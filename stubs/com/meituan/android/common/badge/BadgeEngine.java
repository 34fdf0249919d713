// Stand-in for com.meituan.android.common.badge (outside library not served here): keeps the registered identifier producer; there is no server to report to.
package com.meituan.android.common.badge;

import android.content.Context;

public class BadgeEngine {
    private static volatile Context sContext;
    private static volatile BadgeProducer sProducer;

    /** 登记标识来源；各标识在被问到时才从 producer 读取，这里不做上报。 */
    public static void register(Context context, BadgeProducer producer, Object options) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
        sProducer = producer;
    }
}
