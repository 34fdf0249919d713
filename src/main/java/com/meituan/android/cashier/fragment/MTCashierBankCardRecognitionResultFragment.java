/*
 * Shows a photographed bank card next to its recognized number, split into editable fields, and
 * hands the corrected number to a ParamsCallback. newInstance packs the photo, number and
 * DirectPayParams into the arguments, and onCreate reads them back. onViewCreated builds the
 * keyboard, the image and the number fields, and each edit re-checks the next button and rebuilds
 * cardNum. A next click logs an event, writes the joined number into the params and passes
 * params.copy() to the callback, which onAttach finds on the activity or the target fragment.
 * Every method first asks PatchProxy.isSupport and, when it returns true, hands the call to
 * PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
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

import com.meituan.android.cashier.callbacks.ParamsCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.pay.utils.CardNumberFormatter;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.keyboard.KeyboardBinder;
import com.meituan.android.paycommon.lib.keyboard.KeyboardProvider;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 调起摄像头拍摄银行卡，识别后卡号结果页面
 **/
public class MTCashierBankCardRecognitionResultFragment extends PayBaseFragment implements TextWatcher {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap cardPhoto;
    /**
     * Starts as the recognized number from the arguments; updateCardNumber later rewrites it from
     * the fields as space-separated segments.
     */
    private String cardNum;
    /**
     * Holds the payment parameters: onCreate fills scannedBankcardNo, and submitCardNumber fills
     * bankcardNo before passing a copy on.
     */
    private DirectPayParams params;
    private LinearLayout cardNumLayout;
    private Button nextButton;
    private KeyboardProvider keyboard;
    /**
     * Set in onAttach and cleared in onDetach, so submitCardNumber relies on the fragment still
     * being attached.
     */
    private ParamsCallback callback;

    public MTCashierBankCardRecognitionResultFragment() {
    }

    /**
     * Stores the inputs as arguments under "photo", "cardNum" and "params", the keys onCreate
     * reads back, so they survive fragment re-creation.
     */
    public static MTCashierBankCardRecognitionResultFragment newInstance(Bitmap photo, String cardNum, DirectPayParams params) {
        if (PatchProxy.isSupport(new Object[]{photo, cardNum, params}, null, changeQuickRedirect, true, "f1d0ed645b03946e3eec2c28413e8f25", 4611686018427387904L)) {
            return (MTCashierBankCardRecognitionResultFragment) PatchProxy.accessDispatch(new Object[]{photo, cardNum, params}, null, changeQuickRedirect, true, "f1d0ed645b03946e3eec2c28413e8f25");
        }
        MTCashierBankCardRecognitionResultFragment mtCashierBankCardRecognitionResultFragment = new MTCashierBankCardRecognitionResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        args.putString("cardNum", cardNum);
        args.putSerializable("params", params);
        mtCashierBankCardRecognitionResultFragment.setArguments(args);
        return mtCashierBankCardRecognitionResultFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "823112b43bcd1cf0260bcae4d4312bff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "823112b43bcd1cf0260bcae4d4312bff");
            return;
        }
        super.onAttach(activity);
        // The host activity wins; a target fragment is used only when the activity does not
        // implement ParamsCallback, and with neither the fragment cannot attach.
        if (activity instanceof ParamsCallback) {
            this.callback = (ParamsCallback) activity;
        } else {
            if (!(this.getTargetFragment() instanceof ParamsCallback)) {
                throw new IllegalStateException("need a implementation of IPayOrderWorker");
            }
            this.callback = (ParamsCallback) this.getTargetFragment();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c5cd7c6237efbb5f54704fb98e80ff76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c5cd7c6237efbb5f54704fb98e80ff76");
            return;
        }
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.cardPhoto = (Bitmap) this.getArguments().getParcelable("photo");
            this.cardNum = this.getArguments().getString("cardNum");
            this.params = (DirectPayParams) this.getArguments().getSerializable("params");
            // Keeps the recognized number with every space removed, for example "6222 0212"
            // becomes "62220212", apart from bankcardNo, which later holds the possibly edited
            // number.
            params.scannedBankcardNo = cardNum.trim().replaceAll(" ", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "01fa0b5b2938f6f10e0e65fbb856fbf3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "01fa0b5b2938f6f10e0e65fbb856fbf3");
        }
        return inflater.inflate(R.layout.cashier__fragment_confirm_card_num, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c0137f19cd2c92438fe67452a607ab14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c0137f19cd2c92438fe67452a607ab14");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The keyboard is created before initCardNumViews runs, because each number field's touch
        // listener is bound to this instance.
        keyboard = new KeyboardProvider(this.getContext(), (LinearLayout) view.findViewById(R.id.root_view));
        View content = view.findViewById(R.id.content);
        // Touching the content area goes through dispatchCardNumTouch to onCardNumTouch, which
        // hides the keyboard.
        content.setOnTouchListener(BankCardRecognitionTouchListener.create(this));
        ImageView cardImageView = (ImageView) view.findViewById(R.id.img_card);
        cardImageView.setImageBitmap(cardPhoto);
        this.cardNumLayout = (LinearLayout) view.findViewById(R.id.card_num_layout);
        this.nextButton = (Button) view.findViewById(R.id.next_button);
        ConfigUtils.setButtonStyle(getActivity(),nextButton);
        // Clicks reach onNextClick through dispatchNextClick, since the handler is private.
        nextButton.setOnClickListener(BankCardRecognitionClickListener.create(this));
        initCardNumViews();
    }

    /**
     * 触摸内容区域时收起键盘
     */
    private boolean onCardNumTouch(View view, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, "0f5c116c38448b1d30aecbf38f22da7f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, "0f5c116c38448b1d30aecbf38f22da7f");
        }
        this.keyboard.hideKeyboard();
        return false;
    }

    /**
     * Logs the next-step event before submitting, so the event is recorded even when the number is
     * then rejected elsewhere.
     */
    private void onNextClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1db4511e443f0e9d3042dc0250f9b4e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1db4511e443f0e9d3042dc0250f9b4e5");
            return;
        }
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_bankcard_recognition), getString(R.string.cashier__mge_act_next_step));
        submitCardNumber();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "40d9e41651bc4dcc3c438732a17c81a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "40d9e41651bc4dcc3c438732a17c81a9");
            return;
        }
        // Assumes the host is an ActionBarActivity; navigation mode 0 is the standard mode, with
        // no tabs or list.
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) this.getActivity()).getSupportActionBar().setTitle(this.getResources().getString(R.string.cashier__confirm_card_title));
        ((ActionBarActivity) this.getActivity()).getSupportActionBar().setNavigationMode(0);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "785688604e12fb21d38445cea9d1124a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "785688604e12fb21d38445cea9d1124a");
            return;
        }
        super.onResume();
        // Logs the recognition event on every resume, without the card number.
        PayAnalyse.logEvent2(getString(R.string.cashier__mge_cid_bankcard_recognition), getString(R.string.cashier__mge_act_success_in_recognition));
    }

    /**
     * A number with no spaces gets one field, tagged so afterTextChanged can reformat it as the
     * user types. For example "6222021234567890" gives one field holding the formatWithSpaces
     * result. A spaced number such as "6222 0212 3456 7890" gives four fields with dividers
     * between them, seven children in all. An empty or null number adds nothing.
     */
    public void initCardNumViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0388da9e937bb8d2a048904319f56948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0388da9e937bb8d2a048904319f56948");
            return;
        }

        if (!TextUtils.isEmpty(this.cardNum)) {
            String[] cardNumSplit = cardNum.split(" ");
            if (cardNumSplit.length == 1) {
                EditText cardNumEdt = this.createCardNumEditText(CardNumberFormatter.formatWithSpaces(this.cardNum));
                cardNumEdt.setTag("cardNumberWithoutBlank");
                this.cardNumLayout.addView(cardNumEdt);
            } else {
                for (int i = 0; i < cardNumSplit.length; i++) {
                    // A divider goes before every field but the first, so fields and dividers
                    // alternate in the layout.
                    if (i > 0) {
                        this.cardNumLayout.addView(this.createDivider());
                    }
                    this.cardNumLayout.addView(this.createCardNumEditText(cardNumSplit[i]));
                }
            }
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51cb3a9bd7f0c3d82da679d712459656", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51cb3a9bd7f0c3d82da679d712459656");
            return;
        }
        // Releases the keyboard before detaching; callback is nulled afterwards so the fragment
        // keeps no reference to the detached host.
        if (this.keyboard != null) {
            this.keyboard.release();
        }
        super.onDetach();
        callback = null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "a38391d7a46f99e5cf4c931df1198928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "a38391d7a46f99e5cf4c931df1198928");
            return;
        }
        // Disables the button first, then enables it only if the joined fields hold at least one
        // non-space character, so clearing every field disables it.
        this.nextButton.setEnabled(false);
        if (!TextUtils.isEmpty(getCardNumber())) {
            this.nextButton.setEnabled(true);
        }
        // Rebuilds cardNum from the fields before the single tagged field, if there is one, is
        // reformatted.
        updateCardNumber();
        if (cardNumLayout.findViewWithTag("cardNumberWithoutBlank") != null) {
            CardNumberFormatter.formatCardInput((EditText) cardNumLayout.findViewWithTag("cardNumberWithoutBlank"), -1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void submitCardNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3b6efe46e0e701f9b13c4bf13bcd31f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3b6efe46e0e701f9b13c4bf13bcd31f");
            return;
        }
        // Reads the fields at click time rather than cardNum, so the submitted number has no
        // spaces even when it spans several fields.
        params.bankcardNo = getCardNumber();
        callback.onParams(params.copy());
        if (this.keyboard != null) {
            this.keyboard.hideKeyboard();
        }
    }

    /**
     * Joins the text of each EditText child in layout order and skips the dividers, removing
     * surrounding whitespace and every space. For example, fields "6222" and "0212 " give
     * "62220212". It returns "" when no fields exist.
     */
    public String getCardNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d88542dc4dab4da8e8c1cbe32b99a3d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d88542dc4dab4da8e8c1cbe32b99a3d");
        }
        StringBuilder num = new StringBuilder();

        for (int i = 0; i < this.cardNumLayout.getChildCount(); ++i) {
            View child = this.cardNumLayout.getChildAt(i);
            if (child instanceof EditText) {
                num.append(((EditText) child).getText().toString().trim().replace(" ", ""));
            }
        }

        return num.toString();
    }

    /**************************** Private Methods *******************************/
    private EditText createCardNumEditText(String numText) {
        if (PatchProxy.isSupport(new Object[]{numText}, this, changeQuickRedirect, false, "42c428cdb46c214068131f5228dd8a1c", 4611686018427387904L)) {
            return (EditText) PatchProxy.accessDispatch(new Object[]{numText}, this, changeQuickRedirect, false, "42c428cdb46c214068131f5228dd8a1c");
        }
        // Inflated with a null parent, so the layout params are set by hand: 90dp wide and 50dp
        // high, with weight 1 so the fields share the row's width.
        EditText cardNumEdt = (EditText) LayoutInflater.from(this.getActivity()).inflate(R.layout.cashier__card_numer_text, null);
        cardNumEdt.setLayoutParams(
                new LinearLayout.LayoutParams(DensityUtils.dpToPx(this.getActivity(), 90.0F)
                        , DensityUtils.dpToPx(this.getActivity(), 50.0F), 1.0F));
        cardNumEdt.setText(numText.trim());
        // The fragment itself is the TextWatcher, so an edit in any field runs afterTextChanged.
        cardNumEdt.addTextChangedListener(this);
        // Touching a field opens the custom keyboard from onViewCreated instead of handling it as
        // a normal touch.
        cardNumEdt.setOnTouchListener(new KeyboardBinder.KeyboardTouchListener(keyboard, 1, -1, null));
        return cardNumEdt;
    }

    private View createDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93192bf8f7e046e4eb1a53d2b820da65", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93192bf8f7e046e4eb1a53d2b820da65");
        }
        View divider = LayoutInflater.from(this.getActivity()).inflate(R.layout.cashier__vertical_divider, null);
        divider.setLayoutParams(
                new LinearLayout.LayoutParams(DensityUtils.dpToPx(this.getActivity(), 1.0F), -1));
        return divider;
    }

    /**
     * Unlike getCardNumber, this keeps one space between segments and does not trim. Fields "6222"
     * and "0212" at child indexes 0 and 2 give "6222 0212", because the space is added for any
     * EditText not at index 0.
     */
    private void updateCardNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6afc6d44cecc6ae60b8d650a873c3f84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6afc6d44cecc6ae60b8d650a873c3f84");
            return;
        }
        StringBuilder num = new StringBuilder();
        for (int i = 0; i < this.cardNumLayout.getChildCount(); ++i) {

            View child = this.cardNumLayout.getChildAt(i);
            if (child instanceof EditText) {
                String segment = ((EditText) child).getText().toString().replace(" ", "");
                if (i != 0) {
                    num.append(" ");
                }
                num.append(segment);
            }
        }
        cardNum = num.toString();
    }

    /**
     * Static entry point used by the click listener from onViewCreated to reach the private
     * onNextClick.
     */
    public static void dispatchNextClick(MTCashierBankCardRecognitionResultFragment fragment, View v) {
        fragment.onNextClick(v);
    }

    /**
     * Static entry point used by the touch listener on the content view; it returns
     * onCardNumTouch's result, which is always false.
     */
    public static boolean dispatchCardNumTouch(MTCashierBankCardRecognitionResultFragment fragment, View v, MotionEvent event) {
        return fragment.onCardNumTouch(v, event);
    }
}
