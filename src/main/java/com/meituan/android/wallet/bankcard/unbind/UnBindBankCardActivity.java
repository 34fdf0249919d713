/*
 * Entry screen for unbinding a bank card: on creation it sets the title and starts the pre-unbind
 * request, and only when that request returns does it place UnBindBankCardFragment in the content
 * area. The card index from the launching intent and the returned PageTip are handed to the
 * fragment as arguments, so the fragment never reads the intent itself. Request failures go to the
 * shared error handler with WalletActivity as the screen class, and a menu item opens password
 * retrieval.
 */
package com.meituan.android.wallet.bankcard.unbind;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class UnBindBankCardActivity extends PayBaseActivity implements RequestCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "033d21bbadd8d3ab9c449cd953ee204b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "033d21bbadd8d3ab9c449cd953ee204b");
            return;
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.wallet__bankcard_unbind_title);
        // The activity itself is the callback; request code 35 is not checked in onResult, so any
        // result arriving there is cast to PageTip.
        new PreUnbindCardRequest().executeAsync(this, 35);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false,
                "bfa47029349db5e3cfcdc5e378343e73", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false,
                    "bfa47029349db5e3cfcdc5e378343e73");
        }
        // Opening password retrieval does not consume the event; the call still falls through to
        // the base implementation.
        if (item.getItemId() == R.id.wallet_retrieve_password)
            startActivity(new Intent(this, RetrievePasswordActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false,
                "179bd5ff6eead37bc1fbc0de0822bf12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect,
                    false, "179bd5ff6eead37bc1fbc0de0822bf12");
            return;
        }
        UnBindBankCardFragment unBindBankCardFragment = new UnBindBankCardFragment();
        Bundle bundle = new Bundle();
        PageTip pageTip = (PageTip) result;
        // The card index is copied from the launching intent under the same key; a missing extra
        // becomes 0.
        bundle.putInt("bankcard", getIntent().getIntExtra("bankcard", 0));
        bundle.putSerializable("pageTip", pageTip);
        unBindBankCardFragment.setArguments(bundle);
        // The fragment replaces whatever is in android.R.id.content under the tag "content";
        // commitAllowingStateLoss lets the commit go through even if the result arrives after the
        // activity state was saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, unBindBankCardFragment, "content")
                .commitAllowingStateLoss();
    }

    @Override
    public void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect, false,
                "d29387c7d8896dd88cd534d3221d15ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect,
                    false, "d29387c7d8896dd88cd534d3221d15ff");
            return;
        }
        // Error handling is delegated, with WalletActivity passed as the screen class the handler
        // may use.
        ErrorHandler.handleException(this, error, WalletActivity.class);
    }

    @Override
    public void onStart2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                "f202f578f090cb01a87855fbd4426b7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "f202f578f090cb01a87855fbd4426b7a");
            return;
        }
        hideProgress();
    }

    @Override
    public void onFinish2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                "a38bd1bfee66d0dcb489a6ab26773f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "a38bd1bfee66d0dcb489a6ab26773f4c");
            return;
        }
        showProgress();
    }
}
