/*
 * Lets the user enter a new sale price for a week-day range of a deal and returns the edited price
 * record to the caller. onCreate reads a DealPriceInfo from the intent extras, fills the base
 * price, discount rate, commission and original price labels, and prefills the input. While the
 * user types, the text watcher recomputes base price and discount rate into that same record and
 * shows the labels. The toolbar submit button validates the text, writes the sale price and day
 * range into the record and returns it under KEY_NEW_WEEK_PRICE with RESULT_OK. Prices are held as
 * integer cents and shown divided by 100.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class DealChangePriceWeekInputActivity extends BaseToolbarActivity {

    public static final int REQUEST_CODE_DEAL_CHANGE_PRICE_WEEK_INPUT = 11;
    /**
     * Extra key under which submit returns the edited DealPriceInfo.
     */
    public static final String KEY_NEW_WEEK_PRICE = "new_week_price";
    private static final String SUBMIT_KEY = "";
    public static final String KEY_WEEK_PRICE = "";
    private TextView weekPriceText;
    private EditText weekPriceValue;
    private TextView basePriceText;
    private TextView discountRateText;
    private TextView commissionPercentageText;
    private TextView originalPriceText;
    /**
     * Record read from the intent and mutated in place by both the watcher and submit, so the
     * returned object carries every change; stays null when the intent has no such extra.
     */
    private DealPriceInfo weekPrice;
    private View.OnClickListener weekPriceValueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logClick(SUBMIT_KEY, getCid());
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null or empty text becomes an empty string, so parseInt throws and the catch leaves
            // the record and labels as they were.
            if (TextUtils.isEmpty(s))
                s = "";
            try {
                // prices are kept in cents
                int newPrice = PriceInfoBuilder.calculateBasePrice(Integer.parseInt(s.toString()) * 100,
                        weekPrice.getCommissionPercentage());
                weekPrice.setBasePrice(newPrice);
                // newPrice is in cents, so a result of 7920 is displayed as 79.2.
                basePriceText.setText(ResourceUtils.getFormattedString(R.string.mh_str_base_price_desc, newPrice / 100.0));

                double newDiscountRate = 0;
                // With an original price of zero the rate is not computed and stays 0.
                if (weekPrice.getOriginalPrice() != 0)
                    newDiscountRate = PriceInfoBuilder.calculateDiscountRate(Integer.parseInt(s.toString()) * 100,
                            weekPrice.getOriginalPrice());
                weekPrice.setDiscountRate(newDiscountRate);
                discountRateText.setText(ResourceUtils.getFormattedString(R.string.mh_str_discount_rate_desc, newDiscountRate));

                // Labels hidden in onCreate for a record without a sale price become visible once
                // a parse succeeds.
                basePriceText.setVisibility(View.VISIBLE);
                discountRateText.setVisibility(View.VISIBLE);
                commissionPercentageText.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtils.logClick(SUBMIT_KEY, getCid());

            // The keyboard is hidden before any toast or finish so it does not linger.
            KeyboardUtils.hideSoftInput(weekPriceValue);
            String price = weekPriceValue.getText().toString();
            if (TextUtils.isEmpty(price)) {
                ToastUtils.showToast("\u60a8\u8fd8\u6ca1\u6709\u8f93\u5165\u4ef7\u683c\uff01");
            } else {
                if (ResourceUtils.isValidPrice(price)) {
                    // Compares the raw entry with the stored sale price's decimal string.
                    if (price.equals("" + weekPrice.getSalePrice()))
                        finish();

                    try {
                        // The entry is stored in cents and the record is fixed to days 5 through
                        // 6, which onCreate reads back as 1-based indexes into the week name
                        // array.
                        weekPrice.setSalePrice(Integer.parseInt(price) * 100);
                        weekPrice.setWeekStartDay(5);
                        weekPrice.setWeekEndDay(6);

                        // The whole record goes back, including the base price and rate the
                        // watcher set while typing.
                        Intent intent2 = new Intent();
                        intent2.putExtra(KEY_NEW_WEEK_PRICE, weekPrice);
                        setResult(Activity.RESULT_OK, intent2);
                    } catch (Exception e) {
                    }
                    finish();
                } else {
                    // A badly formatted price clears the field, which runs the watcher on empty
                    // text, and keeps the screen open for another try.
                    weekPriceValue.setText("");
                    ToastUtils.showToast("\u60a8\u8f93\u5165\u7684\u4ef7\u683c\u683c\u5f0f\u4e0d\u5bf9\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
                }
            }
        }
    };

    @Override
    public String getCid() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        // The toolbar button is the submit action.
        setToolbarBtn("", submitClickListener);
        weekPriceText = (TextView) findViewById(R.id.week_price_text);
        weekPriceValue = (EditText) findViewById(R.id.week_price_value);
        basePriceText = (TextView) findViewById(R.id.base_price);
        discountRateText = (TextView) findViewById(R.id.discount_rate);
        commissionPercentageText = (TextView) findViewById(R.id.normal_price1);
        originalPriceText = (TextView) findViewById(R.id.original_price);

        // Without this extra the labels keep their layout text and the prefill block further down
        // is skipped.
        if (getIntent() != null && getIntent().hasExtra(KEY_WEEK_PRICE)) {
            weekPrice = (DealPriceInfo) getIntent().getSerializableExtra(KEY_WEEK_PRICE);

            basePriceText.setText(ResourceUtils.getFormattedString(R.string.mh_str_base_price_desc, weekPrice.getBasePrice() / 100.0));
            discountRateText.setText(ResourceUtils.getFormattedString(R.string.mh_str_discount_rate_desc, weekPrice.getDiscountRate()));
            // Commission is divided by 100 for display, e.g. 1000 shows as 10.0.
            commissionPercentageText.setText(ResourceUtils.getFormattedString(R.string.mh_str_commission_percentage_desc,
                    weekPrice.getCommissionPercentage() / 100.0));
            originalPriceText.setText(ResourceUtils.getFormattedString(R.string.mh_str_original_price_str_desc,
                    (float)weekPrice.getOriginalPrice() / 100));
        }

        KeyboardUtils.showSoftInput(weekPriceValue);
        // The listener is attached before the prefill below, so that setText also passes through
        // onTextChanged.
        weekPriceValue.addTextChangedListener(textWatcher);
        weekPriceValue.setOnClickListener(weekPriceValueClickListener);

        if (weekPrice != null) {
            String weekStr = "";
            String[] weeks = ResourceUtils.getStringArray(R.array.mh_array_week_per_day);
            // Day numbers are 1-based: a start of 5 and an end of 6 join elements 4 and 5 of the
            // array; a zero on either side leaves the label empty.
            if (weekPrice.getWeekStartDay() > 0 && weekPrice.getWeekEndDay() > 0)
                weekStr = weeks[weekPrice.getWeekStartDay() - 1] + ""
                        + weeks[weekPrice.getWeekEndDay() - 1];
            weekPriceText.setText(weekStr);
            // A zero sale price leaves nothing to prefill, so the derived labels stay hidden until
            // a typed value parses.
            if (weekPrice.getSalePrice() != 0) {
                weekPriceValue.setText(String.valueOf((float) weekPrice.getSalePrice() / 100));
            } else {
                basePriceText.setVisibility(View.GONE);
                discountRateText.setVisibility(View.GONE);
                commissionPercentageText.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_week_input;
    }
}
