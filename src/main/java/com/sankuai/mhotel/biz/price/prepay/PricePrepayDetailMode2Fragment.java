/*
 * Sets up the second price mode of the prepay detail screen, where a typed base price drives the
 * shown price and commission. onViewCreated relabels the fields and attaches a watcher to the base
 * price input. refreshPriceTexts derives a price and commission for one rate, shows them, and
 * caches them scaled by 100. fillDetailBean later copies those cached values and the parsed inputs
 * into a PriceConfig with priceMode 2. So refreshPriceTexts must have run for each shown price
 * before fillDetailBean, or the config gets whatever the fields held before.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.math.BigDecimal;


public class PricePrepayDetailMode2Fragment extends PricePrepayDetailFragment {
    public static ChangeQuickRedirect patchRedirect;

    public static PricePrepayDetailFragment newInstance(PriceDetailBean detailBean) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{detailBean}, null, patchRedirect, true, 14603)) {
            return (PricePrepayDetailFragment) PatchProxy.accessDispatch(new Object[]{detailBean}, null, patchRedirect, true, 14603);
        }
        Bundle args = new Bundle();
        args.putSerializable("detail_bean", detailBean);
        PricePrepayDetailFragment fragment = new PricePrepayDetailMode2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 14604)) {
            super.onViewCreated(view, savedInstanceState);
            this.basePriceLabel.setText(getString(R.string.base_price));
            this.basePriceInput.setHint(getString(R.string.please_input_base_price));
            this.basePriceInput.setInputType(8194);
            // Only the base price input gets a watcher here. The weekend input's typed value is
            // read only when fillDetailBean parses it.
            this.basePriceInput.addTextChangedListener(new BasePriceInputWatcher(this));
            this.weekendBasePriceLabel.setText(getString(R.string.weekend_base_price));
            this.weekendBasePriceInput.setHint(getString(R.string.please_input_base_price));
            this.weekendBasePriceInput.setInputType(8194);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 14604);
    }

    @Override
    protected final void updateCommissionLabels(boolean isNormal) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(isNormal)}, this, patchRedirect, false, 14605)) {
            this.commissionLabel.setText(isNormal ? getString(R.string.normal_commission) : getString(R.string.commission));
            this.basePriceLabel.setText(isNormal ? getString(R.string.normal_base_price) : getString(R.string.base_price));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isNormal)}, this, patchRedirect, false, 14605);
    }

    @Override
    protected final void refreshPriceTexts(boolean isWeekend, TextView weekendPriceText, TextView commissionText, double basePrice) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(isWeekend), weekendPriceText, commissionText, new Double(basePrice)}, this, patchRedirect, false, 14606)) {
            // The weekend rate from detailBean is used when isWeekend is true and the normal rate
            // otherwise, cast to int, which drops any fraction.
            int weekendRate = (int) (isWeekend ? this.detailBean.weekendCommissionRate : this.detailBean.commissionRate);
            int weekendPrice = PriceCalculator.calculateMeituanPrice(basePrice, Integer.valueOf(weekendRate)).intValue();
            // The commission is computed from the int price, not from basePrice. If the calculator
            // yielded 99.7, the text shows 99 and the commission is based on 99.
            double weekendCommission = PriceCalculator.calculateCommission(weekendPrice, Integer.valueOf(weekendRate));
            // Results land crosswise: isWeekend true fills the normal* fields and false fills the
            // weekend* fields. This matches fillDetailBean, which writes weekend* to config.price
            // and normal* to config.weekendPrice.
            if (isWeekend) {
                this.normalPrice = weekendPrice * 100;
                this.normalRate = weekendRate;
                // Going through Double.toString and BigDecimal keeps the decimal exact. In double,
                // 0.29 * 100 is 28.999999999999996, which intValue cuts to 28, while
                // BigDecimal("0.29") times 100 gives 29.
                this.normalCommission = new BigDecimal(Double.toString(weekendCommission)).multiply(new BigDecimal(100)).intValue();
            } else {
                this.weekendPrice = weekendPrice * 100;
                this.weekendRate = weekendRate;
                this.weekendCommission = new BigDecimal(Double.toString(weekendCommission)).multiply(new BigDecimal(100)).intValue();
            }
            weekendPriceText.setText(String.format(getString(R.string.meituan_price_str), new Object[]{Integer.valueOf(weekendPrice)}));
            commissionText.setText(String.format(getString(R.string.commission_price_str), new Object[]{Double.valueOf(weekendCommission)}));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isWeekend), weekendPriceText, commissionText, new Double(basePrice)}, this, patchRedirect, false, 14606);
    }

    @Override
    protected final void fillDetailBean(PriceConfig config) {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, 14607)) {
            config.priceMode = 2;
            config.price = this.weekendPrice;
            // After the currency symbol is removed, the text must be a plain number or BigDecimal
            // throws NumberFormatException, which also happens for empty text. The value is scaled
            // by 100, so "150" becomes 15000.
            config.basePrice = new BigDecimal(this.basePriceInput.getText().toString().replace(getString(R.string.rmb_symbol), "")).multiply(new BigDecimal(100)).longValue();
            config.commission = this.weekendCommission;
            config.commissionRate = this.weekendRate;
            // Weekend values are copied only when weekendStatus is 1; otherwise the config's
            // weekend fields keep what they held.
            if (config.weekendStatus == 1) {
                config.weekendPrice = this.normalPrice;
                // Parsed the same way as the base price, so an empty or non-numeric weekend input
                // also throws here.
                config.weekendBasePrice = new BigDecimal(this.weekendBasePriceInput.getText().toString().replace(getString(R.string.rmb_symbol), "")).multiply(new BigDecimal(100)).longValue();
                config.weekendCommission = this.normalCommission;
                config.weekendCommissionRate = this.normalRate;
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{config}, this, patchRedirect, false, 14607);
    }
}
