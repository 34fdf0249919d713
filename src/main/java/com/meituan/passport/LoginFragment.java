/*
 * Runs a username and password login screen as RxJava streams wired up in onViewCreated from the
 * two text fields, their focus changes and several click sources. A login click samples the latest
 * credentials, passes a filter, and is switched into a login request whose outcomes travel as
 * Notification<User> values shared among several subscribers. Successful notifications store the
 * user and finish the activity, while errors are split by ApiException code into dialogs, focus
 * changes and tip messages. A Boolean logging-in stream drives a progress dialog and the login
 * button. Every subscribe call goes through compose(lifecycleTransformer()), and most private
 * helpers are reachable through public static wrappers that take the fragment as an explicit
 * argument.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.AlertDialogFragment.LoginPasswordNotSet;
import com.meituan.passport.dialogs.AlertDialogFragment.SimpleTipsWithKnownButton;
import com.meituan.passport.dialogs.CaptchaDialog1Fragment;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment.LoginPasswordRetrieve;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment.LoginUserNoExist;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;

import java.util.Arrays;
import java.util.List;

import rx.Notification;
import rx.Observable;

public class LoginFragment extends RxFragment {

    /**
     * Set in onCreate, so these three are null until then; the login and dialog helpers below read
     * them.
     */
    public UserCenter userCenter;
    public AccountApi accountApi;
    public AccountSettings accountSettings;
    /**
     * Assigned in onViewCreated; setUserVisibleHint, clearUsername, focusUsername, hasUsernameText
     * and showTipsDialog all dereference it.
     */
    public AutoCompleteTextView usernameView;
    /**
     * 代表需要唤起键盘
     */
    private boolean softInputPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a top-level fragment is retained, because Android throws IllegalStateException when
        // retaining a fragment nested in another fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
        userCenter = UserCenter.getInstance(getActivity());
        accountApi = PassportPlugins.getInstance().getApiProvider().create(AccountApi.class);
        accountSettings = AccountSettings.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is only true once the view is attached to a window, which follows
        // onViewCreated, so usernameView is already assigned here.
        if (isVisibleToUser && isVisible()) {
            usernameView.requestFocus();
            // The keyboard is requested at most once through this path, and only when the caller
            // passed the "showSoftInput" argument as true; clearing softInputPending stops later
            // visibility changes from requesting it again.
            if (softInputPending && getArguments() != null && getArguments().getBoolean("showSoftInput")) {
                InputMethodManager imm = (InputMethodManager) usernameView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(usernameView, 0);
                softInputPending = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.login);
        // share() lets any number of subscribers use one click listener registration on the view.
        RxView.clicks(view.findViewById(R.id.retrieve_password)).share()
            .compose(this.lifecycleTransformer()).subscribe(cd.a(this));
        usernameView = (AutoCompleteTextView) view.findViewById(R.id.username);
        // The keyboard is shown here unconditionally on every view creation, independent of
        // softInputPending.
        usernameView.requestFocus();
        InputMethodManager imm = (InputMethodManager) usernameView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(usernameView, 0);
        AutoCompleteTextView passwordView = (AutoCompleteTextView) view.findViewById(R.id.password);

        // RxTextView.textChanges emits the current text immediately on subscribe, so every
        // combineLatest below has a value for each field before any typing or click.
        Observable<CharSequence> username = RxTextView.textChanges(usernameView);
        Observable<CharSequence> password = RxTextView.textChanges(passwordView);
        // Emits a fresh LoginCredentials for each change of either field, always pairing the
        // newest username with the newest password.
        Observable<LoginCredentials> credentials =
                Observable.combineLatest(username, password, co.a());

        View clearUsername = view.findViewById(R.id.clear_username);
        View clearPassword = view.findViewById(R.id.clear_password);
        RxView.clicks(clearUsername).compose(lifecycleTransformer()).subscribe(cz.a(this));
        RxView.clicks(clearPassword).compose(lifecycleTransformer()).subscribe(dk.a(passwordView));

        Observable<Boolean> focusUsername = RxView.focusChanges(usernameView);
        Observable<Boolean> focusPassword = RxView.focusChanges(passwordView);

        // combineLatest waits until both sources have emitted; focusChanges also emits the current
        // focus on subscribe, so each clear button receives a value as soon as the view is set up.
        Observable.combineLatest(username.map(dv.a()), focusUsername, dy.a())
            .compose(lifecycleTransformer()).subscribe(dz.a(clearUsername));
        Observable.combineLatest(password.map(ea.a()), focusPassword, eb.a())
            .compose(lifecycleTransformer()).subscribe(ce.a(clearPassword));

        ToggleButton passwordEye = (ToggleButton) view.findViewById(R.id.password_eye);
        RxView.clicks(passwordEye).map(cf.a(passwordEye))
                .compose(lifecycleTransformer()).subscribe(cg.a(this, passwordView));

        Button login = (Button) view.findViewById(R.id.login);
        Observable<Void> loginClicks = RxView.clicks(login).share();
        // Re-evaluated on every edit of either field, so the subscriber bound to the login button
        // sees each change of both texts.
        Observable.combineLatest(username.map(ch.a()), password.map(ci.a()), cj.a())
                .compose(lifecycleTransformer()).subscribe(ck.a(login));

        // withLatestFrom fires only on clicks, never on text edits, and samples whatever
        // credentials were current at the click; the filter can drop a click so no login starts.
        Observable<LoginCredentials> validCredentials = loginClicks
                .withLatestFrom(credentials, cl.a())
                .filter(cm.a(this));
        // switchMap drops the previous in-flight login when a new valid click arrives. share()
        // makes one login per click feed all the subscribers below; without it each filter would
        // trigger its own request. Because the inner stream yields Notification values, a failed
        // attempt reaches subscribers as an OnError value and loginResult stays alive for the next
        // click.
        Observable<Notification<User>> loginResult = validCredentials
                .switchMap(cn_2.a(this))
                .share();
        loginResult.filter(cp.a()).compose(lifecycleTransformer()).subscribe(cq.a(this));

        // A click and a finished attempt both contribute to one Boolean stream, which the progress
        // dialog and both login-button subscriptions consume.
        Observable<Boolean> loggingIn = validCredentials.map(cr.a())
                .mergeWith(loginResult.filter(cs.a()).map(ct.a()));
        ProgressDialogFragment.bind(getFragmentManager(), loggingIn.compose(lifecycleTransformer()));

        loggingIn.map(cu.a()).compose((lifecycleTransformer())).subscribe(cv.a(login));
        // startWith(false) gives the subscriber an initial value before the first click, so the
        // button is set up even if the user never logs in.
        loggingIn.startWith(false).map(cw.a(this)).compose(lifecycleTransformer()).subscribe(cx.a(login));

        // cast throws ClassCastException if a mapped value is not an ApiException, so the filter
        // and map before it must yield only such values.
        Observable<ApiException> apiErrors = loginResult.filter(cy.a())
                .map(da.a()).cast(ApiException.class);
        Observable<Throwable> nonApiErrors = loginResult
                .filter(db.a()).map(dc.a());

        Observable<ApiException> dialogErrors = apiErrors
                .filter(dd.a())
                .filter(de_2.a(this));
        // take(3) and skip(3) count per subscription: near passes the first three password errors
        // and incorrect passes every later one. For example, the fourth password error goes only
        // to incorrect. near is subscribed twice below, and both copies start counting at the same
        // time, so they agree.
        Observable<ApiException> passwordErrors = apiErrors.filter(df.a());
        Observable<ApiException> near = passwordErrors.take(3);
        Observable<ApiException> incorrect = passwordErrors.skip(3);
        Observable<ApiException> locked = apiErrors.filter(dg.a());
        // The listed codes are handed to the filter together with each error; isNotInCodes below
        // shows how such a list is matched against ApiException.code.
        Observable<ApiException> otherErrors = apiErrors.filter(dh.a(Arrays.asList(101040, 101039,
                101050, 101005, 101110)));

        Observable.merge(dialogErrors, locked).compose(lifecycleTransformer()).subscribe(di.a(this));
        Observable.merge(near, incorrect).compose(lifecycleTransformer()).subscribe(dj.a(passwordView));

        // The six error branches are merged so that one subscription handles whatever each branch
        // produces, instead of one subscription per branch.
        Observable.merge(dialogErrors.map(dl.a()),
                near.map(dm.a(this)),
                incorrect.map(dn.a()),
                locked.map(do_.a(this)),
                otherErrors.map(dp.a()),
                nonApiErrors.map(dq.a(this)))
                .compose(lifecycleTransformer())
                .subscribe(dr.a(this));
    }

    /**
     * replace plus addToBackStack lets Back pop the retrieve-password screen and return to this
     * one in activity_container.
     */
    private void openRetrievePassword(Void unused) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, new RetrievePasswordFragment())
                .addToBackStack("retrievePassword")
                .commit();
    }

    /**
     * Sends null in the third slot and requestCode in the fourth; loginWithVerification instead
     * passes requestCode third and validateCode fourth.
     */
    private Observable loginWithCredentials(LoginCredentials credentials,
                                              String requestCode, String sendId) {
        return accountApi.login(credentials.username.toString(),
                credentials.password.toString(), null, requestCode, sendId);
    }

    /**
     * An error from the first attempt goes to the first fallback; if that fallback also fails, the
     * second fallback gets the new error. materialize() then turns values, the final error and
     * completion into Notification items, so the returned stream never terminates with onError.
     */
    private Observable retryLogin(LoginCredentials credentials) {
        return ObservableFactory.create(ds.a(this, credentials))
                .onErrorResumeNext(dt.a(this, credentials))
                .onErrorResumeNext(du.a(this, credentials))
                .materialize();
    }

    private Observable showUserLockDialog(LoginCredentials credentials, Throwable t) {
        return UserLockDialogFragment.handleUserLockError(t, credentials.username.toString(), getActivity());
    }

    private Observable showCaptchaDialog(LoginCredentials credentials, Throwable t) {
        return CaptchaDialog1Fragment.handleCaptchaError(t, getActivity(),
                dw.a(this, credentials));
    }

    private Observable performLogin(LoginCredentials credentials, String sendId) {
        return ObservableFactory.create(dx.a(this, credentials, sendId));
    }

    private Observable loginWithVerification(LoginCredentials credentials,
                                               String requestCode, String validateCode, String sendId) {
        return accountApi.login(credentials.username.toString(),
                credentials.password.toString(), requestCode, validateCode, sendId);
    }

    /**
     * Notification.getValue() is null for error and completion notifications, so this must only
     * receive OnNext notifications. The result is set before finish() so the calling activity
     * receives RESULT_OK.
     */
    private void onLoginSuccess(Notification<User> user) {
        userCenter.setUser(user.getValue());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The LoginCredentials constructor is private, but this enclosing class can still call it
     * because the class is nested.
     */
    private static LoginCredentials createCredentials(CharSequence username, CharSequence password) {
        return new LoginCredentials(username, password);
    }

    private void clearUsername(Void unused) {
        usernameView.setText("");
    }

    private static void clearText(AutoCompleteTextView username, Void unused) {
        username.setText("");
    }

    private void focusUsername(ApiException e) {
        usernameView.requestFocus();
    }

    private static void focusView(AutoCompleteTextView passwordView, ApiException e) {
        passwordView.requestFocus();
    }

    private static LoginUserNoExist createUserNoExistDialog(ApiException e) {
        return new LoginUserNoExist();
    }

    private static SimpleTipsWithKnownButton messageTips(ApiException e) {
        return SimpleTipsWithKnownButton.newInstance(e.getMessage());
    }

    private SimpleTipsWithKnownButton passwordErrorTips(ApiException e) {
        return SimpleTipsWithKnownButton
                .newInstance(getString(R.string.login_tips_password_error_retype));
    }

    /**
     * Which dialog appears depends only on accountSettings.shouldShowPasswordNotSet(); otherwise
     * the server message from the exception is shown.
     */
    private AlertDialogFragment createPasswordTipsDialog(ApiException e) {
        return accountSettings.shouldShowPasswordNotSet() ? new LoginPasswordNotSet()
                : SimpleTipsWithKnownButton.newInstance(e.getMessage());
    }

    /**
     * ClockErrorChecker decides from the throwable whether to show the system-clock message or the
     * generic I/O error message.
     */
    private AlertDialogFragment.SimpleTipsWithKnownButton ioErrorTips(Throwable e) {
        return SimpleTipsWithKnownButton.newInstance(
                getString(ClockErrorChecker.isClockError(e) ?
                        R.string.login_tips_system_clock_error : R.string.tips_io_error));
    }

    private static LoginPasswordRetrieve createPasswordRetrieveDialog(ApiException e) {
        return new LoginPasswordRetrieve();
    }

    /**
     * When the username text passes ClockErrorChecker.isMobileNumber, it is added under "mobile".
     * Any existing argument bundle is reused so earlier arguments survive. The dialog is always
     * shown with the tag "tips".
     */
    private void showTipsDialog(DialogFragment dialog) {
        String mobile = usernameView.getText().toString();
        if (ClockErrorChecker.isMobileNumber(mobile)) {
            Bundle arguments =
                    dialog.getArguments() == null ? new Bundle() : dialog.getArguments();
            arguments.putString("mobile", mobile);
            dialog.setArguments(arguments);
        }
        dialog.show(getActivity().getSupportFragmentManager(), "tips");
    }

    private void setPasswordInputVisible(AutoCompleteTextView passwordView, Boolean visible) {
        setPasswordInputVisibleNow(passwordView, visible);
    }

    /**
     * Visible uses the visible-password variation and hidden uses the password variation, both
     * under TYPE_CLASS_TEXT. The selection is then moved after the last character so the cursor
     * stays at the end; this step is skipped for empty text.
     */
    private void setPasswordInputVisibleNow(AutoCompleteTextView passwordView, Boolean visible) {
        passwordView.setInputType(visible ?
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) :
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Editable editable = passwordView.getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so ("a", "") and (null, "b") both give false and
     * only two non-empty fields give true.
     */
    private boolean hasBothCredentials(LoginCredentials credentials) {
        return !(TextUtils.isEmpty(credentials.username) ||
                TextUtils.isEmpty(credentials.password));
    }

    /**
     * These public static wrappers forward to private members, passing the fragment explicitly
     * where an instance method is needed; they add no behavior of their own.
     */
    public static LoginCredentials newCredentials(CharSequence username,
                                                  CharSequence password) {
        return createCredentials(username, password);
    }

    public static SimpleTipsWithKnownButton ioErrorTipsFor(LoginFragment loginFragment, Throwable throwable) {
        return loginFragment.ioErrorTips(throwable);
    }

    public static Boolean passwordVisibleFor(ToggleButton passwordEye, Void unused) {
        return isPasswordVisible(passwordEye, unused);
    }

    public static Boolean alwaysTrueFor(LoginCredentials __) {
        return alwaysTrue(__);
    }

    public static Boolean hasUsernameTextFor(LoginFragment loginFragment, ApiException excessiveLoginFailDevice) {
        return loginFragment.hasUsernameText(excessiveLoginFailDevice);
    }

    public static Boolean isAccountLockedFor(ApiException excessiveLoginFailDevice) {
        return isAccountLocked(excessiveLoginFailDevice);
    }

    public static Boolean invertFlagFor(Boolean aBoolean) {
        return invertFlag(aBoolean);
    }

    public static Boolean isTextNotEmptyFor(CharSequence cs) {
        return isTextNotEmpty(cs);
    }

    public static Boolean isNotInCodesFor(List<Integer> codes, ApiException error) {
        return isNotInCodes(codes, error);
    }

    public static Boolean isNotificationCompleteFor(Notification<User> notification) {
        return isNotificationComplete(notification);
    }

    public static Integer combinedVisibilityFor(Boolean aBoolean,
                                                Boolean aBoolean2) {
        return combinedVisibility(aBoolean, aBoolean2);
    }

    public static String loginButtonTextFor(LoginFragment loginFragment,
                                            Boolean loggingIn) {
        return loginFragment.getLoginButtonText(loggingIn);
    }

    public static Observable performLoginFor(LoginFragment loginFragment,
                                              LoginCredentials credentials,
                                              String sendId) {
        return loginFragment.performLogin(credentials, sendId);
    }

    public static Observable loginWithCredentialsFor(LoginFragment loginFragment,
                                                       LoginCredentials creds,
                                                       String requestCode, String sendId) {
        return loginFragment.loginWithCredentials(creds, requestCode, sendId);
    }

    public static Observable loginWithVerificationFor(LoginFragment loginFragment,
                                                        LoginCredentials creds,
                                                        String requestCode,
                                                        String validateCode,
                                                        String sendId) {
        return loginFragment.loginWithVerification(creds, requestCode, validateCode, sendId);
    }

    public static Observable showUserLockDialogFor(LoginFragment loginFragment,
                                                     LoginCredentials credentials,
                                                     Throwable t) {
        return loginFragment.showUserLockDialog(credentials, t);
    }

    public static void focusViewFor(AutoCompleteTextView passwordView,
                                    ApiException sameNickname) {
        focusView(passwordView, sameNickname);
    }

    public static void clearTextFor(AutoCompleteTextView passwordView, Void unused) {
        clearText(passwordView, unused);
    }

    public static void showTipsDialogFor(LoginFragment loginFragment,
                                         DialogFragment dialog) {
        loginFragment.showTipsDialog(dialog);
    }

    public static void setPasswordInputVisibleFor(LoginFragment loginFragment,
                                                  AutoCompleteTextView passwordView,
                                                  Boolean aBoolean) {
        loginFragment.setPasswordInputVisible(passwordView, aBoolean);
    }

    public static void clearUsernameFor(LoginFragment loginFragment, Void unused) {
        loginFragment.clearUsername(unused);
    }

    public static void onLoginSuccessFor(LoginFragment loginFragment,
                                         Notification<User> user) {
        loginFragment.onLoginSuccess(user);
    }

    public static boolean hasBothCredentialsFor(LoginFragment loginFragment,
                                                LoginCredentials credentials) {
        return loginFragment.hasBothCredentials(credentials);
    }

    public static LoginCredentials credentialsOfFor(Void unused, LoginCredentials credentials) {
        return credentialsOf(unused, credentials);
    }

    /**
     * Ignores the Void argument and returns the credentials argument unchanged.
     */
    private static LoginCredentials credentialsOf(Void unused, LoginCredentials credentials) {
        return credentials;
    }

    public static Boolean isUserNotExistFor(ApiException error) {
        return isUserNotExist(error);
    }

    public static Boolean isFieldNotEmptyFor(CharSequence cs) {
        return isFieldNotEmpty(cs);
    }

    public static Boolean alwaysFalseFor(Notification<User> notification) {
        return alwaysFalse(notification);
    }

    public static Integer bothVisibilityFor(Boolean a, Boolean b) {
        return bothVisibility(a, b);
    }

    public static Observable retryLoginFor(LoginFragment loginFragment,
                                             LoginCredentials credentials) {
        return loginFragment.retryLogin(credentials);
    }

    public static Observable showCaptchaDialogFor(LoginFragment loginFragment,
                                                    LoginCredentials credentials,
                                                    Throwable t) {
        return loginFragment.showCaptchaDialog(credentials, t);
    }

    public static void focusUsernameFor(LoginFragment loginFragment, ApiException noPassword) {
        loginFragment.focusUsername(noPassword);
    }

    public static void openRetrievePasswordFor(LoginFragment loginFragment, Void unused) {
        loginFragment.openRetrievePassword(unused);
    }

    public static SimpleTipsWithKnownButton passwordErrorTipsFor(LoginFragment loginFragment,
                                                                 ApiException e) {
        return loginFragment.passwordErrorTips(e);
    }

    public static AlertDialogFragment createPasswordTipsDialogFor(LoginFragment loginFragment,
                                                                  ApiException noPassword) {
        return loginFragment.createPasswordTipsDialog(noPassword);
    }

    public static LoginUserNoExist createUserNoExistDialogFor(ApiException userNoExist) {
        return createUserNoExistDialog(userNoExist);
    }

    /**
     * hasTextFor and isInputNotEmptyFor reach different private methods, but both return true
     * exactly when the text is non-empty.
     */
    public static Boolean hasTextFor(CharSequence text) {
        return isInputNotEmpty(text);
    }

    public static Boolean isNotApiErrorFor(Notification<User> notification) {
        return isNotApiError(notification);
    }

    public static LoginPasswordRetrieve createPasswordRetrieveDialogFor(ApiException e) {
        return createPasswordRetrieveDialog(e);
    }

    public static SimpleTipsWithKnownButton messageTipsFor(ApiException ame) {
        return messageTips(ame);
    }

    public static Boolean isApiErrorFor(Notification<User> notification) {
        return isApiError(notification);
    }

    public static Boolean isDeviceBlockedFor(ApiException excessiveLoginFailDevice) {
        return isDeviceBlocked(excessiveLoginFailDevice);
    }

    public static Boolean isInputNotEmptyFor(CharSequence cs) {
        return hasText(cs);
    }

    public static Boolean bothTrueFor(Boolean aBoolean, Boolean bBoolean) {
        return bothTrue(aBoolean, bBoolean);
    }

    /**
     * Immutable pair holding the username and password CharSequence references exactly as given;
     * the login calls convert them with toString().
     */
    static class LoginCredentials {
        public final CharSequence username;
        public final CharSequence password;

        private LoginCredentials(CharSequence username, CharSequence password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * Uses the non-short-circuit & on unboxed Booleans, so both are evaluated and a null argument
     * throws NullPointerException.
     */
    private static Boolean bothTrue(Boolean isShown, Boolean hasFocus) {
        return isShown & hasFocus;
    }

    private static Boolean hasText(CharSequence cs) {
        return !TextUtils.isEmpty(cs);
    }

    /**
     * isApiError and isNotApiError split error notifications by the throwable's type; OnNext and
     * OnCompleted notifications make both false.
     */
    private static Boolean isApiError(Notification<User> n) {
        return n.isOnError() && n.getThrowable() instanceof ApiException;
    }

    private static Boolean isTextNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    private static Boolean isPasswordVisible(ToggleButton passwordEye, Void __) {
        return passwordEye.isChecked();
    }

    /**
     * True only when code equals 101110; isUserNotExist and isAccountLocked match 101005 and
     * 101050 the same way.
     */
    private static Boolean isDeviceBlocked(ApiException t) {
        return t.code == 101110;
    }

    private Boolean hasUsernameText(ApiException ame) {
        return !TextUtils.isEmpty(usernameView.getText());
    }

    private static Boolean isInputNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    private static Boolean isUserNotExist(ApiException t) {
        return t.code == 101005;
    }

    /**
     * alwaysTrue and alwaysFalse ignore their argument, so a filter using them passes every item
     * or none.
     */
    private static Boolean alwaysTrue(LoginCredentials credentials) {
        return true;
    }

    private static Boolean isFieldNotEmpty(CharSequence cs) {
        return !TextUtils.isEmpty(cs);
    }

    private static Boolean alwaysFalse(Notification<User> n) {
        return false;
    }

    private static Boolean isAccountLocked(ApiException t) {
        return 101050 == t.code;
    }

    private static Boolean isNotApiError(Notification<User> n) {
        return n.isOnError() && !(n.getThrowable() instanceof ApiException);
    }

    private static Boolean invertFlag(Boolean b) {
        return !b;
    }

    /**
     * Returns VISIBLE only when both flags are true and GONE otherwise; for example (true, false)
     * gives GONE. bothVisibility computes the same result.
     */
    private static Integer combinedVisibility(Boolean bothGranted, Boolean accessToken) {
        return bothGranted && accessToken ? View.VISIBLE : View.GONE;
    }

    private static Integer bothVisibility(Boolean usernameHasFocus, Boolean passwordHasFocus) {
        return usernameHasFocus && passwordHasFocus ? View.VISIBLE : View.GONE;
    }

    /**
     * True when the code is absent from the list. For example, with [101040, 101005], code 101005
     * gives false and code 101001 gives true.
     */
    private static Boolean isNotInCodes(List<Integer> codes, ApiException t) {
        return !codes.contains(t.code);
    }

    /**
     * True for OnNext and OnError notifications and false for OnCompleted, so a materialized login
     * emitting OnNext then OnCompleted passes one item.
     */
    private static Boolean isNotificationComplete(Notification<User> n) {
        return n.isOnError() || n.isOnNext();
    }

    /**
     * Picks the in-progress label when showProgress is true and the plain login label otherwise; a
     * null argument throws NullPointerException on unboxing.
     */
    private String getLoginButtonText(Boolean showProgress) {
        return getString(showProgress ? R.string.logining : R.string.login);
    }
}
