/*
 * Receives the result intent from QQ pay, lets the IOpenApi stored in QQOpenApiHolder parse it,
 * and relays the outcome as a local broadcast. onCreate and onNewIntent both pass the intent to
 * handleIntent, with this activity as listener. onOpenResponse then broadcasts
 * QQ_PAY_RESULT_ACTION with the return code and message and closes the screen. If no IOpenApi was
 * created beforehand, the activity finishes without broadcasting anything.
 */
package com.meituan.android.cashier.qqpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayCallbackActivity extends PayBaseActivity implements IOpenApiListener {
    /**
     * Receivers register for this action on LocalBroadcastManager, so only receivers inside the
     * same app see it.
     */
    public static final String QQ_PAY_RESULT_ACTION = "com.sankuai.meituan.cashier.qqpay.result";
    public static final String QQ_PAY_RESULT_CODE = "qq_pay_result_code";
    /**
     * onOpenResponse forwards retCode unchanged, so receivers compare it against these two
     * constants.
     */
    public static final int QQ_PAY_RESULT_CODE_CANCEL = -1;
    public static final int QQ_PAY_RESULT_CODE_SUCCESS = 0;
    public static final String QQ_PAY_RESULT_MSG = "qq_pay_result_message";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once in onCreate and reused by onNewIntent.
     */
    public IOpenApi openApi;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb9a04831df52bea7aa220daa996ccd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb9a04831df52bea7aa220daa996ccd6");
            return;
        }
        super.onCreate(bundle);
        this.openApi = QQOpenApiHolder.getOpenApi();
        // Without a created IOpenApi the intent cannot be parsed, so the screen closes at once.
        if (this.openApi == null) {
            finish();
            return;
        }
        this.openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3d138611517f47689a485aa4ad42ff3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3d138611517f47689a485aa4ad42ff3");
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent delivered.
        setIntent(intent);
        // openApi can be null here only if onCreate found none.
        if (this.openApi == null) {
            finish();
            return;
        }
        this.openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        Object[] objArr = {baseResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "677c9b3408d2dca9083da48cebe27064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "677c9b3408d2dca9083da48cebe27064");
            return;
        }
        // A null response skips the broadcast, but the activity still closes.
        if (baseResponse != null) {
            Intent intent = new Intent(QQ_PAY_RESULT_ACTION);
            intent.putExtra(QQ_PAY_RESULT_CODE, baseResponse.retCode);
            intent.putExtra(QQ_PAY_RESULT_MSG, baseResponse.retMsg);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
        finish();
    }
}
