/*
 * Runs the payment password entry screen inside a host activity and reports the outcome back to
 * that activity as an activity result. onCreate reads the cashier id and an optional
 * PasswordConfig from the activity's intent extras. The config supplies the title, tip and subtip,
 * and it is kept across recreation through the saved-instance bundle. A full-length password
 * finishes the activity with RESULT_OK and the password, while dismissal finishes it with
 * RESULT_CANCELED. The forget-password flow launches a retrieval screen, and analytics events are
 * logged at each step only when a cashier id is present.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.cashier.model.bean.PasswordConfig;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.android.paycommon.lib.paypassword.retrievepassword.RetrievePasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MTCPasswordVerifyFragment extends PasswordVerifyFragment {

    /**
     * When PatchProxy.isSupport accepts this redirect, each method hands its arguments to
     * PatchProxy.accessDispatch and returns early, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from the "cid" extra; every analytics call below is skipped while this is null or
     * empty.
     */
    private String cashierId;
    /**
     * Null when neither the intent nor saved state provided one; the text getters then fall back
     * to the superclass.
     */
    private PasswordConfig passwordConfig; //密码确认配置

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6d1e1923d8a5e7b6eb5229bfc9fc7572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6d1e1923d8a5e7b6eb5229bfc9fc7572");
            return;
        }
        super.onCreate(savedInstanceState);
        // Intent extras may be null, in which case both fields stay null and the screen uses
        // default texts without logging.
        Bundle extra = getActivity().getIntent().getExtras();
        if (null != extra) {
            passwordConfig = (PasswordConfig) extra.get("passwordconfiguration");
            cashierId = (String)extra.get("cid");
        }

        if (!TextUtils.isEmpty(cashierId)) {
            // Records that the verify screen was shown, tagged with the cashier id.
            PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_show_verify_psw));
        }
    }

    @Override
    public void onForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad299f8bbdf3e63035f82f9bb4c2ea52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad299f8bbdf3e63035f82f9bb4c2ea52");
            return;
        }
        if (!TextUtils.isEmpty(cashierId)) {
            PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_press_forget_psw));
            PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_show_retrieve_psw));
        }
        // The retrieval outcome comes back through onActivityResult, which logs success or failure
        // only for request code 2.
        RetrievePasswordActivity.startRetrieveForResult(this, 203, 2);
    }

    @Override
    public void onDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e4bb8f36f6479d81c91ca1507e16ddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e4bb8f36f6479d81c91ca1507e16ddf");
            return;
        }
        // After detachment getActivity() would return null, so returning here avoids setting a
        // result on a missing activity.
        if (!isAdded()) {
            return;
        }
        // The caller sees RESULT_CANCELED with no data when the screen is dismissed.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onPasswordChanged(String password, boolean isMax) {
        if (PatchProxy.isSupport(new Object[]{password, new Byte(isMax ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "25d1ce86cf2c260f246d137c2327ab71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, new Byte(isMax ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "25d1ce86cf2c260f246d137c2327ab71");
            return;
        }
        // The superclass sees every change first; isMax true means entry reached full length,
        // which ends the screen at once.
        super.onPasswordChanged(password, isMax);
        if (isMax) {
            returnPassword(password);
        }
    }

    private void returnPassword(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, this, changeQuickRedirect, false, "710e6469ff63428af00b5a6cefb0844a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password}, this, changeQuickRedirect, false, "710e6469ff63428af00b5a6cefb0844a");
            return;
        }
        // The caller reads the entered password from the "password" extra of the RESULT_OK result.
        Intent intent = new Intent();
        intent.putExtra("password", password);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "081d1bfb2b100978466bef9021ba2f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "081d1bfb2b100978466bef9021ba2f23");
            return;
        }
        super.onSaveInstanceState(outState);
        //暂存并在onViewStateRestored中恢复
        if (null != passwordConfig) {
            outState.putSerializable("passwordconfiguration", passwordConfig);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bc628668b38f7fe8bdc63318463778bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bc628668b38f7fe8bdc63318463778bb");
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so the value set in onCreate is kept.
        if (savedInstanceState != null) {
            passwordConfig = (PasswordConfig) savedInstanceState.get("passwordconfiguration");
        }
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce860a9cf3d537002a88187d6b89f5c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce860a9cf3d537002a88187d6b89f5c0");
        }
        // The title is chosen in priority order: the intent "title" extra, then the config title,
        // then the superclass default. For example, with no title extra and a config title of
        // "Confirm", "Confirm" is returned.
        String title = getActivity().getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (null != passwordConfig && !TextUtils.isEmpty(passwordConfig.getTitle())) {
            return passwordConfig.getTitle();
        }
        return super.getTitle();
    }

    @Override
    public String getTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1da918aa34cf22c86ed10f275681e7f5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1da918aa34cf22c86ed10f275681e7f5");
        }
        // Unlike getTitle, any existing config wins here even if its tip is null or empty.
        return null != passwordConfig ? passwordConfig.getTip() : super.getTip();
    }

    @Override
    public String getSubTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b0c289b5cef5fc8e1e9b1ce688abd90", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b0c289b5cef5fc8e1e9b1ce688abd90");
        }
        // The same rule applies as for getTip: a present config overrides the superclass subtip
        // regardless of its value.
        return null != passwordConfig ? passwordConfig.getSubTip() : super.getSubTip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "62547853662bc66b213df4780171870d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "62547853662bc66b213df4780171870d");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        //找回密码页返回的结果
        if (requestCode == 2) {
            if (resultCode == 1) {
                if (!TextUtils.isEmpty(cashierId)) {
                    PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_retrieve_psw_success));
                }
            } else {
                if (!TextUtils.isEmpty(cashierId)) {
                    PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_retrieve_psw_failed));
                }
            }
        }
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b2ed15c9df03de1d5f258571d45d164", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b2ed15c9df03de1d5f258571d45d164");
            return;
        }
        // The close event is logged before super.onCancel so it is recorded before the superclass
        // handles the cancellation.
        if (!TextUtils.isEmpty(cashierId)) {
            PayAnalyse.logEvent2(cashierId, getString(R.string.cashier__mge_act_close_verify_psw));
        }
        super.onCancel();
    }
}
