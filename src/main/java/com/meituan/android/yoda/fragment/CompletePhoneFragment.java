/*
 * Asks the user to fill in the hidden digits of a partly masked phone number and submits the
 * completed number for verification. onCreate reads the request code, and initViews wires the
 * button and input. fetchPrompt then loads the masked number, which showMobile splits into a
 * visible prefix, a visible suffix and the masked part to type. Typing drives the enabled state of
 * the next button. A click or the done key leads to sendMobile, and the verify callbacks later
 * hide the progress and re-enable the button. Every method starts with a PatchProxy guard: when
 * isSupport is true, the call goes through accessDispatch and the body below is skipped.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.model.report.EventReporter;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompletePhoneFragment extends BaseFragment {
    /**
     * Read by every PatchProxy guard in this class. The anonymous listener in fetchPrompt declares
     * its own instance field with this name, and that field shadows this one inside the listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Treats each run of one or more '*' as a single separator, so "138****5678" splits into
     * exactly two visible parts.
     */
    private static final Pattern maskPattern = Pattern.compile("\\*+");
    /**
     * Assigned in initViews and null until the view exists, which is why release checks both
     * fields before using them.
     */
    private BaseButton nextButton;
    private TextInputView phoneInput;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e184612516ae661726fb40b4538c6d7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e184612516ae661726fb40b4538c6d7b");
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() must have been set with a "request_code" entry before the fragment is
        // created; otherwise this line throws.
        requestCode = getArguments().getString("request_code");
        // Android refuses to retain fragments nested inside another fragment, so only a top-level
        // instance asks to be kept across configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public int getType() {
        return 87;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fadad2265ff5087f6c58ae6736fb5c8a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fadad2265ff5087f6c58ae6736fb5c8a");
        }
        return inflater.inflate(R.layout.yoda_fragment_completephone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b28bcb36fd76dd6c97804771b2d69e4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b28bcb36fd76dd6c97804771b2d69e4d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public String getCid() {
        return "c_03dwpoxt";
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7d58f656570f7058f6cfd756f29c128b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7d58f656570f7058f6cfd756f29c128b");
            return;
        }
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cPhone_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        // The lambdas forward to static helpers that take the fragment as an explicit parameter,
        // so each helper reads its fields through that reference.
        nextButton.setOnClickListener(v -> onNextClick(this, v));
        phoneInput = (TextInputView) view.findViewById(R.id.yoda_cp_textInputView);
        setViewBid(phoneInput, "b_7t9qb9in");
        // The validity callback decides whether the button is enabled. The done key goes through
        // the same button click, so both paths end in sendMobile.
        phoneInput
                .setInputType(2)
                .setOnTextChangedListener(text -> setPhoneText(this, text))
                .setAutoShowKeyboard(true)
                .setOnValidListener(valid -> updateNextButton(this, valid))
                .setOnDoneListener(() -> performNextClick(this));
        initOtherTypeView(view, R.id.yoda_cp_choose_other_type, "b_eidl1in8", null);
        // Must run after phoneInput is assigned, because the response handler calls showMobile,
        // which configures that input.
        fetchPrompt();
        // Focus is requested 200 ms later rather than immediately, leaving the view time to settle
        // before the input takes focus.
        runDelayed(() -> focusPhoneInput(this), 200L);
    }

    private static void onNextClick(CompletePhoneFragment completePhoneFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{completePhoneFragment, view}, null, changeQuickRedirect, true, "d81cd96603e4e3baec0968e5a7db853b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completePhoneFragment, view}, null, changeQuickRedirect, true, "d81cd96603e4e3baec0968e5a7db853b");
            return;
        }
        completePhoneFragment.sendMobile();
    }

    private static void setPhoneText(CompletePhoneFragment completePhoneFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{completePhoneFragment, str}, null, changeQuickRedirect, true, "347af76120f8b3f1ba764a3247b2555d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completePhoneFragment, str}, null, changeQuickRedirect, true, "347af76120f8b3f1ba764a3247b2555d");
            return;
        }
        BehaviorRecorder.record(completePhoneFragment.phoneInput, str);
    }

    private static void updateNextButton(CompletePhoneFragment completePhoneFragment, Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{completePhoneFragment, bool}, null, changeQuickRedirect, true, "84bff37ecb6b11b9f6e55aff8314654e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completePhoneFragment, bool}, null, changeQuickRedirect, true, "84bff37ecb6b11b9f6e55aff8314654e");
            return;
        }
        // On true, focus also moves to the button so the done or enter action lands on it. On
        // false, only the enabled state changes.
        completePhoneFragment.setButtonEnabled(completePhoneFragment.nextButton, bool);
        if (bool) {
            completePhoneFragment.nextButton.requestFocus();
        }
    }

    private static void performNextClick(CompletePhoneFragment completePhoneFragment) {
        if (PatchProxy.isSupport(new Object[]{completePhoneFragment}, null, changeQuickRedirect, true, "3d441ec6d7d664444eddeea97e96686e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completePhoneFragment}, null, changeQuickRedirect, true, "3d441ec6d7d664444eddeea97e96686e");
            return;
        }
        completePhoneFragment.nextButton.performClick();
    }

    private static void focusPhoneInput(CompletePhoneFragment completePhoneFragment) {
        if (PatchProxy.isSupport(new Object[]{completePhoneFragment}, null, changeQuickRedirect, true, "36e87d04783966e79c496e99fcba8f6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completePhoneFragment}, null, changeQuickRedirect, true, "36e87d04783966e79c496e99fcba8f6c");
            return;
        }
        completePhoneFragment.phoneInput.requestFocus();
    }

    private void fetchPrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d36eb1f1ba5ef50e232f5396d3fe3885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d36eb1f1ba5ef50e232f5396d3fe3885");
            return;
        }
        // Passes null parameters, so the request carries only what the base class supplies. The
        // prompt containing the masked number comes back in response.data.
        requestInfo((HashMap<String, String>) null, new ResponseListener<YodaResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s, @NonNull YodaResult response) {
                if (PatchProxy.isSupport(new Object[]{s, response}, this, changeQuickRedirect, false, "89ab45530343b52c91b6d650fe34f5bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, response}, this, changeQuickRedirect, false, "89ab45530343b52c91b6d650fe34f5bd");
                    return;
                }
                // Progress is hidden first so that every exit path below leaves it hidden: a shown
                // number, an error dialog or a toast.
                hideProgress();
                try {
                    // A missing data map or a missing "prompt" key makes this line throw. The
                    // catch swallows that, and control falls through to the error handling below.
                    Prompt prompt = parsePrompt(response.data.get("prompt").toString());
                    if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                        showMobile(prompt.mobile);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a response with status 0 and an attached error object is treated as a
                // server-reported error. Any other failure to get a number shows the generic
                // network-error toast.
                if (response.status == 0 && response.error != null) {
                    handleError(s, response.error, false);
                } else {
                    ResUtil.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String s, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                if (PatchProxy.isSupport(new Object[]{s, error}, this, changeQuickRedirect, false, "3d0909a771a7fdef00b38d436a25ed19", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, error}, this, changeQuickRedirect, false, "3d0909a771a7fdef00b38d436a25ed19");
                    return;
                }
                hideProgress();
                // The false flag is the same one used for the initial load in onSuccess;
                // onVerifyError instead passes true for a failed submission.
                handleError(s, error, false);
            }
        });
    }

    // The number arrives masked with '*'; the visible parts are shown around the part left to fill in.
    private void showMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "9418fb36a96100e57ff281501923b5a9");
            return;
        }
        // Examples of how the split drives the branches. "138****5678" gives ["138","5678"], so
        // the prefix is "138", the suffix is "5678" and the mask length is 11-3-4=4. "138****"
        // gives ["138"] because trailing empties are dropped, so the prefix is "138" and the mask
        // length is 7-3=4.
        final String[] split = maskPattern.split(mobile);
        // A leading mask such as "****5678" also lands here, because split keeps the empty leading
        // part: ["","5678"]. That gives an empty prefix and a mask length of 8-0-4=4.
        if (split.length > 1) {
            phoneInput.setPrefix(split[0])
                    .setSuffix(split[1])
                    .setMaskLength(mobile.length() - split[0].length() - split[1].length())
                    .applyMask()
                    .refresh();
        } else if (split.length > 0) {
            if (mobile.startsWith("*")) {
                phoneInput
                        .setSuffix(split[0])
                        .setMaskLength(mobile.length() - split[0].length())
                        .applyMask()
                        .refresh();
            } else {
                phoneInput
                        .setPrefix(split[0])
                        .setMaskLength(mobile.length() - split[0].length())
                        .applyMask()
                        .refresh();
            }
        }
    }

    private void sendMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "294fa6664212f65bf7c63c93ccee892d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "294fa6664212f65bf7c63c93ccee892d");
            return;
        }
        // The button is disabled before the request to block a second submit. Each verify callback
        // except onVerifySuccess re-enables it, and onVerifyError does so only when handleError
        // returns false.
        showProgress();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> param = new HashMap<>();
        // Sends only what the user typed into the input under "filledMobile". Presumably the
        // prefix and suffix are not included, though that depends on TextInputView.
        param.put("filledMobile", phoneInput.getInputText());
        // verifyListener is inherited. Its outcome arrives through onNextVerify, onVerifyCancel,
        // onVerifySuccess or onVerifyError below.
        verify(param, verifyListener);
    }

    @Override
    public void onNextVerify(String requestCode, int action, @Nullable Bundle args) {
        if (PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(action), args}, this, changeQuickRedirect, false, "bbcd77651b46922b25495476a4bf297d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(action), args}, this, changeQuickRedirect, false, "bbcd77651b46922b25495476a4bf297d");
            return;
        }
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void onVerifyCancel(String requestCode, int action, @Nullable Bundle args) {
        if (PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(action), args}, this, changeQuickRedirect, false, "f36126bca273d53560cb4326012677d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(action), args}, this, changeQuickRedirect, false, "f36126bca273d53560cb4326012677d2");
            return;
        }
        hideProgress();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onVerifySuccess(String url, String method) {
        if (PatchProxy.isSupport(new Object[]{url, method}, this, changeQuickRedirect, false, "cbb35c0bced6ad5365a50f78f9770ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, method}, this, changeQuickRedirect, false, "cbb35c0bced6ad5365a50f78f9770ab2");
            return;
        }
        // On success the button is left disabled, so the same number cannot be submitted again
        // from this screen.
        hideProgress();
    }

    @Override
    public void onVerifyError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f3f6da37af1b821e18b716799224e707", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f3f6da37af1b821e18b716799224e707");
            return;
        }
        hideProgress();
        // The true flag marks a failed submission. When handleError returns true it has dealt with
        // the error itself, so the button stays disabled; otherwise the button is re-enabled so
        // the user can retry.
        if (!handleError(requestCode, error, true)) {
            setButtonEnabled(nextButton, true);
        }
    }

    @Override
    public int getGravity() {
        return 0;
    }

    private Prompt parsePrompt(String jsonString) {
        if (PatchProxy.isSupport(new Object[]{jsonString}, this, changeQuickRedirect, false, "a211c890c7125823f53ddc5346415901", 4611686018427387904L)) {
            return (Prompt) PatchProxy.accessDispatch(new Object[]{jsonString}, this, changeQuickRedirect, false, "a211c890c7125823f53ddc5346415901");
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken gives Gson the target type for the prompt JSON. Malformed
            // input throws, and the catch below turns that into null.
            return gson.fromJson(jsonString, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            // Reports the parse failure together with the raw JSON string and then returns null.
            // The caller then shows an error or the network toast instead of a number.
            EventReporter.getInstance().report(ResUtil.getString(R.string.yodas_complete_phone_tips2), this, jsonString);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMissionFinished(boolean missionOk) {
        if (PatchProxy.isSupport(new Object[]{new Byte(missionOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "109dcae19adc2ee0cd02300894aa0cf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(missionOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "109dcae19adc2ee0cd02300894aa0cf7");
            return;
        }
        // The typed digits are cleared only after a successful mission. A failed one keeps them in
        // place for correction.
        if (missionOk) {
            phoneInput.clearInput();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c9b04610283859c93d2cbedaae12200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c9b04610283859c93d2cbedaae12200");
            return;
        }
        // Both null checks cover a release that runs before initViews has assigned the views.
        // Removing the click listener drops the lambda that holds this fragment.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (phoneInput != null) {
            phoneInput.release();
        }
    }

}
