/*
 * Opened from the no-password row, this screen loads a generic content layout in onCreate and
 * sends an EnterNoPassVerifyRequest under code 0. onResult stores the returned VerifyHint, and
 * onError clears it. onStart2 hides the progress indicator and, if a hint is stored, puts a
 * WalletConfirmPswFragment built from it into R.id.content, while onFinish2 shows the progress
 * indicator.
 */
package com.meituan.android.wallet.paymanager;

import android.os.Bundle;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.wallet.paymanager.bean.VerifyHint;
import com.meituan.android.wallet.paymanager.request.EnterNoPassVerifyRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WalletConfirmPswActivity extends PayBaseActivity implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hint from the latest verify request; it is null before any result and after an error, and
     * while null, onStart2 builds no fragment.
     */
    private VerifyHint confirmPswInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc6de0bbe8de518b77227f78ed0f8245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dc6de0bbe8de518b77227f78ed0f8245");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__layout_content);
        getSupportActionBar().setTitle(getString(R.string.wallet__title_activity_confirm_psw));
        // The request's result and its start and finish callbacks come back to this activity under
        // code 0.
        new EnterNoPassVerifyRequest().executeAsync(this, 0);
    }

    @Override
    public void onResult(int what, Object obj) {
        confirmPswInfo = (VerifyHint) obj;
    }

    @Override
    public void onError(int what, Exception e) {
        confirmPswInfo = null;
    }

    @Override
    public void onStart2(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "3107258ba030f89ebd9cbe728c1294fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "3107258ba030f89ebd9cbe728c1294fb");
            return;
        }
        hideProgress();
        // When no hint is stored, only the progress indicator is hidden and the content area stays
        // empty.
        if (confirmPswInfo == null) {
            return;
        }
        WalletConfirmPswFragment walletConfirmPswFragment = WalletConfirmPswFragment.newInstance(confirmPswInfo);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, so this transaction may be missing when that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, walletConfirmPswFragment).commitAllowingStateLoss();
    }

    @Override
    public void onFinish2(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "575038b5e78aecf1b31b0dac5c8c535a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, "575038b5e78aecf1b31b0dac5c8c535a");
            return;
        }
        showProgress();
    }
}
