/*
 * Shows the confirmation page for a barcode payment order and starts payment when the user taps
 * submit. The QueryPayResult arrives through the launching intent (set by start) or through the
 * saved instance state. bindOrderInfo copies its order detail into the layout's text views, the
 * submit button and a generated list of discount rows. An OrderSubmitState is shared with
 * PayUtils.startPay: a tap is ignored while it reports submitting, and onResume clears it. The
 * activity is also the dialog listener passed to startPay, and any dialog button sets
 * RESULT_CANCELED and leaves the page.
 */
package com.meituan.android.barcodecashier.orderconfim;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.base.BarcodeBaseActivity;
import com.meituan.android.barcodecashier.push.entity.MessageTip;
import com.meituan.android.barcodecashier.push.entity.QueryPayResult;
import com.meituan.android.barcodecashier.utils.PayUtils;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class OrderConfirmActivity extends BarcodeBaseActivity
        implements DialogInterface.OnClickListener, View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order returned by the pay query; null when neither the intent nor the saved state carried
     * one, in which case the page stays unbound.
     */
    private QueryPayResult orderInfo;
    /**
     * Created per instance in the constructor and passed to PayUtils.startPay, so the flag checked
     * in onClick is the same object the payment call receives.
     */
    private OrderSubmitState submitState;

    public OrderConfirmActivity() {
        // Each method starts with this check: when a patch is installed in changeQuickRedirect,
        // PatchProxy runs it in place of the body and the method returns at once, or returns the
        // patch's value.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71d433886dcf6556f4c967b43b3527b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71d433886dcf6556f4c967b43b3527b5");
            return;
        }
        submitState = new OrderSubmitState();
    }

    public static void start(PayBaseActivity baseActivity, QueryPayResult orderInfo, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{baseActivity, orderInfo, new Integer(requestCode)}, null, changeQuickRedirect, true, "686a4dafa733207bdb8a2a21cfaa8ead", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseActivity, orderInfo, new Integer(requestCode)}, null, changeQuickRedirect, true, "686a4dafa733207bdb8a2a21cfaa8ead");
            return;
        }
        // A missing or destroyed caller cannot start an activity for result, so the call quietly
        // does nothing.
        if (baseActivity == null || baseActivity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(baseActivity, OrderConfirmActivity.class);
        // The order travels as a Serializable extra under "orderInfo", the same key onCreate reads
        // back.
        intent.putExtra("orderInfo", orderInfo);
        // requestCode comes back to the caller in onActivityResult together with the result this
        // page sets, for example RESULT_CANCELED from the dialog handler.
        baseActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "275f923d02f062fcfde7357f70b35815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "275f923d02f062fcfde7357f70b35815");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode__activity_order_confirm);

        // A fresh launch reads the order from the intent. A recreated activity reads the copy
        // written by onSaveInstanceState, so the page can rebuild itself without the caller.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                orderInfo = (QueryPayResult) getIntent().getSerializableExtra("orderInfo");
            }
        } else {
            orderInfo = (QueryPayResult) savedInstanceState.getSerializable("orderInfo");
        }
        // The layout must be set before binding because bindOrderInfo looks its views up by id.
        bindOrderInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores orderInfo under the same key that onCreate restores from.
        outState.putSerializable("orderInfo", orderInfo);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4b7a5619c12a54f2318f7c0afee0d23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4b7a5619c12a54f2318f7c0afee0d23");
            return;
        }
        super.onResume();
        // Runs on every return to the foreground, so a submit that left this page does not keep
        // the button blocked when the user comes back.
        if (submitState != null) {
            submitState.clearSubmitting();
        }
    }

    private void bindOrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb465e780badeaa0f3ce06a1b87779fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb465e780badeaa0f3ce06a1b87779fe");
            return;
        }
        // Without order detail nothing is bound, leaving the layout's default texts and a submit
        // button with no click listener.
        if (orderInfo == null || orderInfo.getOrderDetail() == null) {
            return;
        }
        getSupportActionBar().setTitle(orderInfo.getOrderDetail().getPageTitle());
        MessageTip consumeTip = orderInfo.getOrderDetail().getConsumeTip();
        // Each tip row is filled only when its tip exists; a null tip leaves that row's views as
        // the layout defines them.
        if (consumeTip != null) {
            ((TextView) findViewById(R.id.consume_name)).setText(consumeTip.getName());
            ((TextView) findViewById(R.id.consume_value)).setText(consumeTip.getValue());
        }
        MessageTip payMoneyTip = orderInfo.getOrderDetail().getPayMoneyTip();
        if (payMoneyTip != null) {
            ((TextView) findViewById(R.id.paymoney_name)).setText(payMoneyTip.getName());
            ((TextView) findViewById(R.id.paymoney_value)).setText(payMoneyTip.getValue());
        }
        MessageTip payModeTip = orderInfo.getOrderDetail().getPayModeTip();
        if (payModeTip != null) {
            ((TextView) findViewById(R.id.paymode_name)).setText(payModeTip.getName());
            ((TextView) findViewById(R.id.paymode_value)).setText(payModeTip.getValue());
        }
        ((TextView) findViewById(R.id.title)).setText(orderInfo.getOrderDetail().getTitle());
        Button submitButton = (Button) findViewById(R.id.submit);
        // The style is applied before the text and listener. The click goes to onClick(View),
        // which checks for the submit id.
        ConfigUtils.setButtonStyle(this, submitButton);
        submitButton.setText(orderInfo.getOrderDetail().getSubmitText());
        submitButton.setOnClickListener(this);

        addDiscountRows((LinearLayout) findViewById(R.id.discount),
                orderInfo.getOrderDetail().getDiscountList());
    }

    /**
     * Appends to discountLayout a divider, one horizontal row per discount, and a bottom spacer. A
     * null list adds nothing, while an empty list still adds the divider and the spacer. With
     * three discounts five views are added. Only the second and third rows get top padding, so the
     * first row sits directly under the divider's bottom margin.
     */
    private void addDiscountRows(LinearLayout discountLayout, List<MessageTip> discountList) {
        if (PatchProxy.isSupport(new Object[]{discountLayout, discountList}, this, changeQuickRedirect, false, "1707e3a6afe40ec2992cd5a714033b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{discountLayout, discountList}, this, changeQuickRedirect, false, "1707e3a6afe40ec2992cd5a714033b00");
            return;
        }
        if (discountList == null) {
            return;
        }
        discountLayout.addView(createDivider());
        for (int i = 0; i < discountList.size(); i++) {
            // 构造横向布局
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The gap between rows comes from top padding on every row except the first.
            if (i != 0) {
                layout.setPadding(0,
                        (int) getResources().getDimension(
                                R.dimen.barcode__activity_order_confirm_discount_item_margin),
                        0, 0);
            }
            // The name sits on the left at its own width, and the value fills the rest of the row.
            layout.addView(createNameView(discountList.get(i).getName()));
            layout.addView(createValueView(discountList.get(i).getValue()));
            discountLayout.addView(layout);
        }
        discountLayout.addView(createBottomSpacer());
    }

    private View createDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abca866b29a04360dec7bcbc55354a7b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abca866b29a04360dec7bcbc55354a7b");
        }
        View view = new View(this);
        // The divider is one pixel high across the full width. getDimension returns pixels as a
        // float, which the int cast truncates.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.bottomMargin =
                (int) getResources().getDimension(
                        R.dimen.barcode__activity_order_confirm_discount_margin_bottom);
        view.setLayoutParams(lp);
        view.setBackgroundColor(getResources().getColor(R.color.barcode__order_item_divider));
        return view;
    }

    private View createBottomSpacer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b5c51f24c7796ab32280bc17fab5ee9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b5c51f24c7796ab32280bc17fab5ee9");
        }
        // An empty frame whose top padding leaves the same space after the rows as the divider's
        // bottom margin leaves before them.
        FrameLayout flayout = new FrameLayout(this);
        flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        flayout.setPadding(0, (int) getResources().getDimension(
                R.dimen.barcode__activity_order_confirm_discount_margin_bottom), 0, 0);
        return flayout;
    }

    private TextView createNameView(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "f9ddf358788aebc5ed8e796b49b74882", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "f9ddf358788aebc5ed8e796b49b74882");
        }
        TextView textView = createTextView(name);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private TextView createValueView(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "b8b08a9c5737f34bbc60d5f31820d91b", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "b8b08a9c5737f34bbc60d5f31820d91b");
        }
        TextView textView = createTextView(value);
        // Zero width with weight 1 makes the value take all the width the name leaves. A long
        // value is then right-aligned and cut with an ellipsis instead of pushing the name aside.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        lp.setMargins((int) getResources().getDimension(
                R.dimen.barcode__activity_order_confirm_discount_margin_left), 0, 0, 0);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.END);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private TextView createTextView(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e0b46c34b93e92ff47745f7fb78d3509", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e0b46c34b93e92ff47745f7fb78d3509");
        }
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.paycommon__black2));
        // getDimension already converts to pixels, so the size is given in px units rather than
        // sp, which would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.barcode__activity_order_confirm_discount_text_size));
        textView.setText(text);
        return textView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "22e88ad152ac281a7ba3bb79c4e06000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "22e88ad152ac281a7ba3bb79c4e06000");
            return;
        }
        // Only the submit button is handled; other views routed here do nothing.
        if (R.id.submit == view.getId()) {
            // Ignores repeated taps while a submission is marked as in progress.
            if (submitState != null && submitState.isSubmitting()) {
                return;
            }
            // The activity is passed both as the host and as the DialogInterface listener, so
            // dialogs shown during payment call back into onClick(DialogInterface, int).
            PayUtils.startPay(this, this, orderInfo, submitState);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2b4ed4fd01e4358d7fe48b904d559ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2b4ed4fd01e4358d7fe48b904d559ed4");
            return;
        }
        // Every dialog button cancels, whatever which holds: the caller gets RESULT_CANCELED and
        // the page closes through the normal back handling.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "27e1e993b86abc0ff623324194c73b28", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "27e1e993b86abc0ff623324194c73b28");
        }
        // No menu items are handled here; all of them go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
