/*
 * Screen for renaming the logged-in account: it shows the current login, enables the submit button
 * only while the new-account field is non-empty, and hands the typed text to a presenter on click.
 * onCreate builds the layout, then creates and injects the presenter, then finds the views and
 * wires the Rx listeners. That order matters because handleInteraction needs the views found
 * first, and its click handler needs mPresenter. The presenter calls back changeSuccess or
 * changeFailed. On success the submitted name is saved, a toast is shown and the screen closes.
 * onPause stops delivery of any pending result through the presenter.
 */
package com.meituan.epassport.modules.reset.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeAccountActivity extends BaseActivity implements ChangeAccountContract.View {
    private ImageView mClear;

    private EditText mNewAccount;
    private Button mCompleteButton;
    /**
     * Null until the first click. It is set just before each changeAccount call, so after several
     * clicks it holds the latest submission.
     */
    private String mSubmittedAccount;

    /**
     * Set by createPresenter and used by the click handler and onPause, so it must exist before
     * handleInteraction runs and before the first pause.
     */
    private ChangeAccountContract.Presenter mPresenter;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs instead
        // and the rest of the method is skipped. Every method in this class, including the
        // anonymous callbacks, opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4e25a4986e1c36afead9067714a8099a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4e25a4986e1c36afead9067714a8099a");
            return;
        }
        super.onCreate(savedInstanceState);

        initContentView(R.layout.biz_activity_change_account, true);
        setToolbarTitle(R.string.change_account);
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());

        // presenter init
        mPresenter = createPresenter();

        // View init
        findViews();
        handleInteraction();
    }

    /**
     * The two-argument constructor leaves the presenter's mEPassportApi unset, so the
     * InjectManager step must run before any changeAccount call reaches the request. This method
     * also assigns mPresenter itself, so the assignment in onCreate stores the same reference
     * again.
     */
    public ChangeAccountContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "261146a518d7c37c7fc330e2be2e4e83", 4611686018427387904L)) {
            return (ChangeAccountContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "261146a518d7c37c7fc330e2be2e4e83");
        }
        mPresenter = new ChangeAccountPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(mPresenter);
        return mPresenter;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecf690c2317cf92a4bb8ad0c7ae24992", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecf690c2317cf92a4bb8ad0c7ae24992");
            return;
        }
        // Clearing the presenter's subscriptions on every pause means a request still in flight
        // never calls changeSuccess or changeFailed on this activity. After returning, the user
        // has to tap again.
        super.onPause();
        mPresenter.unSubscribe();
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e26efc66d7c56a906e554dd7782a39ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e26efc66d7c56a906e554dd7782a39ba");
            return;
        }
        // This view is written only once here, so it stays a local rather than a field.
        TextView mOldAccount = (TextView) findViewById(R.id.origin_account);
        mNewAccount = (EditText) findViewById(R.id.user_account);
        mClear = (ImageView) findViewById(R.id.username_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // The SDK's current login is shown after a fixed label prefix. If getLogin returned null,
        // string concatenation would display the word null.
        String originAccount = EPassportSDK.getInstance().getLogin(this);
        mOldAccount.setText("原账号: " + originAccount);
    }

    private void handleInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de55be575f2a1f8cef742a624312274d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de55be575f2a1f8cef742a624312274d");
            return;
        }
        // The same text observable feeds both the clear-button helper and the enable chain below.
        // Each subscription registers its own listener on the field.
        Observable<CharSequence> newAccountTextObservable = RxTextView.textChanges(mNewAccount);
        Observable<Boolean> newAccount = RxView.focusChanges(mNewAccount);
        ObservableUtil.handleClearBtn(mClear, newAccountTextObservable, newAccount);
        ObservableUtil.handleClearBtnClick(mClear, mNewAccount);

        // textChanges emits the current text on subscribe, so the button starts disabled while the
        // field is empty. Example: "" maps to false and disables it, and "ab" maps to true and
        // enables it. TextUtils.isEmpty checks only for null or zero length, so "  " also enables
        // the button.
        newAccountTextObservable
                .map(new Func1<CharSequence, Boolean>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence input) {
                        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, "bca60708ebda94947bc90d9ee78a3354", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, "bca60708ebda94947bc90d9ee78a3354");
                        }
                        return !TextUtils.isEmpty(input);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean aBoolean) {
                        if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "48adcaafc5096a5f7d67a6eaa813830d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "48adcaafc5096a5f7d67a6eaa813830d");
                            return;
                        }
                        mCompleteButton.setEnabled(aBoolean);
                    }
                });

        // Each click reads the field at that moment and starts a separate request. Nothing here
        // blocks further clicks while one request is pending.
        RxView.clicks(mCompleteButton)
                .subscribe(new Action1<Void>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "44b8aec1cfab496053f61d6ae2f7d50b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "44b8aec1cfab496053f61d6ae2f7d50b");
                            return;
                        }
                        mSubmittedAccount = mNewAccount.getText().toString();
                        mPresenter.changeAccount(mSubmittedAccount);
                    }
                });
    }

    /**
     * Called from the presenter's result callback on the ui scheduler, only when
     * response.isSuccess() is true.
     */
    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a20fdcaf7857e702755120a58ca3e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a20fdcaf7857e702755120a58ca3e51");
            return;
        }
        // Stores the value that was submitted, not whatever the field holds when the response
        // arrives. finish() comes after saving and the toast.
        BizPersistUtil.changeAccountName(this, mSubmittedAccount);
        ToastUtil.show(this, getString(R.string.account_changed));
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "89226479060490c09379da9ecf22c80f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "89226479060490c09379da9ecf22c80f");
            return;
        }
        // The localized failure string is passed to the response's getErrorMsg, which picks the
        // text to show. The screen stays open so the user can edit the name and retry.
        ToastUtil.show(this, result.getErrorMsg(getString(R.string.change_account_failed)));
    }

}
