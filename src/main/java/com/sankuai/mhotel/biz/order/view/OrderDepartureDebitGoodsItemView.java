/*
 * Renders one editable goods row of a departure debit list: name, delete control, unit-price and
 * quantity inputs, and a computed total. Typing in either input posts a debounced message to a
 * Handler that holds the row weakly. After 300 ms without typing, the handler reads both fields,
 * multiplies them, writes the total and reports through the optional TextChangeListener.
 * DecimalInputFilter constrains the unit price and a two-character limit constrains the quantity.
 * Views, filters, handler and watchers are all set up in onFinishInflate, so rows must be created
 * through inflate(parent) or another layout inflation.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class OrderDepartureDebitGoodsItemView extends LinearLayout implements CellView {

    public static ChangeQuickRedirect patchRedirect;
    private TextView goodsName;
    private TextView deleteButton;
    private EditText unitPriceInput;
    private TextView unitPriceUnit;
    private EditText amountInput;
    private TextView totalPriceText;
    private TextView totalPriceUnit;
    /**
     * Created in onFinishInflate through Handler's no-argument constructor, so it runs its
     * messages on the Looper of the thread that inflated the row.
     */
    private MessageHandler messageHandler;
    /**
     * The handler reads this when each message runs, not when it is posted. A listener set after
     * typing therefore still receives the pending update.
     */
    private TextChangeListener textChangeListener;

    public OrderDepartureDebitGoodsItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "4f97533ab689e235213ad78f5122c39e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "4f97533ab689e235213ad78f5122c39e");
        }
    }

    public OrderDepartureDebitGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e1a64a6ef483cd67339fd7943547b51e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e1a64a6ef483cd67339fd7943547b51e");
        }
    }

    public OrderDepartureDebitGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1f17a78766777747f300130f963c0898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "1f17a78766777747f300130f963c0898");
        }
    }

    /**
     * The result of LayoutUtils.inflate is cast to this class, so
     * mh_order_departure_debit_goods_item_view must have this view as its root.
     */
    public static OrderDepartureDebitGoodsItemView inflate(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, null, patchRedirect, true, "deae1c9a4e24b5097a676144e0520bf3", 4611686018427387904L)) {
            return (OrderDepartureDebitGoodsItemView) PatchProxy.accessDispatch(new Object[]{parent}, null, patchRedirect, true, "deae1c9a4e24b5097a676144e0520bf3");
        }
        return (OrderDepartureDebitGoodsItemView) LayoutUtils.inflate(parent, R.layout.mh_order_departure_debit_goods_item_view);
    }

    /**
     * Passing null stops callbacks; the handler checks for null before each use.
     */
    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "af9f7ddf88fc15a266a63f43e53ab65f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "af9f7ddf88fc15a266a63f43e53ab65f");
            return;
        }
        super.onFinishInflate();
        this.goodsName = (TextView) findViewById(R.id.tv_goods_name);
        this.deleteButton = (TextView) findViewById(R.id.tv_delete);
        this.unitPriceInput = (EditText) findViewById(R.id.et_unit_price);
        this.unitPriceUnit = (TextView) findViewById(R.id.tv_unit_price_unit);
        this.amountInput = (EditText) findViewById(R.id.et_amount);
        this.totalPriceText = (TextView) findViewById(R.id.et_total_price);
        this.totalPriceUnit = (TextView) findViewById(R.id.tv_total_price_unit);

        // setFilters replaces any filters declared in the layout, so these are the only input
        // rules: DecimalInputFilter on the price, and at most two characters on the quantity, so
        // 99 fits but 100 does not.
        this.unitPriceInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
        this.amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The total starts at zero, in the same formatDecimal form the handler writes later.
        this.totalPriceText.setText(ResourceUtils.formatDecimal(2, 0.0));

        // The handler must exist before the watchers below are added, because every keystroke
        // posts to it.
        this.messageHandler = new MessageHandler(this);

        this.unitPriceInput.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "af91758556a7b9554b3185eeab69012b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "af91758556a7b9554b3185eeab69012b");
                    return;
                }
                // The unit label follows the price text at once, while the total waits for the
                // debounce.
                OrderDepartureDebitGoodsItemView.this.unitPriceUnit.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                // Cancel-then-post is the debounce. Typing 1, 2, 5 within 300 ms leaves one
                // message, which fires 300 ms after the last key and sees "125".
                OrderDepartureDebitGoodsItemView.this.messageHandler.removeMessages(MessageHandler.UPDATE_UNIT_PRICE);
                OrderDepartureDebitGoodsItemView.this.messageHandler.sendEmptyMessageDelayed(MessageHandler.UPDATE_UNIT_PRICE, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.amountInput.addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "a1315c7322abd8854ca1c38a88e6e1e0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "a1315c7322abd8854ca1c38a88e6e1e0");
                    return;
                }
                // Same debounce for the quantity, on its own message code. A quantity edit does
                // not cancel a pending price update, so both can run.
                OrderDepartureDebitGoodsItemView.this.messageHandler.removeMessages(MessageHandler.UPDATE_AMOUNT);
                OrderDepartureDebitGoodsItemView.this.messageHandler.sendEmptyMessageDelayed(MessageHandler.UPDATE_AMOUNT, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs the delayed recalculation. It holds the row only through a WeakReference, so a queued
     * message does not keep a discarded row alive. Once the row is collected, handleMessage
     * returns without doing anything.
     */
    private static class MessageHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        public static final int UPDATE_UNIT_PRICE = 10001;
        public static final int UPDATE_AMOUNT = 10002;
        private WeakReference<OrderDepartureDebitGoodsItemView> viewRef;
        /**
         * Refreshed from the row on each message and used only within that message.
         */
        private TextChangeListener listener;

        public MessageHandler(OrderDepartureDebitGoodsItemView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d510ac5a10c0e533b31d07951ad9b1ef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d510ac5a10c0e533b31d07951ad9b1ef");
                return;
            }
            this.viewRef = new WeakReference<OrderDepartureDebitGoodsItemView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "de532594e2b358850ac21e38b28b92fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "de532594e2b358850ac21e38b28b92fc");
                return;
            }

            if (viewRef == null) {
                return;
            }

            OrderDepartureDebitGoodsItemView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Both inputs are read fresh and the total is recomputed for either message type, so
            // the total always matches the current pair. For example, price "12.5" and quantity
            // "3" give 37.5 before formatting.
            String unitPriceText = view.getUnitPriceText();
            String amountText = view.getAmountText();
            String totalPriceText = view.calculateTotalPrice(unitPriceText, amountText);

            switch (msg.what) {
                // On a price change the listener gets the new price and then the total, before the
                // row's own total text is updated.
                case UPDATE_UNIT_PRICE:
                    listener = view.textChangeListener;
                    if (listener != null) {
                        listener.onUnitPriceChanged(unitPriceText);
                        listener.onTotalPriceChanged(totalPriceText);
                    }
                    view.setTotalPriceInput(totalPriceText);
                    // setTotalPriceUnitVisible hides the unit when given true, so passing isEmpty
                    // shows the unit exactly when the total text is non-empty. Empty inputs yield
                    // "0.00", which is non-empty, so the unit still shows in that case.
                    view.setTotalPriceUnitVisible(TextUtils.isEmpty(totalPriceText));
                    break;
                // On a quantity change the listener gets the amount in place of the price; the
                // rest matches the price branch.
                case UPDATE_AMOUNT:
                    listener = view.textChangeListener;
                    if (listener != null) {
                        listener.onAmountChanged(amountText);
                        listener.onTotalPriceChanged(totalPriceText);
                    }
                    view.setTotalPriceInput(totalPriceText);
                    view.setTotalPriceUnitVisible(TextUtils.isEmpty(totalPriceText));
                    break;
                default:
                    break;
            }
        }
    }

    private String getUnitPriceText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "76ebdd169d0f5c3e1939de0f75b4fc8d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "76ebdd169d0f5c3e1939de0f75b4fc8d");
        }
        // Returns "" rather than null when the view, its Editable or its content is missing, so
        // callers can rely on TextUtils.isEmpty alone.
        if (unitPriceInput == null) {
            return "";
        }
        Editable editable = unitPriceInput.getText();
        if (editable == null) {
            return "";
        }
        String unitPrice = editable.toString();
        if (TextUtils.isEmpty(unitPrice)) {
            return "";
        }
        return unitPrice;
    }

    private String getAmountText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "265e86965ced35ea20b20f47e47c8354", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "265e86965ced35ea20b20f47e47c8354");
        }
        // Mirrors getUnitPriceText for the quantity input, with the same "" fallbacks.
        if (amountInput == null) {
            return "";
        }
        Editable editable = amountInput.getText();
        if (editable == null) {
            return "";
        }
        String unitPrice = editable.toString();
        if (TextUtils.isEmpty(unitPrice)) {
            return "";
        }
        return unitPrice;
    }

    private String calculateTotalPrice(String unitPriceText, String amountText) {
        if (PatchProxy.isSupport(new Object[]{unitPriceText, amountText}, this, patchRedirect, false, "59bb5869cbd55bb0ac1368bf50588937", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{unitPriceText, amountText}, this, patchRedirect, false, "59bb5869cbd55bb0ac1368bf50588937");
        }
        // If either field is empty, the method returns "0.00" without parsing, for example price
        // "8" with quantity "" before a count is typed.
        if (TextUtils.isEmpty(unitPriceText) || TextUtils.isEmpty(amountText)) {
            return "0.00";
        }
        // Unparseable text becomes 0 in the helpers below, so the product is 0 rather than an
        // exception.
        return ResourceUtils.formatDecimal(2, parseDouble(unitPriceText) * parseLong(amountText));
    }

    /**
     * Long.parseLong accepts only an optional sign and digits. On failure the stack trace is
     * printed and 0 is returned.
     */
    private long parseLong(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "3895d7cae9bd422f26611eb2a621a2db", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "3895d7cae9bd422f26611eb2a621a2db");
        }
        long result = 0;
        try {
            result = Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Double.parseDouble accepts forms such as "12.", which the filter allows while typing. On
     * failure the trace is printed and 0 is returned.
     */
    private double parseDouble(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "59ff9409f4576f4ed3c0721a60079110", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "59ff9409f4576f4ed3c0721a60079110");
        }
        double result = 0;
        try {
            result = Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Public, so callers can set the total directly; the next debounced message overwrites it.
     */
    public void setTotalPriceInput(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, "6b5ff6b0882741b785c9af764f74dab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, "6b5ff6b0882741b785c9af764f74dab9");
            return;
        }
        totalPriceText.setText(value);
    }

    public void setTotalPriceUnitVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bf58e1d365027221c64049417ab3f8a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "bf58e1d365027221c64049417ab3f8a8");
            return;
        }
        // The flag is inverted: true sets GONE and false sets VISIBLE.
        totalPriceUnit.setVisibility(visible ? GONE : VISIBLE);
    }

    public TextView getGoodsName() {
        return goodsName;
    }

    public TextView getDeleteButton() {
        return deleteButton;
    }

    /**
     * These getters expose the raw widgets. Text set on them goes through the same watchers and
     * filters as typed text, so it also triggers the debounced recalculation.
     */
    public EditText getUnitPriceInput() {
        return unitPriceInput;
    }

    public EditText getAmountInput() {
        return amountInput;
    }

    public TextView getTotalPriceText() {
        return totalPriceText;
    }

    @Override
    public View getView() {
        // As a cell, the row returns itself as its view.
        return this;
    }

    /**
     * 输入框格式过滤器
     * 1. 没有小数点时最多输入4位
     * 2. 小数点后只允许两位
     * 3. 不允许以0开头的多位整数，小数点不能在第一位
     */
    private class DecimalInputFilter implements InputFilter {
        public ChangeQuickRedirect patchRedirect;

        /**
         * Constructed only in onFinishInflate, for the unit-price input.
         */
        private DecimalInputFilter() {
            if (PatchProxy.isSupport(new Object[]{OrderDepartureDebitGoodsItemView.this}, this, patchRedirect, false, "601f2c2af8416273ac46d9123825c537", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OrderDepartureDebitGoodsItemView.this}, this, patchRedirect, false, "601f2c2af8416273ac46d9123825c537");
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "c1c2a31171acf9268f10a12a477c2b3f", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "c1c2a31171acf9268f10a12a477c2b3f");
            }
            // Returning null accepts the edit as typed, and returning "" discards the inserted
            // text. The checks run on the whole string the field would hold after the edit.
            try {
                // A deletion has an empty source, so it returns "" at once and goes through
                // without the checks below.
                if (source == null || source.length() <= 0) {
                    return "";
                }
                // Builds the would-be text from three parts: dest before the edit, the inserted
                // characters, and dest after the edit. For example, dest "12" with "3" typed at
                // the end gives "123".
                CharSequence concatResult = TextUtils.concat(dest.subSequence(0, dstart), source.subSequence(start, end), dest.subSequence(dend, dest.length()));
                if (TextUtils.indexOf(concatResult, ".") == -1) {
                    // 没有小数位
                    if (concatResult.length() > 1 && TextUtils.equals(concatResult.subSequence(0, 1), "0")) {
                        return "";
                    }
                    // 最长的就是4位，不含小数位
                    else if (concatResult.length() > 4) {
                        return "";
                    }
                } else {
                    // 如果第一个就是.，不允许
                    if (TextUtils.equals(concatResult.subSequence(0, 1), ".")) {
                        return "";
                    }
                    // 小数位控制到两位
                    else if (concatResult.length() - TextUtils.indexOf(concatResult, ".") > 3) {
                        return "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Callbacks come from the handler after the debounce, on its thread. Every price or amount
     * callback is followed by onTotalPriceChanged with the recomputed total, and empty inputs
     * arrive as "".
     */
    public interface TextChangeListener {

        void onTotalPriceChanged(String totalPrice);

        void onUnitPriceChanged(String unitPrice);

        void onAmountChanged(String amount);
    }
}
