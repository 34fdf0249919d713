/*
 * Shows a dialog where the user types the characters from a captcha image, verifies them through a
 * CaptchaPresenter and reports confirm or cancel to a DialogHelper.ConfirmCallback. A factory
 * stores the account and source in the arguments; onCreate reads them and builds the presenter,
 * onViewCreated fetches the first image, and onStart wires the listeners. The fragment is handed
 * to the presenter as its CaptchaView, and its show methods switch the confirm button, status
 * icon, error text and progress fades. Nearly every method first asks PatchProxy and, when a
 * dispatch is supported, runs that instead and skips its own body.
 */
package com.meituan.ssologin.view.fragment;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.presenter.CaptchaPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.api.CaptchaView;
import com.sankuai.mhotel.R;

public class ImgAuthCodeFragment extends DialogFragment implements CaptchaView {

    /**
     * Static patch hook passed to the PatchProxy checks of this class. The anonymous listeners
     * below each declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 默认来源
     */
    public static int DEFAULT_FROM = 0;
    /**
     * 来源是登录界面
     */
    public static int FROM_LOGIN = 1;

    /**
     * Argument keys written by both factory methods and read back in onCreate; the two sides must
     * agree, or account and source fall back to their defaults.
     */
    private static String KEY_ACCOUNT = "key_account";
    private static String KEY_FROM = "key_from";

    /**
     * These view references are assigned in onCreateView, so the listeners and show methods may
     * only run after it.
     */
    private EditText codeInput;
    private TextView confirmButton;
    private ImageView codeImage;
    private ImageView doneImage;
    private TextView errorText;
    private ProgressBar progressBar;

    /**
     * Built in onCreate; loadCaptcha and verifyCode delegate all requests to it.
     */
    private CaptchaPresenter presenter;

    /**
     * Account sent along with the typed code. It is empty after the constructor and becomes null
     * in onCreate if the arguments lack KEY_ACCOUNT; in either case submitCode only logs.
     */
    private String account;
    private int from;
    /**
     * Gets onConfirm when the confirm button is tapped and onCancel when the dialog is cancelled;
     * both calls are skipped while it is null.
     */
    public DialogHelper.ConfirmCallback callback;

    /**
     * The system recreates fragments through a public no-argument constructor, so inputs come
     * through the arguments, and these defaults hold until onCreate reads them.
     */
    public ImgAuthCodeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15e6b9b758fa5c32a62a0adeda959050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15e6b9b758fa5c32a62a0adeda959050");
            return;
        }
        account = "";
        from = DEFAULT_FROM;
    }

    public void setCallback(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts account and source in the arguments bundle rather than in fields, so they survive the
     * fragment being recreated; for example, newInstance("user1", FROM_LOGIN) leaves account
     * "user1" and from 1 after onCreate.
     */
    public static ImgAuthCodeFragment newInstance(String account, int from) {
        if (PatchProxy.isSupport(new Object[]{account, new Integer(from)}, null, changeQuickRedirect, true, "9b42c62d774b342b0657ded265dd8f5d", 4611686018427387904L)) {
            return (ImgAuthCodeFragment) PatchProxy.accessDispatch(new Object[]{account, new Integer(from)}, null, changeQuickRedirect, true, "9b42c62d774b342b0657ded265dd8f5d");
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT, account);
        bundle.putInt(KEY_FROM, from);
        ImgAuthCodeFragment fragment = new ImgAuthCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance(account, DEFAULT_FROM).
     */
    public static ImgAuthCodeFragment newInstanceForAccount(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, null, changeQuickRedirect, true, "07660b668f66af453f980b7a2cddf109", 4611686018427387904L)) {
            return (ImgAuthCodeFragment) PatchProxy.accessDispatch(new Object[]{account}, null, changeQuickRedirect, true, "07660b668f66af453f980b7a2cddf109");
        }

        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT, account);
        bundle.putInt(KEY_FROM, DEFAULT_FROM);
        ImgAuthCodeFragment fragment = new ImgAuthCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1185c680053d5ea1b77456022e6447bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1185c680053d5ea1b77456022e6447bc");
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is built, to drop the title and apply the
        // light dialog theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString(KEY_ACCOUNT);
            // The containsKey guard keeps the constructor default when no source was stored.
            if (bundle.containsKey(KEY_FROM)) {
                from = bundle.getInt(KEY_FROM);
            }
        }
        // The presenter must exist before onViewCreated calls loadCaptcha; the fragment lifecycle
        // runs onCreate first.
        presenter = new CaptchaPresenter(this, from);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "597c6cd0795bfeb560644eddc28d6057", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "597c6cd0795bfeb560644eddc28d6057");
        }

        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View view = inflater.inflate(R.layout.img_auth_code_dialog, container, false);
        codeInput = (EditText) view.findViewById(R.id.mEdit);
        confirmButton = (TextView) view.findViewById(R.id.mConfirmBtn);
        codeImage = (ImageView) view.findViewById(R.id.mCodeImg);
        doneImage = (ImageView) view.findViewById(R.id.mDoneImg);
        errorText = (TextView) view.findViewById(R.id.mErrorText);
        progressBar = (ProgressBar) view.findViewById(R.id.mCodeProgress);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "65d5da73340718e00ce7545e7983c2e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "65d5da73340718e00ce7545e7983c2e5");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The first image is fetched only once the views exist, because the results update
        // codeImage.
        loadCaptcha();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1efd31801e39736d8bdb1c2bc574072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1efd31801e39736d8bdb1c2bc574072");
            return;
        }
        super.onStart();
        // Listeners are bound each time the dialog starts; by onStart the views from onCreateView
        // are in place.
        bindListeners();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eebef628d43245eb83d3cca2925988f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eebef628d43245eb83d3cca2925988f6");
            return;
        }
        super.onStop();
        // Clears any typed code when the dialog leaves the screen. The text watcher ignores empty
        // text, so this leaves the icon, error text and button as they were.
        codeInput.setText("");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "c80f2afb9c82e4cbef1563d23cc5dd1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "c80f2afb9c82e4cbef1563d23cc5dd1a");
            return;
        }
        // Runs when the user cancels the dialog, for example with back. Closing through the
        // confirm button goes through dismissAllowingStateLoss and does not come here.
        super.onCancel(dialog);
        LogUtils2.logWithTag(this, "取消输入图形验证码了");
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9117c79449fedacc1cea86ac626e7cbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9117c79449fedacc1cea86ac626e7cbc");
            return;
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "57ae01448dd21090c7d9073bbf3ced97", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "57ae01448dd21090c7d9073bbf3ced97");
                    return;
                }
                // This class enables the button only in showVerifySuccess, so onConfirm follows a
                // verified code. The typed code itself is not passed to the callback.
                if (callback != null) {
                    callback.onConfirm();
                }

                // dismissAllowingStateLoss lets the dialog close even after the host's state was
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "194e0ba189c0e985aa8884ebfd01ef5e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "194e0ba189c0e985aa8884ebfd01ef5e");
                    return;
                }
                // Empty text, including the clear done in onStop, changes nothing.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                // Exactly four characters submits at once; for example, typing "x7kq" sends it.
                // Any other length, such as 3 while typing or after a deletion, hides the error
                // text and status icon and disables confirm until a new result arrives.
                if (s.length() == 4) {
                    submitCode();
                } else {
                    errorText.setAlpha(0);
                    doneImage.setAlpha(0f);
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeImage.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bf1f41a255ad4413952dca093edc4172", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bf1f41a255ad4413952dca093edc4172");
                    return;
                }

                // Also the retry path after showRefreshError puts the retry image here.
                loadCaptcha(); // reload captcha
            }
        });
    }

    /**
     * Sends the current text with the account and the device id from AppInfo. Without an account
     * no request is made and only a log line is written.
     */
    private void submitCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d5ba62c149dc93b2c42dd39fc052c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d5ba62c149dc93b2c42dd39fc052c5a");
            return;
        }
        String code = codeInput.getText().toString();

        if (!TextUtils.isEmpty(account)) {
            verifyCode(account, AppInfo.getInstance().getDeviceId(), code);
        } else {
            LogUtils2.logWithTag(this, "misMobileEmail为空，无法验证图形验证码");
        }
    }

    /**
     * Needs an attached activity to build the risk context sent with the request; when detached it
     * does nothing.
     */
    private void loadCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f81780fa58ce3a8d4d2c1bcd58c11c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f81780fa58ce3a8d4d2c1bcd58c11c4");
            return;
        }
        if (getActivity() != null) {
            presenter.fetchCaptcha(LogUtils2.buildRiskContext((Context) getActivity()));
        }
    }

    /**
     * Thin pass-through so submitCode stays independent of the presenter call.
     */
    private void verifyCode(String mobileEmail, String deviceId, String code) {
        if (PatchProxy.isSupport(new Object[]{mobileEmail, deviceId, code}, this, changeQuickRedirect, false, "3bfbe1f871f7d387b86683a28c290727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileEmail, deviceId, code}, this, changeQuickRedirect, false, "3bfbe1f871f7d387b86683a28c290727");
            return;
        }
        presenter.verifyCaptcha(mobileEmail, deviceId, code);
    }

    @Override
    public void showVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2de9aefe9c03a057d1c844a97d07887d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2de9aefe9c03a057d1c844a97d07887d");
            return;
        }
        confirmButton.setEnabled(true);
        doneImage.setImageResource(R.drawable.ic_done_24dp);
    }

    @Override
    public void showVerifyError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "2a4e8a9e62a9044b66d76c8c8dacb4f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "2a4e8a9e62a9044b66d76c8c8dacb4f1");
            return;
        }
        confirmButton.setEnabled(false);
        doneImage.setImageResource(R.drawable.ic_error_red_24dp);
        errorText.setText(message);
        errorText.setAlpha(1f);
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a708540cfad85a5d88291a3bb3308a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a708540cfad85a5d88291a3bb3308a7");
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f);
        animator.setDuration(300);
        animator.start();

    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c789e3af56ea4f111d80484996c49f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c789e3af56ea4f111d80484996c49f14");
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f);
        animator.setDuration(300);
        animator.start();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(doneImage, "alpha", 1f);
        animator1.setDuration(300);
        animator1.start();
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "769f2ad14fce9dd906d77a6e61d0ba87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "769f2ad14fce9dd906d77a6e61d0ba87");
            return;
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.degraded_info, Toast.LENGTH_SHORT).show();

            JTLoginActivity.startDegraded(getActivity());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void showCaptchaImage(String bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, "519907094ebda368e29e2f46ab848965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, "519907094ebda368e29e2f46ab848965");
            return;
        }
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(Base64.decode(bytes, Base64.DEFAULT))
                    .placeholder(R.drawable.img_auth_code_default_bg)
                    .fitCenter()
                    .error(R.drawable.ic_default_avatar)
                    .into(codeImage);
        }
    }

    @Override
    public void showRefreshError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c04a87cd1dcbee3d637a9b3a5a321a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c04a87cd1dcbee3d637a9b3a5a321a0e");
            return;
        }
        // The retry image is set even when detached; tapping it reaches loadCaptcha through the
        // codeImage listener, while the toast needs an attached activity.
        codeImage.setImageResource(R.drawable.re_get_captcha);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void showFailure(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "e210e81797363678f51e064a9c94653f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "e210e81797363678f51e064a9c94653f");
            return;
        }
        // Shows the same error state as showVerifyError, then requests a new image so the user has
        // a fresh captcha to type.
        confirmButton.setEnabled(false);
        doneImage.setImageResource(R.drawable.ic_error_red_24dp);
        errorText.setText(message);
        errorText.setAlpha(1f);
        loadCaptcha();
    }

}
