/*
 * Confirm-button listener for the alert raised by AbnormalCardDialog.show. On click it logs the
 * event, sends a request to the alert's submit URL when one is set, and dismisses the alert.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.android.pay.model.bean.AlertInfo;
import com.meituan.android.pay.utils.DialogUtils;

import java.util.Map;

public final class NewCardPayAction implements DialogUtils.OnDialogButtonClickListener {
    private final Activity activity;

    private final AlertInfo alert;

    /**
     * Sent as the request's second parameter map, with an empty map as the first.
     */
    private final Map params;

    public NewCardPayAction(Activity activity, AlertInfo alert, Map params) {
        this.activity = activity;
        this.alert = alert;
        this.params = params;
    }

    public static DialogUtils.OnDialogButtonClickListener create(Activity activity, AlertInfo alert, Map params) {
        return new NewCardPayAction(activity, alert, params);
    }

    @Override
    public void onClick2(Dialog dialog) {
        AbnormalCardDialog.onNewCardClicked(activity, alert, params, dialog);
    }
}
