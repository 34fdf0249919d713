/*
 * Renders one payment-method row of a cashier list: bind stores the card and context, then refresh
 * derives a PayState from the balance, styles the row from that state, and fills in the name,
 * description and labels. Child views are looked up in onFinishInflate, so bind has to run after
 * inflation, and every helper relies on context and payment being set by bind first. The status
 * field is shared by updateStatus, which changes it, and applyStateStyle, which reads it to pick
 * enabled or disabled views and a description color. Labels are laid out only once the
 * description-and-label container has a width, waiting for a global layout pass while it is still
 * zero.
 */
package com.meituan.android.cashier.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.BankCard2.PayState;
import com.meituan.android.pay.model.bean.StatusInfo;
import com.meituan.android.paycommon.lib.config.DeviceConfig.PayThemeConfig;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

import java.util.List;

/**
 * Each method first asks PatchProxy.isSupport; when that is true the call goes to accessDispatch
 * and the rest of the body is skipped, and getPaymentLabelTextView returns the dispatched value
 * instead of building a view.
 */
public class PaymentView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View layoutItem;
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private CheckBox checkBox;
    private LinearLayout labelLayout;
    private Context context;
    /**
     * Card shown by this row, set by bind; styling, description and label code all dereference it
     * without a null check.
     */
    private BankCard2 payment;
    private LinearLayout descAndLabelLayout;

    /**
     * Last state applied to the row; it starts as NORMAL, so updateStatus restyles only when the
     * card's computed state differs from it.
     */
    private PayState status;

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy
                .isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9dcfb2cf13b620ad8fc7ea8465f7b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e9dcfb2cf13b620ad8fc7ea8465f7b1d");
            return;
        }
        this.status = PayState.NORMAL;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "1533044ab37cba4adfd870b0df234200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1533044ab37cba4adfd870b0df234200");
            return;
        }
        this.layoutItem = findViewById(R.id.layout_cashier_pay_item);
        this.iconView = (ImageView) findViewById(R.id.cashier_pay_icon);
        this.nameView = (TextView) findViewById(R.id.txt_cashier_pay_name);
        this.descView = (TextView) findViewById(R.id.txt_cashier_pay_desc);
        this.checkBox = (CheckBox) findViewById(R.id.ckb_cashier_pay_check);
        this.labelLayout = (LinearLayout) findViewById(R.id.label_layout);
        this.descAndLabelLayout = (LinearLayout) findViewById(R.id.desc_and_label_layout);
        // A negative resource id means no themed checkbox drawable is configured, so the default
        // button drawable is kept.
        int themeChecker = ConfigUtils.getResourceId(PayThemeConfig.CASHIER__CBOX_PAYTYPE);
        if (themeChecker >= 0) {
            checkBox.setButtonDrawable(themeChecker);
        }

        super.onFinishInflate();
    }

    /**
     * currentPayment is the selected card; the row shows as checked only when it is the same
     * object as payment.
     */
    public void bind(Context context, BankCard2 payment, BankCard2 currentPayment, float balance) {
        if (PatchProxy
                .isSupport(new Object[]{context, payment, currentPayment, balance}, this, changeQuickRedirect, false, "b2f2966436afe60a142796932d4fd906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, payment, currentPayment, balance}, this, changeQuickRedirect, false, "b2f2966436afe60a142796932d4fd906");
            return;
        }
        this.context = context;
        this.payment = payment;
        refresh(currentPayment, balance);
    }

    //刷新标签和内容
    private void refresh(BankCard2 currentPayment, float balance) {
        if (PatchProxy
                .isSupport(new Object[]{currentPayment, balance}, this, changeQuickRedirect, false, "ee1cba455b95eeab3b523a733c45f870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentPayment, balance}, this, changeQuickRedirect, false, "ee1cba455b95eeab3b523a733c45f870");
            return;
        }
        // updateStatus restyles only on a state change, so applyStateStyle is called again here to
        // style a first bind whose state is still NORMAL; updateContent then sets the name and
        // labels.
        updateStatus(balance, currentPayment);
        applyStateStyle(currentPayment);
        updateContent();
    }

    /**
     * Adds at most three labels, stopping at the first one whose running width reaches the
     * container width; that label is not added.
     */
    private void showLabels(List<StatusInfo> labels){
        if(PatchProxy
                .isSupport(new Object[]{labels}, this, changeQuickRedirect, false, "0a511dbaf11d89f6a8ebd3eed8daa85b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{labels}, this, changeQuickRedirect, false, "0a511dbaf11d89f6a8ebd3eed8daa85b");
            return;
        }
        labelLayout.removeAllViews();
        // Returns 0 before layout, which is why updateContent delays this call until the container
        // has been measured.
        int descAndLabelWidth = descAndLabelLayout.getWidth();
        int accumulateWidth = 0;
        for(int i = 0; i<labels.size() && i < 3; i++){
            TextView labelTextView = getPaymentLabelTextView();
            labelTextView.setText(labels.get(i).getLabel());
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the label's natural
            // width including its padding; the right margin is not counted in the sum.
            labelTextView.measure(0,0);
            accumulateWidth += labelTextView.getMeasuredWidth();
            // Example: container 300 px, labels 120, 110 and 90 px give sums 120 and 230 (both
            // added), then 320 >= 300 stops the loop, so two labels show.
            if(accumulateWidth >= descAndLabelWidth)
                break;
            labelLayout.addView(labelTextView);
        }
    }

    /**
     * Builds one detached single-line label: 10sp text, label color, label background, horizontal
     * padding from resources and a right margin that separates it from the next label.
     */
    private TextView getPaymentLabelTextView() {
        if(PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "5235f5f7453457af118ff99e844cca29", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5235f5f7453457af118ff99e844cca29");
        }
        TextView labelView = new TextView(context);
        int paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_padding_left_right);
        labelView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        labelView.setTextColor(context.getResources().getColor(R.color.cashier__labels_color));
        labelView.setBackgroundResource(R.drawable.cashier__bg_labels);
        labelView.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_margin_left_right), 0);
        labelView.setLayoutParams(lp);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return labelView;
    }

    /**
     * Recomputes the state for the given balance, restyles the row only if the state changed, and
     * always refreshes the checkbox.
     */
    public void updateStatus(float balance, BankCard2 currentPayment) {
        if (PatchProxy.isSupport(new Object[]{balance, currentPayment}, this, changeQuickRedirect, false,
            "82ec0cc740600e7dfd8039f112dcfc79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{balance, currentPayment}, this, changeQuickRedirect, false,
                "82ec0cc740600e7dfd8039f112dcfc79");
            return;
        }

        if (status != payment.getPayState(balance)) {
            status = payment.getPayState(balance);
            applyStateStyle(currentPayment);
        }

        // Runs whether or not the state changed, so selection changes alone still update the
        // checkbox.
        updateCheckState(currentPayment);
    }

    /**
     * Both error states disable the row and use a specific description text and color; active and
     * discount states share the event color; NORMAL and any other value fall to the normal style.
     */
    private void applyStateStyle(BankCard2 currentPayment) {
        if (PatchProxy
                .isSupport(new Object[]{currentPayment}, this, changeQuickRedirect, false, "134f388b23cfbb705491db2d550a7975", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentPayment}, this, changeQuickRedirect, false, "134f388b23cfbb705491db2d550a7975");
            return;
        }

        switch (status) {
            case UNNORMAL_ERROR:
                disableViews();
                showDesc(payment.getDesc(), R.color.cashier__payment_desc_error);
                break;
            case UNNORMAL_OVER_AMOUNT:
                disableViews();
                // The over-amount state shows the card's over-amount text rather than its regular
                // description.
                showDesc(payment.getOverAmountDesc(), R.color.cashier__payment_desc_beyond_amout);
                break;
            case NORMAL_ACTIVE:
            case NORMAL_DISCOUNT:
                enableViews();
                showDesc(payment.getDesc(), R.color.cashier__payment_desc_event);
                break;
            case NORMAL:
            default:
                enableViews();
                showDesc(payment.getDesc(), R.color.cashier__payment_desc_normal);
                break;
        }
    }

    /**
     * Compares by reference, so an equal but different BankCard2 instance leaves the row
     * unchecked.
     */
    private void updateCheckState(BankCard2 currentPayment) {
        if (PatchProxy.isSupport(new Object[]{currentPayment}, this, changeQuickRedirect, false,
            "3e60725b8b7a7742b2d1dac126469ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentPayment}, this, changeQuickRedirect, false,
                "3e60725b8b7a7742b2d1dac126469ee2");
            return;
        }

        if (payment == currentPayment) {
            // Focus moves to the selected row before it is checked.
            requestFocus();
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Disables the row and its children, then reloads the icon from the icon's hint URL with the
     * default picture used while loading and on failure.
     */
    private void disableViews() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "6d550fee6d415b6bb69acc5144d85d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6d550fee6d415b6bb69acc5144d85d43");
            return;
        }

        layoutItem.setEnabled(false);
        descView.setEnabled(false);
        checkBox.setEnabled(false);
        nameView.setEnabled(false);
        labelLayout.setEnabled(false);
        descAndLabelLayout.setEnabled(false);

        // Without an icon the image view keeps whatever it showed before.
        if (payment.getIcon() != null) {
            v.k(context)
                    .c(ImageUrlUtils.getImageUrl(payment.getIcon().getHint()))
                    .c(R.drawable.cashier__payment_default_pic)
                    .a(R.drawable.cashier__payment_default_pic)
                    .a(iconView);
        }
    }

    private void enableViews() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "8e51988040587909f1dac2ac89218beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8e51988040587909f1dac2ac89218beb");
            return;
        }

        layoutItem.setEnabled(true);
        descView.setEnabled(true);
        checkBox.setEnabled(true);
        nameView.setEnabled(true);
        labelLayout.setEnabled(true);
        descAndLabelLayout.setEnabled(true);

        // The enabled row loads the icon's text URL, whereas disableViews loads its hint URL, so
        // each state has its own image.
        if (payment.getIcon() != null) {
            v.k(context)
                    .c(ImageUrlUtils.getImageUrl(payment.getIcon().getText()))
                    .c(R.drawable.cashier__payment_default_pic)
                    .a(R.drawable.cashier__payment_default_pic)
                    .a(iconView);
        }
    }

    /**
     * An empty or null desc hides the description; the container is hidden as well only when the
     * card has no labels, otherwise it stays for the labels.
     */
    private void showDesc(@Nullable String desc, int color) {
        if (PatchProxy.isSupport(new Object[]{desc, color}, this, changeQuickRedirect, false,
            "789fe34acd7a57179951e40eac9ed637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc, color}, this, changeQuickRedirect, false,
                "789fe34acd7a57179951e40eac9ed637");
            return;
        }

        // The container is shown again here because an earlier bind may have hidden it.
        if (!TextUtils.isEmpty(desc)) {
            descAndLabelLayout.setVisibility(View.VISIBLE);
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
            descView.setTextColor(context.getResources().getColor(color));
        } else {
            descView.setVisibility(View.GONE);
            if (CollectionUtils2.isListEmpty(payment.getLabels())) {
                descAndLabelLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds the title as name plus subtitle text, then either lays out labels or, when there are
     * none, gives the description an 8dp right margin and hides the label row.
     */
    private void updateContent() {
        if (PatchProxy
                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "fdd16fffd4379215ae946823da6a50fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fdd16fffd4379215ae946823da6a50fa");
            return;
        }
        // Clears labels from a previous bind so reused rows do not show stale ones.
        labelLayout.removeAllViews();
        String name = payment.getName();
        // Example: name "Card" with subtitle "(1234)" yields "Card(1234)"; a null or empty
        // subtitle leaves the name alone.
        if (payment.getSubTitle() != null && !TextUtils.isEmpty(payment.getSubTitle().getText())) {
            name = name + payment.getSubTitle().getText();
        }

        nameView.setText(name);

        final List<StatusInfo> labels = payment.getLabels();
        if (!CollectionUtils2.isListEmpty(labels)) {
            descAndLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.VISIBLE);
            int descAndLabelWidth = descAndLabelLayout.getWidth();
            // Zero width means the container is not measured yet; the listener waits for the next
            // layout pass and removes itself so labels are built once.
            if (descAndLabelWidth == 0) {
                labelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy
                                .isSupport(new Object[]{}, this, changeQuickRedirect, false, "1ac0809a912e9aea39db66d5a36a1aba", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1ac0809a912e9aea39db66d5a36a1aba");
                            return;
                        }
                        // removeOnGlobalLayoutListener exists from API 16; older versions use the
                        // deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            labelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            labelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        showLabels(labels);
                    }
                });
            } else {
                showLabels(labels);
            }
        } else {
            // These new params replace any earlier layout params on the description view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtils.dpToPx(context, 8.0F), 0);
            descView.setLayoutParams(params);
            labelLayout.setVisibility(View.GONE);
        }
    }
}
