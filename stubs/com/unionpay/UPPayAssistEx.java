// Stand-in for the UnionPay payment plugin SDK (com.unionpay): no UnionPay plugin is installed here, so a payment never starts (-1, "plugin missing") and stays unpaid.
package com.unionpay;

import android.app.Activity;

public final class UPPayAssistEx {

    /**
     * The plugin is not installed.
     */
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
