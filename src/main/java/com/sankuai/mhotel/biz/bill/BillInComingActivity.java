/*
 * Collects a stay's figures (nights, rooms, total room charge and deposit) and passes them to
 * BillGenBarcodeActivity as integer cents, together with the selected POI's partner and POI ids.
 * onCreate reads the PoiInfo, wires the views and listeners, and starts with the submit button
 * disabled. Each edit to an amount field runs AmountTextWatcher, which updates the shared empty,
 * illegal and cent fields and then recomputes whether the button is enabled. The stepper listeners
 * only feed analytics tracking, and the click handler reads the steppers directly. Touching either
 * amount field schedules a scroll to the bottom of the form.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.PlusSubtractionWidget;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.Calendar;

import roboguice.util.Ln;

/**
 * 创建账单 - 录入信息
 */
public class BillInComingActivity extends BaseToolbarActivity implements View.OnTouchListener {

    /**
     * Starting value for both steppers and for both tracked counts.
     */
    public static final int DEFAULT_NUMBER = 1;
    private TextView checkinTime;
    private PlusSubtractionWidget timeOperator;
    private PlusSubtractionWidget numOperator;
    private EditText totalAmount;
    private EditText deposit;
    private Button button;
    private AmountTextWatcher totalAmountTextWatcher;
    private AmountTextWatcher depositAmountTextWatcher;
    /**
     * True only when the field holds non-empty text that fails the amount pattern, because empty
     * text counts as legal.
     */
    private boolean isTotalAmountIlegal;
    private boolean isDepositIlegal;
    private ScrollView scrollView;
    /**
     * Last value seen from each stepper, compared with the next value to tell an increment from a
     * decrement for tracking.
     */
    private int curNightNum = DEFAULT_NUMBER;
    private int curRoomNum = DEFAULT_NUMBER;
    private boolean isTotalAmountEmpty = true;
    private boolean isDepositEmpty = true;
    /**
     * Amounts in cents held as doubles, set to 0 for empty or illegal text; for example, "12.5"
     * becomes 1250.0.
     */
    private double valueTotalAmount = 0;
    private double valueDeposit = 0;
    /**
     * Stays null if neither bundle holds "selectItem", in which case the click handler sends 0
     * ids.
     */
    private PoiInfo selectItem;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_incoming;
    }

    @Override
    public String getCid() {
        return "c_c2oyfl2h";
    }

    @Override
    public void onBackPressed() {
        EventTracker.track("b_hshpnw6s", getCid());
        // Hiding the keyboard is wrapped so that any exception is only logged and back navigation
        // still goes ahead.
        try {
            KeyboardUtils.hideSoftInput(totalAmount);
            KeyboardUtils.hideSoftInput(deposit);
        } catch (Exception e) {
            Ln.e(e);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_incoming_title));
        Bundle b = null;
        if (getIntent() != null) {
            b = getIntent().getExtras();
        }
        // With no saved state, or saved state lacking selectItem, the launching intent's extras are
        // used, so selectItem is read from whichever bundle holds it.
        if (savedInstanceState == null || !savedInstanceState.containsKey("selectItem")) {
            savedInstanceState = b;
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("selectItem")) {
            selectItem = (PoiInfo) savedInstanceState.getSerializable("selectItem");
        }

        scrollView = (ScrollView) findViewById(R.id.bill_incoming_scrollview);
        timeOperator = (PlusSubtractionWidget) findViewById(R.id.bill_incoming_time_operator);
        numOperator = (PlusSubtractionWidget) findViewById(R.id.bill_incoming_num_operator);
        totalAmount = (EditText) findViewById(R.id.bill_incoming_total_amount);
        deposit = (EditText) findViewById(R.id.bill_incoming_deposit);
        button = (Button) findViewById(R.id.bill_incoming_button);
        checkinTime = (TextView) findViewById(R.id.bill_incoming_checkin_time);

        // Check-in is always shown as today's date in MM-dd form and is not editable on this
        // screen.
        Calendar calendar = Calendar.getInstance();
        checkinTime.setText(ResourceUtils.getString(R.string.mh_str_bill_incoming_check_in_time,
                new Object[]{DateFormatUtils.format(calendar.getTimeInMillis(), "MM-dd")}));
        numOperator.setNumber(DEFAULT_NUMBER);
        timeOperator.setNumber(DEFAULT_NUMBER);
        numOperator.updateButtons();
        timeOperator.updateButtons();

        totalAmountTextWatcher = new AmountTextWatcher(
                ResourceUtils.getString(R.string.mh_str_bill_incoming_totalamount_error), true);
        depositAmountTextWatcher = new AmountTextWatcher(
                ResourceUtils.getString(R.string.mh_str_bill_incoming_deposit_error), false);

        totalAmount.addTextChangedListener(totalAmountTextWatcher);
        deposit.addTextChangedListener(depositAmountTextWatcher);
        totalAmount.setOnTouchListener(this);
        deposit.setOnTouchListener(this);
        timeOperator.setOnOperateListener(nightNumListener);
        numOperator.setOnOperateListener(roomNumListener);
        button.setOnClickListener(buttonListener);

        // The watchers recompute this only when text changes, so the button stays off until the
        // first valid edit.
        button.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Detaches the watchers set in onCreate before the base class tears the activity down.
        if (totalAmountTextWatcher != null) {
            totalAmount.removeTextChangedListener(totalAmountTextWatcher);
        }
        if (depositAmountTextWatcher != null) {
            deposit.removeTextChangedListener(depositAmountTextWatcher);
        }
        super.onDestroy();
    }

    /**
     * One class serves both fields; isTotalAmount picks which shared fields it writes, which
     * tracking id it sends and which error message it shows.
     */
    private final class AmountTextWatcher implements TextWatcher {
        private String errorMessage;
        private boolean isTotalAmount;

        public AmountTextWatcher(String errorMessage, boolean isTotalAmount) {
            this.errorMessage = errorMessage;
            this.isTotalAmount = isTotalAmount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (isTotalAmount) {
                // beforeTextChanged fires on every edit, so one of these events is sent per
                // keystroke or paste.
                EventTracker.track("b_nr2t6nx5", getCid());
            } else {
                EventTracker.track("b_q3yl0ym1", getCid());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isTotalAmount) {
                String src = s.toString();
                isTotalAmountEmpty = TextUtils.isEmpty(src);
                // The pattern accepts digits with an optional single dot and at most two decimals,
                // so "12", "12." and "12.34" pass, while ".5", "1.234" and "-1" fail.
                boolean legal = src.matches("^\\d+(\\.)?(\\d{1,2})?$");
                // Double.parseDouble accepts a trailing dot, so "12." gives 12.0 and then 1200.0
                // cents.
                valueTotalAmount = isTotalAmountEmpty ? 0 : (legal ? Double.parseDouble(src) * 100 : 0);
                // A toast appears on every change that leaves the text illegal, not only on the
                // first one.
                isTotalAmountIlegal = !(isTotalAmountEmpty || legal);
                if (isTotalAmountIlegal) {
                    ToastUtils.showToast(errorMessage);
                }
            } else {
                String src = s.toString();
                isDepositEmpty = TextUtils.isEmpty(src);
                boolean legal = src.matches("^\\d+(\\.)?(\\d{1,2})?$");
                // Same rules as the total amount, written to the deposit's own fields.
                valueDeposit = isDepositEmpty ? 0 : (legal ? Double.parseDouble(src) * 100 : 0);
                isDepositIlegal = !(isDepositEmpty || legal);
                if (isDepositIlegal) {
                    ToastUtils.showToast(errorMessage);
                }
            }
            // Enabled only when neither field is illegal, not both are empty, at least one
            // amount is above 0 and both are at most Integer.MAX_VALUE cents. That bound keeps the
            // int casts in buttonListener from overflowing. Total "0" with an empty deposit stays
            // disabled.
            button.setEnabled(!isTotalAmountIlegal && !isDepositIlegal
                    && !(isTotalAmountEmpty && isDepositEmpty)
                    && valueTotalAmount <= Integer.MAX_VALUE && valueDeposit <= Integer.MAX_VALUE
                    && (valueTotalAmount > 0 || valueDeposit > 0));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private PlusSubtractionWidget.OnOperateListener nightNumListener = new PlusSubtractionWidget.OnOperateListener() {
        @Override
        public void onMinReached(View operator, int number) {

        }

        @Override
        public void onMaxReached(View operator, int number) {

        }

        @Override
        public void onValueChanged(View operator, int number) {
            // An unchanged value sends no event, but it is still stored.
            if (curNightNum < number) {
                EventTracker.track("b_2nt9h8s6", getCid());
            } else if (curNightNum > number) {
                EventTracker.track("b_xp8sau1d", getCid());
            }
            curNightNum = number;
        }
    };

    private PlusSubtractionWidget.OnOperateListener roomNumListener = new PlusSubtractionWidget.OnOperateListener() {
        @Override
        public void onMinReached(View operator, int number) {

        }

        @Override
        public void onMaxReached(View operator, int number) {

        }

        @Override
        public void onValueChanged(View operator, int number) {
            // Same compare-then-store tracking as the night stepper, with the room-count event
            // ids.
            if (curRoomNum < number) {
                EventTracker.track("b_vmit76ey", getCid());
            } else if (curRoomNum > number) {
                EventTracker.track("b_a3vznh3p", getCid());
            }
            curRoomNum = number;
        }
    };

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.track("b_37o9p9wn", getCid());

            Intent intent = new Intent(BillInComingActivity.this, BillGenBarcodeActivity.class);
            // Ids fall back to 0L when no PoiInfo was received.
            intent.putExtra("partnerId", selectItem == null ? 0L : selectItem.getPartnerId());
            intent.putExtra("poiId", selectItem == null ? 0L : selectItem.getPoiId());
            // Counts come from the widgets, not from curNightNum or curRoomNum, which exist only
            // for tracking.
            intent.putExtra("nightNum", timeOperator.getNumber());
            intent.putExtra("roomNum", numOperator.getNumber());
            // Casting is in range because the button is only enabled while both amounts are
            // within the int range.
            intent.putExtra("roomPayCent", (int) Math.round(valueTotalAmount));
            // Rounding absorbs floating error from the ×100: 0.29 × 100 is 28.999999999999996,
            // which rounds to 29, whereas a plain cast would give 28.
            intent.putExtra("depositPayCent", (int) Math.round(valueDeposit));
            startActivity(intent);
        }
    };

    private void changeScrollView() {
        // Posted on totalAmount even when the deposit is touched, and delayed 300 ms so the scroll
        // runs after the touch has been handled.
        totalAmount.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A y equal to the view's own height is clamped by ScrollView to its maximum
                // scroll, so this lands at the bottom.
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 300);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        changeScrollView();
        // Returning false leaves the event unconsumed, so the EditText still receives it for focus
        // and cursor placement.
        return false;
    }
}
