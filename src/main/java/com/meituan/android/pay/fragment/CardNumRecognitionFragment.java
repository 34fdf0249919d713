/*
 * Lets the user check and correct a card number read from a photo, then submits it. The number is
 * laid out either as one spaced field or as one field per space-separated group with dividers
 * between them, all inside cardNumLayout. Each edit flows back through afterTextChanged, which
 * toggles the next button and refreshes the stored number. Tapping next sends the digits as
 * bankcard_no to PayActivity. Its result either reaches the PayCallback directly or first passes
 * through a confirm dialog that may start a second request.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.AlertInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.CardNumberFormatter;
import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.android.pay.utils.PayCallback;
import com.meituan.android.pay.utils.PayErrorDialogUtils;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.keyboard.KeyboardBinder;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.sankuai.mhotel.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡号识别结果确认fragment.
 */
public class CardNumRecognitionFragment extends PayBaseFragment implements TextWatcher, View.OnClickListener, RequestCallback {

    /**
     * Shown unchanged in the card image view; never read back.
     */
    private Bitmap photo;
    /**
     * Number in spaced form: rebuilt by updateCardNum after every edit with one space between the
     * field values.
     */
    private String cardNum;
    private BankInfo bankInfo;
    private Button nextButton;
    private PayCallback callbacks;
    /**
     * Created fresh on each next-button tap, so onResult and payAndDismiss rely on a tap having
     * happened first.
     */
    private Map<Object, Object> requestParams;
    private Map<Object, Object> extraParams;
    private KeyboardProvider keyboard;

    private LinearLayout cardNumLayout;

    public CardNumRecognitionFragment() {
    }

    /**
     * extraParams is cast to Serializable, so a non-null map that does not implement it throws
     * ClassCastException here rather than later.
     */
    public static CardNumRecognitionFragment newInstance(Bitmap photo, String cardnum, BankInfo bankInfo, Map<Object, Object> extraParams) {
        CardNumRecognitionFragment fragment = new CardNumRecognitionFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        args.putString("cardNum", cardnum);
        args.putSerializable("bankinfo", bankInfo);
        args.putSerializable("extra_params", (Serializable) extraParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A target fragment implementing PayCallback wins over the host activity; if neither
        // implements it, attaching fails outright.
        if (getTargetFragment() instanceof PayCallback) {
            callbacks = (PayCallback) getTargetFragment();
        } else if (activity instanceof PayCallback) {
            callbacks = (PayCallback)activity;
        } else {
            throw new IllegalStateException("must implements PayCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all fields stay null; addCardNumViews then adds no fields because
        // cardNum is empty.
        if (getArguments() != null) {
            photo = getArguments().getParcelable("photo");
            cardNum = getArguments().getString("cardNum");
            bankInfo = (BankInfo) getArguments().getSerializable("bankinfo");
            extraParams = (Map<Object, Object>) getArguments().getSerializable("extra_params");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__fragment_confirm_card_num, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ActionBarActivity)getActivity()).getSupportActionBar().setNavigationMode(0);
        // The keyboard must exist before addCardNumViews runs, because each created field binds
        // its touch listener to it.
        keyboard = new KeyboardProvider(getContext(), (LinearLayout)view.findViewById(R.id.root_view));

        ImageView imageView = (ImageView) view.findViewById(R.id.img_card);

        View viewGroup = view.findViewById(R.id.content);
        viewGroup.setOnTouchListener(this::hideKeyboardOnTouch);

        imageView.setImageBitmap(photo);

        cardNumLayout = (LinearLayout) view.findViewById(R.id.card_num_layout);

        nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        ConfigUtils.setButtonStyle(getActivity(), nextButton);

        addCardNumViews();
    }

    /**
     * Returns false so the touch is not consumed and the content view still handles it normally.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent e) {
        keyboard.hideKeyboard();
        return false;
    }

    public void addCardNumViews() {
        if (!TextUtils.isEmpty(cardNum)) {
            String fourNumString[] = cardNum.split(" ");
            // A number with no spaces yields one part and is shown spaced in a single tagged
            // field. For example "6222 0212 3456" splits into three fields with two dividers,
            // giving five children.
            if (fourNumString.length == 1) {
                String nospacesAddCardNum = CardNumberFormatter.formatWithSpaces(cardNum);
                EditText cardEditText = createCardNumEditText(nospacesAddCardNum);
                // The tag is how afterTextChanged finds this field to reformat it as the user
                // types.
                cardEditText.setTag("cardNumberWithoutBlank");
                cardNumLayout.addView(cardEditText);
            } else {
                for (int i = 0; i < fourNumString.length; i++) {
                    if (i > 0) {
                        cardNumLayout.addView(createDivider());
                    }

                    EditText cardNumberEdit = createCardNumEditText(fourNumString[i]);
                    cardNumLayout.addView(cardNumberEdit);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Disabled first, then enabled only while the fields hold at least one non-space
        // character, so clearing every field blocks the next step.
        nextButton.setEnabled(false);
        if (!TextUtils.isEmpty(getCardNum())) {
            nextButton.setEnabled(true);
        }
        // Only the single tagged field is reformatted, since per-group fields carry no tag.
        updateCardNum();
        if (cardNumLayout.findViewWithTag("cardNumberWithoutBlank") != null) {
            EditText editText = (EditText) cardNumLayout.findViewWithTag("cardNumberWithoutBlank");
            CardNumberFormatter.formatCardInput(editText,-1);
        }
    }


    private void startPayActivity() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
        PayActivity.startForResult(bankInfo.getBankCode(), requestParams, extraParams, 1, this);
    }

    /**
     * Joins every field with all spaces stripped, skipping dividers. For example "6222", "0212"
     * and "3456" give "622202123456".
     */
    public  String getCardNum(){
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cardNumLayout.getChildCount();i++) {
            View view = cardNumLayout.getChildAt(i);
            if (view instanceof EditText) {
                // get card number without blank
                String str = ((EditText) view).getText().toString().trim().replace(" ", "");
                stringBuilder.append(str);
            }
        }
        return stringBuilder.toString();
    }

    private EditText createCardNumEditText(String cardNum) {
        EditText cardNumberEdit = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.cashier__card_numer_text, null);

        // Each field asks for 90x50dp, but weight 1 lets the row share its width evenly among all
        // fields.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 90), DensityUtils.dpToPx(getActivity(), 50));
        cardParams.weight = 1.0F;
        cardNumberEdit.setLayoutParams(cardParams);

        cardNumberEdit.setText(cardNum.toString().trim());
        cardNumberEdit.setOnTouchListener(new KeyboardBinder.KeyboardTouchListener(keyboard, 1, -1, null));
        // Registers this fragment as the watcher, so every field's edits reach afterTextChanged.
        cardNumberEdit.addTextChangedListener(this);

        return cardNumberEdit;
    }

    private View createDivider() {
        View verticalDiv = LayoutInflater.from(getActivity()).inflate(R.layout.cashier__vertical_divider, null);

        // One dp wide and as tall as the row, separating adjacent group fields.
        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        verticalDiv.setLayoutParams(divParams);

        return verticalDiv;
    }

    private void updateCardNum() {
        StringBuilder stringBuilder = new StringBuilder();
        // Child indices count dividers too, so a space goes before every field except the one at
        // index 0. Fields "6222" and "0212" become "6222 0212".
        for (int i = 0; i < cardNumLayout.getChildCount(); i++) {
            View view = cardNumLayout.getChildAt(i);
            if (view instanceof EditText) {
                String str = ((EditText) view).getText().toString().replace(" ", "");
                if (i != 0) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(str);
            }
        }
        this.cardNum = stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_bankcard_recognition), getString(R.string.mpay__mge_act_next_step));
            requestParams = new HashMap<Object, Object>();
            // The request carries only the digits without spaces; extraParams is added to it when
            // the result arrives.
            requestParams.put("bankcard_no",getCardNum() );
            // Starts request code 1, whose result comes back through onResult.
            startPayActivity();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including the return from PayActivity, not only on first
        // display.
        PayAnalyse.logEvent2(getString(R.string.mpay__mge_cid_bankcard_recognition), getString(R.string.mpay__mge_act_success_in_recognition));
    }

    @Override
    public void onResult(int requestCode, Object result) {
        // The result is cast to BankInfo for both request codes.
        final BankInfo bankInfo = (BankInfo) result;
        if (requestCode == 1) {
            // Extra params are merged only after the first request, so a confirmed second request
            // reuses the already merged map.
            if (extraParams != null) {
                requestParams.putAll(extraParams);
            }
        }

        // An alert in the result delays finishing until the user confirms in a dialog; without one
        // the result and request params go straight to the callback.
        if (bankInfo.getAlertInfo() != null) {
            showConfirmDialog(bankInfo.getAlertInfo());
        } else {
            if (callbacks != null) {
                callbacks.onPayFinished(bankInfo, requestParams);
            }
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        PayErrorDialogUtils.showError(getActivity(), error, 3);
    }

    @Override
    public void onStart2(int requestCode) {
        hideLoading();
    }

    @Override
    public void onFinish2(int requestCode) {
        showLoading();
    }

    @Override
    public void onDetach() {
        // Cleared so a result arriving after detach does not reach the old activity or target
        // fragment; the keyboard is released too.
        this.callbacks = null;
        if (keyboard != null) {
            keyboard.release();
        }
        super.onDetach();
    }

    private void showConfirmDialog(AlertInfo alert) {
        // The dialog has an empty title and takes its message and button labels from the alert.
        // Cancel only closes it, while confirm starts the follow-up request.
        DialogUtils.showConfirmDialog(getActivity(), "", alert.getMessage(), alert.getCancelText(), alert.getConfirmText(),
                dialog -> dismissDialog(dialog), dialog -> payAndDismiss(alert, dialog), true, true);
    }


    private static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    private void payAndDismiss(AlertInfo alert, Dialog dialog) {
        // Request code 2 posts to the alert's confirm URL with the same params, and its result
        // comes back through onResult.
        PayActivity.startForResult(alert.getConfirmUrl(), requestParams, extraParams, 2, this);
        dialog.dismiss();
    }

}
