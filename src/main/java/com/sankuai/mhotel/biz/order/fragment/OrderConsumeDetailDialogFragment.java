/*
 * Shows a full-screen dialog that lists extra consumption items as a table of name, amount, unit
 * price and total price, with an optional remark row and an overall amount. The static show
 * methods put the item list (as Gson JSON), the total and the remark into the arguments Bundle,
 * then add the fragment through a transaction. onCreate reads these values back, onViewCreated
 * finds the views, and onActivityCreated builds the table, so the data fields are filled before
 * the views are written. Prices arrive as longs and are shown divided by 100. Any dismissal ends
 * in onDismiss, which calls the optional OnCloseListener.
 */
package com.sankuai.mhotel.biz.order.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeDetailsParamModel;
import com.sankuai.mhotel.egg.component.fragment.RxBaseDialogFragment;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderConsumeDetailDialogFragment extends RxBaseDialogFragment {

    /**
     * Checked at the start of every method except setListener: when PatchProxy.isSupport reports a
     * redirect for the call, the arguments go to accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These argument keys are shared by show, which writes them, and onCreate, which reads them
     * back, so renaming one side alone loses that value.
     */
    private static final String EXTRA_MODEL = "extra_model";

    private static final String EXTRA_TOTAL_PRICE = "extra_total_price";

    private static final String EXTRA_COMMENT = "extra_comment";

    private TextView amountView;

    private LinearLayout containerLayout;

    private ImageView closeButton;

    /**
     * Filled in onCreate and read only by bindData; it stays null when the fragment has no
     * arguments.
     */
    private List<OrderExtraConsumeDetailsParamModel> consumeDetails;

    private String comment;

    /**
     * Holds hundredths of the displayed unit: bindData divides by 100, so 12345 becomes 123.45f
     * before formatting.
     */
    private long totalPrice;

    /**
     * Set directly by show or setListener and not kept in the arguments, so an instance the system
     * rebuilds from its Bundle starts with no listener.
     */
    private OnCloseListener listener;

    /**
     * Shows the dialog without a close listener by delegating with null.
     */
    public static void show(FragmentActivity activity, long totalPrice, String comment, List<OrderExtraConsumeDetailsParamModel> details) {
        if (PatchProxy.isSupport(new Object[]{activity, totalPrice, comment, details}, null, changeQuickRedirect, true, "1fafca39911c48664e2555b547f573fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, totalPrice, comment, details}, null, changeQuickRedirect, true, "1fafca39911c48664e2555b547f573fd");
        } else {
            OrderConsumeDetailDialogFragment.show(activity, totalPrice, comment, details, null);
        }
    }

    public static void show(FragmentActivity activity, long totalPrice, String comment, List<OrderExtraConsumeDetailsParamModel> details, OnCloseListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, totalPrice, comment, details, listener}, null, changeQuickRedirect, true, "c9527c95b00ac0d327b0dd59f6be88f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, totalPrice, comment, details, listener}, null, changeQuickRedirect, true, "c9527c95b00ac0d327b0dd59f6be88f3");
            return;
        }
        OrderConsumeDetailDialogFragment f = new OrderConsumeDetailDialogFragment();
        Bundle bundle = new Bundle();
        // The list is stored as a Gson JSON string and rebuilt by parseDetails in onCreate, so the
        // model class must stay convertible by Gson in both directions.
        bundle.putString(EXTRA_MODEL, new Gson().toJson(details));
        bundle.putLong(EXTRA_TOTAL_PRICE, totalPrice);
        bundle.putString(EXTRA_COMMENT, comment);
        f.setArguments(bundle);
        // The listener is attached before the transaction, so it is already set by the time any
        // dismissal can happen.
        f.setListener(listener);
        showDialog(activity, f);
    }

    private static void showDialog(FragmentActivity activity, DialogFragment f) {
        if (PatchProxy.isSupport(new Object[]{activity, f}, null, changeQuickRedirect, true, "8a709dd2609ebc88637a05284a6eccf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, f}, null, changeQuickRedirect, true, "8a709dd2609ebc88637a05284a6eccf3");
            return;
        }
        // For a null or finishing activity nothing happens, and the dialog is silently not shown.
        if (activity != null && !activity.isFinishing()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // The fragment is added with an empty tag and no container, so it exists only as a
            // dialog. commitAllowingStateLoss lets the add go through even after the activity has
            // saved its state, but then the add is not part of that saved state.
            ft.add(f, "");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ea90d338a8ec19234beb8e9a07bb9536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ea90d338a8ec19234beb8e9a07bb9536");
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created later in the lifecycle, for the
        // full-screen style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives the empty default, which parseDetails turns into an empty list
            // without parsing.
            String modelJson = bundle.getString(EXTRA_MODEL, "");
            consumeDetails = parseDetails(modelJson);
            // Missing keys leave totalPrice at 0 and comment null; a null comment skips the remark
            // row in bindData.
            totalPrice = bundle.getLong(EXTRA_TOTAL_PRICE);
            comment = bundle.getString(EXTRA_COMMENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7ed40978c1032992bfa236a981af687b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7ed40978c1032992bfa236a981af687b");
        }
        // The view is inflated without attaching it; onViewCreated depends on this layout
        // containing the amount, container and close-button ids.
        return inflater.inflate(R.layout.mh_order_consume_detail_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f54a205e109d5091f9e1b2633f50b30f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f54a205e109d5091f9e1b2633f50b30f");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        amountView = (TextView) view.findViewById(R.id.tv_consume_amount);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        closeButton = (ImageView) view.findViewById(R.id.iv_closed);
        // dismissSelf has View.OnClickListener's signature, so the method reference serves as the
        // click listener; its dismiss call leads to onDismiss and the close listener.
        closeButton.setOnClickListener(this::dismissSelf);
    }

    private void dismissSelf(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "203cc95fe8890b2cd6c7ea2a5a1a051a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "203cc95fe8890b2cd6c7ea2a5a1a051a");
            return;
        }
        dismiss();
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0ccf67511610e7a2e1ab4373ac9944d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0ccf67511610e7a2e1ab4373ac9944d6");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // bindData runs here because by this point onCreate has set the data fields and
        // onViewCreated has found the views it writes to.
        bindData();
    }

    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aed288ea1a3643eeefce10fd00089ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aed288ea1a3643eeefce10fd00089ab");
            return;
        }
        // The container is cleared first so a second call rebuilds the table instead of appending
        // duplicate rows.
        containerLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(consumeDetails)) {
            for (int i = 0; i < consumeDetails.size(); i++) {
                OrderExtraConsumeDetailsParamModel model = consumeDetails.get(i);
                // Null entries are skipped and leave no empty row.
                if (model != null) {
                    // Each item row is built as divider, cell, divider, cell, divider, cell,
                    // divider, cell, divider: four equal-weight cells framed by five 0.5dp lines,
                    // followed by a horizontal line under the row.
                    LinearLayout row = createRow();
                    row.addView(createVerticalDivider());
                    // Names are broken every four characters, so a long name grows taller instead
                    // of wider in its quarter-width column.
                    row.addView(createCell(formatWithLineBreaks(model.getName())));
                    row.addView(createVerticalDivider());
                    row.addView(createCell(String.valueOf(model.getAmount())));
                    row.addView(createVerticalDivider());
                    // Unit and total prices are divided by 100 as floats and passed to
                    // formatDecimal with 2, then placed into the mh_str_order_consume_price
                    // string; a unit price of 1999 becomes 19.99f before formatting.
                    row.addView(createCell(ResourceUtils.getString(R.string.mh_str_order_consume_price,
                            new Object[]{ResourceUtils.formatDecimal(2, (((float) model.getUnitPrice()) / 100f))})));
                    row.addView(createVerticalDivider());
                    row.addView(createCell(ResourceUtils.getString(R.string.mh_str_order_consume_price,
                            new Object[]{ResourceUtils.formatDecimal(2, (((float) model.getTotalPrice()) / 100f))})));
                    row.addView(createVerticalDivider());
                    containerLayout.addView(row);
                    containerLayout.addView(createHorizontalDivider());
                }
            }
        }

        // The remark row is added only for a non-empty comment. It has a label cell of weight 1
        // and a comment cell of weight 3, so together they cover the same four weights as an item
        // row and the label lines up with the name column.
        if (!TextUtils.isEmpty(comment)) {
            LinearLayout row = createRow();
            row.addView(createVerticalDivider());
            row.addView(createCell(getString(R.string.mh_str_order_remark)));
            row.addView(createVerticalDivider());

            // Two fully transparent dividers (alpha 00) keep the row at five 0.5dp dividers, the
            // same as item rows, so the label column stays the same width; only the outer lines
            // and the line after the label are visible.
            View transparentVerticalDivider1 = createVerticalDivider();
            transparentVerticalDivider1.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            row.addView(transparentVerticalDivider1);
            TextView textView = createCell(comment);
            // createCell's weight-1 params are replaced with weight 3, so the comment spans the
            // amount column and both price columns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
            textView.setLayoutParams(layoutParams);
            row.addView(textView);
            View transparentVerticalDivider2 = createVerticalDivider();
            transparentVerticalDivider2.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            row.addView(transparentVerticalDivider2);
            row.addView(createVerticalDivider());
            containerLayout.addView(row);
            containerLayout.addView(createHorizontalDivider());
        }
        // The total is always set, even when there are no items or no remark; with no arguments it
        // shows the value for 0.
        amountView.setText(ResourceUtils.getString(R.string.mh_str_order_consume_price,
                new Object[]{ResourceUtils.formatDecimal(2, (((float) totalPrice) / 100f))}));
    }

    private LinearLayout createRow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5b65b8348fd83ca89adb0e8fa19601e", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5b65b8348fd83ca89adb0e8fa19601e");
        }
        // The row takes the container's width and wraps to its tallest child, with children
        // centered vertically.
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setMinimumWidth(AppInfo2.dp2px(40));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return row;
    }

    private TextView createCell(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e5c3c966d850f7bade239872037f1921", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e5c3c966d850f7bade239872037f1921");
        }
        TextView cell = new TextView(getActivity());
        // Width 0 with weight 1 makes the cells share equally whatever space the dividers leave;
        // bindData overrides this weight for the comment cell.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1));
        cell.setText(text);
        // Each cell has 9dp padding above and below, 15sp text and centered content.
        cell.setPadding(0, AppInfo2.dp2px(9), 0, AppInfo2.dp2px(9));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setTextColor(MiscUtils.getColor(R.color.mh_color_dark1_text));
        return cell;
    }

    private View createVerticalDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee63088ed3014f698cb373c894b48b57", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee63088ed3014f698cb373c894b48b57");
        }
        View view = new View(getActivity());
        // MATCH_PARENT height stretches the 0.5dp line to the row's height, which is set by the
        // tallest wrapped cell.
        view.setLayoutParams(new LinearLayout.LayoutParams(BaseConfig.dp2px(getActivity(), 0.5f),
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.parseColor("#d2d2d2"));
        return view;
    }

    private View createHorizontalDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f023322e502186ebcbc48b3562516a27", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f023322e502186ebcbc48b3562516a27");
        }
        View view = new View(getActivity());
        // The line spans the full width at 0.5dp tall, in the same grey as the vertical dividers.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                BaseConfig.dp2px(getActivity(), 0.5f)));
        view.setBackgroundColor(Color.parseColor("#d2d2d2"));
        return view;
    }

    // Inserts a line break after every four characters
    private String formatWithLineBreaks(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, "0fc221d2ec9115a7f4674e26e1a75e0a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, false, "0fc221d2ec9115a7f4674e26e1a75e0a");
        }

        // A null or empty name gives an empty cell.
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // A newline goes before index 4, 8, 12 and so on, never before the first character, so
            // ten characters become lines of 4, 4 and 2, and a four-character name gets no break.
            if (i % 4 == 0 && i != 0) {
                builder.append("\n");
            }
            builder.append(input.charAt(i));
        }

        return builder.toString();
    }

    private List<OrderExtraConsumeDetailsParamModel> parseDetails(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "9bfea5c88eb89b8ba6cf5fc017cd6109", 4611686018427387904L)) {
            return (List<OrderExtraConsumeDetailsParamModel>) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "9bfea5c88eb89b8ba6cf5fc017cd6109");
        }
        // Empty input returns a new empty list without calling Gson.
        if (TextUtils.isEmpty(params)) {
            return new ArrayList<>();
        }
        List<OrderExtraConsumeDetailsParamModel> model = null;
        // The anonymous TypeToken subclass carries the generic List type, so Gson builds
        // OrderExtraConsumeDetailsParamModel elements rather than generic maps.
        try {
            model = new Gson().fromJson(params, new TypeToken<List<OrderExtraConsumeDetailsParamModel>>() {
            }.getType());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // An empty parse result is replaced by a new list.
        if (CollectionUtils.isEmpty(model)) {
            return new ArrayList<>();
        }

        return model;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "17692b8360da1e0b94ef36c45df80f80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "17692b8360da1e0b94ef36c45df80f80");
            return;
        }
        // super runs first, then the listener fires; this happens for every way the dialog is
        // dismissed, not only the close button.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * The callback given to show, invoked from onDismiss once the dialog has closed.
     */
    public interface OnCloseListener {
        void onClosed();
    }
}
