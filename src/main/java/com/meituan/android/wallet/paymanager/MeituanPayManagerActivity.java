/*
 * Shows the pay-password management screen, with rows for retrieving and changing the password and
 * an optional no-password payment row. The no-password row is first drawn from a flag cached in
 * the SDK shared preferences. Every onStart then sends a PayPassRequest, and its result, passed
 * through onResult to refreshNoPassPaySection, redraws the row and writes the flag back, so the
 * next launch starts from the last server answer. Request failures go to ErrorHandler, and clicks
 * open the retrieve, modify or confirm-password screens.
 */
package com.meituan.android.wallet.paymanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.utils.SdkPreferences;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.paypassword.modifypassword.ModifyPasswordActivity;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.paymanager.bean.NoPassPayResult;
import com.meituan.android.wallet.paymanager.request.PayPassRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MeituanPayManagerActivity extends PayBaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Patch hook read by the PatchProxy guard at the top of each method; when PatchProxy.isSupport
     * reports a redirect, accessDispatch handles the call and the method body returns without
     * running.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate; saveNoPassPayVisible dereferences it, so refreshNoPassPaySection must not
     * run before onCreate.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6c95e408f55150569196b4046fbef4f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6c95e408f55150569196b4046fbef4f4");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__password_index);
        getSupportActionBar().setTitle(R.string.wallet__user_admin_pay_password);
        findViewById(R.id.retrieve_password).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        sharedPreferences = SdkPreferences.getSdkPreferences(this);
        // The cached flag defaults to false, so on a first launch the row and its divider stay
        // hidden until a request result says otherwise.
        if (sharedPreferences.getBoolean("IfShowNoPassIndex", false)) {
            findViewById(R.id.pay_without_password).setVisibility(View.VISIBLE);
            findViewById(R.id.wallet__no_pass_pay_up_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pay_without_password).setVisibility(View.GONE);
            findViewById(R.id.wallet__no_pass_pay_up_divider).setVisibility(View.GONE);
            // The content text is hidden only in this branch; in the visible branch it keeps its
            // layout visibility until refreshNoPassPaySection sets it.
            findViewById(R.id.pay_without_password_content).setVisibility(View.GONE);
        }
        // The listener is attached even while the row is GONE, so it already works once
        // refreshNoPassPaySection makes the row visible.
        findViewById(R.id.pay_without_password).setOnClickListener(this);
    }

    @Override
    public void onStart2(int what) {
    }

    @Override
    public void onFinish2(int what) {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "00e2a98aba4d39c109865dbda7b83d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "00e2a98aba4d39c109865dbda7b83d3b");
            return;
        }
        // Each row id maps to one target screen, and clicks on any other view are ignored.
        if (v.getId() == R.id.retrieve_password) {
            Intent intent = new Intent(this, RetrievePasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.modify_password) {
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.pay_without_password) {
            Intent intent = new Intent(this, WalletConfirmPswActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResult(int what, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, "82a5bc7c25a7be11e0d14908f9b501cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, "82a5bc7c25a7be11e0d14908f9b501cb");
            return;
        }
        // Only code 0, the one onStart passes to PayPassRequest, is handled, and its result is
        // cast to NoPassPayResult.
        if (what == 0) {
            NoPassPayResult noPassPayResult = (NoPassPayResult) obj;
            refreshNoPassPaySection(noPassPayResult);
        }
    }

    @Override
    public void onError(int what, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), e}, this, changeQuickRedirect, false, "0d9d538992daeb749f7d93886428ff76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), e}, this, changeQuickRedirect, false, "0d9d538992daeb749f7d93886428ff76");
            return;
        }
        // Any request failure is handed to ErrorHandler together with WalletActivity.class, and
        // the no-password row and the cached flag are left as they were.
        ErrorHandler.handleException(this, e, WalletActivity.class);
    }

    /**
     * Redraws the no-password row from a server answer, and a null result object is handled the
     * same way as a disabled one.
     */
    public void refreshNoPassPaySection(NoPassPayResult noPassPayResult) {
        if (PatchProxy.isSupport(new Object[]{noPassPayResult}, this, changeQuickRedirect, false, "825b794528839c8bc7301523088b2c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{noPassPayResult}, this, changeQuickRedirect, false, "825b794528839c8bc7301523088b2c06");
            return;
        }
        if (noPassPayResult.getResult() != null && noPassPayResult.getResult().isEnabled()) {
            findViewById(R.id.pay_without_password).setVisibility(View.VISIBLE);
            // An empty label keeps whatever text the view already had instead of clearing it.
            if (!TextUtils.isEmpty(noPassPayResult.getResult().getLabel())) {
                ((TextView) findViewById(R.id.pay_without_password_desc)).setText(noPassPayResult.getResult().getLabel());
            }
            // Content is shown only when it is non-empty; otherwise its visibility is left as it
            // was, which is GONE if onCreate started with the row hidden.
            if (!TextUtils.isEmpty(noPassPayResult.getResult().getContent())) {
                findViewById(R.id.pay_without_password_content).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pay_without_password_content)).setText(noPassPayResult.getResult().getContent());
            }
            findViewById(R.id.wallet__no_pass_pay_up_divider).setVisibility(View.VISIBLE);
            // This always stores true, because the branch requires isEnabled(), and the next
            // onCreate then shows the row before any request returns.
            saveNoPassPayVisible(noPassPayResult.getResult().isEnabled());
        } else {
            findViewById(R.id.pay_without_password_content).setVisibility(View.GONE);
            findViewById(R.id.pay_without_password).setVisibility(View.GONE);
            findViewById(R.id.wallet__no_pass_pay_up_divider).setVisibility(View.GONE);
            findViewById(R.id.pay_without_password_content).setVisibility(View.GONE);
            // Storing false makes the next onCreate hide the row before any request returns.
            saveNoPassPayVisible(false);
        }
    }

    /**
     * Writes the flag that onCreate reads; apply() updates the in-memory preferences at once and
     * writes them to disk in the background.
     */
    private void saveNoPassPayVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63891e478b588f2cdbcfbbb23b5b2178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63891e478b588f2cdbcfbbb23b5b2178");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IfShowNoPassIndex", isVisible);
        editor.apply();
    }

    /**
     * Runs on every start, including returns from the retrieve, modify and confirm screens, so the
     * row reflects changes made there; the answer comes back to onResult or onError with code 0.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5335d156b69323517fee2b79901da3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5335d156b69323517fee2b79901da3e");
            return;
        }
        super.onStart();
        new PayPassRequest(SubscriberIdUtils.getSubscriberId2(this)).executeAsync(this, 0);
    }
}
