/*
 * Shows a dialog where the user types the text of a captcha image, fetches that image over the
 * network, submits the typed code for verification and reacts to the result. Once the view exists,
 * initViews binds and styles the views, and initData reads the request codes from the arguments,
 * wires the three click handlers and starts the first image load. CaptchaRequestListener receives
 * each image fetch result and updates the fragment's views through static accessors, hiding the
 * loading spinner on success and on failure. The confirm button is disabled while a typed code is
 * submitted and re-enabled by onSuccess or onFailure. Most methods first ask PatchProxy whether it
 * supports the call and, if so, hand it over and skip their own body.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.callbacks.CaptchaCallback;
import com.meituan.android.yoda.callbacks.CaptchaVerifyRequest;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.network.YodaNetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.KeyboardUtils;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

// 需要验证码的弹窗
public final class CaptchaDialogFragment extends BaseDialogFragment {

    /**
     * Read by the PatchProxy checks at the top of this class's methods. When PatchProxy.isSupport
     * reports true, accessDispatch runs in place of the body below it, and for methods that return
     * a value its result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in initViews. releaseViews sets the image, input and title to null, so code that may run
     * after it checks those three for null; loadingProgress and both buttons are never cleared
     * here.
     */
    private BaseImageView captchaImage;
    private View loadingProgress;
    private BaseEditText captchaInput;
    private TextView leftButton, rightButton;
    private TextView captchaTitle;

    /**
     * These static accessors let CaptchaRequestListener reach the private views. They may return
     * null once releaseViews has run.
     */
    public static BaseImageView getCaptchaImage(CaptchaDialogFragment fragment) {
        return fragment.captchaImage;
    }

    /**
     * Wraps the private showLoading so the nested listener can swap the spinner and the image.
     */
    public static void setLoading(CaptchaDialogFragment fragment, boolean shown) {
        fragment.showLoading(shown);
    }

    public static BaseEditText getCaptchaInput(CaptchaDialogFragment fragment) {
        return fragment.captchaInput;
    }

    public static TextView getCaptchaTitle(CaptchaDialogFragment fragment) {
        return fragment.captchaTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde");
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the look comes from the Yoda alert dialog theme.
        setStyle(0, R.style.YodaAlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] os = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "20aa90e97b2ed4255987da974c8d3437",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "20aa90e97b2ed4255987da974c8d3437");
        }
        // The base result is discarded; the captcha layout is inflated with attachToRoot false
        // because the fragment machinery attaches the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] os = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initData, which registers click listeners on, and loads an
        // image into, the views looked up here.
        initViews(view);
        initData();
    }

    public void submitCaptcha(String captchaCode) {
        Object[] os = {captchaCode};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "86013f003560738ccdf006d44500b571",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "86013f003560738ccdf006d44500b571");
            return;
        }
        // An invalid state or an empty code ends the call without sending anything.
        if (isInvalid() || TextUtils.isEmpty(captchaCode)) {
            return;
        }
        ((CaptchaCallback) callback).setPreRequestCode(preRequestCode);
        CaptchaVerifyRequest captchaVerifyRequest = new CaptchaVerifyRequest(getActivity(), callback, captchaCode, requestToken);
        captchaVerifyRequest.verify(preRequestCode, requestCode);
    }

    @Override
    public void onVerifyCancel(String requestCode) {

    }

    @Override
    public void onNextVerify(String requestCode, int type, @Nullable Bundle data) {

    }

    @Override
    public void onSuccess(String requestCode, String data) {
        Object[] os = {requestCode, data};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ff1fc1d747298ec201d13437febbd47e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ff1fc1d747298ec201d13437febbd47e");
            return;
        }
        // Re-enables the confirm button that onConfirmClick disabled before submitting.
        setConfirmEnabled(true);
    }

    @Override
    public void onFailure(String requestCode, Error error) {
        Object[] os = {requestCode, error};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e19fcc726664ce154f5a099b629a0b09",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e19fcc726664ce154f5a099b629a0b09");
            return;
        }
        // The button is re-enabled before any branch runs, so every failure path leaves it usable,
        // including the one that closes the dialog.
        setConfirmEnabled(true);
        // Failures are matched in order and the first match wins: code 121020 shows the server
        // message and fetches a fresh image; otherwise a code ErrorChecker reports as final closes
        // the dialog, toasts the message and forwards the error to listeners; otherwise a network
        // error shows a generic network message; anything else only shows the server message. For
        // example, a final-error code with no live listeners still closes the dialog and shows the
        // toast.
        if (error.code == 121020) {
            ResUtil.showSnackbar(rightButton, error.message);
            loadCaptcha();
        } else if (ErrorChecker.isFinalError(error.code)) {
            dismissDialog();
            ResUtil.showToast(getActivity(), error.message);
            // Listeners are held through weak references; entries whose referent has been
            // collected are skipped.
            for (WeakReference<YodaResponseListener> ref : listeners) {
                if (listeners.size() > 0 && ref.get() != null) {
                    ref.get().onError(requestCode, error);
                }
            }
        } else if (ErrorChecker.isNetworkError(error)) {
            ResUtil.showSnackbar(rightButton, R.string.yoda_error_net);
        } else {
            ResUtil.showSnackbar(rightButton, error.message);
        }
    }

    @Override
    public int getFragmentType() {
        return 1;
    }

    @Override
    public String getPageCid() {
        return "c_dg0f08gv";
    }

    private void initViews(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1");
            return;
        }
        captchaTitle = (TextView) view.findViewById(R.id.yoda_captcha_title);
        captchaImage = (BaseImageView) view.findViewById(R.id.yoda_captcha_image);
        loadingProgress = view.findViewById(R.id.yoda_captcha_loading_progress);
        captchaInput = (BaseEditText) view.findViewById(R.id.yoda_captcha_input);
        // 10dp converted to pixels and truncated to int; both buttons use it as padding on all
        // four sides.
        int padding = (int) ResUtil.dp2px(10.0F);
        leftButton = (TextView) view.findViewById(R.id.yoda_captcha_left_btn);
        leftButton.setText(ResUtil.getString(R.string.yoda_captcha_dialog_negative_button));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftButton.setPadding(padding, padding, padding, padding);
        // Both buttons get 14sp text and the button color configured globally in UiConfig.
        leftButton.setTextColor(UiConfig.getInstance().getButtonTextColor());
        rightButton = (TextView) view.findViewById(R.id.yoda_captcha_right_btn);
        rightButton.setText(ResUtil.getString(R.string.yoda_captcha_dialog_confirm_button));
        rightButton.setPadding(padding, padding, padding, padding);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightButton.setTextColor(UiConfig.getInstance().getButtonTextColor());
    }

    private void initData() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e");
            return;
        }
        // Requires the fragment's arguments to be set; a null Bundle throws here. A missing key
        // leaves the code null.
        requestCode = getArguments().getString("request_code");
        preRequestCode = getArguments().getString("pre_request_code");
        setViewBid(captchaImage, "b_luhnbo0a");
        setViewBid(captchaInput, "b_ns7kwk2a");
        // Each lambda captures this fragment and forwards to a static handler that takes the
        // fragment as a parameter.
        captchaImage.setOnClickListener(view -> onCaptchaImageClick(this, view));
        leftButton.setOnClickListener(view -> onCancelClick(this, view));
        rightButton.setOnClickListener(view -> onConfirmClick(this, view));
        // First image fetch; tapping the image later calls loadCaptcha again for a new one.
        loadCaptcha();
    }

    /**
     * Static handlers pass null as the target and true as the static flag to PatchProxy, unlike
     * the instance methods.
     */
    public static void onCaptchaImageClick(CaptchaDialogFragment fragment, View view) {
        Object[] os = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "967567a0132ea23d50b3dbea3c4e3167",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "967567a0132ea23d50b3dbea3c4e3167");
            return;
        }
        fragment.loadCaptcha();
    }

    public static void onCancelClick(CaptchaDialogFragment fragment, View view) {
        Object[] os = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "65f51a15ed457bd0c64b5e6e98b2d095",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "65f51a15ed457bd0c64b5e6e98b2d095");
            return;
        }
        fragment.cancelVerify();
    }

    public static void onConfirmClick(CaptchaDialogFragment fragment, View view) {
        Object[] os = {fragment, view};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "99c885f7896e4d3b67f6ae0af0d98440",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "99c885f7896e4d3b67f6ae0af0d98440");
            return;
        }
        // The click is reported before the input is checked, so empty submissions are reported
        // too.
        EventReporter.from(fragment.buildEvent("b_08apldau")).report();
        // A released input view is treated the same as empty text.
        String inputCode = fragment.captchaInput == null ? "" : fragment.captchaInput.getText().toString();
        if (TextUtils.isEmpty(inputCode)) {
            ResUtil.showSnackbar(fragment.rightButton, R.string.yoda_captcha_is_null);
            return;
        }
        // Disabling first keeps a second tap from sending another verification while one is
        // outstanding.
        fragment.setConfirmEnabled(false);
        // Surrounding whitespace is trimmed only after the emptiness check above.
        fragment.submitCaptcha(inputCode.trim());
    }

    private void loadCaptcha() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53");
            return;
        }
        // The spinner replaces the image before the request. CaptchaRequestListener hides the
        // spinner again on both success and failure.
        showLoading(true);
        if (isInvalid()) {
            return;
        }
        // A new listener is created for every fetch and holds this fragment directly.
        YodaNetworkManager.getInstance().requestCaptcha(requestCode, requestToken, new CaptchaRequestListener(this));
    }

    private void showLoading(boolean shown) {
        Object[] os = {new Byte(shown ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05");
            return;
        }
        // loadingProgress is used without a check because releaseViews never clears it, while
        // captchaImage may already be null. With shown true the spinner is VISIBLE and the image
        // GONE; with false the two are swapped.
        loadingProgress.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (captchaImage != null) {
            captchaImage.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    private void setConfirmEnabled(boolean isEnabled) {
        Object[] os = {new Byte(isEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c");
            return;
        }
        // rightButton is never cleared by releaseViews, so it is null only before initViews has
        // run.
        if (rightButton != null) {
            rightButton.setEnabled(isEnabled);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c");
            return;
        }
        // The keyboard is hidden from the input view before the base dismissal runs.
        KeyboardUtils.hideKeyboard(captchaInput);
        super.dismissAllowingStateLoss();

    }

    @Override
    public void releaseViews() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78");
            return;
        }
        if (captchaImage != null) {
            // Clearing the click listener drops the lambda that captured this fragment before the
            // image reference itself is released.
            captchaImage.setOnClickListener(null);
            captchaImage = null;
        }
        if (captchaInput != null) {
            captchaInput = null;
        }
        if (captchaTitle != null) {
            captchaTitle = null;
        }
    }

    @Override
    public void onDestroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CaptchaDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb");
            return;
        }
        // The inherited responseListener is cleared before the base teardown runs.
        responseListener = null;
        super.onDestroy();
    }

    public static class CaptchaRequestListener implements ResponseListener<YodaNetworkManager.CaptchaResult> {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Kept for the listener's whole lifetime; the views reached through the accessors may be
         * null by the time a response arrives, so each one is checked before use.
         */
        public final CaptchaDialogFragment fragment;

        public CaptchaRequestListener(CaptchaDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String requestCode, @NonNull YodaNetworkManager.CaptchaResult result) {
            Object[] args = new Object[]{requestCode, result};
            ChangeQuickRedirect changeQuickRedirect = CaptchaRequestListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81");
            } else {
                // Each view is checked on its own, so a fragment whose views were partly released
                // still gets its spinner hidden at the end.
                if (CaptchaDialogFragment.getCaptchaImage(this.fragment) != null) {
                    CaptchaDialogFragment.getCaptchaImage(this.fragment).setImageBitmap(result.bitmap);
                }

                if (CaptchaDialogFragment.getCaptchaInput(this.fragment) != null) {
                    // The previous typed text is cleared because it belonged to the image just
                    // replaced.
                    CaptchaDialogFragment.getCaptchaInput(this.fragment).setText("");
                    // post queues the keyboard request on the input's message queue, so it runs
                    // after the current UI work finishes rather than inside this callback.
                    CaptchaDialogFragment.getCaptchaInput(this.fragment).post(() -> requestInputFocus(this));
                }

                if (CaptchaDialogFragment.getCaptchaTitle(this.fragment) != null) {
                    CaptchaDialogFragment.getCaptchaTitle(this.fragment).setText(result.title);
                }

                // The spinner is hidden only after the image, input and title have been updated.
                CaptchaDialogFragment.setLoading(this.fragment, false);
            }
        }

        public static void requestInputFocus(CaptchaRequestListener listener) {
            Object[] objArr = {listener};
            ChangeQuickRedirect changeQuickRedirect = CaptchaRequestListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "17de5d6e9398440dcbeb8999ecd76dd8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "17de5d6e9398440dcbeb8999ecd76dd8");
            } else {
                // The input is looked up again when the posted task runs, not captured when it was
                // posted.
                KeyboardUtils.showKeyboard(CaptchaDialogFragment.getCaptchaInput(listener.fragment));
            }
        }

        @Override
        public void onFailure(String requestCode, @NonNull Error error) {
            Object[] objArr = {requestCode, error};
            ChangeQuickRedirect changeQuickRedirect2 = CaptchaRequestListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12e49c03ea4d922a5c7bc640860b5dc4");
                return;
            }
            // The image view becomes visible again with whatever it last showed, and the network
            // hint is anchored on that same view.
            CaptchaDialogFragment.setLoading(this.fragment, false);
            ResUtil.showSnackbar(CaptchaDialogFragment.getCaptchaImage(this.fragment), ResUtil.getString(R.string.yoda_net_check_error_tips2));
        }
    }
}
