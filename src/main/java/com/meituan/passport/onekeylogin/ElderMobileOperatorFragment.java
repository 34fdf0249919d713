/*
 * Runs the elder-layout screen for one-key login through a mobile operator, choosing the
 * operator's tip and agreement text from the string code in operatorType ("0", "1" or "2"). The
 * agreement checkbox state is kept in agreementChecked. It is read from the arguments and then
 * from saved state in initVariables, applied in initViews, copied back in onPause and written out
 * in onSaveInstanceState. The other-login button goes through ElderOperatorClickListener, and
 * startOtherLogin passes the current checkbox state into the next login. When the agreement is
 * missing, showAgreementError opens a dialog whose confirm button ticks the box and retries the
 * login through the presenter.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.AgreementListener;
import com.meituan.passport.ClickableLinkMovement;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.LoginArguments;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.TextButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ElderMobileOperatorFragment extends MobileOperatorFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the string resource for the agreement text. Only the three operator branches in
     * initViews assign it, so for any other operatorType it keeps its previous value, which is 0
     * before the first assignment.
     */
    private int termAgreedResId;

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Every method here starts with this guard: when PatchProxy.isSupport returns true, the
        // call goes through accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e88198799167125b6654d60798d2305d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e88198799167125b6654d60798d2305d");
            return;
        }
        super.initVariables(savedInstanceState);
        // The saved-state check runs after the arguments, so saved state wins. For example, if the
        // arguments say false and the bundle holds true, agreementChecked ends up true.
        if (getArguments() != null) {
            agreementChecked = new LoginArguments.BindArguments(getArguments()).isAgreementChecked();
        }
        // This key is the one onSaveInstanceState writes, so a value is only read back after an
        // earlier save of this fragment.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_key_checkbox_is_checked")) {
            agreementChecked = savedInstanceState.getBoolean("extra_key_checkbox_is_checked");
        }
        LogUtils2.log("ElderMobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : " + operatorType);

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ae06945dc0a48254ecc183da1d653795", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ae06945dc0a48254ecc183da1d653795");
            return;
        }
        super.initViews(view, savedInstanceState);
        // type only feeds the logs. If operatorType is null or not a number, such as "abc", the
        // exception is logged and type stays 0, while the branches below still compare the raw
        // string.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LogUtils2.log("ElderMobileOperatorFragment.initViews", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            LogUtils2.log("ElderMobileOperatorFragment.initViews", "exception", "");
        }
        LogUtils2.log("ElderMobileOperatorFragment.initViews", "operatorType is : ", String.valueOf(type));
        // Puts the state from initVariables onto the checkbox before the texts and links are set
        // up.
        updateCheckBox(agreementCheckBox, agreementChecked);
        if (TextUtils.equals(operatorType, "0")) {
            // 电信
            serviceText.setText(R.string.passport_china_telecom_login_tip);
            termAgreedResId = R.string.passport_elder_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            // 移动
            serviceText.setText(R.string.passport_china_mobile_login_tip);
            termAgreedResId = R.string.passport_elder_mobile_term_agreed;
        } else if (TextUtils.equals(operatorType, "2")) {
            // 联通
            serviceText.setText(R.string.passport_unicom_login_tip);
            termAgreedResId = R.string.passport_elder_unicom_term_agreed;
        }
        // Runs whatever the branch result, so an operatorType outside "0", "1" and "2" passes the
        // unchanged termAgreedResId here.
        termAgreeText.setText(termAgreedResId);
        initOneKeyLogin(view);

        // The movement method makes the clickable spans in the agreement text respond to touches.
        // The refresh follows setText so it works on the text just set.
        ClickableLinkMovement linkMovement = new ClickableLinkMovement();
        termAgreeText.setMovementMethod(linkMovement);
        SpannableHelper.refresh(termAgreeText);

        // The operator label is used both for the term links and for the checkbox description, so
        // the two stay consistent.
        String operatorName = operatorManager.getOperatorLabel(operatorType);
        bindTermLinks(linkMovement, operatorName);
        setCheckBoxDescription(agreementCheckBox, operatorName);
    }

    @Override
    public void initAgreementListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "545922a2aba84713440993d48cc26166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "545922a2aba84713440993d48cc26166");
            return;
        }
        // Replaces the inherited termListener. A click reports the checkbox's current state to
        // LoginMonitor, and a checked-state change is pushed back onto the checkbox through
        // updateCheckBox.
        termListener = new AgreementListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "1ce15d882697778cb0e53000502235ca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "1ce15d882697778cb0e53000502235ca");
                    return;
                }
                // If agreementCheckBox is null, the click is reported as "取消" (unchecked).
                boolean isChecked = agreementCheckBox != null && agreementCheckBox.isChecked();
                LoginMonitor.getInstance().reportAgreementCheck(getActivity(), isChecked ? "勾选" : "取消", operatorManager.getOperatorLabel(operatorType));
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eae4297d9d0599baf7a0b04e966a53e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1eae4297d9d0599baf7a0b04e966a53e");
                    return;
                }
                updateCheckBox(agreementCheckBox, isChecked);
            }
        };
    }

    @Override
    public void initOneKeyLogin(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ba31c8a39342327f0fc47bee7bedfc55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ba31c8a39342327f0fc47bee7bedfc55");
            return;
        }
        // The click action is set even when the button is then hidden. INVISIBLE, unlike GONE,
        // still keeps the button's space in the layout.
        TextButton otherLogin = (TextButton) v.findViewById(R.id.passport_index_other_login_service);
        otherLogin.setClickAction(new ElderOperatorClickListener(this, otherLogin));
        if (!com.meituan.passport.login.LoginTypeManager.INSTANCE.isEnabled(LoginConfig.LoginType2.CHINA_MOBILE)) {
            otherLogin.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the CHINA_MOBILE login type tagged "password_free", using the bundle from login(). It
     * then reports the switch under the name from Utils.getOperatorName.
     */
    public final void startOtherLogin(TextButton view, View own) {
        if (PatchProxy.isSupport(new Object[]{view, own}, this, changeQuickRedirect, false, "980de037f3e9127c5a8e0438f302abaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, own}, this, changeQuickRedirect, false, "980de037f3e9127c5a8e0438f302abaa");
            return;
        }
        startLoginWithTime(view, login(), LoginConfig.LoginType2.CHINA_MOBILE, "password_free");
        LoginMetricsReporter.reportSwitchLoginTypeBtn(Utils.getOperatorName(operatorType), "使用其他方式登录");
    }

    /**
     * The bundle carries only the agreement flag, read straight from agreementCheckBox, which must
     * not be null here. On the dispatched path, the bundle returned by accessDispatch is used
     * instead.
     */
    private Bundle login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "094dc581fb792480ddc9b0dcd73f3b84", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "094dc581fb792480ddc9b0dcd73f3b84");
        }
        return new LoginArguments.Builder()
                .setAgreementChecked(agreementCheckBox.isChecked())
                .build();
    }

    @Override
    public void showAgreementError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2dec479bc244a4febbe25b7a96e53c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2dec479bc244a4febbe25b7a96e53c1");
            return;
        }
        // Two name sources are used: the reporting calls use Utils.getOperatorName, while the
        // dialog gets operatorManager.getOperatorLabel. The first report sends false before the
        // dialog shows, and the confirm handler later sends true.
        final String operatorName = Utils.getOperatorName(operatorType);
        LoginMonitor.getInstance().reportAgreementDialog(getActivity(), false, operatorName);
        showAgreementDialog(operatorType, operatorManager.getOperatorLabel(operatorType), new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "af4aeedfc9e43917b63908594182e84c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "af4aeedfc9e43917b63908594182e84c");
                    return;
                }
                // Confirming ticks the checkbox before retrying, so the retried login goes ahead
                // with the agreement accepted.
                updateCheckBox(agreementCheckBox, true);
                LoginMonitor.getInstance().reportAgreementDialog(getActivity(), true, operatorName);
                OperatorLoginHelper.retry(presenter);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a13471dd3f2299de0fdb37589d6443b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a13471dd3f2299de0fdb37589d6443b");
            return;
        }
        super.onResume();

        // Reformats the agreement text on every resume, but only once initialized is set and the
        // text view and its text exist. The text is passed on as a plain String from toString.
        if (initialized && termAgreeText != null && termAgreeText.getText() != null) {
            termAgreeText.setText(Utils.formatTermText(getContext(), termAgreeText.getText().toString(), operatorType));
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cda6f1682f4797cc609a9231257b59f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cda6f1682f4797cc609a9231257b59f");
            return;
        }
        super.onPause();
        // onSaveInstanceState writes agreementChecked, not the checkbox itself, so this copy keeps
        // the saved value in line with what the user last ticked.
        agreementChecked = agreementCheckBox.isChecked();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "b8a2e4363e9efdb4b217cb7ec4f60253", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "b8a2e4363e9efdb4b217cb7ec4f60253");
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_key_checkbox_is_checked", agreementChecked);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "49dff4974178ae517c91d7883c139495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "49dff4974178ae517c91d7883c139495");
            return;
        }
        // Request code 1 is handled as a DYNAMIC login result through ActivityResultHelper. Every
        // other code goes to the superclass.
        if (requestCode == 1) {
            ActivityResultHelper.handleLoginResult(this, LoginConfig.LoginType2.DYNAMIC.getCode(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the elder layout. The views used above, such as
        // R.id.passport_index_other_login_service, are looked up inside it.
        return R.layout.passport_fragment_elder_operator;
    }
}
