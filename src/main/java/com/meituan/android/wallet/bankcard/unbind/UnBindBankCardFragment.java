/*
 * Password page of the unbind flow: it reads the card index and PageTip texts from its arguments,
 * shows them above the inherited password keyboard, and on a complete password sends
 * UnbindCardRequest with request code 10. A non-null result brings a success toast and a move to
 * the bank card list; a PayException keeps the user on the page with an error tip and clears the
 * input after the password view's animation, while other errors go to the shared handler and clear
 * the input at once. Page show, hide, password submit and back-cancel are logged under the
 * unbind_card scene.
 */
package com.meituan.android.wallet.bankcard.unbind;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.bankcard.bankcardlist.BankCardListActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class UnBindBankCardFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Card index from the "bankcard" argument; stays 0 when no arguments were set.
     */
    private int bankCardIndex;
    private String password;
    /**
     * Texts copied from the PageTip in onCreate; both stay null when no PageTip argument is
     * present.
     */
    private String title;
    private String subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "d38a0d9e88efb6de701996a8c45e258a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "d38a0d9e88efb6de701996a8c45e258a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are set by UnBindBankCardActivity before the commit; without them all these
        // fields keep their defaults.
        if (getArguments() != null) {
            bankCardIndex = getArguments().getInt("bankcard");
            PageTip pageTip = (PageTip) getArguments().getSerializable("pageTip");
            if (pageTip != null) {
                title = pageTip.getTitle();
                subtitle = pageTip.getSubtitle();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "48d0f41f494c5c00a4a427e2c0646431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                    "48d0f41f494c5c00a4a427e2c0646431");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // title is set even when null; subtitle is applied and made visible only when non-empty,
        // otherwise subMessage is left as the base fragment set it.
        topMessage.setText(title);
        if (!TextUtils.isEmpty(subtitle)) {
            subMessage.setText(subtitle);
            subMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPasswordEntered(String InputPwd) {
        if (PatchProxy.isSupport(new Object[]{InputPwd}, this, changeQuickRedirect, false,
                "99716a05339d60986a2141e333c0aeb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{InputPwd}, this, changeQuickRedirect, false,
                    "99716a05339d60986a2141e333c0aeb8");
            return;
        }
        this.password = InputPwd;
        // The int index becomes the string id by concatenation, e.g. 3 becomes "3"; request code
        // 10 is what onResult checks before acting.
        new UnbindCardRequest("" + bankCardIndex, password).executeAsync(this, 10);
        // The submit event is logged right after the request starts, without waiting for its
        // outcome.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                getString(R.string.paycommon_mge_act_submit_password), "SCENE:unbind_card");
    }

    @Override
    public void onFinish2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                "05dfb48699ef1a7d6bf9cc57ff62293d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "05dfb48699ef1a7d6bf9cc57ff62293d");
            return;
        }
        showLoading();
    }

    @Override
    public void onResult(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false,
                "453ae510bc68b20297352f426433406b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect,
                    false, "453ae510bc68b20297352f426433406b");
            return;
        }
        // Only request code 10 with a non-null body counts as success; any other result is ignored
        // silently.
        if (requestCode == 10 && result != null) {
            DialogUtils.showToast((Context) getActivity(), (Object) getString(R.string.wallet__unbind_succ_toast));
            // The list screen is started from the host activity; no finish call is made here.
            BankCardListActivity.start(getActivity());
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect, false,
                "f55937a0030ece2b85fc664420cb5550", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect,
                    false, "f55937a0030ece2b85fc664420cb5550");
            return;
        }
        // A PayException carries a message shown on the page itself, so the user can retry without
        // leaving.
        if (ErrorHandler.isPayException(error)) {
            final PayException payException = (PayException) error;
            // The listener is installed before refreshPasswordView so that its animation-finish
            // callback, when it fires, clears the input through clearInput.
            setAnimationFinishListener(PasswordCompleteListener.create(this));
            refreshPasswordView();

            showErrorTip(payException.getMessage());
        } else {
            // Other failures go to the shared handler with WalletActivity as its screen class, and
            // the input is cleared immediately rather than after an animation.
            ErrorHandler.handleException(getActivity(), error, WalletActivity.class);
            clearInput();
        }
    }

    @Override
    public void onStart2(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                "92a52230b3ae7f5d7b27aa50e119da2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "92a52230b3ae7f5d7b27aa50e119da2c");
            return;
        }
        hideLoading();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "99069143cbc0d965ed121567c7d33545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "99069143cbc0d965ed121567c7d33545");
            return;
        }
        super.onStart();
        // Page-show event, paired with the page-hide event in onStop under the same page id and
        // scene.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                getString(R.string.paycommon_mge_act_page_show), "SCENE:unbind_card");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "62b5296e61be04b5b0567107ecb28834", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "62b5296e61be04b5b0567107ecb28834");
            return;
        }
        super.onStop();
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                getString(R.string.paycommon_mge_act_page_hide), "SCENE:unbind_card");
    }

    @Override
    public boolean interceptsBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "d20c663dabf8328dc49f8251b48bd78f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "d20c663dabf8328dc49f8251b48bd78f");
        }
        // The back press is logged as a cancel before the base class decides whether to intercept
        // it; its return value is passed through unchanged.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                getString(R.string.paycommon_mge_act_page_cancel), "SCENE:unbind_card");
        return super.interceptsBack();
    }
}
