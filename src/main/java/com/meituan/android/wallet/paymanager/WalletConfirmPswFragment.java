/*
 * Password-keyboard fragment that verifies the pay password and routes on the result. newInstance
 * supplies a VerifyHint whose title and subtitle are shown above the keyboard. An entered password
 * goes out as a SetNoPassVerifyRequest tagged 1. The resulting NoPassSettings either opens
 * SetNoPassPayActivity or, when verified with a no-pass request, shows a guide popup whose two
 * button listeners are built from this fragment. onGuideBindCard sends a BindCardStartRequest
 * tagged 45, and its URL starts the quickbank payer. Page show, hide, submit and cancel are logged
 * as analytics events under the payment_setting scene.
 */
package com.meituan.android.wallet.paymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.meituan.android.cashier.payer.Payer;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.pay.widget.GuideDialogBuilder;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.paypassword.PayErrorHandler;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.meituan.android.wallet.bankcard.append.bean.BindCardStartResult;
import com.meituan.android.wallet.bankcard.append.request.BindCardStartRequest;
import com.meituan.android.wallet.paymanager.bean.NoPassSettings;
import com.meituan.android.wallet.paymanager.bean.VerifyHint;
import com.meituan.android.wallet.paymanager.request.SetNoPassVerifyRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class WalletConfirmPswFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {
    /**
     * Redirect checked at the top of every method below. When PatchProxy.isSupport reports
     * support, accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hint read from the arguments in onCreate. onViewCreated dereferences it, so the fragment
     * must be built with newInstance.
     */
    private VerifyHint response;
    /**
     * Result of the last tag 1 verify response. It stays null until that response arrives. When
     * the tag 45 bind-card start succeeds, it is copied into the activity's intent.
     */
    private NoPassSettings payResult;

    public static WalletConfirmPswFragment newInstance(VerifyHint verifyResult) {
        Object[] objArr = {verifyResult};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a135d6d7ebdd7ce40c26d351c40ab6ce", 4611686018427387904L)) {
            return (WalletConfirmPswFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a135d6d7ebdd7ce40c26d351c40ab6ce");
        }
        WalletConfirmPswFragment walletConfirmPswFragment = new WalletConfirmPswFragment();
        Bundle bundle = new Bundle();
        // Kept as a Serializable argument under "response", so it is still available when the
        // fragment is re-created and onCreate reads it again.
        bundle.putSerializable("response", verifyResult);
        walletConfirmPswFragment.setArguments(bundle);
        return walletConfirmPswFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e404c8d8b418d666c5bf4045e244ec7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e404c8d8b418d666c5bf4045e244ec7d");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the retrieve-password menu
        // handling below has nothing to act on.
        setHasOptionsMenu(true);
        // getArguments() is null when the fragment was not created through newInstance, and this
        // line would then throw.
        this.response = (VerifyHint) getArguments().getSerializable("response");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "43b835119584c1018a5f4c81bd736396", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "43b835119584c1018a5f4c81bd736396");
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ecf7fdfd52b55ac45fb689ea9c367af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ecf7fdfd52b55ac45fb689ea9c367af");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Title and subtitle replace the layout text only when non-empty. The subtitle view is
        // made visible only in that case; otherwise it keeps whatever visibility the base layout
        // gives it.
        if (!TextUtils.isEmpty(this.response.getTitle())) {
            this.topMessage.setText(this.response.getTitle());
        }
        if (!TextUtils.isEmpty(this.response.getSubtitle())) {
            this.subMessage.setText(this.response.getSubtitle());
            this.subMessage.setVisibility(0);
        }
        // The keyboard starts empty every time the view is created, including after re-creation.
        clearInput();
    }

    @Override
    public void onPasswordEntered(String password) {
        Object[] objArr = {password};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0fab416c263139202ff38306af4613a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0fab416c263139202ff38306af4613a");
            return;
        }
        // Tag 1 identifies this request in onResult and onError. The activity's subscriber id is
        // sent together with the password.
        new SetNoPassVerifyRequest(password, SubscriberIdUtils.getSubscriberId2(getActivity())).executeAsync(this, 1);
        // Logged as soon as the request is sent, whatever its outcome.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page), getString(R.string.paycommon_mge_act_submit_password), "SCENE:payment_setting");
    }

    @Override
    public void onResult(int type, Object result) {
        Object[] objArr = {Integer.valueOf(type), result};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e995f2aef5533ab8ae074cf80e7d9e8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e995f2aef5533ab8ae074cf80e7d9e8a");
            return;
        }
        // type is the tag given to executeAsync: 1 for the password verify and 45 for the
        // bind-card start. Any other tag is ignored here.
        if (type != 1) {
            if (type == 45) {
                // Stores payResult, set by an earlier tag 1 response, on the activity's own intent
                // under "data" before the payer runs; if no such response arrived, null is stored.
                // The cast below requires a tag 45 result to be a BindCardStartResult.
                getActivity().getIntent().putExtra("data", this.payResult);
                payByQuickBank(((BindCardStartResult) result).getUrl());
            }
        } else {
            this.payResult = (NoPassSettings) result;
            // Not verified, or verified without a no-pass request: the result goes to
            // SetNoPassPayActivity under "data", and this activity finishes so it is removed from
            // the back stack.
            if (!this.payResult.isVerified() || this.payResult.getNoPassRequest() == null) {
                Intent intent = new Intent(getActivity(), SetNoPassPayActivity.class);
                intent.putExtra("data", this.payResult);
                startActivity(intent);
                getActivity().finish();
                return;
            }
            // Verified with a no-pass request: a guide popup anchored to the window's decor view
            // shows the request's description and button texts. Each button listener is built from
            // this fragment and the same builder.
            GuideDialogBuilder dialogBuilder = new GuideDialogBuilder(getActivity(), getActivity().getWindow().getDecorView());
            dialogBuilder.setImageResId(R.drawable.wallet__bind_card_guide_image).setDescription(this.payResult.getNoPassRequest().getDescription()).setLeftButtonText(this.payResult.getNoPassRequest().getLeftButtonText()).setRightButtonText(this.payResult.getNoPassRequest().getRightButtonText()).setLeftClickListener(WalletConfirmPswPrimaryClickListener.create(this, dialogBuilder)).setRightClickListener(WalletConfirmPswSecondaryClickListener.create(this, dialogBuilder)).show();
        }
    }

    private void onGuideCancel(GuideDialogBuilder dialogBuilder, View v) {
        Object[] objArr = new Object[]{dialogBuilder, v};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad140c21d25a2cd325a21161bd9ccaf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad140c21d25a2cd325a21161bd9ccaf2");
            return;
        }
        // Closes the guide popup first, then finishes the hosting activity, ending the flow
        // without binding a card.
        dialogBuilder.getPopupWindow().dismiss();
        getActivity().finish();
    }

    private void onGuideBindCard(GuideDialogBuilder dialogBuilder, View v) {
        Object[] objArr = new Object[]{dialogBuilder, v};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "522d2c846448cf912e9c3c39b8c5e66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "522d2c846448cf912e9c3c39b8c5e66f");
            return;
        }
        // The request runs asynchronously with tag 45, so the popup is dismissed right away. The
        // outcome arrives later in onResult or onError.
        new BindCardStartRequest(106).executeAsync(this, 45);
        dialogBuilder.getPopupWindow().dismiss();
    }

    @Override
    public void onStart2(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68b09f5ed4c5342f8084057d55bf5ae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68b09f5ed4c5342f8084057d55bf5ae2");
            return;
        }
        hideLoading();
    }

    @Override
    public void onFinish2(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5a3339d1fcbb2d65201b9408895d981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5a3339d1fcbb2d65201b9408895d981");
            return;
        }
        showLoading();
    }

    private void payByQuickBank(String url) {
        Object[] objArr = new Object[]{url};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d917e050baf70f21943b16e24ee3809", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d917e050baf70f21943b16e24ee3809");
            return;
        }
        // The payer is fetched even when the URL is empty. TextUtils.isEmpty also treats null as
        // empty, so a missing URL starts nothing.
        Payer payer = PayerFactory.getPayer("quickbank");
        if (!TextUtils.isEmpty(url)) {
            payer.pay2((PayBaseActivity) (Object) getActivity(), null, url);
        }
    }

    @Override
    public void onError(int type, Exception e) {
        Object[] objArr = new Object[]{Integer.valueOf(type), e};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d84872ffefb72692fd32be4910f7b13a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d84872ffefb72692fd32be4910f7b13a");
        } else if (type == 1) {
            // Verify failure (tag 1). A PayException keeps the user on the keyboard: the password
            // view is refreshed, the exception message appears as an inline tip, and the listener
            // set here runs when the base class's animation finishes.
            if (ErrorHandler.isPayException(e)) {
                PayException payException = (PayException) e;
                setAnimationFinishListener(WalletConfirmPswPasswordListener.create(this));
                refreshPasswordView();
                showErrorTip(payException.getMessage());
                return;
            }
            // Any other verify failure shows the shared error message and empties the field.
            PayErrorHandler.showErrorMessage(getActivity(), e);
            clearInput();
        } else if (type != 45) {
            clearInput();
        } else {
            PayErrorHandler.showErrorMessage(getActivity(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df3d8af5c2092e336c1c89c816ffd007", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df3d8af5c2092e336c1c89c816ffd007")).booleanValue();
        }
        // isAdded() ensures getActivity() is non-null before the intent is built. The input is
        // cleared before the retrieve-password screen opens with scene 107. The super call runs in
        // every case, so its return value decides whether the item counts as handled.
        if (item.getItemId() == R.id.retrieve_password && isAdded()) {
            Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
            intent.putExtra("scene", 107);
            clearInput();
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Object[] objArr = {menu, inflater};
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18e60de45663ba31762ba57f1d88bec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18e60de45663ba31762ba57f1d88bec8");
            return;
        }
        // Inflates this fragment's menu before delegating to the base class; only the
        // retrieve_password item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.wallet__menu_confirm_psw, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d19b9075ba33889dd1e9fc7a8ddf3b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d19b9075ba33889dd1e9fc7a8ddf3b3b");
            return;
        }
        super.onStart();
        // Page-show event, paired with the page-hide event in onStop; both use the password-verify
        // page id and the payment_setting scene.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page), getString(R.string.paycommon_mge_act_page_show), "SCENE:payment_setting");
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4aa3bc14fe6748e45931937038f07c79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4aa3bc14fe6748e45931937038f07c79");
            return;
        }
        super.onStop();
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page), getString(R.string.paycommon_mge_act_page_hide), "SCENE:payment_setting");
    }

    @Override
    public boolean interceptsBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WalletConfirmPswFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "465a98c2c1c45fa2fdc0a0e07bc2538d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "465a98c2c1c45fa2fdc0a0e07bc2538d")).booleanValue();
        }
        // The cancel event is logged on every call, whether or not the base class then intercepts
        // the back action.
        PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page), getString(R.string.paycommon_mge_act_page_cancel), "SCENE:payment_setting");
        return super.interceptsBack();
    }

    // Entry points used by the guide dialog's button listeners
    public static void onGuideCancelFor(WalletConfirmPswFragment fragment, GuideDialogBuilder dialogBuilder, View v) {
        // onGuideCancel is private, so this static forwarder is how code outside the class reaches
        // it. A null fragment throws a NullPointerException here.
        fragment.onGuideCancel(dialogBuilder, v);
    }

    public static void onGuideBindCardFor(WalletConfirmPswFragment fragment, GuideDialogBuilder dialogBuilder, View v) {
        // Same for onGuideBindCard. The fragment passed in also becomes the callback for the tag
        // 45 request.
        fragment.onGuideBindCard(dialogBuilder, v);
    }
}
