/*
 * Base class for the payment channels. PayerFactory maps each channel name to one instance of a
 * subclass, and callers invoke pay2 with the activity, the order parameters and a channel-specific
 * params string. startWebPage is a shared helper for the channels that pay in a web page.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.cashier.activity.MTCPayWebActivity;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void pay2(PayBaseActivity activity, DirectPayParams payParams, String params);

    public static void startWebPage(Activity context, String tradeNo, String title, String params) {
        if (PatchProxy.isSupport(new Object[] {context, tradeNo, title, params}, null, changeQuickRedirect, true, "54de66d376975220af3458b3dd4440bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, tradeNo, title, params}, null, changeQuickRedirect, true, "54de66d376975220af3458b3dd4440bd");
            return;
        }

        Intent intent = new Intent(context, MTCPayWebActivity.class);
        intent.putExtra("id", tradeNo);
        intent.putExtra("title", title);
        intent.putExtra("url", params);
        // The result arrives in the given activity's onActivityResult with request code 23, which
        // is why the context must be an Activity.
        context.startActivityForResult(intent, 23);
    }
}
