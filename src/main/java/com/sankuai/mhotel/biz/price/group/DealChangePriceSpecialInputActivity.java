/*
 * Lets the user edit one special-date price entry and returns the edited entry to the caller as an
 * OK result. It takes a DealPriceInfo, its list index and a deadline from the launching intent,
 * then shows the entry's dates and price. The activity's onClick opens date pickers, and each
 * chosen day is written straight into the shared specialPrice, where it then bounds later pickers.
 * A text watcher recomputes the base price and discount rate as the price is typed. The toolbar
 * submit listener validates the dates and price, stores the sale price in hundredths of the typed
 * whole-unit amount, and finishes with the entry and its original index.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormats;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.Calendar;

/**
 * 设置团单特殊时间价格
 */
public class DealChangePriceSpecialInputActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_DEAL_CHANGE_PRICE_SPECIAL_INPUT = 12;
    /**
     * Result extra that carries the edited DealPriceInfo; KEY_SPECIAL_INDEX is read from the
     * launching intent and put back unchanged beside it, so the caller can tell which entry was
     * edited.
     */
    public static final String KEY_NEW_SPECIAL_PRICE = "new_special_price";
    public static final String KEY_SPECIAL_INDEX = "special_index";
    public static final String KEY_SPECIAL_PRICE = "special_price";
    /**
     * Intent extra holding the latest selectable date in epoch millis; it is kept in endTime and
     * defaults to 0 when absent.
     */
    public static final String DEAL_DEADLINE_DATE = "deal_deadline_date";
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private EditText specialPriceValue;
    private TextView basePriceText;
    private TextView discountRateText;
    private TextView commissionPercentageText;
    private TextView originalPriceText;
    /**
     * Entry being edited: it is taken from the intent in onCreate, changed in place by the price
     * watcher, the date picker callback and the submit listener, and returned as the result.
     */
    private DealPriceInfo specialPrice;
    /**
     * Position of the entry in the caller's list, -1 when the extra is missing; it is only read
     * and passed back in the result.
     */
    private int specialIndex;
    private long endTime;
    private View.OnClickListener specialPriceValueClickListener;
    private TextWatcher textWatcher;
    private View.OnClickListener submitClickListener;

    public DealChangePriceSpecialInputActivity() {
        // As in every method here, when PatchProxy.isSupport returns true the call is routed
        // through PatchProxy.accessDispatch and the normal body is skipped; in the constructor
        // that also skips creating the three listeners.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        // The listeners are built in the constructor so they exist before onCreate attaches them;
        // this one only reports an analytics event when the price field is tapped.
        specialPriceValueClickListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
                    return;
                }
                AnalyticsUtils.onEvent("", getCid());
            }
        };
        textWatcher = new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "");
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                // The typed amount is read as whole units and multiplied by 100, so typing 150
                // gives 15000, which is passed with the commission percentage to PriceInfoBuilder.
                // Empty or non-numeric text makes parseInt throw, and the catch then leaves the
                // stored values and previews as they were.
                try {
                    int basePrice = PriceInfoBuilder.calculateBasePrice(Integer.valueOf(Integer.parseInt(s.toString()) * 100), Integer.valueOf(specialPrice.getCommissionPercentage()));
                    specialPrice.setBasePrice(basePrice);
                    // The base price is in hundredths, so dividing by 100d shows decimals; for
                    // example, 12345 is shown as 123.45.
                    basePriceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_desc, basePrice / 100d));
                    double discountRate = 0D;
                    // With no original price the rate calculation is skipped, and 0 is stored and
                    // shown.
                    if (specialPrice.getOriginalPrice() != 0) {
                        discountRate = PriceInfoBuilder.calculateDiscountRate(Integer.valueOf(Integer.parseInt(s.toString()) * 100), Integer.valueOf(specialPrice.getOriginalPrice()));
                    }
                    specialPrice.setDiscountRate(discountRate);
                    discountRateText.setText(ResourceUtils.getString(R.string.mh_str_discount_rate_desc, discountRate));
                    // Rows that onCreate hid because there was no sale price become visible once a
                    // valid price has been typed.
                    basePriceText.setVisibility(View.VISIBLE);
                    discountRateText.setVisibility(View.VISIBLE);
                    commissionPercentageText.setVisibility(View.VISIBLE);
                    originalPriceText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        submitClickListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
                    return;
                }
                AnalyticsUtils.onEvent("", getCid());
                String startDate = startDateText.getText().toString();
                String endDate = endDateText.getText().toString();
                KeyboardUtils.hideSoftInput(specialPriceValue);
                String priceStr = specialPriceValue.getText().toString();
                // Checks run in order: dates, then an empty price, then
                // ResourceUtils.isValidPrice. Each failure shows a toast and returns without
                // finishing, and a badly formatted price is also cleared from the field.
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    ToastUtils.showToast("您还没有选择开始或结束日期！");
                    return;
                }
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtils.showToast("您还没有输入价格！");
                    return;
                }
                if (!ResourceUtils.isValidPrice(priceStr)) {
                    specialPriceValue.setText("");
                    ToastUtils.showToast("您输入的价格格式不对，请重新输入！");
                    return;
                }
                try {
                    // The price is stored as whole units times 100, so 88 becomes 8800. The base
                    // price and discount rate keep whatever the watcher or the launching intent
                    // left. If parseInt throws, no result is set, and finish below closes the
                    // screen with the default cancelled result.
                    specialPrice.setSalePrice(Integer.parseInt(priceStr) * 100);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(KEY_NEW_SPECIAL_PRICE, specialPrice);
                    resultIntent.putExtra(KEY_SPECIAL_INDEX, specialIndex);
                    setResult(Activity.RESULT_OK, resultIntent);
                } catch (Exception e) {
                }
                finish();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("设置特殊日期价");
        // Submitting is triggered from the toolbar button, not from a view in the layout.
        setToolbarBtn("", submitClickListener);
        startDateText = (TextView) findViewById(R.id.start_date_text);
        endDateText = (TextView) findViewById(R.id.end_date_text);
        startDateLayout = (LinearLayout) findViewById(R.id.start_date_layout);
        endDateLayout = (LinearLayout) findViewById(R.id.end_date_layout);
        specialPriceValue = (EditText) findViewById(R.id.special_price_value);
        basePriceText = (TextView) findViewById(R.id.base_price);
        discountRateText = (TextView) findViewById(R.id.discount_rate);
        commissionPercentageText = (TextView) findViewById(R.id.normal_price1);
        originalPriceText = (TextView) findViewById(R.id.original_price);

        // Both date rows go to this activity's onClick, which tells them apart by view id.
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);

        // When the intent lacks these extras, specialPrice stays null, specialIndex becomes -1 and
        // endTime becomes 0.
        if (getIntent() != null) {
            specialPrice = (DealPriceInfo) getIntent().getSerializableExtra(KEY_SPECIAL_PRICE);
            specialIndex = getIntent().getIntExtra(KEY_SPECIAL_INDEX, -1);
            endTime = getIntent().getLongExtra(DEAL_DEADLINE_DATE, 0);
        }

        if (specialPrice != null) {
            // A zero date means none is set, so the text keeps its layout default.
            if (specialPrice.getSpecialStartDate() != 0) {
                startDateText.setText(DateFormats.DATE_FORMAT.format(DateUtils3.toDate(specialPrice.getSpecialStartDate())));
            }

            if (specialPrice.getSpecialEndDate() != 0) {
                endDateText.setText(DateFormats.DATE_FORMAT.format(DateUtils3.toDate(specialPrice.getSpecialEndDate())));
            }

            if (specialPrice.getSalePrice() != 0) {
                // Integer division shows whole units, so 15099 hundredths shows as 150; the base
                // price below is divided by 100d and keeps its decimals.
                specialPriceValue.setText(String.valueOf(specialPrice.getSalePrice() / 100));
                basePriceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_desc, specialPrice.getBasePrice() / 100d));
                discountRateText.setText(ResourceUtils.getString(R.string.mh_str_discount_rate_desc, specialPrice.getDiscountRate()));
            } else {
                // Without a sale price the four preview rows stay hidden until the text watcher
                // shows them.
                basePriceText.setVisibility(View.GONE);
                discountRateText.setVisibility(View.GONE);
                commissionPercentageText.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
            }
            commissionPercentageText.setText(ResourceUtils.getString(R.string.mh_str_commission_percentage_desc, specialPrice.getCommissionPercentage() / 100d));
            // The original price uses integer division, so it is shown in whole units.
            originalPriceText.setText(ResourceUtils.getString(R.string.mh_str_original_price_desc, specialPrice.getOriginalPrice() / 100));
        }

        KeyboardUtils.showSoftInput(specialPriceValue);
        // The watcher is added after the field was filled above, so that setText does not trigger
        // a recalculation, and the stored base price and discount rate are shown as received.
        specialPriceValue.addTextChangedListener(textWatcher);
        specialPriceValue.setOnClickListener(specialPriceValueClickListener);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_special_input;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
            return;
        }
        // The earliest selectable day is the start of today, in millis.
        long startPickDate = DateFormats.startOfDay(DateFormats.today()).getTime();
        long endPickDate;
        switch (view.getId()) {
            case R.id.start_date_layout:
                AnalyticsUtils.onEvent("", getCid());
                KeyboardUtils.hideSoftInput(specialPriceValue);
                // The start date may range from today up to the chosen end date, or up to the deal
                // deadline if no end date is set yet.
                endPickDate = specialPrice.getSpecialEndDate() != 0 ? specialPrice.getSpecialEndDate() : endTime;
                long startDefaultDate = getCalendarDefaultDate(startPickDate);
                showCalenderDatePickerDialog(startPickDate, endPickDate, startDefaultDate, true);
                break;
            case R.id.end_date_layout:
                AnalyticsUtils.onEvent("", getCid());
                KeyboardUtils.hideSoftInput(specialPriceValue);
                // The end date may range from the chosen start date (or today, if none is set) up
                // to the deal deadline.
                startPickDate = specialPrice.getSpecialStartDate() != 0 ? specialPrice.getSpecialStartDate() : startPickDate;
                // The picker opens on the stored start date when there is one, otherwise on the
                // lower bound; with the start unset it opens on today.
                long endDefaultDate = getCalendarDefaultDate(startPickDate);
                showCalenderDatePickerDialog(startPickDate, endTime, endDefaultDate, false);
                break;
        }
    }

    /**
     * Returns the entry's start date when set, else pickDate; both date rows use it, so the end
     * picker also opens on the start date.
     */
    private long getCalendarDefaultDate(long pickDate) {
        if (PatchProxy.isSupport(new Object[]{pickDate}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{pickDate}, this, changeQuickRedirect, false, "");
        }
        return specialPrice.getSpecialStartDate() != 0 ? specialPrice.getSpecialStartDate() : pickDate;
    }

    private void showCalenderDatePickerDialog(long startPickDate, long endPickDate, long defaultDatePickDate, final boolean isStartDate) {
        if (PatchProxy.isSupport(new Object[]{new Long(startPickDate), new Long(endPickDate), new Long(defaultDatePickDate), new Byte(isStartDate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startPickDate), new Long(endPickDate), new Long(defaultDatePickDate), new Byte(isStartDate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        // The dialog opens on the year, month and day of defaultDatePickDate.
        Calendar calendar = DateUtils3.getCalendar(defaultDatePickDate);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, "");
                    return;
                }
                // DatePicker months are zero-based and are passed to createCalendar as received.
                final Calendar calendar = DateUtils3.createCalendar(year, monthOfYear, dayOfMonth);
                final long selectDateMillis = calendar.getTimeInMillis();
                // The chosen day is written into specialPrice, so the next picker to open uses it
                // as a bound and as its opening date.
                if (isStartDate) {
                    startDateText.setText(DateFormats.DATE_FORMAT.format(DateUtils3.toDate(selectDateMillis)));
                    startDateText.setTextColor(getResources().getColor(R.color.mh_color_dark1_text));
                    specialPrice.setSpecialStartDate(selectDateMillis);
                } else {
                    endDateText.setText(DateFormats.DATE_FORMAT.format(DateUtils3.toDate(selectDateMillis)));
                    endDateText.setTextColor(getResources().getColor(R.color.mh_color_dark1_text));
                    specialPrice.setSpecialEndDate(selectDateMillis);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        // Bounds are applied only when they form a valid range; with endTime 0 and no end date
        // set, the maximum falls before today and the picker is left unbounded.
        if (startPickDate <= endPickDate) {
            datePicker.setMinDate(startPickDate);
            datePicker.setMaxDate(endPickDate);
        }
        DialogUtils.show(dialog);
    }


    @Override
    public String getCid() {
        return "";
    }
}
