/*
 * Variant of the price detail screen in which the user types a whole-number sale price for
 * weekdays and, optionally, for weekends. onViewCreated relabels the inherited normalPrice2 and
 * weekendPrice3 inputs, limits them to digits and sends each edit to onPriceTextChanged, with a
 * flag that tells the weekday row from the weekend row. The showCalculatedPrice override receives
 * a CalculatedPrice for one row. It shows the base and sub amounts and caches them, together with
 * a rate from detailBean, in inherited fields. fillValidateParam later copies those cached values
 * and the parsed inputs into the request, so it reflects only what showCalculatedPrice has already
 * stored.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.model.CalculatedPrice;
import com.sankuai.mhotel.egg.bean.price.prepay.ValidateParam;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 按平台售价定价
 *
 */
public class PricePrepayMeituanPriceModeDetailFragment extends PricePrepayDetailFragment {

    
    /**
     * Hook passed to every PatchProxy.isSupport check in this class; when a check succeeds, the
     * work goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;


    /**
     * The detail bean travels in the arguments Bundle under "detail_bean" rather than through a
     * constructor, because the platform re-creates fragments with the no-argument constructor and
     * restores only their arguments.
     */
    public static PricePrepayDetailFragment createWithDetail(PricePrepayCalendarFragment.DetailBean detailBean) {
        
        if(PatchProxy.isSupport(new Object[]{detailBean},null,patchRedirect,true,"12a64d2f66f0e68aa70dbe1b119b7e6b",4611686018427387904L)){
        return (PricePrepayDetailFragment)PatchProxy.accessDispatch(new Object[]{detailBean},null,patchRedirect,true,"12a64d2f66f0e68aa70dbe1b119b7e6b");
        }
        
        final Bundle bundle = new Bundle();
        bundle.putSerializable("detail_bean", detailBean);
        final PricePrepayDetailFragment fragment = new PricePrepayMeituanPriceModeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        if(PatchProxy.isSupport(new Object[]{view,savedInstanceState},this,patchRedirect,false,"3b16756007b25fd226151bcdadb8eb5e",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{view,savedInstanceState},this,patchRedirect,false,"3b16756007b25fd226151bcdadb8eb5e");
        return;
        }
        
        // The base setup runs before the inherited rows are relabelled, so the labels, hints,
        // input types and filters set below are the ones left in place.
        super.onViewCreated(view, savedInstanceState);

        normalPriceTag2.setText(ResourceUtils.getString(R.string.mh_str_meituan_price));
        normalPrice2.setHint(ResourceUtils.getString(R.string.mh_str_please_input_meituan_price));
        // TYPE_CLASS_NUMBER without the decimal flag brings up a digits-only keyboard, so the
        // price is entered in whole units; integerFilters further limits what the field accepts.
        normalPrice2.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        normalPrice2.setFilters(integerFilters);
        // Only afterTextChanged acts, once for each completed edit, and it hands over the watcher
        // itself together with this row's own views.
        normalPrice2.addTextChangedListener(new TextWatcher() {

            
            public ChangeQuickRedirect patchRedirect;

            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }
            @Override public void afterTextChanged(final Editable s) {
                
                if(PatchProxy.isSupport(new Object[]{s},this,patchRedirect,false,"8306e215a6ff43cb5cbd9b796946bd0f",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{s},this,patchRedirect,false,"8306e215a6ff43cb5cbd9b796946bd0f");
                return;
                }
                
                // The final true marks the weekday row; the weekend watcher passes false with its
                // own label and tip views.
                onPriceTextChanged(s, this, normalPrice2, moneyLabelNormal, normalPriceTip1, normalPriceTip2, true);
            }
        });

        weekendPriceTag3.setText(ResourceUtils.getString(R.string.mh_str_weekend_meituan_price));
        weekendPrice3.setHint(ResourceUtils.getString(R.string.mh_str_please_input_weekend_meituan_price));
        weekendPrice3.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        weekendPrice3.setFilters(integerFilters);
        weekendPrice3.addTextChangedListener(new TextWatcher() {

            
            public ChangeQuickRedirect patchRedirect;

            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }
            @Override public void afterTextChanged(final Editable s) {
                
                if(PatchProxy.isSupport(new Object[]{s},this,patchRedirect,false,"bb5c14ab7437a2a2068db41643245250",4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{s},this,patchRedirect,false,"bb5c14ab7437a2a2068db41643245250");
                return;
                }
                
                onPriceTextChanged(s, this, weekendPrice3, moneyLabelWeekend, weekendPriceTip1, weekendPriceTip2, false);
            }
        });

        // Runs after both watchers are attached, so any text it writes into either field goes
        // through onPriceTextChanged as well.
        fillTaskPrice();
    }

    /**
     * isForWeekend chooses which input is checked for emptiness and which pair of inherited fields
     * receives the amounts.
     */
    @Override
    public void showCalculatedPrice(final TextView basePriceView, final TextView subPriceView,
                                    final boolean isForWeekend, final CalculatedPrice calculatedPrice) {
        
        if(PatchProxy.isSupport(new Object[]{basePriceView,subPriceView,new Byte(isForWeekend ? (byte)1 : (byte)0),calculatedPrice},this,patchRedirect,false,"e8d80971546fbe73f8ad7d701518271d",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{basePriceView,subPriceView,new Byte(isForWeekend ? (byte)1 : (byte)0),calculatedPrice},this,patchRedirect,false,"e8d80971546fbe73f8ad7d701518271d");
        return;
        }
        
        // 没有输入价格，不展示价格
        if(((isForWeekend) ? weekendPrice3 : normalPrice2).getText().toString().isEmpty()) {
            // An empty input clears both result views and returns before anything is stored, so
            // the amounts cached earlier for that row are kept.
            basePriceView.setText(null);
            subPriceView.setText(null);
            return;
        }

        // The rate from detailBean is cast to int and kept in taskPriceCents, which
        // fillValidateParam sends as subRatio; a weekend call overwrites it with
        // weekendCommissionRate, so the row shown last decides the value.
        taskPriceCents = (int)(isForWeekend ? detailBean.weekendCommissionRate : detailBean.commissionRate);
        final int basePrice = calculatedPrice.getBasePrice();
        final int subPrice = calculatedPrice.getSubPrice();
        // Weekend amounts go into normalPriceCents and weekendPriceCents, and weekday amounts into
        // startTimeMillis and endTimeMillis; fillValidateParam reads them back under those same
        // names.
        if (isForWeekend) {
            normalPriceCents = basePrice;
            weekendPriceCents = subPrice;
        } else {
            startTimeMillis = basePrice;
            endTimeMillis = subPrice;
        }

        // Amounts are treated as hundredths and scaled to two places, e.g. 12345 becomes 123.45
        // before decimalFormat formats it; dividing an integer by 100 fits in two places, so
        // HALF_UP never has to round.
        final BigDecimal baseDecimal = new BigDecimal(basePrice).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        final BigDecimal commissionDecimal = new BigDecimal(subPrice).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);

        basePriceView.setText(ResourceUtils.getString(R.string.mh_str_base_price_str, decimalFormat.format(baseDecimal)));
        subPriceView.setText(ResourceUtils.getString(R.string.mh_str_commission_price_str, decimalFormat.format(commissionDecimal)));
    }

    @Override
    public void fillValidateParam(final ValidateParam validateParam) {
        
        if(PatchProxy.isSupport(new Object[]{validateParam},this,patchRedirect,false,"6a1d9f24033a0bb08a86200f1a86970c",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{validateParam},this,patchRedirect,false,"6a1d9f24033a0bb08a86200f1a86970c");
        return;
        }
        
        // The weekday sale price is parsed from the field at call time, while its base and sub
        // amounts come from the last showCalculatedPrice call for that row.
        validateParam.prepayChangePriceMode = detailBean.prepayChangePriceMode;
        validateParam.subRatio = taskPriceCents;

        validateParam.normalSalePrice = parseInputPrice(normalPrice2);
        validateParam.normalBasePrice = startTimeMillis;
        validateParam.normalSubPrice = endTimeMillis;
        // Weekend values are written only when weekDiff on the passed param is already 1, so the
        // caller must set it first; any other value leaves the week fields as they were.
        if (validateParam.weekDiff == 1) {
            validateParam.weekSalePrice = parseInputPrice(weekendPrice3);
            validateParam.weekBasePrice = normalPriceCents;
            validateParam.weekSubPrice = weekendPriceCents;
        }

    }
}
