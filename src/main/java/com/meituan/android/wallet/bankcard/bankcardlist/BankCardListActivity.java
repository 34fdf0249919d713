/*
 * Bank-card list screen that loads its content through two asynchronous requests, told apart by
 * id. onCreate looks for bankcardbinding in the launch URI; if it is found, it fires the
 * bind-card-start request as id 212, and onResult passes the returned URL to the quickbank payer.
 * onStart either fires the bind-card-finish request as id 1, whose card list onResult shows in a
 * BankCardListFragment, or shows that fragment with no data right away. onError shows the empty
 * fragment for id 1 and sends every failure to ErrorHandler, with WalletActivity as the fallback
 * target.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.payer.Payer;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.bankcard.append.bean.BankCardList;
import com.meituan.android.wallet.bankcard.append.bean.BindCardStartResult;
import com.meituan.android.wallet.bankcard.append.request.BindCardStartRequest;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 银行卡列表页
 */
public class BankCardListActivity extends PayBaseActivity implements RequestCallback {

    /**
     * Every method's PatchProxy check uses this field; start passes null as the target because it
     * is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Card list from the last successful id 1 result; it is stored here and passed straight into a
     * new fragment, and nothing else in this class reads it.
     */
    private BankCardList cardListData;

    /**
     * Opens the screen from any context; a null context is ignored without any error.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c98733b68187b74a05bb25c2b54b1a56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c98733b68187b74a05bb25c2b54b1a56");
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BankCardListActivity.class);
        // If this screen already exists in the task, CLEAR_TOP finishes every activity above it
        // before this launch is delivered.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "05f1e56934fae3b679dbe7cace8beda8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "05f1e56934fae3b679dbe7cace8beda8");
            return;
        }
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.wallet__bankcard_list_title);
        setContentView(R.layout.paycommon__activity_base_fragment);
        // Only a launch that carries a data URI can start card binding. The check is a plain
        // substring match, so bankcardbinding anywhere in the URI, path or query, triggers it.
        if (intent.getData() != null) {
            String uri = intent.getData().toString();
            if (!TextUtils.isEmpty(uri) && uri.contains("bankcardbinding")) {
                //快捷支付绑卡;
                BindCardStartRequest bindCardStartRequest = new BindCardStartRequest(104);
                // onResult matches id 212 to route the reply to openQuickBankPayment. Scene 104 is
                // the same value onStart sends to the finish request.
                bindCardStartRequest.executeAsync(this, 212);
                // 建立ab test
                CryptAbTest.registerAbTest();
            }
        }
    }

    @Override
    public void onResult(int id, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), data}, this, changeQuickRedirect, false, "13306f5dbe09f11cfab494c9f84d8074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), data}, this, changeQuickRedirect, false, "13306f5dbe09f11cfab494c9f84d8074");
            return;
        }
        // The two id checks are independent ifs, and any other id is ignored. Id 1 replies are
        // cast to BankCardListResult, so the finish request must deliver that type or this line
        // throws ClassCastException.
        if (id == 1) {
            BankCardListResult result = (BankCardListResult) data;
            cardListData = result.getBankCard();
            BankCardListFragment fg = BankCardListFragment.newInstance(cardListData);
            // commitAllowingStateLoss lets the replacement go through even if the reply arrives
            // after the activity has saved its state, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(com.sankuai.mhotel.R.id.content, fg).addToBackStack(null).commitAllowingStateLoss();
        }
        if (id == 212) {
            BindCardStartResult result = (BindCardStartResult) data;
            // A null or empty url reaches openQuickBankPayment but starts no payment there.
            openQuickBankPayment(result.getUrl());
        }
    }

    @Override
    public void onError(int id, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), error}, this, changeQuickRedirect, false, "a211588d4732b441c11f5e7e9b244c1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), error}, this, changeQuickRedirect, false, "a211588d4732b441c11f5e7e9b244c1d");
            return;
        }
        // A failed card-list load still replaces the content with an empty fragment, so the screen
        // is not left blank. The error is then reported for this id and every other one, including
        // 212.
        if (id == 1) {
            BankCardListFragment fg = BankCardListFragment.newInstance((BankCardList) null);
            getSupportFragmentManager().beginTransaction().replace(com.sankuai.mhotel.R.id.content, fg).addToBackStack(null).commitAllowingStateLoss();
        }
        ErrorHandler.handleException(this, error, WalletActivity.class);
    }

    @Override
    public void onStart2(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "99cc69563b0058b4323b048a06548a9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "99cc69563b0058b4323b048a06548a9f");
            return;
        }
        hideProgress();
    }

    @Override
    public void onFinish2(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "bbc9133b117c14c7761bf187df4eb294", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "bbc9133b117c14c7761bf187df4eb294");
            return;
        }
        showProgress();
    }

    private void openQuickBankPayment(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "fa1dc6e8903f3b4bd16ddeba4255b32f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "fa1dc6e8903f3b4bd16ddeba4255b32f");
            return;
        }

        Payer payer = PayerFactory.getPayer("quickbank");
        // Payment starts only for a non-empty URL, which is passed as the third argument with null
        // in the middle slot; the payer lookup above happens either way.
        if (!TextUtils.isEmpty(action)) {
            payer.pay2(this, null, action);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a6d86965f0681a6a3b6d2fafa0bfcfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a6d86965f0681a6a3b6d2fafa0bfcfc");
            return;
        }
        super.onStart();
        // onStart runs on every return to the foreground, so each time it either requests the list
        // again or adds another empty fragment, and each replace pushes another back-stack entry.
        // The campaignInfo extra reads as false when it is absent.
        if (getIntent() != null && getIntent().getBooleanExtra("campaignInfo", false)) {
            BindCardFinishRequest bindCardFinishRequest = new BindCardFinishRequest(104);
            bindCardFinishRequest.executeAsync(this, 1);
        } else {
            BankCardListFragment fg = BankCardListFragment.newInstance((BankCardList) null);
            getSupportFragmentManager().beginTransaction().replace(com.sankuai.mhotel.R.id.content, fg).addToBackStack(null).commitAllowingStateLoss();
        }
    }

}
