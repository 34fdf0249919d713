/*
 * Starts a confirmation flow from bridge data for the stored activity, and sends results to the
 * listener given. A business UI config is applied only if it was set before startConfirm.
 */
package com.meituan.passport.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;

public class YodaConfirmHandler {

    private FragmentActivity activity;
    private YodaVerifyBuilder businessUiConfig;

    public YodaConfirmHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public void startConfirm(String yodaBridgeData, YodaResponseListener responseListener) {
        try {
            YodaConfirm yodaConfirm = YodaConfirm.getInstance(activity, responseListener);
            // A null config skips registration, so the default UI is used.
            if (businessUiConfig != null) yodaConfirm.registerBusinessUIConfig(businessUiConfig);
            yodaConfirm.startConfirm(yodaBridgeData);
        } catch (Exception e) {
            // failures while starting the confirmation are ignored
        }
    }

    /**
     * This must be called before startConfirm to take effect on that confirmation.
     */
    public void setBusinessUiConfig(YodaVerifyBuilder businessUiConfig) {
        this.businessUiConfig = businessUiConfig;
    }
}
