/*
 * Lets the user enter prepay prices in one of two modes, a base price (decimal) or a Meituan sale
 * price (integer), for normal days and weekends, and shows the price the server calculates.
 * onViewCreated and onClick set baseMode and call refreshSubmitButton, which clears both inputs
 * and rebuilds their labels, input rules and text watchers. showCalculatedPrice displays each
 * calculated result and saves its sale, base and sub prices in inherited fields. fillValidateParam
 * then copies those fields into the request, so it only carries values after showCalculatedPrice
 * has run for the matching day type.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.CalculatedPrice;
import com.sankuai.mhotel.egg.bean.price.prepay.ValidateParam;
import com.sankuai.mhotel.egg.global.CurrentPoiStore;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.math.BigDecimal;

/**
 * 支持底价模式的设置
 */
public class PricePrepayBasePriceModeDetailFragment extends PricePrepayDetailFragment {

    /**
     * Set by updateLabels; picks the weekday wording for the normal-price label and hint whenever
     * refreshSubmitButton or updateLabels runs.
     */
    private boolean weekdayPriceMode;

    /**
     * Kept so the next refresh can detach this watcher before adding a new one.
     */
    private TextWatcher normalPriceWatcher;

    private TextWatcher weekendPriceWatcher;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode selector is shown only when the current POI store enables base-price mode;
        // otherwise base mode stays fixed.
        if (CurrentPoiStore.isBasePriceModeEnabled()) {
            this.priceModeRadioContainer.setVisibility(View.VISIBLE);
        }
        this.baseModeRadio.setOnClickListener(this);
        this.meituanModeRadio.setOnClickListener(this);
        // Base mode is the default each time the view is created.
        this.baseMode = true;
        refreshSubmitButton();
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own clicks first; only the two mode radios are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_mode_radio: {
                this.baseMode = true;
                refreshSubmitButton();
                break;
            }
            case R.id.meituan_mode_radio: {
                this.baseMode = false;
                refreshSubmitButton();
                break;
            }
        }
    }

    /**
     * Clears both price inputs so a value typed under one mode is not read under the other, then
     * sets each field's tag, hint, input type and filters for the current mode.
     */
    private void refreshSubmitButton() {
        this.normalPrice2.setText(null);
        this.weekendPrice3.setText(null);
        if (this.baseMode) {
            normalPriceTag2.setText(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_normal_base_price) : ResourceUtils.getString(R.string.mh_str_base_price));
            this.normalPrice2.setHint(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_please_input_weekday_base_price) : ResourceUtils.getString(R.string.mh_str_please_input_base_price));
            // Base prices accept decimals limited by priceInputFilters; Meituan prices below
            // accept whole numbers through integerFilters.
            this.normalPrice2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            this.normalPrice2.setFilters(priceInputFilters);
        } else {
            normalPriceTag2.setText(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_normal_meituan_price) : ResourceUtils.getString(R.string.mh_str_meituan_price));
            this.normalPrice2.setHint(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_please_input_weekday_meituan_price) : ResourceUtils.getString(R.string.mh_str_please_input_meituan_price));
            this.normalPrice2.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.normalPrice2.setFilters(integerFilters);
        }
        // Removing the previous watcher first keeps one watcher per field; otherwise each mode
        // switch would add another and onPriceTextChanged would run several times per edit.
        normalPrice2.removeTextChangedListener(normalPriceWatcher);
        normalPrice2.addTextChangedListener(normalPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing true marks this as the normal-day field; the weekend watcher passes
                // false.
                onPriceTextChanged(s, this, normalPrice2, moneyLabelNormal, normalPriceTip1, normalPriceTip2, true);
            }
        });
        // Weekend labels do not change with weekdayPriceMode; only the mode picks their text.
        if (this.baseMode) {
            weekendPriceTag3.setText(ResourceUtils.getString(R.string.mh_str_weekend_base_price));
            this.weekendPrice3.setHint(ResourceUtils.getString(R.string.mh_str_please_input_weekend_base_price));
            this.weekendPrice3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            this.weekendPrice3.setFilters(priceInputFilters);
        } else {
            weekendPriceTag3.setText(ResourceUtils.getString(R.string.mh_str_weekend_meituan_price));
            this.weekendPrice3.setHint(ResourceUtils.getString(R.string.mh_str_please_input_weekend_meituan_price));
            this.weekendPrice3.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.weekendPrice3.setFilters(integerFilters);
        }
        weekendPrice3.removeTextChangedListener(weekendPriceWatcher);
        weekendPrice3.addTextChangedListener(weekendPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPriceTextChanged(s, this, weekendPrice3, moneyLabelWeekend, weekendPriceTip1, weekendPriceTip2, false);
            }
        });
    }

    @Override
    public void updateLabels(boolean weekdayPriceMode) {
        // Stored so a later mode switch in refreshSubmitButton keeps the weekday wording.
        this.weekdayPriceMode = weekdayPriceMode;
        normalPriceTag1.setText(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_normal_commission) : ResourceUtils.getString(R.string.mh_str_commission));
        // Only the label and hint are updated here; the input type, filters and current text are
        // left unchanged.
        if (this.baseMode) {
            normalPriceTag2.setText(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_normal_base_price) : ResourceUtils.getString(R.string.mh_str_base_price));
            this.normalPrice2.setHint(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_please_input_weekday_base_price) : ResourceUtils.getString(R.string.mh_str_please_input_base_price));
        } else {
            normalPriceTag2.setText(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_normal_meituan_price) : ResourceUtils.getString(R.string.mh_str_meituan_price));
            this.normalPrice2.setHint(weekdayPriceMode ? ResourceUtils.getString(R.string.mh_str_please_input_weekday_meituan_price) : ResourceUtils.getString(R.string.mh_str_please_input_meituan_price));
        }
    }

    @Override
    public void showCalculatedPrice(TextView priceText, TextView commissionText, boolean isWeekend, CalculatedPrice price) {
        // If the matching input is empty, both result texts are cleared and no fields are saved.
        if ((isWeekend ? this.weekendPrice3 : this.normalPrice2).getText().toString().isEmpty()) {
            priceText.setText(null);
            commissionText.setText(null);
        } else {
            // The commission rate is cast to int, so any fractional part is dropped before it is
            // sent as subRatio.
            this.taskPriceCents = (int) (isWeekend ? detailBean.weekendCommissionRate : detailBean.commissionRate);
            int priceValue = price.getSalePrice();
            int basePrice = price.getBasePrice();
            int commission = price.getSubPrice();
            // Weekend results go to weekMode, normalPriceCents and weekendPriceCents; normal-day
            // results go to calcMode, startTimeMillis and endTimeMillis, which fillValidateParam
            // reads back.
            if (isWeekend) {
                weekMode = priceValue;
                normalPriceCents = basePrice;
                weekendPriceCents = commission;
            } else {
                this.calcMode = priceValue;
                startTimeMillis = basePrice;
                endTimeMillis = commission;
            }
            // Cents become yuan with two decimals, e.g. 12345 becomes 123.45; dividing an integer
            // by 100 is already exact at two places, so the rounding mode has no effect.
            BigDecimal yuanPrice = new BigDecimal(priceValue).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal yuanCommission = new BigDecimal(commission).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            // The entered value is not echoed: in base mode the derived sale price is shown, and
            // in Meituan mode the derived base price is shown.
            if (this.baseMode) {
                priceText.setText(ResourceUtils.getString(R.string.mh_str_meituan_price_str, new Object[]{decimalFormat.format(yuanPrice)}));
            } else {
                BigDecimal yuanBasePrice = new BigDecimal(basePrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                priceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_str, new Object[]{decimalFormat.format(yuanBasePrice)}));
            }
            commissionText.setText(ResourceUtils.getString(R.string.mh_str_commission_price_str, new Object[]{decimalFormat.format(yuanCommission)}));
        }
    }

    @Override
    public void fillValidateParam(ValidateParam params) {
        params.prepayChangePriceMode = detailBean.prepayChangePriceMode;
        params.subRatio = taskPriceCents;
        params.normalSalePrice = calcMode;
        params.normalBasePrice = startTimeMillis;
        params.normalSubPrice = endTimeMillis;
        // Weekend prices are copied only when weekDiff is 1; otherwise the request carries
        // normal-day prices only.
        if (params.weekDiff == 1) {
            params.weekSalePrice = weekMode;
            params.weekBasePrice = normalPriceCents;
            params.weekSubPrice = weekendPriceCents;
        }
    }

    public static PricePrepayDetailFragment newInstance(PricePrepayCalendarFragment.DetailBean detailBean) {
        Bundle args = new Bundle();
        // Stored under "detail_bean"; the parent fragment's reading code must use the same key.
        args.putSerializable("detail_bean", detailBean);
        PricePrepayDetailFragment fragment = new PricePrepayBasePriceModeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
