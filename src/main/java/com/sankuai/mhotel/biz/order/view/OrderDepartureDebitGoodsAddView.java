/*
 * Shows the footer of a departure debit goods list: a total-price row that starts hidden, a
 * maximum-amount tip, and an add-goods control. Child views are looked up in onFinishInflate, so
 * the view must come from layout inflation before any setter runs; otherwise the fields are null.
 * Callers drive it through setters. setTotalPrice writes the text, and a watcher on that text
 * shows the unit label only while the text is non-empty. Most methods first ask PatchProxy whether
 * a redirect is registered and, if so, run it through accessDispatch in place of their own body.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.KeyboardUtils;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class OrderDepartureDebitGoodsAddView extends LinearLayout {

    /**
     * Static slot passed to every PatchProxy.isSupport call made by this class's own methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    private LinearLayout totalPriceLayout;
    private TextView totalPrice;
    private TextView totalPriceUnit;
    private TextView maxTotalPriceTips;
    private LinearLayout goodsAddLayout;
    private TextView goodsAddText;

    public OrderDepartureDebitGoodsAddView(Context context) {
        super(context);
        // The constructors only call super. If the view is created directly in code rather than
        // inflated, onFinishInflate never runs and every child field stays null.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2f55934549f3cbdbd093435a6d125437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2f55934549f3cbdbd093435a6d125437");
        }
    }

    public OrderDepartureDebitGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "548708a3b8321d9d35586f365126766b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "548708a3b8321d9d35586f365126766b");
        }
    }

    public OrderDepartureDebitGoodsAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f388a00396cd9e1bf798cc4abc214fc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f388a00396cd9e1bf798cc4abc214fc2");
        }
    }

    @Override
    public void onFinishInflate() {
        // When a redirect runs here, the return also skips the lookups below, so the fields stay
        // unset unless the redirect fills them.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a93415a36ec56a1c630eeb2be8e16ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a93415a36ec56a1c630eeb2be8e16ddb");
            return;
        }
        // A missing id gives findViewById null, the cast passes, and the setVisibility call below
        // throws.
        super.onFinishInflate();
        this.totalPriceLayout = (LinearLayout) findViewById(R.id.ll_total_amount);
        this.totalPrice = (TextView) findViewById(R.id.tv_total_amount);
        this.totalPriceUnit = (TextView) findViewById(R.id.tv_total_amount_unit);
        this.maxTotalPriceTips = (TextView) findViewById(R.id.tv_max_amount_tips);
        this.goodsAddLayout = (LinearLayout) findViewById(R.id.ll_goods_add);
        this.goodsAddText = (TextView) findViewById(R.id.tv_goods_add);
        // GONE rather than INVISIBLE, so the hidden row takes no space; only
        // setTotalPriceLayoutVisible(true) reveals it.
        this.totalPriceLayout.setVisibility(GONE);
        // Keeps the unit label in step with the total text: setTotalPrice("") hides it and
        // setTotalPrice("12.00") shows it. Text already in the layout does not fire this watcher,
        // so the unit's first state comes from the layout.
        this.totalPrice.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "a1d497de9630c975d5bcdc4840a7d3b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "a1d497de9630c975d5bcdc4840a7d3b0");
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    OrderDepartureDebitGoodsAddView.this.totalPriceUnit.setVisibility(GONE);
                } else {
                    OrderDepartureDebitGoodsAddView.this.totalPriceUnit.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTotalPriceLayoutVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9598de3e96b0a0e3226063f70e882e0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "9598de3e96b0a0e3226063f70e882e0b");
            return;
        }
        this.totalPriceLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMaxTotalPriceTips(double price) {
        if (PatchProxy.isSupport(new Object[]{new Double(price)}, this, patchRedirect, false, "0f7696daac8242c7d86594778f6410bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(price)}, this, patchRedirect, false, "0f7696daac8242c7d86594778f6410bc");
            return;
        }
        // The price goes through ResourceUtils.formatDecimal with precision argument 2 and is
        // substituted into the mh_str_order_max_consume_amount string.
        this.maxTotalPriceTips.setText(ResourceUtils.getString(R.string.mh_str_order_max_consume_amount, new Object[]{ResourceUtils.formatDecimal(2, price)}));
    }

    public void setTotalPrice(String totalPrice) {
        if (PatchProxy.isSupport(new Object[]{totalPrice}, this, patchRedirect, false, "04178f55daa929349c2e23b72667adf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{totalPrice}, this, patchRedirect, false, "04178f55daa929349c2e23b72667adf6");
        } else {
            // Writes straight to the TextView, which fires the watcher added in onFinishInflate
            // and so updates the unit label.
            this.totalPrice.setText(totalPrice);
        }
    }

    public void setGoodsAddable(boolean addable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(addable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "17c529d4e2338acfd138f3886d636722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(addable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "17c529d4e2338acfd138f3886d636722");
        } else {
            // Both flags are set: clickable stops taps on the layout, and the text's enabled state
            // is set to match. Android's setOnClickListener makes a view clickable again, so
            // attach any listener to getGoodsAddLayout before calling this with false.
            this.goodsAddLayout.setClickable(addable);
            this.goodsAddText.setEnabled(addable);
        }
    }

    public LinearLayout getGoodsAddLayout() {
        // Exposes the add control so callers can attach their own click handling; see
        // setGoodsAddable for the order of calls.
        return goodsAddLayout;
    }

    public void setMaxTotalPriceTipsColor(int colorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorId)}, this, patchRedirect, false, "db576a6af4f9745226205030601fb176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorId)}, this, patchRedirect, false, "db576a6af4f9745226205030601fb176");
        } else {
            // colorId is converted by MiscUtils.getColor before it is applied, rather than being
            // used directly as the text color.
            this.maxTotalPriceTips.setTextColor(MiscUtils.getColor(colorId));
        }
    }
}
