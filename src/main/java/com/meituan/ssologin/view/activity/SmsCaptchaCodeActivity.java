/*
 * Drives the SMS verification-code screen. It reads the phone number, country code, account and an
 * integer origin type from the launching Intent, asks AuthListPresenter2 to send a code, and
 * passes each fully typed code back to the presenter for login or verification. The presenter
 * reports back through the FactorView callbacks below, which update the phone label, run the
 * resend countdown, show dialogs or toasts, and open the next activity. A resend throttle survives
 * between visits through the send time that SpUtils stores under captchaSendTimeKey. A successful
 * send writes that time, and a successful login or a second-factor request resets it to 0. The
 * origin type decides whether the first send is throttled, which presenter call checks the code,
 * which help entry is shown and where a successful result leads.
 */
package com.meituan.ssologin.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AuthListPresenter2;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.utils.StatisticsUtils;
import com.meituan.ssologin.view.api.FactorView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AuthCodeView;
import com.sankuai.mhotel.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements FactorView so that the AuthListPresenter2 built in onCreate, with this activity as
 * its view, can report send and verification outcomes back here.
 */
public class SmsCaptchaCodeActivity extends BaseActivity implements FactorView {
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra keys read in onCreate, so a launching caller must use the same keys. A missing
     * string extra leaves its field null, and string concatenation then puts the text "null" into
     * the "countryCode-phoneNumber" value sent to the presenter.
     */
    public static String extraPhoneNumberKey = "key_phone_number";
    public static String extraCountryCodeKey = "intent_key_country_code";
    public static String extraAccountKey = "key_account";
    /**
     * Origin-type extra. It is read with a default of 0, so a launch without it takes the
     * loginBySms branch in submitCode and the throttled first send in onCreate.
     */
    public static String extraFromKey = "key_from";
    /**
     * Resend interval in seconds. It is public, static and not final, so a change affects every
     * instance, the onCreate throttle check and the value countdownSeconds is restored to after a
     * countdown.
     */
    public static long captchaIntervalSeconds = 60;
    /**
     * Key under which SpUtils keeps the wall-clock time in milliseconds of the last successful
     * send. The value 0, which is also the read default, makes the next onCreate send at once.
     */
    public static String captchaSendTimeKey = "sp_key_send_captcha_time";
    private TextView feedbackButton;
    private Button timerButton;
    private TextView phoneText;
    private TextView backButton;
    /**
     * Length of the running countdown in seconds. It starts at the full interval, is lowered in
     * onCreate when a recent send is found, and is set back to the full interval when a countdown
     * ends.
     */
    private long countdownSeconds = captchaIntervalSeconds;
    /**
     * Handle of the running countdown subscription, captured when it subscribes. Both the final
     * tick and onDestroy use it to stop the ticks.
     */
    private Disposable timerDisposable;

    private String phoneNumber;
    private String countryCode;
    private String account;
    /**
     * Branches on this value: 0 logs in by SMS; 1 to 4 call verifyCode; 2 shows the auth-fail text
     * instead of the feedback button; 4 skips the throttle and the stored send time and ends at
     * DeviceTrustSuccessActivity.
     */
    private int fromType;

    /**
     * Owns the progress, bottom-sheet and confirm dialogs of this screen, all of which onDestroy
     * dismisses.
     */
    private DialogHelper alertHelper;
    private AuthListPresenter2 presenter;
    private AuthCodeView authCodeView;
    /**
     * Used only in showFactors, where it starts the extended-factor flow with this screen's phone
     * data.
     */
    private AuthFirstController smsRetriever;
    /**
     * Clickable text that opens the help dialog. It is visible only for fromType 2, and the
     * feedback button takes its place otherwise.
     */
    private TextView authFailView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every method and callback in this class opens with the same PatchProxy guard. When
        // isSupport reports a match, the call goes to accessDispatch with the same arguments and
        // the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "41573929ef1428f9e455918fddc47ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "41573929ef1428f9e455918fddc47ceb");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_captcha);
        // All four extras are read before the presenter is built, because AuthListPresenter2 takes
        // fromType in its constructor and every send uses the stored number, code and account.
        phoneNumber = getIntent().getStringExtra(extraPhoneNumberKey);
        countryCode = getIntent().getStringExtra(extraCountryCodeKey);
        account = getIntent().getStringExtra(extraAccountKey);
        fromType = getIntent().getIntExtra(extraFromKey, 0);
        alertHelper = new DialogHelper(this);
        presenter = new AuthListPresenter2(this, fromType);
        smsRetriever = new AuthFirstController(this);
        // Views are looked up before any send is requested, because the send callbacks
        // onFactorStart, onFactorWarning and onFactorRetry write to phoneText and timerButton.
        showViews();
        // For fromType 4 a code is sent on every entry, with no check of the stored send time.
        if (4 == fromType) {
            presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, LogUtils2.buildRiskContext(this));
        } else {
            long now = System.currentTimeMillis();
            // Elapsed seconds since the last recorded send. With no stored value the default 0
            // makes this roughly the epoch time in seconds, far above the interval, so a code is
            // sent.
            long interSec = (now - SpUtils.getInstance().getLong(captchaSendTimeKey, 0L)) / 1000;
            // A stored time later than now would give a negative gap. The clamp turns it into 0,
            // which starts a full-length countdown rather than sending.
            interSec = Math.max(0, interSec);
            // 距上一条短信已经超过验证间隔发送短信
            if (interSec >= captchaIntervalSeconds) {
                presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, LogUtils2.buildRiskContext(this));
            } else {
                // 倒计时
                countdownSeconds = captchaIntervalSeconds - interSec;
                startCountdown();
            }
        }
        // Listeners are attached last, so clicks and code input only reach the presenter once
        // setup is done.
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void showViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7cbf85d40d60b0fadb64534e8193c540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7cbf85d40d60b0fadb64534e8193c540");
            return;
        }
        // Each lookup casts to a fixed widget type, so these ids in activity_sms_captcha must keep
        // the matching view classes.
        authFailView = (TextView) findViewById(R.id.auth_fail);
        backButton = (TextView) findViewById(R.id.mBackBtn);
        phoneText = (TextView) findViewById(R.id.mPhoneText);
        timerButton = (Button) findViewById(R.id.mTimerText);
        feedbackButton = (TextView) findViewById(R.id.mFeedbackBtn);
        authCodeView = (AuthCodeView) findViewById(R.id.mAuthCodeView);
        phoneText.setText("正在发送验证码至 +" + countryCode + "-" + phoneNumber);
        // For fromType 2 the help entry is the auth-fail text. Assisted status for the account is
        // requested at once with the flag true, and showHelpDialog later branches on
        // presenter.isAssisted().
        if (2 == fromType) {
            authFailView.setVisibility(View.VISIBLE);
            feedbackButton.setVisibility(View.GONE);
            presenter.checkAssisted(account, true);
        } else {
            feedbackButton.setVisibility(View.VISIBLE);
            // Feedback is hidden only when an SDK config exists and disables it. A null config
            // leaves the button visible.
            if (SsoSdk.INSTANCE.getConfig() != null && !SsoSdk.INSTANCE.getConfig().isFeedbackEnabled()) {
                feedbackButton.setVisibility(View.GONE);
            }
            authFailView.setVisibility(View.GONE);
        }
    }

    /**
     * 开启计时
     */
    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9d7d0224bfda3a6e8f9423ce5f1e17d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9d7d0224bfda3a6e8f9423ce5f1e17d4");
            return;
        }
        // The button is locked before the first tick, so it cannot be pressed during the
        // countdown. Only resetResendButton enables it again.
        disableResend();

        // interval emits 0, 1, 2 and so on, one second apart, with no initial delay, and each
        // value is delivered on the main thread. With countdownSeconds at 60 the label reads 60,
        // then 59, down to 1 at tick 59, and tick 60 ends the countdown.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "5b993a18517665c2ae8da0f088bffd56", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "5b993a18517665c2ae8da0f088bffd56");
                            return;
                        }
                        // The Long tick is unboxed and compared with the long countdownSeconds.
                        // Any tick before the last one only updates the label with the seconds
                        // remaining.
                        if (time != countdownSeconds) {
                            timerButton.setText((countdownSeconds - time) + "秒后重新获取");
                        } else {
                            resetResendButton();
                            // Restored before disposal so that the next countdown, started by
                            // onFactorStart after a send, runs the full interval again, including
                            // after a shortened countdown from onCreate.
                            countdownSeconds = captchaIntervalSeconds;
                            // interval never completes by itself, so this disposal is the only way
                            // the countdown stops and the completion Action below stays empty.
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dfcf277c77dfe6f6bf54a57a2b888525", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dfcf277c77dfe6f6bf54a57a2b888525");
                            return;
                        }
                        // Errors are only printed. The button then stays disabled, because nothing
                        // here calls resetResendButton.
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // 完成
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "00b94362eac80867bfdd07792dfc3733", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "00b94362eac80867bfdd07792dfc3733");
                            return;
                        }
                        // The onSubscribe hook hands over the Disposable before the first tick, so
                        // timerDisposable is already set when the last tick needs it.
                        timerDisposable = disposable;
                    }
                });

    }

    /**
     * 可重新获取
     */
    private void resetResendButton() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f7ee4a86d6cfa7720263d75cac75598f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f7ee4a86d6cfa7720263d75cac75598f");
            return;
        }
        // Called when a countdown ends, when a send fails (onFactorWarning) and when an image
        // captcha is required (onFactorRetry), so a new send can be asked for right away.
        timerButton.setText(getString(R.string.re_get));
        timerButton.setEnabled(true);
    }

    /**
     * 不可重新获取
     */
    private void disableResend() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7d46a3f00e3d57f9076d84a488049070", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7d46a3f00e3d57f9076d84a488049070");
            return;
        }
        // Only disables the button and leaves its label alone. The first countdown tick then
        // overwrites the label.
        timerButton.setEnabled(false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "06c1413cbbf2fb260914844afcaf0027", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "06c1413cbbf2fb260914844afcaf0027");
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5a02ffd2a3bfcf42e68be389e708e1db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5a02ffd2a3bfcf42e68be389e708e1db");
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fa7fb6fff30233ac43aeb6a311a8581a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fa7fb6fff30233ac43aeb6a311a8581a");
            return;
        }
        super.onDestroy();
        // The dialogs are dismissed and the countdown is disposed, so no tick or dialog touches
        // this activity's views after it is destroyed.
        alertHelper.dismissDialogs();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "283376439fda9d23af4cd8fa5c83e498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "283376439fda9d23af4cd8fa5c83e498");
            return;
        }
        // The feedback button and the auth-fail text lead to the same help dialog, and showViews
        // makes exactly one of them visible.
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f6f2ec3be9c1c617d036ec4e1505d719", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f6f2ec3be9c1c617d036ec4e1505d719");
                    return;
                }
                showHelpDialog();
            }
        });

        authFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "899bd939078f8469186c50c25f57bdb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "899bd939078f8469186c50c25f57bdb3");
                    return;
                }
                showHelpDialog();
            }
        });

        // Called by AuthCodeView with the entered code, which is handed straight to submitCode.
        authCodeView.setOnCodeInputDown(new AuthCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(final String code) {
                if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "612f7d9a673b68442902c4b5058e91ee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "612f7d9a673b68442902c4b5058e91ee");
                    return;
                }
                submitCode(code);

            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e740759cd5119f5a342978f1a0745c82", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e740759cd5119f5a342978f1a0745c82");
                    return;
                }
                // Requests a new code in the same "countryCode-phoneNumber" form used in onCreate.
                // The button stays enabled until onFactorStart locks it again through
                // startCountdown.
                presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, LogUtils2.buildRiskContext(SmsCaptchaCodeActivity.this));
                // The old input is cleared, so the next code is typed from the start.
                authCodeView.clearCode();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3475d8582645408d3ab0c16e9e15521d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3475d8582645408d3ab0c16e9e15521d");
                    return;
                }
                finish();
            }
        });
    }

    private void submitCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "8192a3ce4981e54146d00a31b60a0054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "8192a3ce4981e54146d00a31b60a0054");
            return;
        }
        // The origin type picks the presenter call. With 0 the code is used to log in, with 1 to 4
        // it is only verified, and any other value sends nothing.
        switch (fromType) {
            case 0:
                presenter.loginBySms(account, countryCode + "-" + phoneNumber, code, LogUtils2.buildRiskContext(this));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                presenter.verifyCode(account, countryCode + "-" + phoneNumber, code, LogUtils2.buildRiskContext(this));
                break;
            default:
                break;
        }

    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1dba704d44a1c158fd76d5895d8f2798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1dba704d44a1c158fd76d5895d8f2798");
            return;
        }
        // Shown by the presenter during requests and also by showFactors before the
        // extended-factor flow starts.
        alertHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c0d4a71612a06ea3ff9b17ff24ef9083", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c0d4a71612a06ea3ff9b17ff24ef9083");
            return;
        }
        // Once the progress dialog is dismissed, focus moves to the first code cell after 500 ms.
        // An exception from requestFirstFocus is swallowed, so a late run after the views are gone
        // does not crash.
        alertHelper.dismissProgress();
        // 延迟弹出输入法
        authCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7b415e65a3c8257b1c803d6c410ef4cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7b415e65a3c8257b1c803d6c410ef4cb");
                    return;
                }
                try {
                    authCodeView.requestFirstFocus();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * 展示反馈窗口
     */
    private void showHelpDialog() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "09315c9684bb2395504d01a3f08f769c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "09315c9684bb2395504d01a3f08f769c");
            return;
        }
        // Assisted accounts get a three-item bottom sheet, each label indented by four spaces. The
        // click handler maps positions 0, 1 and 2 to an assisted-check request, an email and the
        // dialer, in that order.
        if (presenter.isAssisted()) {
            List<SpannableStringBuilder> items = new ArrayList<>();
            items.add(new SpannableStringBuilder("    " + getString(R.string.assist_help)));
            items.add(new SpannableStringBuilder("    " + getString(R.string.send_mail_to_6000)));
            items.add(new SpannableStringBuilder("    " + getString(R.string.tel_to_6000)));
            alertHelper.showSpannableBottomSheet(items, new DialogHelper.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "a2a321e56030f212b327a6cc2e6d2e01", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "a2a321e56030f212b327a6cc2e6d2e01");
                        return;
                    }
                    alertHelper.dismissDialogs();
                    if (position == 0) {
                        // Asks for assisted status again, this time with the flag false, unlike
                        // the call made from showViews.
                        presenter.checkAssisted(account, false);
                    } else if (position == 1) {
                        LogUtils2.sendEmail(SmsCaptchaCodeActivity.this);
                    } else if (position == 2) {
                        LogUtils2.openDialer(SmsCaptchaCodeActivity.this);
                    }
                }
            });
        } else {
            // Accounts that are not assisted get LogUtils2's contact dialog, which shares this
            // screen's DialogHelper.
            LogUtils2.showContactDialog(this, alertHelper);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "fc533e36e453f436d42fc87df7457638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "fc533e36e453f436d42fc87df7457638");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // onFactorCodeError opens its web page through startForResult101. Only a result with
        // request code 101 and RESULT_OK leads to a ticket login for the account, and other
        // results are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            LogUtils2.logWithTag(this, "同事辅助验证成功");
            presenter.loginByTicket(account, LogUtils2.buildRiskContext(this));
        }
    }

    @Override
    public void showInfo(@NonNull String accountInfo) {
        if (PatchProxy.isSupport(new Object[]{accountInfo}, this, changeQuickRedirect, false, "b7cf111dc9d5d61b029e5d472c2c661e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountInfo}, this, changeQuickRedirect, false, "b7cf111dc9d5d61b029e5d472c2c661e");
            return;
        }
        // Shows the presenter's message in a dialog with a dial button and an ignore button.
        // accountInfo must be non-null because its length bounds the span.
        LogUtils2.logWithTag(this, "图形验证码页面  账号已被锁定 " + accountInfo);
        SpannableString message = new SpannableString(accountInfo);
        // The colour span covers the whole message, from index 0 to its length.
        message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, accountInfo.length(), 17);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.call_6000), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4a478220828aa59cf893535e116543c1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4a478220828aa59cf893535e116543c1");
                    return;
                }
                dialog.dismiss();
                LogUtils2.openDialer(SmsCaptchaCodeActivity.this);
            }
        });

        builder.setNegativeButton(getString(R.string.sso_ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "10617a99a9862ea96683d484a74cbabd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "10617a99a9862ea96683d484a74cbabd");
                    return;
                }
                dialog.dismiss();
            }
        });

        // Clearing on dismissal covers every way the dialog closes, including back press, so the
        // rejected code is never left in the input.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "76c1c8af6b8fc9ab7151a2ef08e8fecd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "76c1c8af6b8fc9ab7151a2ef08e8fecd");
                    return;
                }
                authCodeView.clearCode();
            }
        });

        builder.show();
    }

    @Override
    public void showWarning(@NonNull String warningInfo) {
        if (PatchProxy.isSupport(new Object[]{warningInfo}, this, changeQuickRedirect, false, "fee3e2484c726664fa34e4d540f8a9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{warningInfo}, this, changeQuickRedirect, false, "fee3e2484c726664fa34e4d540f8a9ac");
            return;
        }
        LogUtils2.logWithTag(this, "输入图形验证码获得警告 " + warningInfo);
        SpannableString message = new SpannableString(warningInfo);
        message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, warningInfo.length(), 17);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // The acknowledge button clears the input before closing. The dismiss listener below
        // clears it again for the other ways the dialog can close.
        builder.setPositiveButton(getString(R.string.sso_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1c0a29a6d40963ae60c7bea21c18e1f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1c0a29a6d40963ae60c7bea21c18e1f9");
                    return;
                }
                dialog.dismiss();
                authCodeView.clearCode();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "3b7e6adf4654a25167811246ac7bb408", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "3b7e6adf4654a25167811246ac7bb408");
                    return;
                }
                authCodeView.clearCode();
            }
        });
        builder.show();
    }

    @Override
    public void onFactorStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3c59f197b54a6f091fd56a1435a693b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3c59f197b54a6f091fd56a1435a693b9");
            return;
        }
        LogUtils2.logWithTag(this, "发送短信验证码成功");
        // Reports a successful send. The label changes from "sending" to "sent" for the same
        // number.
        phoneText.setText("验证码已发送至 +" + countryCode + "-" + phoneNumber);
        // fromType 4 never records a send time, so its sends do not throttle a later visit. The
        // other types store now, which feeds the elapsed-time check in onCreate.
        if (4 != fromType) {
            SpUtils.getInstance().putLong(captchaSendTimeKey, System.currentTimeMillis());
        }
        // Each successful send starts a new countdown of countdownSeconds, which is the full
        // interval unless onCreate lowered it and that countdown has not yet ended.
        startCountdown();
    }

    @Override
    public void onFactorWarning(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "bbc2f1a35f1a5bc6edb0c93edfa64594", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "bbc2f1a35f1a5bc6edb0c93edfa64594");
            return;
        }
        LogUtils2.logWithTag(this, "发送短信验证码失败 失败原因{" + errorMsg + "}");
        // A toast appears only for a non-empty message, but the label always switches to the
        // failure text.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
        phoneText.setText("验证码发送失败");
        // After a failed send the resend button is enabled at once, with no countdown.
        resetResendButton();
    }

    @Override
    public void onFactorMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "b37fa34402557a1c393e530662ba9e08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "b37fa34402557a1c393e530662ba9e08");
            return;
        }
        // Passes the message with the labels "取消" and "修改密码". Confirm opens the modify-password
        // flow for the account with the argument 2, and cancel does nothing.
        alertHelper.showConfirmDialog(message, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1b48a6a4c4ccc9aed4ffeada0dac199c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1b48a6a4c4ccc9aed4ffeada0dac199c");
                    return;
                }
                VerifyAccountAndPhoneActivity.launchModifyPassword(SmsCaptchaCodeActivity.this, account, 2);
            }

            @Override
            public void onCancel() {
            }
        }, "取消", "修改密码");
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f5c6cc86f795c1fd6ad058102af6847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f5c6cc86f795c1fd6ad058102af6847");
            return;
        }
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        // The degraded login screen is started while this activity stays open underneath.
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public void onFactorRetry() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "589c212607a4e6de5c76cd80a080619a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "589c212607a4e6de5c76cd80a080619a");
            return;
        }
        LogUtils2.logWithTag(this, "发送短信验证码需要校验图形验证码");
        // Re-enables resend, since the pending send did not go through.
        resetResendButton();
        ImgAuthCodeFragment authCodeFragment;
        // fromType 1 and 3 use the FROM_LOGIN image-captcha variant, and every other type uses the
        // per-account variant.
        if(fromType == 1 || fromType == 3) {
            authCodeFragment = ImgAuthCodeFragment.newInstance(account, ImgAuthCodeFragment.FROM_LOGIN);
        } else {
            authCodeFragment = ImgAuthCodeFragment.newInstanceForAccount(account);
        }
        authCodeFragment.setCallback(new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b8b1f02ceeab2e2f4d528b0332a7ea4f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b8b1f02ceeab2e2f4d528b0332a7ea4f");
                    return;
                }
                // After a passed image captcha the SMS is requested again through the presenter,
                // with "countryCode-phoneNumber" as the number argument.
                presenter.sendSmsCode(countryCode + "-" + phoneNumber, account, LogUtils2.buildRiskContext(SmsCaptchaCodeActivity.this));
            }

            @Override
            public void onCancel() {
            }
        });
        // Added as a UI-less fragment under the tag "ImgAuthCodeFragment". commitAllowingStateLoss
        // lets the transaction go through even when the callback arrives after the activity has
        // saved its state.
        getFragmentManager().beginTransaction().add(authCodeFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onFactorCancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3653373293a20fee8bc36a786d1ac9ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3653373293a20fee8bc36a786d1ac9ee");
            return;
        }
        // Same fragment choice as in onFactorRetry, but a passed captcha here re-checks the code
        // instead of resending.
        ImgAuthCodeFragment authCodeFragment;
        if(fromType == 1 || fromType == 3) {
            authCodeFragment = ImgAuthCodeFragment.newInstance(account, ImgAuthCodeFragment.FROM_LOGIN);
        } else {
            authCodeFragment = ImgAuthCodeFragment.newInstanceForAccount(account);
        }
        authCodeFragment.setCallback(new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ac51b4bee015c9cfae0174f1dba4a90d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ac51b4bee015c9cfae0174f1dba4a90d");
                    return;
                }
                // Re-submits whatever code is currently in authCodeView through verifyCode for
                // every fromType, including 0, which submitCode sends through loginBySms.
                presenter.verifyCode(account, countryCode + "-" + phoneNumber, authCodeView.getAuthCode(), LogUtils2.buildRiskContext(SmsCaptchaCodeActivity.this));
            }

            @Override
            public void onCancel() {
            }
        });
        getFragmentManager().beginTransaction().add(authCodeFragment, "ImgAuthCodeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onFactorError(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "bd64fb4390aa2836a17b5c63e2b5cf07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "bd64fb4390aa2836a17b5c63e2b5cf07");
            return;
        }
        // Shows msg as a toast and ignores the error code.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFactorFinish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fa7fbbf792443ae6332b840f60049f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fa7fbbf792443ae6332b840f60049f3d");
            return;
        }
        // Clears the input and hides the keyboard before opening ResetPasswordActivity with the
        // account under "intent_key_account". This screen is not finished.
        LogUtils2.logWithTag(this, "跳转到重置密码");
        authCodeView.clearCode();
        LogUtils2.hideSoftKeyboard(this);
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("intent_key_account", account);
        startActivity(intent);
    }

    @Override
    public void onFactorSuccess(LoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "fece88fb7b20210fb676004b08c3f8e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "fece88fb7b20210fb676004b08c3f8e8");
            return;
        }
        StatisticsUtils.writeModelClickWithCategory(this, "b_oa_5dc63zuu_mc", "c_oa_e82mgbkk", StatisticsUtils.newParamMap());
        LogUtils2.logWithTag(this, "短信验证码登录成功");
        // The send time is reset to 0, so the next visit to this screen sends a code at once
        // instead of waiting out the interval.
        SpUtils.getInstance().putLong(captchaSendTimeKey, 0L);
        authCodeView.clearCode();
        LogUtils2.hideSoftKeyboard(this);
        // The login data is copied field by field into a JSON string for the next screen. Any
        // exception while building it, including from a null getData(), is printed, and no
        // navigation or finish happens.
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("ssoid", response.getData().getSsoid());
            resultJson.put("tgc", response.getData().getTgc());
            resultJson.put("tgcCookieExpireTime", response.getData().getTgcCookieExpireTime());
            resultJson.put("tgcCookieName", response.getData().getTgcCookieName());
            resultJson.put("account", response.getData().getAccount());
            resultJson.put("firstLoginType", response.getData().getFirstLoginType());

            // fromType 4 opens DeviceTrustSuccessActivity and leaves this screen open, while every
            // other type finishes below.
            if (4 == fromType) {
                // 设备认证
                DeviceTrustSuccessActivity.start(this, resultJson.toString());
            } else {
                // Renewal takes priority. Otherwise the retry count picks the screen: 1 opens
                // JTLoginActivity and 2 opens VerifyAccountAndPhoneActivity. Any other count opens
                // nothing but still finishes this screen.
                if (LoginSwitches.AuthConfig.isRenewalEnabled()) {
                    RenewalSsoActivity.start(this, resultJson.toString());
                } else if (1 == LoginConfig.getRetryCount()) {
                    JTLoginActivity.startLoginResult(this, resultJson.toString());
                } else if (2 == LoginConfig.getRetryCount()) {
                    VerifyAccountAndPhoneActivity.launchWithLoginResult(this, resultJson.toString());
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFactorAccountError(String accountUrl) {
        if (PatchProxy.isSupport(new Object[]{accountUrl}, this, changeQuickRedirect, false, "c4454d6b174936922f94a438540d7d01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountUrl}, this, changeQuickRedirect, false, "c4454d6b174936922f94a438540d7d01");
            return;
        }
        // Opens the URL from the presenter in CommonWebViewActivity and keeps this screen open
        // behind it.
        CommonWebViewActivity.startWithBaseUrl(this, accountUrl);
    }

    @Override
    public void onFactorPhoneError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "8f47fc08dbb19b1fbc3cef423012ee3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "8f47fc08dbb19b1fbc3cef423012ee3e");
            return;
        }
        // The message is logged every time but shown as a toast only when non-empty. The input is
        // always cleared for a fresh attempt.
        LogUtils2.logWithTag(this, "短信验证码登录失败" + message);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clearCode();
    }

    @Override
    public void onFactorCodeError(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "82372f1eddee3939fddf838175501b7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "82372f1eddee3939fddf838175501b7b");
            return;
        }
        // The result of this web page comes back in onActivityResult under request code 101.
        CommonWebViewActivity.startForResult101(this, url);
    }

    @Override
    public void onFactorInfo(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, "a50e45a9c934f7eefeec5b88eebc8c5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, "a50e45a9c934f7eefeec5b88eebc8c5e");
            return;
        }
        // The parameter is named account and hides the field of the same name, so here account is
        // the presenter's failure text, not the user's account.
        LogUtils2.logWithTag(this, "校验短信验证码失败 失败原因{" + account + "}");
        if (!TextUtils.isEmpty(account)) {
            Toast.makeText(this, account, Toast.LENGTH_SHORT).show();
        }
        authCodeView.clearCode();
    }

    @Override
    public void showFactors(List<String> factors, List<AuthFactor> extendFactors) {
        if (PatchProxy.isSupport(new Object[]{factors, extendFactors}, this, changeQuickRedirect, false, "1dbc35e6613ba48f1c7059e2f6a3856c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{factors, extendFactors}, this, changeQuickRedirect, false, "1dbc35e6613ba48f1c7059e2f6a3856c");
            return;
        }
        LogUtils2.logWithTag(this, "登录流程走完，但是需要二次认证");
        // Like a successful login, this resets the stored send time and clears the input before
        // the second factor starts.
        SpUtils.getInstance().putLong(captchaSendTimeKey, 0L);
        authCodeView.clearCode();
        // The extended-factor flow runs only when a config exists, has auth-first enabled and the
        // extended list is non-empty. In every other case, including a null extendFactors,
        // AuthActivity is opened.
        if (SsoSdk.INSTANCE.getConfig() != null && SsoSdk.INSTANCE.getConfig().isAuthFirstEnabled() && extendFactors != null && extendFactors.size() > 0) {
            showProgress();
            smsRetriever.startAuth(countryCode, phoneNumber, account, extendFactors);
        } else {
            // The raw casts need both lists to be ArrayList instances or null at run time, because
            // any other List class throws ClassCastException here.
            AuthActivity.launch(this, account, (ArrayList) factors, phoneNumber, countryCode, (ArrayList) extendFactors);
        }
    }
}
