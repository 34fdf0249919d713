package com.meituan.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.CaptchaProvider;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import rx.Notification;

/**
 * bindToLifecycle(), composed onto most subscriptions in onViewCreated, is not defined here and
 * comes from the RxFragment superclass.
 */
public class NickSignupFragment extends RxFragment {
    /**
     * Read into a local at the start of each lifecycle override and private helper of the outer
     * class and passed to PatchProxy.isSupport; SignupForm reads its own changeQuickRedirect field
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect3;
    /**
     * Null until onCreate runs; signUpByNick dereferences it, so reaching that method before
     * onCreate would throw NullPointerException.
     */
    public AccountApi accountApi;
    /**
     * Also set in onCreate; loadCaptcha passes it on for each captcha load.
     */
    public CaptchaApi captchaApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // When PatchProxy reports support for this method's string id, the call is dispatched
        // there and the body below, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72cfce8eca508c8f9e280632263d2ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72cfce8eca508c8f9e280632263d2ae5");
            return;
        }
        super.onCreate(savedInstanceState);
        // Both APIs come from the factory held by the PassportPlugins singleton; creating them
        // here, before onViewCreated, means the streams wired there can use them on the first
        // submit or captcha load.
        accountApi = PassportPlugins.getInstance().getApiFactory().create(AccountApi.class);
        captchaApi = PassportPlugins.getInstance().getApiFactory().create(CaptchaApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1671e129f05a0ce1dd7cd6a7021484b6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1671e129f05a0ce1dd7cd6a7021484b6");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time and fail.
        View view = inflater.inflate(R.layout.fragment_nick_signup, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77d67af1f2b1c107c50822674e85fdbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77d67af1f2b1c107c50822674e85fdbb");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        CheckBox term = (CheckBox) view.findViewById(R.id.term);
        // Without LinkMovementMethod, link spans in the checkbox text would not react to taps.
        term.setMovementMethod(LinkMovementMethod.getInstance());
        TextView nickView = (TextView) view.findViewById(R.id.username);
        TextView passwordView = (TextView) view.findViewById(R.id.password);
        TextView confirmPasswordView = (TextView) view.findViewById(R.id.confirm_password);
        ImageView captchaImage = (ImageView) view.findViewById(R.id.captcha_image);
        View loadCaptchaProgress = view.findViewById(R.id.captcha_loading_progress);
        EditText captchaText = (EditText) view.findViewById(R.id.captcha);
        View submit = view.findViewById(R.id.submit);

        // RxView.clicks installs one click listener per subscription and a view holds only one, so
        // share() lets every downstream branch see the same clicks instead of the last subscriber
        // replacing the others' listener.
        rx.Observable<Void> submitResult = com.jakewharton.rxbinding.view.RxView.clicks(submit).share();
        // combineLatest waits until each of the four sources has emitted once; textChanges emits
        // the current text on subscription, so a form value exists as soon as this is subscribed
        // and a new one follows each edit in any field.
        rx.Observable<SignupForm> signupForm = rx.Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(nickView), com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordView), com.jakewharton.rxbinding.widget.RxTextView.textChanges(confirmPasswordView), com.jakewharton.rxbinding.widget.RxTextView.textChanges(captchaText), ey.a());

        // withLatestFrom emits only on a click, paired with the most recent form; form changes
        // alone emit nothing. validSignupForm is not shared, so each filter below subscribes to
        // it, and through it to signupForm, separately, while the shared clicks keep them in step.
        rx.Observable<SignupForm> validSignupForm = submitResult.withLatestFrom(signupForm, fj.a());

        // The cast to Object lets this branch be merged with streams of other element types
        // further down.
        rx.Observable<Object> fullSignupForm = validSignupForm.filter(fu.a()).cast(Object.class);
        rx.Observable<Object> incompleteSignupForm = validSignupForm.filter(gf.a()).cast(Object.class);

        // Only forms passing this filter reach the switchMap below; the other two filtered
        // branches only feed the merged subscriptions further down.
        rx.Observable<SignupForm> effectiveSignupForm = validSignupForm.filter(gn.a());

        // switchMap unsubscribes from the previous inner stream when a new form arrives, so a
        // second submit abandons the earlier one. share() matters because several branches below
        // subscribe to signupResult, directly or through apiException; without it each
        // subscription would start its own inner stream for the same click.
        rx.Observable<Notification<User>> signupResult = effectiveSignupForm.switchMap(go.a(this))
            .share();

        // Merges one value per effective form with one value per signupResult notification that
        // passes the filter; loadingResult is not shared, so its two uses below each subscribe to
        // both sources.
        rx.Observable<Boolean> loadingResult = rx.Observable.merge(effectiveSignupForm.map(gp.a()),
            signupResult.filter(gq.a()).map(gr.a()));
        // ProgressDialogFragment gets this fragment's child fragment manager, unlike showTips,
        // which uses the activity's manager.
        ProgressDialogFragment.attach(getChildFragmentManager(), loadingResult.compose(bindToLifecycle()));

        // combineLatest emits only after all three sources have a value; checkedChanges emits the
        // checkbox's current state on subscription, and startWith(true) seeds the loading-derived
        // source, without which no combined value, and so no button state, would appear before the
        // first submit.
        rx.Observable<Boolean> buttonEnbaleResult = rx.Observable.combineLatest(signupForm.map(ez.a()),
            com.jakewharton.rxbinding.widget.RxCompoundButton.checkedChanges(term),
            loadingResult.map(fa.a()).startWith(true),
            fb.a()).compose(bindToLifecycle());
        buttonEnbaleResult.subscribe(fc.a(submit));

        rx.Observable<ApiException> apiException = signupResult.filter(fd.a()).map(fe.a()).cast(ApiException.class);
        // These error codes move the focus to the nickname field
        rx.Observable<ApiException> apiCaptchaRetryException = apiException.filter(ff.a(Arrays.asList(101022, 101023, 101018, 101017, 101021, 101020)));
        // apiException is not shared, so this filter, the next one and the later subscriptions
        // each subscribe to signupResult again; its share() keeps them all on the same inner
        // stream.
        rx.Observable<ApiException> apiException1 = apiException.filter(fg.a());
        rx.Observable<ApiException> apiException2 = apiException.filter(fh.a());
        rx.Observable<Exception> otherException = signupResult.filter(fi.a()).map(fk.a());

        // Two sources come from local form filters and two are derived from signupResult; they are
        // merged, mapped once and handled by one subscriber, so all four paths share the same
        // handling.
        rx.Observable.merge(fullSignupForm.map(fl.a(this)),
            incompleteSignupForm.map(fm.a(this)),
            apiException.map(fn.a()),
            otherException.map(fo.a(this)))
            .map(fp.a()).compose(bindToLifecycle()).subscribe(fq.a(this));
        // Emissions from either local branch or from apiException1 reach the same subscriber,
        // built around the password and confirmation views.
        rx.Observable.merge(fullSignupForm, incompleteSignupForm, apiException1).compose(bindToLifecycle()).subscribe(fr.a(passwordView, confirmPasswordView));
        apiCaptchaRetryException.compose(bindToLifecycle()).subscribe(fs.a(nickView));
        apiException2.compose(bindToLifecycle()).subscribe(ft.a(captchaText));
        // Taken from the shared signupResult like the error branches; its subscriber is built
        // around this fragment.
        signupResult.filter(fv.a()).map(fw.a())
            .compose(bindToLifecycle()).subscribe(fx.a(this));

        // Raw PublishSubject used both ways: the captcha loads below are subscribed into it as an
        // Observer, and the change and loading streams read from it. It delivers only items
        // emitted after a subscriber joins, and once it receives onError or onCompleted it stays
        // terminated for every subscriber.
        rx.subjects.PublishSubject captchaState = rx.subjects.PublishSubject.create();
        // The trigger merges two click streams with every ApiException; startWith(new Object())
        // puts one item ahead of all of them, so the first trigger does not wait for user input or
        // an error.
        rx.Observable<Object> captchaProvider = RxUtils.bindSubject(rx.Observable.merge(
            com.jakewharton.rxbinding.view.RxView.clicks(view.findViewById(R.id.change_captcha)).share(),
            com.jakewharton.rxbinding.view.RxView.clicks(captchaImage).share(),
            apiException)
            .startWith(new Object()), captchaState);
        // switchMap drops an unfinished captcha load when a new trigger arrives, so only the
        // newest load's items reach captchaState. The captcha provider is read from
        // PassportPlugins once, when this chain is built.
        captchaProvider.switchMap(fy.a(this, PassportPlugins.getInstance().getCaptchaProvider()))
            .compose(bindToLifecycle()).subscribe((rx.Observer) captchaState);

        // filter and map turn captchaState items into the String handed to the captcha image's
        // subscriber.
        rx.Observable<String> change = captchaState.filter(fz.a()).map(ga.a()).compose(bindToLifecycle());
        change.subscribe(gb.a(captchaImage));

        rx.Observable<Boolean> captchaLoading = captchaProvider.map(gc.a())
            .mergeWith(captchaState.map(gd.a())).compose(bindToLifecycle());
        // Each captchaProvider item also reaches a subscriber built around the captcha text field.
        captchaProvider.compose(bindToLifecycle()).subscribe(ge.a(captchaText));
        // captchaLoading already has bindToLifecycle() composed where it is defined, so these two
        // subscriptions do not repeat it; one flag stream drives both the progress view and the
        // image.
        captchaLoading.map(gg.a()).subscribe(gh.a(loadCaptchaProgress));
        captchaLoading.map(gi.a()).subscribe(gj.a(captchaImage));
        // A further subscription to apiException, separate from its use as a captcha trigger
        // above.
        apiException.compose(bindToLifecycle()).subscribe(gk.a(captchaText));
    }

    private static SignupForm createSignupForm(CharSequence nickname, CharSequence password, CharSequence confirmPassword, CharSequence captcha) {
        Object[] objArr = {nickname, password, confirmPassword, captcha};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Takes the four texts in constructor order: nickname, password, confirmation, captcha.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "277e84ccc18b50392a71fe4f237872cd", 4611686018427387904L) ? (SignupForm) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "277e84ccc18b50392a71fe4f237872cd") : new SignupForm(nickname, password, confirmPassword, captcha);
    }


    private static Boolean isPasswordLengthImproper(SignupForm signupForm) {
        Object[] objArr = {signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Fewer than 6 or more than 32 characters is improper: length 5 gives true, 6 and 32 give
        // false, 33 gives true; an empty password has length 0 and counts as improper.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "43f36544d2152151f972e411a3969e00", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "43f36544d2152151f972e411a3969e00") : Boolean.valueOf(signupForm.password.length() < 6 || signupForm.password.length() > 32);
    }

    private static Boolean isPasswordsNotEqual(SignupForm signupForm) {
        Object[] objArr = {signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Checked only inside the 6 to 32 range, so a 4-character password that differs from its
        // confirmation is reported by the length rule, not here. TextUtils.equals compares
        // content, so a String and an Editable holding the same characters are equal.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "80939e1f51a0ca8483c98d5c89b222cc", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "80939e1f51a0ca8483c98d5c89b222cc") : Boolean.valueOf(signupForm.password.length() >= 6 && signupForm.password.length() <= 32 && !TextUtils.equals(signupForm.password, signupForm.confirmPassword));
    }

    private static Boolean isPasswordValid(SignupForm signupForm) {
        Object[] objArr = {signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // For any form exactly one of the three password predicates is true: outside 6..32 is
        // improper, inside with different text is not-equal, inside with equal text is valid;
        // "secret1" typed twice gives valid.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a4d9582f000c9cb98f85bef63daabb73", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a4d9582f000c9cb98f85bef63daabb73") : Boolean.valueOf(signupForm.password.length() >= 6 && signupForm.password.length() <= 32 && TextUtils.equals(signupForm.password, signupForm.confirmPassword));
    }

    private rx.Observable<Notification<User>> signUp(SignupForm signupForm) {
        Object[] objArr = {signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // materialize wraps each onNext, onError and onCompleted as a Notification item, so a
        // failure arrives as data and the outer stream that switch-maps into this one is not
        // terminated by it.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "606f9cee7afac5798b2faa8b25f99563", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "606f9cee7afac5798b2faa8b25f99563") : RxUtils.create(gm.a(this, signupForm)).materialize();
    }

    private rx.Observable<User> signUpByNick(SignupForm signupForm, String str, String str2) {
        Object[] objArr = {signupForm, str, str2};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Each CharSequence becomes a String at call time, sent as nickname, password, captcha;
        // the confirmation is not sent, and str and str2 pass through unchanged as the last two
        // arguments. A null field would throw NullPointerException here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8709cdd143c02777e395e2c0b310af79", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8709cdd143c02777e395e2c0b310af79") : accountApi.signUpByNick(signupForm.nickname.toString(), signupForm.password.toString(), signupForm.captcha.toString(), str, str2);
    }

    private static Boolean startLoading(SignupForm signupForm) {
        Object[] objArr = {signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Ignores the form and always returns TRUE, so each form mapped through it becomes a
        // loading-on flag.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ae91f7dee8af81d662c66af96db2be60", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ae91f7dee8af81d662c66af96db2be60") : Boolean.TRUE;
    }

    private static Boolean stopLoading(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Always FALSE, whatever the notification holds.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ec7b5698dd4e066e4944099bf15849a0", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ec7b5698dd4e066e4944099bf15849a0") : Boolean.FALSE;
    }

    private static Boolean isTerminated(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // True for onNext and onError, false for onCompleted; a materialized stream that emits a
        // user and completes yields one true, and one that fails yields one true from its onError.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "97388073487f89f67cea4f5a8e9bc833", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "97388073487f89f67cea4f5a8e9bc833") : Boolean.valueOf(notification.isOnNext() || notification.isOnError());
    }

    private static Boolean negate(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Unboxing a null Boolean here throws NullPointerException.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "17840f2db0e1a7793a7aac05ba9074ae", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "17840f2db0e1a7793a7aac05ba9074ae") : Boolean.valueOf(!bool);
    }

    private static Boolean allTrue(Boolean bool, Boolean bool2, Boolean bool3) {
        Object[] objArr = {bool, bool2, bool3};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // && short-circuits, so true, false, true gives false without reading the third; all three
        // must be true.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4cb6165645a03b378952fb41c3980a98", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4cb6165645a03b378952fb41c3980a98") : Boolean.valueOf(bool.booleanValue() && bool2.booleanValue() && bool3.booleanValue());
    }

    private static Boolean isApiError(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Together with isOtherError this splits onError notifications by whether the throwable is
        // an ApiException; onNext and onCompleted satisfy neither.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "23df4b3e0e90dde0f42c21b591e9d0dc", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "23df4b3e0e90dde0f42c21b591e9d0dc") : Boolean.valueOf(notification.isOnError() && notification.getThrowable() instanceof ApiException);
    }

    private static Boolean containsCode(List list, ApiException apiException) {
        Object[] objArr = {list, apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // List.contains uses equals, so the boxed code must match the element type: an int code of
        // 101022 boxes to an Integer equal to the Integer elements of Arrays.asList(101022, ...),
        // while a Long would never match.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f55f9337f3de90788b2bdc7535c57472", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f55f9337f3de90788b2bdc7535c57472") : Boolean.valueOf(list.contains(apiException.code));
    }

    private static Boolean isPasswordError(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Matches exactly two codes, 101024 and 101087; any other code gives false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4006aa5e8de59dfab12e4d5c28279df6", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4006aa5e8de59dfab12e4d5c28279df6") : Boolean.valueOf(101024 == apiException.code || 101087 == apiException.code);
    }

    private static Boolean isCaptchaError(ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Matches the single code 101061.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "42153e0b9cd9ff7ab07e1e084cb4b379", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "42153e0b9cd9ff7ab07e1e084cb4b379") : Boolean.valueOf(101061 == apiException.code);
    }

    private static Boolean isOtherError(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // An onError notification with a null throwable also counts here, since instanceof is
        // false for null.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "45ddca9455db9cdd4b599fbbc5a7ef56", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "45ddca9455db9cdd4b599fbbc5a7ef56") : Boolean.valueOf(notification.isOnError() && !(notification.getThrowable() instanceof ApiException));
    }

    private String getPasswordLengthTip(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // The argument is ignored; getString needs the fragment attached to a context and throws
        // IllegalStateException otherwise.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81181d7deb9622a94f24ecd89d0abb21", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81181d7deb9622a94f24ecd89d0abb21") : getString(R.string.signup_tips_password_length_improper);
    }

    private String getPasswordsNotEqualTip(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Same shape as getPasswordLengthTip, with the passwords-not-equal string.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "01f91b2048cb1a87e3fba572e815b864", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "01f91b2048cb1a87e3fba572e815b864") : getString(R.string.signup_tips_passwords_not_equal);
    }

    private String getErrorTip(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Picks the system-clock message when ClockErrorChecker.isClockError accepts the
        // throwable, and the generic I/O message for everything else.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e0dbedd50aa29be95300de42ba2305ef", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e0dbedd50aa29be95300de42ba2305ef") : getString(ClockErrorChecker.isClockError(th) ? R.string.login_tips_system_clock_error : R.string.tips_io_error);
    }

    private void showTips(AlertDialogFragment.SimpleTipsWithKnownButton fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cef6404fa857a6b3004386af20cc8d9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cef6404fa857a6b3004386af20cc8d9e");
        } else {
            // Shown on the activity's fragment manager under the tag "tips"; getActivity() returns
            // null once the fragment is detached, which would throw here.
            fragment.show(getActivity().getSupportFragmentManager(), "tips");
        }
    }

    private static void clearPasswords(TextView textView, TextView textView2, Object obj) {
        Object[] objArr = {textView, textView2, obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "25c6e88bbbd4389a93a8d798c340227e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "25c6e88bbbd4389a93a8d798c340227e");
            return;
        }
        // Both fields are cleared before focusing the first, so the user retypes from the password
        // field; the third argument is ignored.
        textView.setText("");
        textView2.setText("");
        textView.requestFocus();
    }

    private static void focusNickname(TextView textView, ApiException apiException) {
        Object[] objArr = {textView, apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9dad9d09631c1236ba8a63a3eec68caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9dad9d09631c1236ba8a63a3eec68caf");
        } else {
            // The exception is only a trigger; its code is not read.
            textView.requestFocus();
        }
    }

    private static void focusCaptcha(EditText editText, ApiException apiException) {
        Object[] objArr = {editText, apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a4048e2d8d2f1884e997ed17df62bd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a4048e2d8d2f1884e997ed17df62bd2b");
        } else {
            // As with focusNickname, the exception only triggers the focus change.
            editText.requestFocus();
        }
    }

    private void onSignupSuccess(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7b08ed3b19dfb078c077698ce489576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7b08ed3b19dfb078c077698ce489576");
        } else {
            // The user is stored in the UserCenter singleton before the activity finishes, so it
            // is in place before this screen goes away.
            UserCenter.getInstance(getActivity()).setUser(user);
            getActivity().finish();
        }
    }

    private rx.Observable loadCaptcha(CaptchaProvider captchaProvider, Object obj) {
        Object[] objArr = {captchaProvider, obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // The Object argument is ignored; captchaApi from onCreate is passed along with the
        // provider's UUID source.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a921353102851231bb8ce18bd5bf590", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a921353102851231bb8ce18bd5bf590") : captchaProvider.getUuid().e(gl.a(captchaApi)).i();
    }

    private static Boolean startCaptchaLoading(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Always TRUE, whatever the trigger object is.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fa9807864c7dc8e8699f64d2aadfba10", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fa9807864c7dc8e8699f64d2aadfba10") : Boolean.TRUE;
    }

    private static Boolean stopCaptchaLoading(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Always FALSE for any notification.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41cd438434ab90901b5a283b47336c9d", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41cd438434ab90901b5a283b47336c9d") : Boolean.FALSE;
    }

    private static void clearCaptcha(EditText editText, Object obj) {
        Object[] objArr = {editText, obj};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b14aca2953f2af384120b771fdab1622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b14aca2953f2af384120b771fdab1622");
        } else {
            // Empties the captcha field; the trigger object is ignored.
            editText.setText("");
        }
    }

    // 4 is View.INVISIBLE, 0 is View.VISIBLE
    private static Integer visibleIfTrue(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // true maps to VISIBLE and false to INVISIBLE, which hides the view but keeps its layout
        // space, unlike GONE.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "206d2802acac9e6ae918f9c90bbb7335", 4611686018427387904L) ? (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "206d2802acac9e6ae918f9c90bbb7335") : Integer.valueOf(!bool.booleanValue() ? 4 : 0);
    }

    private static Integer invisibleIfTrue(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Mirror of visibleIfTrue, so one flag mapped both ways puts two views in opposite states.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b7dd83764705b4ebcf965d9960008a9c", 4611686018427387904L) ? (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b7dd83764705b4ebcf965d9960008a9c") : Integer.valueOf(bool.booleanValue() ? 4 : 0);
    }

    private static void clearCaptchaOnError(EditText editText, ApiException apiException) {
        Object[] objArr = {editText, apiException};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fd8c0d6b0eaf72af95b4e869c138e88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fd8c0d6b0eaf72af95b4e869c138e88a");
        } else {
            // Same body as clearCaptcha; only the trigger's parameter type differs.
            editText.setText("");
        }
    }

    /**
     * The public static methods from here through e(Notification) only forward to private helpers,
     * widening their access. The overloads named a, b, c and d differ only in parameter types, so
     * a call passing a bare null literal can be ambiguous at compile time.
     */
    public static SignupForm a(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4) {
        return createSignupForm(charSequence, charSequence2, charSequence3, charSequence4);
    }

    public static Boolean a(SignupForm signupForm) {
        return isPasswordLengthImproper(signupForm);
    }

    public static Boolean b(SignupForm signupForm) {
        return isPasswordsNotEqual(signupForm);
    }

    public static Boolean c(SignupForm signupForm) {
        return isPasswordValid(signupForm);
    }

    /**
     * Forwards to selectSignupForm, which is defined after the delegates.
     */
    public static SignupForm a(Void click, SignupForm signupForm) {
        return selectSignupForm(click, signupForm);
    }

    public static Boolean d(SignupForm signupForm) {
        return startLoading(signupForm);
    }

    public static Boolean a(Notification notification) {
        return isTerminated(notification);
    }

    public static Boolean b(Notification notification) {
        return stopLoading(notification);
    }

    public static Boolean a(Boolean bool) {
        return negate(bool);
    }

    public static Boolean a(Boolean bool, Boolean bool2, Boolean bool3) {
        return allTrue(bool, bool2, bool3);
    }

    public static Boolean c(Notification notification) {
        return isApiError(notification);
    }

    public static Boolean a(List list, ApiException apiException) {
        return containsCode(list, apiException);
    }

    public static Boolean a(ApiException apiException) {
        return isPasswordError(apiException);
    }

    public static Boolean b(ApiException apiException) {
        return isCaptchaError(apiException);
    }

    public static Boolean d(Notification notification) {
        return isOtherError(notification);
    }

    /**
     * Instance helpers are reached by passing the fragment explicitly as the first argument.
     */
    public static String a(NickSignupFragment nickSignupFragment, Object obj) {
        return nickSignupFragment.getPasswordLengthTip(obj);
    }

    public static String b(NickSignupFragment nickSignupFragment, Object obj) {
        return nickSignupFragment.getPasswordsNotEqualTip(obj);
    }

    public static String a(NickSignupFragment nickSignupFragment, Throwable th) {
        return nickSignupFragment.getErrorTip(th);
    }

    public static void a(TextView textView, TextView textView2, Object obj) {
        clearPasswords(textView, textView2, obj);
    }

    public static void a(TextView textView, ApiException apiException) {
        focusNickname(textView, apiException);
    }

    public static void a(EditText editText, ApiException apiException) {
        focusCaptcha(editText, apiException);
    }

    public static rx.Observable a(NickSignupFragment nickSignupFragment, SignupForm signupForm) {
        return nickSignupFragment.signUp(signupForm);
    }

    public static rx.Observable a(NickSignupFragment nickSignupFragment, SignupForm signupForm, String str, String str2) {
        return nickSignupFragment.signUpByNick(signupForm, str, str2);
    }

    public static void a(NickSignupFragment nickSignupFragment, AlertDialogFragment.SimpleTipsWithKnownButton simpleTipsWithKnownButton) {
        nickSignupFragment.showTips(simpleTipsWithKnownButton);
    }

    public static void a(NickSignupFragment nickSignupFragment, User user) {
        nickSignupFragment.onSignupSuccess(user);
    }

    public static rx.Observable a(NickSignupFragment nickSignupFragment, CaptchaProvider captchaProvider, Object obj) {
        return nickSignupFragment.loadCaptcha(captchaProvider, obj);
    }

    public static Boolean a(Object obj) {
        return startCaptchaLoading(obj);
    }

    public static void a(EditText editText, Object obj) {
        clearCaptcha(editText, obj);
    }

    public static void b(EditText editText, ApiException apiException) {
        clearCaptchaOnError(editText, apiException);
    }

    public static Integer b(Boolean bool) {
        return visibleIfTrue(bool);
    }

    public static Integer c(Boolean bool) {
        return invisibleIfTrue(bool);
    }

    public static Boolean e(Notification notification) {
        return stopCaptchaLoading(notification);
    }

    private static SignupForm selectSignupForm(Void click, SignupForm signupForm) {
        Object[] objArr = {click, signupForm};
        ChangeQuickRedirect changeQuickRedirect = changeQuickRedirect3;
        // Drops the click and keeps the form; its (Void, SignupForm) shape is that of a
        // withLatestFrom combiner.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0992be57020b514b89d31221d74c0a85", 4611686018427387904L) ? (SignupForm) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0992be57020b514b89d31221d74c0a85") : signupForm;
    }

    /**
     * Holder of the four field texts; fields are public and mutable, and the constructor is
     * private but still callable from the outer class, which builds instances in createSignupForm.
     */
    static class SignupForm {
        /**
         * Separate from the outer class's changeQuickRedirect3; only SignupForm's constructor and
         * isComplete read it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public CharSequence captcha;
        public CharSequence confirmPassword;
        public CharSequence nickname;
        public CharSequence password;

        private SignupForm(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4) {
            Object[] objArr = {charSequence, charSequence2, charSequence3, charSequence4};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e1082076b1a0931b583ad18656ae408", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e1082076b1a0931b583ad18656ae408");
                return;
            }
            this.nickname = charSequence;
            this.password = charSequence2;
            this.confirmPassword = charSequence3;
            this.captcha = charSequence4;
        }

        public boolean isComplete() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Complete means all four texts are non-empty (TextUtils.isEmpty is true for null or
            // length 0) and password and confirmation have equal length; contents are not
            // compared, so "abcdef" and "abcdeg" count as complete, and matching content is left
            // to isPasswordValid.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cfb4d9e4d191e42fc613810f5edba31", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cfb4d9e4d191e42fc613810f5edba31") : !TextUtils.isEmpty(this.nickname) && !TextUtils.isEmpty(this.password) && !TextUtils.isEmpty(this.confirmPassword) && !TextUtils.isEmpty(this.captcha) && this.password.length() == this.confirmPassword.length();
        }
    }
}
