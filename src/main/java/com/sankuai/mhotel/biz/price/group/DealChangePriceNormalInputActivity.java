/*
 * Edits the sale price of a DealPriceInfo received through the Intent and returns the updated
 * object. onCreate fills the input and four description labels from the incoming object. While the
 * user types, the TextWatcher recalculates base price and discount rate through PriceInfoBuilder
 * and writes them into that same object. The toolbar button validates the input, stores it as the
 * sale price and returns the object under new_normal_price with RESULT_OK. Prices are held in
 * hundredths but entered as whole units, so each entry is multiplied by 100.
 */
package com.sankuai.mhotel.biz.price.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;
import com.sankuai.mhotel.egg.component.MtEditTextWithClearButton;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

public class DealChangePriceNormalInputActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves as both the input and the result extra key; onCreate and the submit listener use the
     * same literal.
     */
    public static final String KEY_NEW_NORMAL_PRICE = "new_normal_price";
    public static final int REQUEST_CODE_DEAL_CHANGE_PRICE_NORMAL_INPUT = 10;

    private TextView discountRateText;

    private TextWatcher textWatcher;

    /**
     * The single object that the watcher and the submit listener modify and send back; it stays
     * null if the Intent lacks the extra.
     */
    private DealPriceInfo normalPrice;

    private TextView originalPriceText;

    private View.OnClickListener submitOnClickListener;

    private TextView basePriceText;

    private MtEditTextWithClearButton editNormalPriceText;

    private TextView commissionPercentageText;

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_normal_input;
    }

    @Override
    public String getCid() {
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle("");
        setToolbarBtn("", this.submitOnClickListener);
        this.editNormalPriceText = (MtEditTextWithClearButton) findViewById(R.id.edit_normal_price);
        this.basePriceText = (TextView) findViewById(R.id.base_price);
        this.discountRateText = (TextView) findViewById(R.id.discount_rate);
        this.commissionPercentageText = (TextView) findViewById(R.id.normal_price1);
        this.originalPriceText = (TextView) findViewById(R.id.original_price);
        if (getIntent() != null && getIntent().hasExtra("new_normal_price")) {
            this.normalPrice = (DealPriceInfo) getIntent().getSerializableExtra("new_normal_price");
            // Integer division drops the hundredths, so a sale price of 12345 shows as 123. The
            // labels below divide by 100.0 and keep them, so a base price of 12345 shows as
            // 123.45.
            this.editNormalPriceText.setText(String.valueOf(this.normalPrice.getSalePrice() / 100));
            this.basePriceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_desc, new Object[]{Double.valueOf(this.normalPrice.getBasePrice() / 100.0d)}));
            this.discountRateText.setText(ResourceUtils.getString(R.string.mh_str_discount_rate_desc, new Object[]{Double.valueOf(this.normalPrice.getDiscountRate())}));
            // The commission percentage is also stored scaled by 100 and shown divided by 100.0.
            this.commissionPercentageText.setText(ResourceUtils.getString(R.string.mh_str_commission_percentage_desc, new Object[]{Double.valueOf(this.normalPrice.getCommissionPercentage() / 100.0d)}));
            this.originalPriceText.setText(ResourceUtils.getString(R.string.mh_str_original_price_desc, new Object[]{Integer.valueOf(this.normalPrice.getOriginalPrice() / 100)}));
        }
        // The watcher is attached only after the initial text is set, so that text triggers no
        // recalculation and the labels keep the incoming values.
        KeyboardUtils.showSoftInput(this.editNormalPriceText);
        this.editNormalPriceText.addTextChangedListener(this.textWatcher);
        this.editNormalPriceText.setOnClickListener(this.editNormalPriceTextClickListener);
    }

    private View.OnClickListener editNormalPriceTextClickListener;

    /**
     * All listeners are created here because the constructor runs before onCreate, which hands
     * them to the toolbar and the input field.
     */
    public DealChangePriceNormalInputActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        this.editNormalPriceTextClickListener = new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
                } else {
                    AnalyticsUtils.logClick("", DealChangePriceNormalInputActivity.this.getCid());
                }
            }
        };
        this.textWatcher = new TextWatcher() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "");
                    return;
                }
                // Empty input is replaced by an empty string, for which parseInt throws
                // NumberFormatException. The catch below then leaves the labels and normalPrice as
                // they were, and any other non-integer text, such as a decimal, ends the same way.
                if (TextUtils.isEmpty(charSequence)) {
                    charSequence = "";
                }
                try {
                    // Typing 150 passes 15000 and the stored commission percentage to
                    // calculateBasePrice; the result is saved into normalPrice and shown divided
                    // by 100.0.
                    int basePrice = PriceInfoBuilder.calculateBasePrice(Integer.valueOf(Integer.parseInt(charSequence.toString()) * 100), Integer.valueOf(DealChangePriceNormalInputActivity.this.normalPrice.getCommissionPercentage()));
                    DealChangePriceNormalInputActivity.this.normalPrice.setBasePrice(basePrice);
                    DealChangePriceNormalInputActivity.this.basePriceText.setText(ResourceUtils.getString(R.string.mh_str_base_price_desc, new Object[]{Double.valueOf(basePrice / 100.0d)}));
                    double discountRate = 0.0d;
                    // With an original price of 0 the rate stays 0.0 and calculateDiscountRate is
                    // never called.
                    if (DealChangePriceNormalInputActivity.this.normalPrice.getOriginalPrice() != 0) {
                        discountRate = PriceInfoBuilder.calculateDiscountRate(Integer.valueOf(Integer.parseInt(charSequence.toString()) * 100), Integer.valueOf(DealChangePriceNormalInputActivity.this.normalPrice.getOriginalPrice()));
                    }
                    // The rate is stored and displayed exactly as returned, with no scaling by
                    // 100.
                    DealChangePriceNormalInputActivity.this.normalPrice.setDiscountRate(discountRate);
                    DealChangePriceNormalInputActivity.this.discountRateText.setText(ResourceUtils.getString(R.string.mh_str_discount_rate_desc, new Object[]{Double.valueOf(discountRate)}));
                } catch (Exception unused) {
                }
            }
        };
        this.submitOnClickListener = new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "");
                    return;
                }
                AnalyticsUtils.logClick("", DealChangePriceNormalInputActivity.this.getCid());
                KeyboardUtils.hideSoftInput(DealChangePriceNormalInputActivity.this.editNormalPriceText);
                String string = DealChangePriceNormalInputActivity.this.editNormalPriceText.getText().toString();
                // An empty field only shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(string)) {
                    ToastUtils.showToast("您还没有输入价格！");
                    return;
                }
                // Text that fails ResourceUtils.isValidNumber is cleared before the toast.
                // Clearing also fires the watcher on empty text, which leaves the labels
                // unchanged.
                if (!ResourceUtils.isValidNumber(string)) {
                    DealChangePriceNormalInputActivity.this.editNormalPriceText.setText("");
                    ToastUtils.showToast("您输入的价格格式不对，请重新输入！");
                    return;
                }
                try {
                    Intent intent = new Intent();
                    // If parseInt throws here, the catch skips setResult but the screen still
                    // finishes, so the caller gets the default canceled result instead of
                    // RESULT_OK.
                    DealChangePriceNormalInputActivity.this.normalPrice.setSalePrice(Integer.parseInt(string) * 100);
                    intent.putExtra("new_normal_price", DealChangePriceNormalInputActivity.this.normalPrice);
                    DealChangePriceNormalInputActivity.this.setResult(Activity.RESULT_OK, intent);
                } catch (Exception unused) {
                }
                DealChangePriceNormalInputActivity.this.finish();
            }
        };
    }
}
