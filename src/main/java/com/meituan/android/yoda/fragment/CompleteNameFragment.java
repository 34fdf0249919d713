/*
 * Runs a verification step in which the user completes a partly masked name. When the view is
 * created, initViews wires the input and button and calls requestPrompt, which asks the server for
 * a prompt. The prompt holds a message and a masked name, and fillMaskedName turns that name into
 * the visible prefix, suffix and hidden length of the input. Pressing next, or the keyboard
 * action, calls submitName, which sends the typed text through verify. The onVerify callbacks then
 * hide loading and re-enable the button or reset the input. The three view fields are set only in
 * initViews, and every later callback relies on them.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextSuccessInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class CompleteNameFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One or more '*' in a row count as a single separator, so a run of stars splits the name into
     * at most one piece before and one after it.
     */
    private static final Pattern maskPattern = Pattern.compile("\\*+");
    private BaseButton nextButton;
    private TextSuccessInputView nameInput;
    private TextView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a replacement for this method, the call is sent
        // through PatchProxy.accessDispatch and the body below is skipped; every method with this
        // guard works the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e39d335074462c33a79302827d6109be");
            return;
        }
        super.onCreate(savedInstanceState);
        // The arguments bundle must exist and should carry "request_code"; a missing bundle throws
        // here, before any view exists.
        requestCode = getArguments().getString("request_code");
        // Retaining is only requested for a top-level fragment, because Android fragments refuse
        // setRetainInstance(true) when nested in a parent fragment.
        if (getParentFragment() == null)
            setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f9fd81880f8a5f8f43c8ced7833e34f");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.yoda_fragment_completename, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c088fecffbda2e65771912108222cb3d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the inflated view, so it runs only here, after super has seen the view.
        initViews(view);
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8a39d917e13f2b072979254f13d8abfc");
            return;
        }
        nextButton = (BaseButton) view.findViewById(R.id.yoda_cName_btn_next);
        setViewBid(nextButton, "b_2zo66yoa");
        // The listener forwards to a static helper that takes the fragment explicitly, so the
        // helper reads its fields through that parameter.
        nextButton.setOnClickListener(v -> onNextClicked(this, v));
        nameInput = (TextSuccessInputView) view.findViewById(R.id.yoda_cn_textSuccessInputView);
        setViewBid(nameInput, "b_7t9qb9in");
        // Each setter returns the input view, so the calls chain. The validity listener decides
        // whether next is enabled, and the action listener lets the keyboard's action key submit.
        nameInput.setMaxLines(1).setRequired(true).setOnTextChangedListener(text -> onInputTextChanged(this, text)).setOnInputValidListener(valid -> onInputValidChanged(this, valid)).setOnActionListener(() -> onInputAction(this));
        setChildViewBid(view, R.id.yoda_cn_choose_other_type, "b_eidl1in8", null);
        promptView = (TextView) view.findViewById(R.id.yoda_cn_textView2);
        // The prompt request starts as soon as the views exist; its success callback writes into
        // promptView and nameInput, which must already be assigned above.
        requestPrompt();
        // Focus is given to the input 200 ms later instead of at once, after initViews has
        // returned.
        runDelayed(() -> focusInput(this), 200L);
    }

    public static void onNextClicked(CompleteNameFragment completeNameFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{completeNameFragment, view}, null, changeQuickRedirect, true, "6fabd60ab240cbafbbbd040ed5a91f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeNameFragment, view}, null, changeQuickRedirect, true, "6fabd60ab240cbafbbbd040ed5a91f21");
        } else {
            completeNameFragment.submitName();
        }
    }

    public static void onInputTextChanged(CompleteNameFragment completeNameFragment, String text) {
        if (PatchProxy.isSupport(new Object[]{completeNameFragment, text}, null, changeQuickRedirect, true, "2d23f93c6326d8dcf07d88f1b41bfa3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeNameFragment, text}, null, changeQuickRedirect, true, "2d23f93c6326d8dcf07d88f1b41bfa3a");
        } else {
            // Every text change is passed to BehaviorRecorder together with the input view it came
            // from.
            BehaviorRecorder.recordInput(completeNameFragment.nameInput, text);
        }
    }

    public static void onInputValidChanged(CompleteNameFragment completeNameFragment, Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{completeNameFragment, bool}, null, changeQuickRedirect, true, "ef26428b5361608cc0982b0c6979fd24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeNameFragment, bool}, null, changeQuickRedirect, true, "ef26428b5361608cc0982b0c6979fd24");
            return;
        }
        // The next button follows the input's validity, so it is enabled only while the field
        // reports valid text; once valid, focus moves to the button.
        completeNameFragment.setButtonEnabled(completeNameFragment.nextButton, bool);
        if (bool.booleanValue())
            completeNameFragment.nextButton.requestFocus();
    }

    public static void onInputAction(CompleteNameFragment completeNameFragment) {
        if (PatchProxy.isSupport(new Object[]{completeNameFragment}, null, changeQuickRedirect, true, "819dbd583ab27b3bb1414b62eec4128d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeNameFragment}, null, changeQuickRedirect, true, "819dbd583ab27b3bb1414b62eec4128d");
        } else {
            // performClick runs the same click listener as a tap, so the keyboard action and the
            // button share one submit path through submitName.
            completeNameFragment.nextButton.performClick();
        }
    }

    public static void focusInput(CompleteNameFragment completeNameFragment) {
        if (PatchProxy.isSupport(new Object[]{completeNameFragment}, null, changeQuickRedirect, true, "613cbc48a649758320d5fc17173cd006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{completeNameFragment}, null, changeQuickRedirect, true, "613cbc48a649758320d5fc17173cd006");
            return;
        }
        completeNameFragment.nameInput.requestFocus();
    }

    private void requestPrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6baa805ea2c3cfe1c9e98ec28dbbd2b");
            return;
        }
        // The response listener is anonymous, so it reads and writes this fragment's views and
        // calls its helpers directly.
        requestInfo(null, new ResponseListener<YodaResult>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult result) {
                if (PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "a0b5579acdb82feb73bd049febe5c175");
                    return;
                }
                hideLoading();
                try {
                    // The "prompt" entry is converted with toString and parsed as JSON. If data is
                    // null or has no "prompt" key, the exception is caught and control falls
                    // through to the error handling below.
                    Prompt prompt = parsePrompt(result.data.get("prompt").toString());
                    // The prompt is used only when it parsed and has a non-empty name; otherwise,
                    // and after any exception, the code treats the response as an error.
                    if (prompt != null && !TextUtils.isEmpty(prompt.name)) {
                        promptView.setText(prompt.message);
                        fillMaskedName(prompt.name);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An error object with status 0 goes to handleError; any other unusable response
                // only shows the generic network-error toast.
                if (result.status == 0 && result.error != null) {
                    handleError(requestCode, result.error, false);
                } else {
                    ResUtil.showToast(getActivity(), R.string.yoda_error_net);
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error e) {
                if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "c482f680e764ba32c9dbf6f577f39ffb");
                    return;
                }
                hideLoading();
                // Transport failures take the same handleError path as a server error, with false
                // as the last argument, as on the success path.
                handleError(requestCode, e, false);
            }
        });
    }

    // Fills the input with the visible parts of the name around the run of '*' characters.
    private void fillMaskedName(String maskedName) {
        if (PatchProxy.isSupport(new Object[]{maskedName}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maskedName}, this, changeQuickRedirect, false, "bc3cbca4c0144021dff4fe3d2c938adb");
            return;
        }
        // For example, "AB***CD" splits into ["AB", "CD"], while "AB***" gives ["AB"] because
        // split drops trailing empty strings.
        String[] pieces = maskPattern.split(maskedName);
        if (pieces.length > 1) {
            // For "AB***CD" the mask length is 7 - 2 - 2 = 3, so the input shows prefix "AB",
            // three hidden characters and suffix "CD".
            nameInput.setPrefix(pieces[0]).setSuffix(pieces[1]).setMaskLength(maskedName.length() - pieces[0].length() - pieces[1].length()).build().show();
        } else if (pieces.length > 0) {
            if (maskedName.startsWith("*")) {
                nameInput.setSuffix(pieces[0]).setMaskLength(maskedName.length() - pieces[0].length()).build().show();
            } else {
                // For "AB***" the prefix is "AB" and the mask length is 5 - 2 = 3; a name with no
                // star gives a mask length of 0.
                nameInput.setPrefix(pieces[0]).setMaskLength(maskedName.length() - pieces[0].length()).build().show();
            }
        }
    }

    private void submitName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05f70b05b7cbd750999f88b2be66abbf");
            return;
        }
        // The button is disabled while the request runs, so it cannot be pressed again until a
        // verify callback re-enables it.
        showLoading();
        setButtonEnabled(nextButton, false);
        HashMap<String, String> data = new HashMap<>();
        // The server receives the user's text under the key "filledName"; url is the inherited
        // field naming the verification endpoint.
        data.put("filledName", nameInput.getInput());
        verify(data, url);
    }

    @Override
    public void onVerifySuccess(String url, int requestCode, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "93b32793ad02199924695710c14a3ca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "93b32793ad02199924695710c14a3ca0");
            return;
        }
        // On success the loading state is cleared and the button is enabled again, so the user can
        // submit again.
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onVerifyNext(String url, int requestCode, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "2bc02cd8ccc31fc286b2c5e52cdeb618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "2bc02cd8ccc31fc286b2c5e52cdeb618");
            return;
        }
        // This handles the case where more verification is needed in the same way as success: the
        // loading state ends and the button works again.
        hideLoading();
        setButtonEnabled(nextButton, true);
    }

    @Override
    public void onVerifyMessage(String url, String s) {
        if (PatchProxy.isSupport(new Object[]{url, s}, this, changeQuickRedirect, false, "dc28d7b48edec97a940941b95401cd73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, s}, this, changeQuickRedirect, false, "dc28d7b48edec97a940941b95401cd73");
            return;
        }
        // Only the loading state is cleared here; the button stays disabled until the input
        // reports valid text again.
        hideLoading();
    }

    @Override
    public void onVerifyError(String url, Error error) {
        if (PatchProxy.isSupport(new Object[]{url, error}, this, changeQuickRedirect, false, "9e04fee6ca6c222c53fbf968b8e8056e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, error}, this, changeQuickRedirect, false, "9e04fee6ca6c222c53fbf968b8e8056e");
            return;
        }
        hideLoading();
        // The typed name is cleared before the error is handled, so the user retypes it.
        nameInput.reset();
        // handleError returns a boolean; the button is re-enabled only when it returns false.
        if (!handleError(url, error, true)) {
            setButtonEnabled(nextButton, true);
        }
    }

    @Override
    public void onVerifyUrl(String url) {
    }

    private Prompt parsePrompt(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1", 4611686018427387904L)) {
            return (Prompt) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "fa2ee9cb9547c89b5e32766fe9c3aea1");
        }
        try {
            // The anonymous TypeToken subclass supplies the target type to Gson. Any parse failure
            // is reported together with the raw JSON and yields null, which onSuccess treats as an
            // unusable prompt.
            return (Prompt) new Gson().fromJson(json, new TypeToken<Prompt>() {
            }.getType());
        } catch (Exception e) {
            EventReporter.Reporter.getInstance().reportError(ResUtil.getString(R.string.yoda_complete_name_info_error), this, json);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onVisibleChanged(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "18fb8b263d0ffd72f6df8e8bfe7b15ab");
            return;
        }
        // The input is cleared each time this step becomes visible; hiding it leaves the input
        // unchanged.
        if (show)
            nameInput.reset();
    }

    @Override
    public String getPageCid() {
        return "c_03dwpoxt";
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1820754babbd98e9ec04452482c07fb");
            return;
        }
        // Each field is checked for null because release may run before initViews has assigned the
        // views; the click listeners are removed and the input is released.
        if (nextButton != null)
            nextButton.setOnClickListener(null);
        if (nameInput != null)
            nameInput.release();
        if (promptView != null)
            promptView.setOnClickListener(null);
    }
}
