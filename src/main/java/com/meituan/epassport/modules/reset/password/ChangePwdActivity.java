/*
 * Lets the user type the current and a new password, then hands both to ChangePwdPresenter and
 * reacts to its outcome. onCreate reads the "from_weak_pw" extra, creates and injects the
 * presenter, then runs findViews and handleInteraction in that order, since handleInteraction
 * subscribes to widgets that findViews assigns. RxJava streams built from the two fields drive the
 * clear icons, the visible/hidden switch of each eye toggle and the enabled state of the complete
 * button. The presenter answers through changeSuccess or changeFailed, which close the screen or
 * show the error text.
 */
package com.meituan.epassport.modules.reset.password;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View {

    /**
     * Read by the PatchProxy guard at the top of every method: when PatchProxy.isSupport returns
     * true for the call, PatchProxy.accessDispatch handles it instead and the body below the guard
     * is skipped. Each anonymous class below declares its own field of the same name for its own
     * guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls three things: the weak-password hint and forced-logout back action in findViews,
     * and whether changeSuccess sets RESULT_OK.
     */
    private boolean isFromWeakPassword;
    private EditText mOriginPwd;
    private EditText mNewPwd;
    private ToggleButton mOriginEye;
    private ToggleButton mNewEye;
    private ImageView mOriginClear;
    private ImageView mNewClear;
    private Button mCompleteButton;
    /**
     * Created in onCreate; used only when the complete button is clicked.
     */
    private ChangePwdPresenter mPresenter;

    public ChangePwdActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501");
            return;
        }
        // Same default as the getBooleanExtra fallback in onCreate, which overwrites this value.
        isFromWeakPassword = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be in place before findViews, because every findViewById call there
        // looks up views from it.
        initContentView(R.layout.biz_activity_change_pwd, true);
        setToolbarTitle(R.string.change_pwd);
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        // Read before findViews runs, because findViews branches on this flag.
        isFromWeakPassword = getIntent().getBooleanExtra("from_weak_pw", false);
        mPresenter = createPresenter();
        findViews();
        // Must follow findViews: the view fields handed to RxView and RxTextView stay null until
        // findViews assigns them.
        handleInteraction();
    }

    public ChangePwdPresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986", 4611686018427387904L)) {
            return (ChangePwdPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986");
        }
        ChangePwdPresenter presenter = new ChangePwdPresenter(this, SchedulerProvider.getInstance());
        InjectManager.getInstance(this).inject(presenter);
        return presenter;
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc");
            return;
        }
        mOriginPwd = (EditText) findViewById(R.id.origin_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mOriginEye = (ToggleButton) findViewById(R.id.origin_pwd_eye);
        mNewEye = (ToggleButton) findViewById(R.id.new_pwd_eye);
        mOriginClear = (ImageView) findViewById(R.id.origin_pwd_clear);
        mNewClear = (ImageView) findViewById(R.id.new_pwd_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // Both toggles start checked to match the visible input type set just below; the click
        // handlers treat checked as visible, so these states must stay in step.
        mOriginEye.setChecked(true);
        mNewEye.setChecked(true);
        // 145: visible password text, 129: hidden password text
        mOriginPwd.setInputType(145);
        mNewPwd.setInputType(145);
        // Weak-password flow: show the hint and replace the toolbar's left-button action so that
        // leaving the screen also logs the user out.
        if (isFromWeakPassword) {
            findViewById(R.id.weak_pw_hint).setVisibility(View.VISIBLE);
            setLeftClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77");
                        return;
                    }
                    //弱密码强制下线
                    EPassportSDK.getInstance().logout(ChangePwdActivity.this, new EPassportSDK.ILogoutCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLogoutSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7");
                                return;
                            }
                            ToastUtil.show(ChangePwdActivity.this,"该账号已强制登出");
                        }

                        @Override
                        public void onLogoutFailure(String message) {

                        }
                    });
                    // Runs right after logout is started, not inside its callback, so the screen
                    // closes whether logout later succeeds or fails; the success toast still uses
                    // this activity as its context.
                    ChangePwdActivity.this.finish();
                }
            });
        }
        //partType 不为 0 时，为新密码添加输入限制
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(mNewPwd, 16);
        }
    }

    private void handleInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e");
            return;
        }
        // Each text stream is subscribed more than once below (clear icon and button state).
        // RxBinding emits the field's current text as soon as something subscribes, so every
        // subscriber sees an initial value.
        Observable<CharSequence> originPwdText = RxTextView.textChanges(mOriginPwd);
        Observable<CharSequence> newPwdText = RxTextView.textChanges(mNewPwd);

        Observable<Boolean> originPwdFocus = RxView.focusChanges(mOriginPwd);
        Observable<Boolean> newPwdFocus = RxView.focusChanges(mNewPwd);

        // The clear icon of each field is driven by that field's own text and focus streams, and
        // its clicks are bound to the same field.
        ObservableUtil.handleClearBtn(mOriginClear, originPwdText, originPwdFocus);
        ObservableUtil.handleClearBtn(mNewClear, newPwdText, newPwdFocus);

        ObservableUtil.handleClearBtnClick(mOriginClear, mOriginPwd);
        ObservableUtil.handleClearBtnClick(mNewClear, mNewPwd);

        // A ToggleButton flips its checked state before click listeners run, so isChecked here
        // already gives the new state: the first click after start reads false.
        RxView.clicks(mOriginEye)
                .map(new Func1<Void, Boolean>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521");
                        }
                        return mOriginEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean checked) {
                        if (PatchProxy.isSupport(new Object[]{checked}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{checked}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd");
                            return;
                        }
                        // Checked shows the password, unchecked hides it. Example: field starts
                        // checked and visible (145); one click reads false and switches to 129, a
                        // second click reads true and switches back.
                        if (checked)
                            mOriginPwd.setInputType(145);
                        else mOriginPwd.setInputType(129);

                        // Puts the cursor back at the end of the text after the input type
                        // changes, so typing continues after the last character; an empty field
                        // has nothing to place.
                        Editable editable = mOriginPwd.getText();
                        if (!TextUtils.isEmpty(editable))
                            Selection.setSelection(editable, editable.length());
                    }
                });

        // Same toggle logic as above, applied to the new-password field and its eye.
        RxView.clicks(mNewEye)
                .map(new Func1<Void, Boolean>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d");
                        }
                        return mNewEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean checked) {
                        if (PatchProxy.isSupport(new Object[]{checked}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{checked}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6");
                            return;
                        }
                        if (checked)
                            mNewPwd.setInputType(145);
                        else mNewPwd.setInputType(129);

                        Editable editable = mNewPwd.getText();
                        if (!TextUtils.isEmpty(editable))
                            Selection.setSelection(editable, editable.length());
                    }
                });

        // One Boolean stream per field, each true while that field is non-empty; both feed
        // combineLatest below.
        List<Observable<Boolean>> list = new ArrayList<>();
        list.add(originPwdText.map(new Func1<CharSequence, Boolean>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d");
                }
                return !TextUtils.isEmpty(charSequence);
            }
        }));
        list.add(newPwdText.map(new Func1<CharSequence, Boolean>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9");
                }
                return !TextUtils.isEmpty(charSequence);
            }
        }));

        //检测用户是否完成更改密码
        Observable.combineLatest(list, new FuncN<Boolean>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Object... args) {
                if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae");
                }
                // Starts true so the loop computes an AND of all values. Example: origin "abc" and
                // new "" give [true, false] and false; once both hold text, the result is true.
                boolean flag = true;
                for (Object result : args) {
                    flag = flag && (Boolean) result;
                }
                return flag;
            }
        }).subscribe(new Action1<Boolean>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean flag) {
                if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25");
                    return;
                }
                // The button is disabled while either field is empty, so the click handler below
                // only runs once both strings are non-empty.
                mCompleteButton.setEnabled(flag);
            }
        });

        RxView.clicks(mCompleteButton).subscribe(new Action1<Void>() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962");
                    return;
                }
                // Reads both fields at click time; the presenter receives the raw strings, with no
                // trimming done here.
                mPresenter.changePassword(mOriginPwd.getText().toString(), mNewPwd.getText().toString());
            }
        });
    }

    /**
     * Called by the presenter only when the response reports success.
     */
    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6");
            return;
        }
        ToastUtil.show(this, getString(R.string.password_changed));
        if (isFromWeakPassword) {
            // RESULT_OK is set only in the weak-password flow; otherwise finish() leaves whatever
            // result was set earlier.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> bizApiResponse) {
        if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7");
            return;
        }
        // The generic change_password_failed text is passed as the argument of getErrorMsg.
        ToastUtil.show(this, bizApiResponse.getErrorMsg(getString(R.string.change_password_failed)));
    }
}
