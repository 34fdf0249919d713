/*
 * Builds the phone-number sign-up screen. It inflates the layout, connects the buttons to a
 * SignUpContract presenter, and turns the presenter's callbacks into UI changes or calls to
 * abstract hooks that subclasses implement. Input flows from the phone, SMS code, password and
 * country-code views into the presenter's sendSmsCode and signUp calls. The presenter answers
 * through countdownMsgCode, signUpSuccess, signUpFailure and handleThrowable. The country code is
 * picked from a popup list, and the agreement line carries two clickable links. Most methods first
 * ask PatchProxy whether a replacement is registered; if one is, the call is dispatched to it and
 * the method's own body is skipped.
 */
package com.meituan.epassport.component.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the success, failure and link handlers. The activity itself serves as both the
 * presenter's view and the keyboard detector's listener.
 */
public abstract class AbsPrettyRegisterActivity extends BaseActivity implements SignUpContract.View, KeyboardStatusDetector.KeyboardVisibilityListener {
    /**
     * Shared by every PatchProxy.isSupport check in this class and passed along on each dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreate after the views are looked up and before any click listener is
     * attached, so the handlers that use it never see null.
     */
    private SignUpContract.Presenter signUpPresenter;

    private CountdownButton countdownButton;

    private ImageView imageBack, imageArrow;

    private TextView countryCode, registerText, registerHint, protocolHint;

    private Button registerButton;

    private PrettyPasswordInputText password;

    private EditText phoneNumber, smsCode;

    /**
     * Built in initPopupWindow and opened by onCountryGroupClick. Its listener writes the chosen
     * code into countryCode.
     */
    private PopupListWindowManager popupListWindowManager;

    private ViewGroup registerCountryGroup, registerParent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If a patch is registered for this method, the call is forwarded to it and the lifecycle
        // body below does not run.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f");
            return;
        }
        super.onCreate(savedInstanceState);
        // The order matters. Views are looked up first, then the presenter is made, and only then
        // are the listeners attached, so no handler can run against an unset field.
        initView();
        signUpPresenter = createPresenter();
        initViewAction();
        initKeyboardAction();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b");
            return;
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_signup);
        registerText = findViewById(R.id.register_text_hint);
        registerHint = findViewById(R.id.register_small_text_hint);
        smsCode = findViewById(R.id.sms_code);
        password = findViewById(R.id.password);
        phoneNumber = findViewById(R.id.register_phone_input);
        countdownButton = findViewById(R.id.button_getCode);
        imageBack = findViewById(R.id.register_toolbar_back);
        countryCode = findViewById(R.id.register_country_code);
        registerButton = findViewById(R.id.account_controller_btn);
        imageArrow = findViewById(R.id.register_arrow);
        registerParent = findViewById(R.id.register_phone);
        registerCountryGroup = findViewById(R.id.register_vg_country);
        protocolHint = findViewById(R.id.protocol_confirm);
        // A result of 0 or less means no custom icon, so the layout's own back image stays.
        int backResId = BizThemeManager.THEME.getBackButtonDrawable();
        if (backResId > 0) {
            imageBack.setImageResource(backResId);
        }
        // Both helpers read fields assigned above (registerParent, imageArrow, countryCode,
        // protocolHint), so they must stay after the lookups.
        initPopupWindow();
        initProtocolHint();
        EditTextFilter.setFilter(password, 16);
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2");
            return;
        }
        // The countdown button both triggers sending a code and, through its completion callback,
        // becomes usable again when its ticker ends.
        countdownButton.setCompletionListener(this::onCountdownComplete);
        countdownButton.setOnClickListener(this::onGetCodeClick);
        registerButton.setOnClickListener(this::onSignUpClick);
        imageBack.setOnClickListener(this::onBackClick);
        registerCountryGroup.setOnClickListener(this::onCountryGroupClick);
    }

    /**
     * 倒计时监听器
     */
    final void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c6684c9df05aa0031b06f6798a36a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c6684c9df05aa0031b06f6798a36a5a");
            return;
        }
        // Runs when the ticker started in countdownMsgCode finishes, which allows the user to
        // request another code.
        countdownButton.setButtonEnabled();
    }

    /**
     * 获取验证码点击监听
     */
    final void onGetCodeClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "043d8f796204325e092211d99bd95e4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "043d8f796204325e092211d99bd95e4f");
            return;
        }
        String phone = phoneNumber.getText().toString();
        // The SMS request goes out only when the phone field passes phoneNumberEnabled. Otherwise
        // the click has no effect here.
        if (phoneNumberEnabled()) {
            // substring(1) drops the first character of the displayed code, so "+86" is sent as
            // "86". This requires the label to be non-empty.
            signUpPresenter.sendSmsCode(phone, countryCode.getText().toString().substring(1));
        }
    }

    /**
     * 注册点击监听
     */
    final void onSignUpClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9a986bad239af8060ff766e879ea17f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9a986bad239af8060ff766e879ea17f8");
            return;
        }
        String phone = phoneNumber.getText().toString();
        String smsCodeStr = smsCode.getText().toString();
        String passwordStr = password.getText().toString();
        String countryCodeStr = countryCode.getText().toString();
        // isEmpty returns true only when every value is non-null and non-empty, so the method
        // exits early when any field is blank. That check also guarantees countryCodeStr has at
        // least one character for the substring call below.
        if (!isEmpty(phone, smsCodeStr, passwordStr, countryCodeStr)) {
            return;
        }
        // The click is logged before the request is sent, so it is recorded even if the sign-up
        // later fails.
        StatUtil.onClick("40629386", "c_ixt46yhz", "b_ldu4k6qk");
        // Here the country code is the first argument, while sendSmsCode takes the phone number
        // first.
        signUpPresenter.signUp(countryCodeStr.substring(1), phone, smsCodeStr, passwordStr);
    }

    /**
     * 返回点击监听
     */
    final void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "00b934e384e99de5184eeaf2907dbdf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "00b934e384e99de5184eeaf2907dbdf5");
            return;
        }
        // The click is logged before finish() closes the screen.
        StatUtil.onClick("40629386", "c_ixt46yhz", "b_d4hfacso");
        finish();
    }

    /**
     * 区号点击监听
     */
    final void onCountryGroupClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1e5adfcc528ce87401616e0c7dd9c0fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1e5adfcc528ce87401616e0c7dd9c0fa");
            return;
        }
        // While the list is showing, the listener's onShowing switches the arrow to point up.
        popupListWindowManager.showListPopupWindow(true);
    }

    private void initProtocolHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f");
            return;
        }
        // The span offsets below are indexes into this string.
        String protocolHintText = getResources().getString(R.string.pretty_protocol_hint);
        SpannableStringBuilder protocolHintBuilder = new SpannableStringBuilder();
        protocolHintBuilder.append(protocolHintText);
        // Both link spans turn off the underline and shadow that the default ClickableSpan styling
        // applies. Their colour comes from separate ForegroundColorSpans.
        ClickableSpan policySpan = new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07");
                    return;
                }
                onPolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145");
                    return;
                }
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232");
                    return;
                }
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9");
                    return;
                }
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The policy link covers characters 7 to 14 and the privacy link covers 16 to 21, with the
        // end index exclusive. These fixed offsets must match the wording of pretty_protocol_hint
        // in every locale. A string shorter than 22 characters makes setSpan throw
        // IndexOutOfBoundsException.
        protocolHintBuilder.setSpan(policySpan, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolHintBuilder.setSpan(privacySpan, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // getThemeColor gives a colour resource id, which is resolved to an actual colour here.
        // The same colour tints both link ranges.
        int themeResId = BizThemeManager.THEME.getThemeColor();
        int layerColor = ContextCompat.getColor(this, themeResId);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(layerColor);
        // A second span instance is needed because calling setSpan again with the same object only
        // moves its range instead of adding one.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(layerColor);
        int transparentColor = getResources().getColor(android.R.color.transparent);
        // The transparent background is applied to the policy range only.
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(transparentColor);
        protocolHintBuilder.setSpan(backgroundColorSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolHintBuilder.setSpan(foregroundColorSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolHintBuilder.setSpan(foregroundColorSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolHint.setText(protocolHintBuilder);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans. The
        // transparent highlight colour then hides the tap highlight.
        protocolHint.setMovementMethod(LinkMovementMethod.getInstance());
        protocolHint.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c");
            return;
        }
        popupListWindowManager = new PopupListWindowManager(this);
        // The popup items are built from BizConstants.COUNTRY_ARRAY through
        // PopupListAdapter.transform.
        List<PopupListAdapter.ItemModel> itemModelList = PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false);
        // The listener is registered before initSelf, so it is in place before the popup can first
        // open.
        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShowing() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a");
                    return;
                }
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55");
                    return;
                }
                // A null selection leaves the current country code unchanged.
                if (itemModel == null) {
                    return;
                }
                // The label becomes whatever BizConstants.toNumber returns for the item text. Both
                // click handlers later strip its first character before handing it to the
                // presenter.
                countryCode.setText(toNumber(itemModel.getText()));
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9");
                    return;
                }
                // Restores the down arrow once the list closes, matching the up arrow set in
                // onShowing.
                imageArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // The popup is anchored to the registerParent view and uses poplist_item for each row.
        popupListWindowManager.initSelf(registerParent, itemModelList, R.layout.poplist_item);
    }

    private void initKeyboardAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0");
            return;
        }
        // Registers this activity with a new detector, so onVisibilityChanged is called when the
        // soft keyboard shows or hides.
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.registerActivity(this);
        detector.setmVisibilityListener(this);
    }
    /**
     * Public so a subclass can return a different presenter. The default builds a SignUpPresenter
     * bound to this view and the shared SchedulerProvider, then lets InjectManager fill in its
     * dependencies before returning it.
     */
    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3", 4611686018427387904L)) {
            return (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3");
        }
        SignUpPresenter signUpPresenter = new SignUpPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(signUpPresenter);
        return signUpPresenter;
    }

    /**
     * Has no body, so a call from the presenter changes nothing on this screen.
     */
    @Override
    public void showNextPager() {
    }

    @Override
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6");
            return;
        }
        // Called back by the presenter after a code is requested. When the ticker ends, it
        // triggers onCountdownComplete.
        countdownButton.startTicker();
    }

    @Override
    public void signUpSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295");
            return;
        }
        // The account is saved before onSuccess runs, so the subclass can already read the stored
        // info.
        BizPersistUtil.saveAccountInfo(this, user);
        onSuccess(user);
    }

    @Override
    public void signUpFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7");
            return;
        }
        // Sign-up failures go to the subclass. Other errors reach handleThrowable and are handled
        // by BizErrorHelper.
        onFailure(throwable);
    }

    /**
     * Called with the registered user after the account has been saved.
     */
    public abstract void onSuccess(User user);

    /**
     * Receives the error passed to signUpFailure, unchanged.
     */
    public abstract void onFailure(Throwable throwable);

    /**
     * Fired by a tap on the first link range of the agreement text.
     */
    public abstract void onPolicyClick();

    /**
     * Fired by a tap on the second link range of the agreement text.
     */
    public abstract void onPrivacyClick();

    private boolean phoneNumberEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4");
        }
        // The check is delegated to ViewUtils.isSimplePhoneNumber on the phone field alone. The
        // selected country code is not considered.
        return ViewUtils.isSimplePhoneNumber(phoneNumber);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7");
            return;
        }
        // Both header texts follow the same rule. When the keyboard is shown (visible=true), they
        // become GONE; when it is hidden, they become VISIBLE.
        registerHint.setVisibility(visible ? View.GONE : View.VISIBLE);
        registerText.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when every string is non-null and non-empty. The first null or "" returns
     * false at once, and an empty argument list returns true.
     */
    private boolean isEmpty(String... strings) {
        if (PatchProxy.isSupport(new Object[]{strings}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{strings}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458");
        }
        for (String value : strings) {
            if (value == null || TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107");
            return;
        }
        // Presenter-reported errors that are not sign-up failures are passed to BizErrorHelper
        // with this activity as context.
        BizErrorHelper.handleThrowable(this, throwable);
    }

    private String toNumber(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd");
        }
        // Converts a popup item's text into the code label shown in countryCode. The conversion
        // rule lives in BizConstants.
        return BizConstants.toNumber(text);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed");
            return;
        }
        super.onStart();
        // Paired with onPageEnd in onStop, using the same two ids, so the start and end events for
        // this page match.
        StatUtil.onPageStart("40629386", "c_ixt46yhz");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906");
            return;
        }
        super.onStop();
        // super.onStop() runs before the page-end event is reported.
        StatUtil.onPageEnd("40629386", "c_ixt46yhz");
    }
}
