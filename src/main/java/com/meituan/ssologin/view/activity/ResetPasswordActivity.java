/*
 * Lets a user enter a new password twice for an account name passed in the launching intent,
 * submits both entries through ResetPasswordPresenter, and reacts to the presenter's callbacks.
 * onCreate inflates the layout, reads the account, builds the DialogHelper and presenter, and only
 * then calls initViews and bindListeners, because the listeners use the views and helpers those
 * steps assign. Each text change enables the done button exactly when both fields are non-empty. A
 * global layout listener slides the root layout up when the soft keyboard would cover that button
 * and back down when it closes, with keyboardVisible recording which state was last handled.
 * Success and degraded mode start JTLoginActivity; success and captcha expiry close this screen; a
 * plain failure only shows a toast.
 */
package com.meituan.ssologin.view.activity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoSdk;
import com.meituan.ssologin.presenter.ResetPasswordPresenter;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.ResetPasswordView;
import com.meituan.ssologin.view.widget.LoginEditText;
import com.sankuai.mhotel.R;

/**
 * Acts as the ResetPasswordView the presenter reports to. Each method of the activity first makes
 * a PatchProxy check: when that check succeeds, the call is dispatched through changeQuickRedirect
 * and the method returns without running the rest of its body.
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {
    /**
     * Read by the PatchProxy checks in the activity's own methods. The anonymous listeners declare
     * their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ResetPasswordPresenter presenter;
    /**
     * Account name from the launching intent, sent with each reset request and handed to
     * JTLoginActivity on success. It is null when the intent lacks the extra, and it is passed on
     * unchanged in that case.
     */
    private String account;
    private LoginEditText newPassEdit;
    private LoginEditText newPassAgainEdit;
    private Button doneBtn;
    private TextView backBtn;
    private TextView feedBackBtn;
    private CoordinatorLayout rootLayout;
    private DialogHelper loadingHelper;
    /**
     * Last keyboard state the layout listener acted on. It stops the slide-up from repeating on
     * every layout pass while the keyboard stays open, and it stops the slide-down from running
     * when nothing was moved up.
     */
    private boolean keyboardVisible;

    public ResetPasswordActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4179c0127491c158db49b4c35478003b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4179c0127491c158db49b4c35478003b");
            return;
        }
        keyboardVisible = false;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f77f4a6892d8df5bf63b837e9904b94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0f77f4a6892d8df5bf63b837e9904b94");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // getStringExtra yields null when the intent has no value under this key.
        account = getIntent().getStringExtra("intent_key_account");
        loadingHelper = new DialogHelper(this);
        presenter = new ResetPasswordPresenter(this);
        // initViews must run before bindListeners, which dereferences every view field that
        // initViews assigns.
        initViews();
        bindListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4006d592a1edaf9c3cae97cec3c5af5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4006d592a1edaf9c3cae97cec3c5af5f");
            return;
        }
        // Adds nothing beyond the PatchProxy check before calling super.onStart.
        super.onStart();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "051d5dada29fa12c5a0eda875fe71f5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "051d5dada29fa12c5a0eda875fe71f5e");
            return;
        }
        rootLayout = (CoordinatorLayout) findViewById(R.id.mRootLayout);
        backBtn = (TextView) findViewById(R.id.mBackBtn);
        doneBtn = (Button) findViewById(R.id.mDoneBtn);
        newPassAgainEdit = (LoginEditText) findViewById(R.id.mNewPassAgainEdit);
        newPassEdit = (LoginEditText) findViewById(R.id.mNewPassEdit);
        feedBackBtn = (TextView) findViewById(R.id.reset_feed_back_btn);
        // A null config leaves the feedback button visible. The button is hidden only when a
        // config exists and turns feedback off.
        if (SsoSdk.INSTANCE.getConfig() != null && !SsoSdk.INSTANCE.getConfig().isFeedbackEnabled()) {
            feedBackBtn.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5b62b4f69de544577b79ad2d9a7d833e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5b62b4f69de544577b79ad2d9a7d833e");
            return;
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "90275d6e591abc54f7033272b73eb3a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "90275d6e591abc54f7033272b73eb3a6");
                    return;
                }
                finish();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9fc7ae8e98f531633fc5fa04b30e3d15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9fc7ae8e98f531633fc5fa04b30e3d15");
                    return;
                }
                // No check on the values happens here. The presenter receives both entries exactly
                // as typed, together with the account.
                presenter.resetPassword(account, newPassEdit.getText(), newPassAgainEdit.getText());
            }
        });
        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a7d33b7192b3ae54da61593377b8466d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a7d33b7192b3ae54da61593377b8466d");
                    return;
                }
                // Passes the shared loadingHelper, the same helper that onDestroy asks to dismiss
                // its dialogs.
                LogUtils2.showContactDialog(ResetPasswordActivity.this, loadingHelper);
            }
        });
        // Fires after every layout pass, including the passes caused when the soft keyboard opens
        // or closes and the visible window frame changes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8f7cd4fe7947350df5f6280c2d885691", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8f7cd4fe7947350df5f6280c2d885691");
                    return;
                }
                // rect receives the visible part of the window, so its bottom rises when the soft
                // keyboard covers the lower screen.
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootLayout.getRootView().getHeight();
                // A gap of more than a third of the root view's height, between that height and
                // the visible frame's bottom, is taken to mean the keyboard is open.
                int scrollHeight = screenHeight / 3;
                // Target line: the done button's bottom plus a 16dp margin, compared against
                // rect.bottom below.
                int rectToRaw = (int) (doneBtn.getBottom() + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                if (screenHeight - rect.bottom > scrollHeight) {//键盘弹起来的状态
                    if (!keyboardVisible) {
                        int offset = 0;
                        // Example: a root height of 1920 gives a threshold of 640. A visible
                        // bottom of 1000 leaves a 920 gap, so the keyboard counts as open. With
                        // the button bottom at 1100 and 16dp as 48px, rectToRaw is 1148, which
                        // lies below 1000. The offset is then -(1148 - 1000 + 48) = -196, and the
                        // content moves up 196px. If the target line already sits above the
                        // frame's bottom, the offset stays 0.
                        if (rect.bottom < rectToRaw) {
                            offset = (int) -(rectToRaw - rect.bottom + LogUtils2.dpToPx(16, getResources().getDisplayMetrics()));
                        }

                        // Set even when the offset is 0, so the closing branch still runs once
                        // later and animates back to 0.
                        keyboardVisible = true;
                        animateContentTranslation(offset);
                    }

                } else if (keyboardVisible) {//键盘收起来的状态
                    // Runs only after an opening was recorded, so repeated layout passes with the
                    // keyboard down do nothing.
                    keyboardVisible = false;
                    restoreContentPosition();
                }
            }
        });
        newPassEdit.addTextWatcher(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "b1eb5527febedbdab4c1a2de51b1ec96", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "b1eb5527febedbdab4c1a2de51b1ec96");
                    return;
                }
                // Both fields are tested, not just this one, so the button state is correct
                // whichever field changed last.
                doneBtn.setEnabled(!TextUtils.isEmpty(newPassEdit.getText()) && !TextUtils.isEmpty(newPassAgainEdit.getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPassAgainEdit.addTextWatcher(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "18b79e74e57d414df05496aff074cbe4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "18b79e74e57d414df05496aff074cbe4");
                    return;
                }
                // Same rule as the first watcher, so an edit in either field re-evaluates both.
                doneBtn.setEnabled(!TextUtils.isEmpty(newPassEdit.getText().toString()) && !TextUtils.isEmpty(newPassAgainEdit.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void restoreContentPosition() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "84ef29049bffb86bf8c1b6f596061b3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "84ef29049bffb86bf8c1b6f596061b3d");
            return;
        }
        // Animates to an absolute translationY of 0, undoing any offset set by
        // animateContentTranslation, over 200 ms with deceleration.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootLayout,
                "translationY", 0f);
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }


    /**
     * 向上移动软键盘弹起来的高度
     */
    private void animateContentTranslation(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, "5b82b9cfde2f15ff17c92e4080968860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, "5b82b9cfde2f15ff17c92e4080968860");
            return;
        }
        // A zero offset means the target line is already inside the visible frame, so no animation
        // starts and the layout keeps its current translation.
        if (offset == 0) {
            return;
        }

        // The offset is negative here, so the layout moves up by its magnitude. The value sets an
        // absolute translation and is not added to the current one.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootLayout,
                "translationY", offset);
        anim.setDuration(200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

    }

    @Override
    public void showResetSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "385763c9414df1644edc2034db72561e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "385763c9414df1644edc2034db72561e");
            return;
        }
        Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
        LogUtils2.logWithTag(this, "resetPasswordSuccess 重置密码成功");
        // Hands the account and a marker of the screen it came from to JTLoginActivity, then
        // closes this screen.
        JTLoginActivity.startBackFrom(this, "back_from_reset_password", account);
        finish();
    }

    @Override
    public void showResetFailed(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "e63b00e4a8da4f4aa17489a1800e3c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "e63b00e4a8da4f4aa17489a1800e3c69");
            return;
        }
        LogUtils2.logWithTag(this, "resetPasswordFailed 重置密码失败 失败原因" + message);
        // Unlike the captcha case, the screen stays open with the typed passwords still in place.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCaptchaInvalid(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "a779e309f0317d8bf0b12c133cfeba4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "a779e309f0317d8bf0b12c133cfeba4f");
            return;
        }
        LogUtils2.logWithTag(this, "onCaptchaInvalid 重置密码失败 验证码过期 失败原因" + errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        // Unlike showResetFailed, this also finishes the activity after the toast.
        finish();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8ab1fdd052bf25c3240d00f3f5ece8ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8ab1fdd052bf25c3240d00f3f5ece8ac");
            return;
        }
        // Paired with hideProgress, which dismisses the dialog shown here through the same helper.
        loadingHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5a97e94a1e6eacf0e7c2b66bce8e4fa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5a97e94a1e6eacf0e7c2b66bce8e4fa9");
            return;
        }
        loadingHelper.dismissProgress();
    }

    @Override
    public void needDegraded() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5f59f775ada03245f9bea147d20f11e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5f59f775ada03245f9bea147d20f11e6");
            return;
        }
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        // Unlike showResetSuccess, this does not call finish after starting the login screen.
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1f36612a18cbe853d868ffc5a1b5479e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1f36612a18cbe853d868ffc5a1b5479e");
            return;
        }
        super.onDestroy();
        // Asks loadingHelper to dismiss its dialogs as the activity is destroyed.
        loadingHelper.dismissDialogs();
    }
}
