/*
 * Fills the inherited price-detail layout for change mode 3. In this mode the commission prices
 * from the detail bean are shown as fixed text and the base-price fields get input hints.
 * onViewCreated relabels the shared views and formats the stored commission amounts from cents.
 * updateLabels swaps the weekday labels when weekend pricing is on, and fillValidateParam copies
 * the typed base prices, scaled to cents, into the ValidateParam passed in. showCalculatedPrice is
 * empty, so this mode shows no calculated prices.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.CalculatedPrice;
import com.sankuai.mhotel.egg.bean.price.prepay.ValidateParam;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.math.BigDecimal;

public class PricePrepayDetailMode3Fragment extends PricePrepayDetailFragment {

    /**
     * 分销价
     */
    private int normalSalePrice;
    /**
     * 周末分销价
     */
    private int weekSalePrice;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "97b7fa3cd025518671db76e2e971989c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "97b7fa3cd025518671db76e2e971989c");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        normalPriceTag1.setText(ResourceUtils.getString(R.string.mh_str_commission_price));
        normalPriceTag2.setText(ResourceUtils.getString(R.string.mh_str_base_price));
        // Example: a commission amount of 12345 becomes 123.45 after dividing by 100 and is shown
        // as the currency symbol plus "123.45"; any exception during conversion leaves the field
        // empty instead.
        try {
            normalPrice1.setText(new StringBuilder(ResourceUtils.getString(R.string.mh_str_rmb_symbol))
                    .append(ResourceUtils.format("%.2f", new BigDecimal(detailBean.commissionPrice).divide(new BigDecimal(100)).doubleValue())));
        } catch (Exception e) {
            normalPrice1.setText("");
        }
        normalPrice2.setHint(ResourceUtils.getString(R.string.mh_str_please_input_base_price));
        weekendPriceTag1.setText(ResourceUtils.getString(R.string.mh_str_weekend_commission_price));
        weekendPriceTag3.setText(ResourceUtils.getString(R.string.mh_str_weekend_base_price));
        // The weekend commission price goes through the same cents-to-two-decimals conversion with
        // the same empty fallback.
        try {
            weekendPrice1.setText(new StringBuilder(ResourceUtils.getString(R.string.mh_str_rmb_symbol))
                    .append(ResourceUtils.format("%.2f", new BigDecimal(detailBean.weekendCommissionPrice).divide(new BigDecimal(100)).doubleValue())));
        } catch (Exception e) {
            weekendPrice1.setText("");
        }
        weekendPrice3.setHint(ResourceUtils.getString(R.string.mh_str_please_input_base_price));
    }

    @Override
    public void updateLabels(boolean isWeekend) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWeekend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd4ea567be6bf86b6929d774412a6144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWeekend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd4ea567be6bf86b6929d774412a6144");
            return;
        }
        // With weekend pricing on, the weekday tags switch to their "normal" variants so they read
        // apart from the weekend rows; otherwise the plain labels set in onViewCreated come back.
        normalPriceTag1.setText(isWeekend ? ResourceUtils.getString(R.string.mh_str_normal_commission_price) : ResourceUtils.getString(R.string.mh_str_commission_price));
        normalPriceTag2.setText(isWeekend ? ResourceUtils.getString(R.string.mh_str_normal_base_price) : ResourceUtils.getString(R.string.mh_str_base_price));
    }

    @Override
    public void showCalculatedPrice(TextView price, TextView price2, boolean isWeekDayPrice, CalculatedPrice calculatedPrice) {

    }

    @Override
    public void fillValidateParam(ValidateParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "5b0a735812f08c370b66a411e8fe5525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "5b0a735812f08c370b66a411e8fe5525");
            return;
        }
        // The mode number is always 3 for this fragment.
        param.prepayChangePriceMode = 3;
        // These values are copied from inherited fields as they stand.
        param.subRatio = taskPriceCents;
        param.normalSalePrice = normalSalePrice;
        // The typed text loses the currency symbol and is read as whole units, then scaled to
        // cents, so "150" becomes 15000; empty or decimal input such as "150.5" makes
        // Long.parseLong throw, and nothing here catches it.
        param.normalBasePrice = Long.parseLong(normalPrice2.getText().toString().replace(ResourceUtils.getString(R.string.mh_str_rmb_symbol), "")) * 100;
        param.normalSubPrice = endTimeMillis;
        // Weekend values are filled only when the caller has already set weekDiff to 1; otherwise
        // the weekend fields keep their values and weekendPrice3 is not read.
        if (param.weekDiff == 1) {
            param.weekSalePrice = weekSalePrice;
            param.weekBasePrice = Long.parseLong(weekendPrice3.getText().toString().replace(ResourceUtils.getString(R.string.mh_str_rmb_symbol), "")) * 100;
            param.weekSubPrice = weekendPriceCents;
        }
    }
}
