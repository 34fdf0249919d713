/*
 * UnionPay plugin installer built on ServiceInstaller, which UnionPayPaymentHelper creates and
 * starts with startDownload when UPPayAssistEx.startPay returns 2 or -1. It only supplies the two
 * values that ServiceInstaller asks for through getPluginName and getServiceName.
 */
package com.meituan.android.cashier.uppay;

import com.meituan.android.cashier.base.ServiceInstaller;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionPayPlugin extends ServiceInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same download address that getPluginName returns.
     */
    private String url;

    public UnionPayPlugin(PayBaseActivity payBaseActivity) {
        super(payBaseActivity);
        Object[] objArr = {payBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20544679ae597e90c1d7f46b3618afed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20544679ae597e90c1d7f46b3618afed");
            return;
        }
        this.url = "https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";
    }

    @Override
    public String getPluginName() {
        return "https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";
    }

    @Override
    public String getServiceName() {
        // Display text that names the service for the installer.
        return "银联手机";
    }
}
