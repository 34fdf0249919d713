/*
 * Builds a non-cancelable account notice dialog from an AccountDetail. setAccount must be called
 * before createDialog, or no dialog is built. An empty account message gives a single-button
 * dialog. Otherwise the message follows a phone label in a two-button dialog whose button labels
 * depend on account.code. Every button dismisses the dialog and opens the account page through
 * openAccountPage. Each text is looked up by an i18n key, with a local string resource passed as
 * the second argument.
 */
package com.sankuai.mhotel.biz.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.sankuai.floatinglayer.DialogFloatingLayer;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.AccountResult;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StringUtils2;

/**
 * 登录后,可能没有手机号或者手机号不一致，弹窗提示账号变更等信息。
 */
public class LoginPhoneDialog extends DialogFloatingLayer {
    /**
     * Kept so the click handlers dismiss the same dialog that createDialog built.
     */
    private Dialog dialog;
    private AccountResult.AccountDetail account;
    public LoginPhoneDialog(Activity activity, boolean b, int i) {
        super(activity, b, i);
    }

    public void setAccount(AccountResult.AccountDetail account) {
        this.account = account;
    }

    @Override
    public Dialog createDialog(Context context) {
        // The casts to Activity further down rely on this check.
        if (!(context instanceof Activity)) {
            return null;
        }
        if (account == null) {
            return null;
        }

        // This branch omits the phone line, which the other branch fills from account.message, and
        // its one button is a bind action.
        if (TextUtils.isEmpty(account.message)) {
            String message =
                    LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog2_alertInfo", StringUtils2.getString(R.string
                            .loginDialog2_alertInfo)) + "\n"
                    + LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_alertHint", StringUtils2.getString(R.string.loginDialog_alertHint)) + "\n"
                    + LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_hint1", StringUtils2.getString(R.string.loginDialog_hint1)) + "\n"
                    + LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_hint2",StringUtils2.getString(R.string.loginDialog_hint2));

            dialog = DialogUtils.createSingleButtonGravityDialog((Activity)context,
                    LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_title", StringUtils2.getString(R.string.mh_mobile_confirm_title)),
                    message,
                    Gravity.LEFT,
                    LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog2_bindNowBtn", StringUtils2.getString(R.string.mh_mobile_bind)),
                    v -> onBindClick(context, v));
        } else {
            // The lines are joined with newline characters, and account.message is appended
            // straight after the phone label.
            String message =
                    LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_alertInfo", StringUtils2.getString(R.string
                            .loginDialog_alertInfo)) + "\n"
                    +LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_phone", StringUtils2.getString(R.string.loginDialog_phone))+ account.message + "\n"
                    +LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_alertHint",StringUtils2.getString(R.string.loginDialog_alertHint)) + "\n"
                    +LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_hint1",StringUtils2.getString(R.string.loginDialog_hint1)) + "\n"
                    + LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_hint2",StringUtils2.getString(R.string.loginDialog_hint2));


            // A code of 0 puts the change label on the left and the confirm label on the right;
            // any other code swaps them. Both buttons run the same dismiss-and-open steps, so only
            // the labels differ.
            String leftButtonStr =
                    account.code == 0 ?
                            LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_changeBtn", StringUtils2.getString(R.string.mh_mobile_confirm_change)) :
                    LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_confirmBtn", StringUtils2.getString(R.string.mh_mobile_confirm_ok));

            String rightButtonStr =
                    account.code == 0 ?
                            LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_confirmBtn", StringUtils2.getString(R.string.mh_mobile_confirm_ok)) :
                            LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_changeBtn", StringUtils2.getString(R.string.mh_mobile_confirm_change));

            dialog = DialogUtils.createTwoButtonGravityDialog(
                    (Activity)context,
                    (CharSequence) LanguageUtils.i18nClient.getString("mhotel_app_native_loginDialog_title", StringUtils2.getString(R.string.mh_mobile_confirm_title)),
                    (CharSequence) message,
                    Gravity.LEFT,
                    leftButtonStr,
                    rightButtonStr,
                    (View.OnClickListener) v -> dismissAndOpenAccount(context, v),
                    (View.OnClickListener) v -> onChangeClick(context, v));
        }

        // Not cancelable, so the back key and taps outside do not close it; only a button does.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The bind, left and right handlers all do the same two steps: dismiss the dialog, then open
     * the account page.
     */
    public final void onBindClick(Context context, View view){
        DialogUtils.dismissDialog(dialog);
        openAccountPage(context);
    }

    public final void dismissAndOpenAccount(Context context, View view){
        DialogUtils.dismissDialog(dialog);
        openAccountPage(context);
    }

    public final void onChangeClick(Context context, View view){
        DialogUtils.dismissDialog(dialog);
        openAccountPage(context);
    }

    private void openAccountPage(Context context){
        // Routes to the "account" component of the "mhotel-account" entry and passes fromPopup=1.
        Intent intent = new UriRoutes.MrnUriBuilder()
                .setEntry("mhotel-account")
                .setComponent("account")
                .appendParam("fromPopup", "1")
                .toIntent();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // setFlags replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
}
