/*
 * Shows a dialog where the user types an SMS code, and asks a presenter to send that code as soon
 * as the view is built, using identifiers taken from the fragment arguments. The countdown on the
 * send button starts only when the presenter reports success. A non-empty code is handed to the
 * dialog listener as a map with sms_verify and sms_code. With no listener, the dialog dismisses
 * itself both on submit and on resume. The presenter is created in onCreate, unsubscribed on every
 * pause and released in onDestroy.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * PhoneResult is the type passed to onPostSuccess, and the string map is the value given to the
 * dialog listener.
 */
public class SMSVerificationFragment extends SimpleDialogFragment<PhoneResult, Map<String, String>> {

    /**
     * Argument keys read in onCreate; a caller building the Bundle must use these same keys.
     */
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PART_KEY = "partKey";
    public static final String PART_TYPE = "partType";
    public static final String BG_SOURCE = "mBgSource";
    private EditText mEditText;
    private TextView mTextView;
    private Button mButton;
    private CountdownButton mCountdownButton;
    private SMSVerificationPresenter mSMSVerificationPresenter;

    /**
     * These empty defaults hold only when there are no arguments; Bundle.getString returns null
     * for a missing key, so each field can become null.
     */
    public String login = "";//用户
    public String partKey = "";
    public String partType = "";
    public String bgSource = "";
    public String maskPhone = "";//电话

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            login = bundle.getString(LOGIN);
            partKey = bundle.getString(PART_KEY);
            partType = bundle.getString(PART_TYPE);
            bgSource = bundle.getString(BG_SOURCE);
            maskPhone = bundle.getString(MASK_MOBILE);
        }
        //create presenter
        mSMSVerificationPresenter = new SMSVerificationPresenter(this);
        // Injection must finish here, because onViewCreated already triggers sendSMScode through
        // performClick.
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(mSMSVerificationPresenter);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_login_verify_sms, container, false);
        // Making the root focusable lets it take focus instead of the code field when the dialog
        // opens.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCountdownButton = (CountdownButton) view.findViewById(R.id.captcha_btn);
        mEditText = (EditText) view.findViewById(R.id.captcha_edit);
        mTextView = (TextView) view.findViewById(R.id.captcha_phone);
        mButton = (Button) view.findViewById(R.id.commit_btn);
        ViewUtils.setButtonBackground(mButton);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.sms_root));
        initViewAction();
    }

    private void initViewAction() {
        // When no masked number was passed, the phone line keeps whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(maskPhone)) {
            String maskphoneStr = String.format(getString(R.string.biz_phone_captcha), maskPhone);
            mTextView.setText(maskphoneStr);
        }

        // When the countdown ends, the button is enabled again so the user can request another
        // code.
        mCountdownButton.setCompletionListener(() -> {
            mCountdownButton.setButtonEnabled();
        });

        mButton.setOnClickListener(view -> {
            // Only emptiness is checked; the length and characters of the code are passed on as
            // typed.
            if (!TextUtils.isEmpty(mEditText.getText())) {
                if (dialogListener == null) {
                    dismissAllowingStateLoss();
                } else {
                    Map<String, String> user = new HashMap<>();
                    user.put("sms_verify", "1");
                    user.put("sms_code", mEditText.getText().toString());
                    dialogListener.onChanged(user);
                }
            } else {
                ToastUtil.show(getContext(), "短信验证码不能为空");
            }
        });
        mCountdownButton.setOnClickListener(view -> {
            if (mSMSVerificationPresenter != null) {
                mSMSVerificationPresenter.sendSMScode(login, partKey, partType, bgSource);
            }
        });
        // Sends the first code request automatically. The ticker starts later, in onPostSuccess,
        // not on click.
        mCountdownButton.performClick();
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(PhoneResult result) {
        mCountdownButton.startTicker();
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is supplied from outside the fragment; if none is set by the time it
        // resumes, nothing could receive the code, so the dialog closes.
        if (dialogListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSMSVerificationPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSMSVerificationPresenter.onDestroy();
        // Clearing the presenter makes the send button's null check skip any click that arrives
        // after destroy.
        mSMSVerificationPresenter = null;
        dialogListener = null;
    }
}
