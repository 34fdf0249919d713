/*
 * Runs a password check before a card is bound. onCreate reads BankInfo and extraData from the
 * arguments. The page texts it pulls from them fill the tips and title. The first non-empty submit
 * URL receives the entered password as request 0, and a success passes the result to the
 * PayCallback found in onAttach. Failures are sorted by PayException level and code into an inline
 * error, a dialog, or an exit. Separate listener classes reach the private dialog handlers through
 * the static handle* entry points. onCreate must fill the page fields before the view, title and
 * submit steps read them.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.PageDialogInfo;
import com.meituan.android.pay.model.bean.PayPageInfo;
import com.meituan.android.pay.utils.PayCallback;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.business.AbstractPasswordKeyboardFragment;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/***
 * 验证密码
 */
public class VerifyPswToBindCardFragment extends AbstractPasswordKeyboardFragment implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request parameters, created in the constructor; pay_password and page_type are written on
     * each submit, and extraData is merged in on success, so onPayFinished sees both sets.
     */
    private Map<Object, Object> payParams;
    /**
     * Set in onAttach; onResult relies on it being non-null.
     */
    private PayCallback callbacks;
    private BankInfo bankInfo;
    /**
     * Taken from bankInfo; preferred over cardSummary for tips, title and submit URL.
     */
    private PayPageInfo cardDetail;
    /**
     * Fallback page info; when non-null it also makes back press ask for confirmation.
     */
    private PageDialogInfo cardSummary;

    /**
     * May be null; sent with the request and merged into payParams on success.
     */
    private Map<Object, Object> extraData;

    public VerifyPswToBindCardFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb67ab1657000c0e328df216055303f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb67ab1657000c0e328df216055303f8");
        } else {
            payParams = new HashMap<>();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "6c4157561db5fc0be0d42971ae0dce36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "6c4157561db5fc0be0d42971ae0dce36");
        } else {
            super.onAttach(activity);
            // The target fragment is checked first, so a hosting fragment that implements
            // PayCallback wins even when the activity also does.
            if (getTargetFragment() instanceof PayCallback) {
                callbacks = (PayCallback) getTargetFragment();
            } else if (activity instanceof PayCallback) {
                callbacks = (PayCallback) activity;
            } else {
                // Failing at attach time surfaces a missing callback before any request can
                // complete.
                throw new IllegalStateException("must implements PayCallbacks");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "46d8c82a73a3acbb51a28cef081cac3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "46d8c82a73a3acbb51a28cef081cac3a");
        } else {
            super.onCreate(savedInstanceState);
            // Needed for onCreateOptionsMenu to be called and the retrieve-password item to
            // appear.
            setHasOptionsMenu(true);
            // Without arguments all four page fields stay null: no texts are replaced, and
            // onPasswordEntered finds no URL and sends nothing.
            if (getArguments() != null) {
                bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
                extraData = (Map<Object, Object>) getArguments().getSerializable("extraData");
                // Precondition: when arguments exist they must hold "bankInfo", since it is
                // dereferenced here without a check.
                cardDetail = bankInfo.getPayPageInfo();
                cardSummary = bankInfo.getPageDialogInfo();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "16eaeecc1b9592eb6a251155255828fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "16eaeecc1b9592eb6a251155255828fc");
        } else {
            super.onViewCreated(view, savedInstanceState);
            // cardSummary is consulted only when cardDetail is null; a cardDetail with empty tips
            // still blocks the fallback.
            if (cardDetail != null) {
                if (!TextUtils.isEmpty(cardDetail.getPageTip())) {
                    topMessage.setText(cardDetail.getPageTip());
                }
                if (!TextUtils.isEmpty(cardDetail.getPageSubTip())) {
                    subMessage.setText(cardDetail.getPageSubTip());
                    // The sub tip view is made visible only here, when a non-empty sub tip exists.
                    subMessage.setVisibility(View.VISIBLE);
                }
            } else if (cardSummary != null) {
                if (!TextUtils.isEmpty(cardSummary.getPageTip())) {
                    topMessage.setText(cardSummary.getPageTip());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9304760acee9b9dead26729fbf19635f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9304760acee9b9dead26729fbf19635f");
        } else {
            super.onActivityCreated(savedInstanceState);
            ((ActionBarActivity) getActivity()).getSupportActionBar().show();
            // Unlike the tips, the title falls back to cardSummary also when cardDetail exists but
            // has an empty title; with cardDetail null and no cardSummary title, the title is left
            // as is.
            if (cardDetail != null && !TextUtils.isEmpty(cardDetail.getPageTitle())) {
                ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(cardDetail.getPageTitle());
            } else if (cardSummary != null) {
                if (!TextUtils.isEmpty(cardSummary.getPageTitle())) {
                    ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(cardSummary.getPageTitle());
                }
            }
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, this, changeQuickRedirect, false, "739efa62fe026cec3646299daa79e42f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password}, this, changeQuickRedirect, false, "739efa62fe026cec3646299daa79e42f");
        } else {
        /*统计-满六位密码显示验证支付密码页面*/
            PayAnalyse.logEncodedEvent("VerifyPswToBindCardFragment", "onPasswordInserted", "输入六位密码后验证");
        /*统计-验证支付密码页面-提交密码*/
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                    getString(R.string.paycommon_mge_act_submit_password), "SCENE:pay");

            // Keys are overwritten on each attempt, so a retry after a wrong password sends only
            // the latest value; page_type is always the string "1".
            payParams.put("pay_password", password);
            payParams.put("page_type", String.valueOf(1));
            // The URL source is chosen in order cardDetail, cardSummary, bankInfo, taking the
            // first non-empty one; for example, an empty cardDetail URL with a set cardSummary URL
            // sends to the latter. Request ID 0 is the one onResult accepts.
            if (cardDetail != null && !TextUtils.isEmpty(cardDetail.getSubmitUrl())) {
                PayActivity.startRequest(cardDetail.getSubmitUrl(), payParams, extraData, 0, this);
            } else if (cardSummary != null && !TextUtils.isEmpty(cardSummary.getSubmitUrl())) {
                PayActivity.startRequest(cardSummary.getSubmitUrl(), payParams, extraData, 0, this);
            } else if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getSubmitUrl())) {
                PayActivity.startRequest(bankInfo.getSubmitUrl(), payParams, extraData, 0, this);
            }
        }
    }

    @Override
    public void onResult(int requestID, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestID), result}, this, changeQuickRedirect, false, "373639ad48d27c8a92f11189dafeb574", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestID), result}, this, changeQuickRedirect, false, "373639ad48d27c8a92f11189dafeb574");
        } else if (requestID == 0) {
            if (extraData != null) {
                // putAll runs after the request, so extraData entries reach onPayFinished and
                // replace any payParams value stored under the same key.
                payParams.putAll(extraData);
            }
            // The result is expected to be a BankInfo; another type would throw here.
            callbacks.onPayFinished((BankInfo) result, payParams);
        }
    }

    @Override
    public void onError(int requestID, Exception exp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestID), exp}, this, changeQuickRedirect, false, "3636b9cb2a478a6bfefdbbe70f13787d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestID), exp}, this, changeQuickRedirect, false, "3636b9cb2a478a6bfefdbbe70f13787d");
        } else {
            // Input is cleared unless ExceptionUtils says it should stay, which happens before any
            // branch below.
            if (!ExceptionUtils.shouldKeepInput(exp)) {
                clearInput();
            }
            // Checks run in order: level 5, code 120020, code 120021, level 2, level 3. For
            // example, a level-2 exception with code 120021 gets the retry dialog, because codes
            // are tested before level 2.
            if (exp instanceof PayException) {
                PayException payException = (PayException) exp;
                //类型为5时重置密码输入并显示错误提示
                if (payException.getLevel() == 5) {
                    // The listener is set before the view refresh so it is in place when the
                    // animation ends; the user stays on the page with an inline error.
                    setAnimationFinishListener(VerifyPswToBindCardPasswordListener.create(this));
                    refreshPasswordView();
                    showErrorTip(payException.getMessage());
                    return;
                } else if (payException.getCode() == 120020) {
                    // Positive button leads to password retrieval, negative to cancel.
                    com.meituan.android.paycommon.lib.utils.DialogUtils.showAlertDialog(getActivity(), null, exp.getMessage(), 0,
                            getString(R.string.mpay__password_retrieve), getString(R.string.mpay__btn_cancel),
                            VerifyPswToBindCardDialogListener.create(this),
                            VerifyPswToBindCardSecondDialogListener.create(this));
                    return;
                } else if (payException.getCode() == 120021) {
                    // Positive button retries, negative leads to the forgotten-password flow.
                    com.meituan.android.paycommon.lib.utils.DialogUtils.showAlertDialog(getActivity(), null, exp.getMessage(), 0,
                            getString(R.string.mpay__btn_retry), getString(R.string.mpay__password_forget),
                            VerifyPswToBindCardDefaultDialogListener.getInstance(),
                            VerifyPswToBindCardDialogClickListener.create(this));
                    return;
                } else if (payException.getLevel() == 2) {
                    // Same direct-exit choice of mode 1 or 3 as the general fallback below, but
                    // using the exception's own message.
                    if (bankInfo.isDirectExit()) {
                        PayErrorDialogUtils.showErrorDialog(getActivity(), payException.getMessage(), payException, 1);
                    } else {
                        PayErrorDialogUtils.showErrorDialog(getActivity(), payException.getMessage(), payException, 3);
                    }
                    return;
                } else if (payException.getLevel() == 3) {
                    // Level 3 shows a simple alert with one default button whose handler is a
                    // shared instance.
                    DialogUtils.showAlertDialogWithDefaultButton(getActivity(), "", payException.getMessage(), 0, VerifyPswToBindCardSingletonDialogListener.getInstance());
                    return;
                }
            }
            //其他错误
            if (bankInfo.isDirectExit()) {
                PayErrorDialogUtils.showErrorDialog(getActivity(), exp, 1);
            } else {
                PayErrorDialogUtils.showErrorDialog(getActivity(), exp, 3);
            }
        }
    }

    /**
     * The isAdded guard keeps getActivity from being used after the fragment has been detached;
     * 303 is the same request code onRetrieveClick uses.
     */
    private void onForgetPasswordClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a0b71e6f89d96035076463ff3ce33757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a0b71e6f89d96035076463ff3ce33757");
        } else if (!isAdded()) {
            return;
        } else {
            RetrievePasswordActivity.startRetrieve(getActivity(), 303);
        }

    }

    private void onPayClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "08224677e6ddbdeadb6715239b54c334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "08224677e6ddbdeadb6715239b54c334");
        } else {
            // Direct-exit cases call the one-argument exitPay; the others pass an empty string.
            if (bankInfo.isDirectExit()) {
                PayActivity.exitPay(getActivity());
            } else {
                PayActivity.exitPay(getActivity(), "");
            }
        }
    }

    private void onRetrieveClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "0c3474311b954dd94abb74cdde3c55d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "0c3474311b954dd94abb74cdde3c55d5");
        } else {
            // Returns early when detached, since a detached fragment has no activity to start
            // from.
            if (!isAdded()) {
                return;
            }
            RetrievePasswordActivity.startRetrieve(getActivity(), 303);
        }
    }

    @Override
    public void onStart2(int requestID) {
        // Request-start callback from the request layer; requestID is not inspected.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestID)}, this, changeQuickRedirect, false, "71d7329a26f5954e5fe834ba9fe45b0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestID)}, this, changeQuickRedirect, false, "71d7329a26f5954e5fe834ba9fe45b0c");
        } else {
            hideLoading();
        }
    }

    @Override
    public void onFinish2(int requestID) {
        // Request-finish callback; requestID is not inspected.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestID)}, this, changeQuickRedirect, false, "da8281a72044e02d0438095ef6821fb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestID)}, this, changeQuickRedirect, false, "da8281a72044e02d0438095ef6821fb9");
        } else {
            showLoading();
        }
    }

    @Override
    public boolean interceptsBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a063f29e987ef2e8e5894d657f1236c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a063f29e987ef2e8e5894d657f1236c");
        } else {
            // With cardSummary present, back press is consumed (true) and a confirm dialog with
            // cardSummary's cancel text is shown instead of leaving.
            if (cardSummary != null) {
                com.meituan.android.pay.utils.DialogUtils.showConfirmDialog(getActivity(), null,
                        cardSummary.getCancelText(),
                        getString(R.string.mpay__btn_ok), getString(R.string.mpay__btn_cancel),
                        VerifyPswToBindCardDialogShowListener.create(this), null, true, true);
                return true;
            } else {
                // The cancel event is logged only on this path; with cardSummary it is logged in
                // dismissAndExit.
                PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                        getString(R.string.paycommon_mge_act_page_cancel), "SCENE:pay");
                return super.interceptsBack();
            }
        }
    }

    /**
     * The dialog is dismissed before exiting, and the cancel event is logged on the way out; the
     * exit variant follows bankInfo.isDirectExit as in onPayClick.
     */
    private void dismissAndExit(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "dee5f01e70e4a4596c4f15e041874e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "dee5f01e70e4a4596c4f15e041874e8f");
        } else {
            dialog.dismiss();
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                    getString(R.string.paycommon_mge_act_page_cancel), "SCENE:pay");
            if (bankInfo.isDirectExit()) {
                PayActivity.exitPay(getActivity());
            } else {
                PayActivity.exitPay(getActivity(), "");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "6491e40c98899a19e186d879c71c6ceb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "6491e40c98899a19e186d879c71c6ceb");
        } else {
            // isAdded is required for getActivity to give a context for the Intent. Input is
            // cleared before leaving so a partly typed password is not kept. This menu route uses
            // scene 107, while the dialog routes call startRetrieve with 303.
            if (item.getItemId() == R.id.retrieve_password && isAdded()) {
                // go to RetrievePasswordActivity
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                intent.putExtra("scene", 107);
                clearInput();
                startActivity(intent);
            }
            // super's result is returned even after handling the item, so it is not reported as
            // consumed here.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{menu, inflater}, this, changeQuickRedirect, false, "74116693138fff65b9ec1f06b35c4219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{menu, inflater}, this, changeQuickRedirect, false, "74116693138fff65b9ec1f06b35c4219");
        } else {
            // The retrieve item is added before super so base-class items follow it.
            inflater.inflate(R.menu.paycommon__menu_password_retrieve, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf27f452a6da832e65115161500c2acf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf27f452a6da832e65115161500c2acf");
        } else {
            // Paired with the hide event in onStop, so each visible period logs one show and one
            // hide.
            super.onStart();
        /*统计-显示验证支付密码页面*/
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                    getString(R.string.paycommon_mge_act_page_show), "SCENE:pay");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63ec3519af0efdd379779cd10f5ac2af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63ec3519af0efdd379779cd10f5ac2af");
        } else {
            super.onStop();
        /*统计-隐藏验证支付密码页面*/
            PayAnalyse.logEvent2(getString(R.string.paycommon_mge_cid_password_verify_page),
                    getString(R.string.paycommon_mge_act_page_hide), "SCENE:pay");
        }
    }

    // 供对话框监听器调用的静态入口
    public static void handleAlertConfirmClick(DialogInterface dialog, int which) {
        onAlertConfirmClick(dialog, which);
    }

    public static void handleDismissAndExit(VerifyPswToBindCardFragment fragment, Dialog dialog) {
        fragment.dismissAndExit(dialog);
    }

    public static void handleForgetPasswordClick(VerifyPswToBindCardFragment fragment, DialogInterface dialog, int which) {
        fragment.onForgetPasswordClick(dialog, which);
    }

    public static void handleRetryClick(DialogInterface dialog, int which) {
        onRetryClick(dialog, which);
    }

    public static void handlePayClick(VerifyPswToBindCardFragment fragment, DialogInterface dialog, int which) {
        fragment.onPayClick(dialog, which);
    }

    // 重试按钮无额外操作
    private static void onRetryClick(DialogInterface dialog, int which) {
        // Only a replacement registered through PatchProxy can give this handler any behaviour;
        // without one it returns having done nothing.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "42222a7bd20cda509a66e825d0ecfbbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "42222a7bd20cda509a66e825d0ecfbbf");
            return;
        }
    }

    public static void handleRetrieveClick(VerifyPswToBindCardFragment fragment, DialogInterface dialog, int which) {
        fragment.onRetrieveClick(dialog, which);
    }

    // 提示框确认按钮无额外操作
    private static void onAlertConfirmClick(DialogInterface dialog, int which) {
        // As with onRetryClick, the body does nothing unless PatchProxy supplies a replacement.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "2ddc3b82cf4c1c2c529efcba22759493", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "2ddc3b82cf4c1c2c529efcba22759493");
            return;
        }
    }

}
