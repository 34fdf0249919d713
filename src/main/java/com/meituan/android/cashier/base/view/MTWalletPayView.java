/*
 * Renders one wallet payment option row from a BankCard2 entry and the amount to pay, and keeps
 * the row's enabled look, description, bank sub-row, labels and check mark in step with that
 * amount. The four-argument constructor stores the entry and calls setup. setup builds the views
 * in initChildViews and then calls refresh, which runs update and then updateBasicInfo. update can
 * be called again later with a new amount or selection and reports whether the row stays
 * selectable. The view fields are assigned only by initChildViews, and which of them exist depends
 * on the layout branch it took, so later methods touch only the fields that branch set.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.StatusInfo;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MTWalletPayView extends LinearLayout {

    // Hot-fix hook: when a patch is installed, each method dispatches to it instead of running its own body
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Common children, found by id after inflation in every layout branch.
     */
    private ImageView icon;
    private TextView nameText, descText, bankName;
    /**
     * labelLayout is set only when the entry has labels and no bank selector; bankLabelContainer
     * only when it has a bank selector.
     */
    private LinearLayout labelLayout, bankLabelContainer;
    /**
     * Set only in the bank-selector branch; stays null otherwise, which is why
     * setOnClickChangingBankListener checks hasBankSelector first.
     */
    private LinearLayout bankSelectContainer;
    private CheckBox checkBox;
    /**
     * The selected-bank sub-row, inflated separately and added to bankSelectContainer; null
     * without a bank selector, hence the null checks in enableView and disableView.
     */
    private View bankInfoView;
    private TextView bankErrorDesc;
    /**
     * The payment entry this row shows; updateCheckBox compares the caller's selection to it by
     * reference, not by equals.
     */
    private BankCard2 data;
    /**
     * State of the whole entry for the amount last passed to update; drives updateStatusView.
     */
    private BankCard2.PayState payState;
    /**
     * State of the selected bank for the last amount; only reassigned when the entry has a bank
     * selector and a selected bank.
     */
    private BankCard2.PayState bankState;

    /**
     * Layout constructor that only resets both states to NORMAL; it sets no data and inflates no
     * children, so the other methods' fields stay null.
     */
    public MTWalletPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        // When the hook takes the call, the constructor returns before either state is assigned,
        // leaving initialization to the patch.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e26cd1bb6a7fd45d15482f7100dd9f42",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e26cd1bb6a7fd45d15482f7100dd9f42");
            return;
        }
        payState = BankCard2.PayState.NORMAL;
        bankState = BankCard2.PayState.NORMAL;
    }

    public MTWalletPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, defStyleAttr};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3d7f81717a1f14a0fd5be90bdd004979",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3d7f81717a1f14a0fd5be90bdd004979");
            return;
        }
        payState = BankCard2.PayState.NORMAL;
        bankState = BankCard2.PayState.NORMAL;
    }

    /**
     * data must be assigned before setup, because initChildViews reads it to choose which layout
     * to inflate.
     */
    public MTWalletPayView(Context context, BankCard2 data, float payMoney, BankCard2 selected) {
        super(context);
        Object[] args = {context, data, payMoney, selected};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7ce82b96742f184be17ae9f4aa7f231d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7ce82b96742f184be17ae9f4aa7f231d");
            return;
        }
        payState = BankCard2.PayState.NORMAL;
        bankState = BankCard2.PayState.NORMAL;
        this.data = data;
        setup(context, payMoney, selected);
    }

    /**
     * Order matters: the children must exist before the check box drawable is themed and before
     * refresh writes into them.
     */
    private void setup(Context context, float payMoney, BankCard2 selected) {
        Object[] args = {context, payMoney, selected};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8bb859454d1baef0f6dc959d9893fcbe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8bb859454d1baef0f6dc959d9893fcbe");
            return;
        }
        initChildViews(context, payMoney);
        int payTypeCBoxDrawbale = ConfigUtils.getResourceId(DeviceConfig.PayThemeConfig.CASHIER__CBOX_PAYTYPE);
        // A negative id skips the call and leaves the layout's own button drawable in place.
        if (payTypeCBoxDrawbale >= 0) {
            checkBox.setButtonDrawable(payTypeCBoxDrawbale);
        }
        refresh(payMoney, selected);
    }

    /**
     * Picks one of three layouts from data: the bank-selector layout when the entry has a
     * selector, the labelled layout when it has labels, and the plain layout otherwise. Returns
     * this view.
     */
    private View initChildViews(Context context, float payMoney) {
        Object[] args = {context, payMoney};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fe757398829d23a8e3cf6a3a4920690a",
                4611686018427387904L)) {
            // The patch's result is cast to View, so a patch must return a View here.
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "fe757398829d23a8e3cf6a3a4920690a");
        }
        if (data.hasBankSelector()) {
            bankSelectContainer = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.cashier__pay_type_mtwallet_without_labels, this)
                    .findViewById(R.id.bank_select_container);
            // Inflated with no parent, so the XML root's layout params are dropped and must be set
            // explicitly before addView.
            bankInfoView = LayoutInflater.from(context)
                    .inflate(R.layout.cashier__bankinfo_selector_with_labels, null);
            // Starting height in dp: 45 when the amount yields a selected bank, 50 when
            // getSelectedBank returns null. update later resizes the row through setBankHeight.
            int height = (data.getSelectedBank(payMoney) != null) ? 45 : 50;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getContext(), height));
            bankInfoView.setLayoutParams(params);
            bankSelectContainer.addView(bankInfoView);
            bankLabelContainer = (LinearLayout) bankInfoView.findViewById(R.id.bank_label_container);
            bankErrorDesc = (TextView) bankInfoView.findViewById(R.id.bank_error_desc);
            bankName = (TextView) bankInfoView.findViewById(R.id.bank_name);
        } else if (!CollectionUtils2.isListEmpty(data.getLabels())) {
            labelLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.cashier__pay_type_mtwallet_with_labels, this)
                    .findViewById(R.id.label_layout);
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.cashier__pay_type_mtwallet_without_labels, this);
        }

        // These lookups search whichever layout was just inflated into this view, so they must
        // come after the branch above.
        icon = (ImageView) findViewById(R.id.cashier_pay_icon);
        nameText = (TextView) findViewById(R.id.txt_cashier_pay_name);
        descText = (TextView) findViewById(R.id.txt_cashier_pay_desc);
        checkBox = (CheckBox) findViewById(R.id.cashier_pay_check);

        return this;
    }

    /**
     * update runs first so enable state and description are settled before the name and entry
     * labels are drawn; update's boolean result is dropped here.
     */
    private void refresh(float payMoney, BankCard2 selected) {
        Object[] args = {payMoney, selected};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "940636147001e5bf008786b8285dd9a4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "940636147001e5bf008786b8285dd9a4");
            return;
        }
        update(payMoney, selected);
        updateBasicInfo();
    }

    /**
     * Only reached from update when the entry has a bank selector, so bankName and
     * bankLabelContainer exist. Builds the display name as name plus suffix text; for example,
     * name "A" with suffix "B" shows "AB". It then rebuilds the label row from the merged entry
     * and bank labels.
     */
    private void updateBankName(float payMoney) {
        Object[] args = {payMoney};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "177eeb81a6bad9656ea861bde1acdad8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "177eeb81a6bad9656ea861bde1acdad8");
            return;
        }
        if (data.getSelectedBank(payMoney) != null) {
            String currentName = data.getSelectedBank(payMoney).getName();

            if (data.getSelectedBank(payMoney).getNameSuffix() != null
                    && !TextUtils.isEmpty(data.getSelectedBank(payMoney).getNameSuffix().getText())) {
                currentName += data.getSelectedBank(payMoney).getNameSuffix().getText();
            }

            bankName.setText(currentName);
            // Cleared before refilling so repeated updates do not stack old labels; fillLabels
            // clears it again.
            bankLabelContainer.removeAllViews();
            final List<StatusInfo> labels = getLabels(payMoney);
            if (!CollectionUtils2.isListEmpty(labels)) {
                // A width of 0 means the container has not been laid out yet, so filling is
                // deferred until the next global layout pass.
                if (bankLabelContainer.getWidth() == 0) {
                    bankLabelContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // removeOnGlobalLayoutListener only exists from API 16; older releases
                            // use the deprecated name. Removing the listener keeps the fill to a
                            // single run.
                            if (Build.VERSION.SDK_INT >= 16) {
                                bankLabelContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                bankLabelContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // The limit is the width of name_label_desc_layout as measured at this
                            // moment, not the width of the label container itself.
                            fillLabels(labels, bankLabelContainer, findViewById(R.id.name_label_desc_layout).getWidth());
                        }
                    });
                } else {
                    fillLabels(labels, bankLabelContainer, findViewById(R.id.name_label_desc_layout).getWidth());
                }
            }
        }
    }

    /**
     * Sets the entry's name with its optional suffix, then fills the entry labels into labelLayout
     * when that layout was used.
     */
    private void updateBasicInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f700cf823541cf0e94fa945923b26897",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f700cf823541cf0e94fa945923b26897");
            return;
        }
        String currentName = data.getName();

        if (data.getNameSuffix() != null
                && !TextUtils.isEmpty(data.getNameSuffix().getText())) {
            currentName += data.getNameSuffix().getText();
        }

        nameText.setText(currentName);

        // Mirrors the branch in initChildViews that assigns labelLayout; changing one condition
        // without the other could leave labelLayout null here.
        if ((!data.hasBankSelector()) && (!CollectionUtils2.isListEmpty(data.getLabels()))) {
            labelLayout.setVisibility(VISIBLE);
            if (labelLayout.getWidth() == 0) {
                labelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (Build.VERSION.SDK_INT >= 16) {
                            labelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            labelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        fillLabels(data.getLabels(), labelLayout, findViewById(R.id.name_label_desc_layout).getWidth());
                    }
                });
            } else {
                fillLabels(data.getLabels(), labelLayout, findViewById(R.id.name_label_desc_layout).getWidth());
            }
        }
    }

    /**
     * Shows at most three labels, left to right, stopping at the first label that would make the
     * running width reach maxWidth.
     */
    private void fillLabels(List<StatusInfo> labels, ViewGroup labelContainer,
                            int maxWidth) {
        Object[] args = {labels, labelContainer, maxWidth};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ebf20f3a6459adbade8c006490c2ba32",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ebf20f3a6459adbade8c006490c2ba32");
            return;
        }
        labelContainer.removeAllViews();
        // An empty or null list leaves the container empty.
        if (CollectionUtils2.isListEmpty(labels)) {
            return;
        }
        int measuredWidth = 0;
        for (int i = 0; i < labels.size() && i < 3; i++) {
            TextView view = createLabelView(labels.get(i));
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view reports its natural
            // single-line width. The right margin from createLabelView is not included in the
            // measured width.
            view.measure(0, 0);
            measuredWidth += view.getMeasuredWidth();
            // Example: maxWidth 300 and widths 120, 100, 90 give sums 120 and 220, so two labels
            // are added; at 310 the third is dropped and the loop ends.
            if (measuredWidth >= maxWidth) {
                break;
            } else {
                labelContainer.addView(view);
            }
        }
    }

    /**
     * Recomputes states for payMoney and restyles the row. Returns false only when the bind-card
     * limit disables the entry; the state switch in updateStatusView does not affect the result.
     */
    public boolean update(float payMoney, BankCard2 selected) {
        Object[] args = {payMoney, selected};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "058291c29a1ac617ccd66cd1428b321c",
                4611686018427387904L)) {
            // The patch result is unboxed, so a patch must return a non-null Boolean.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "058291c29a1ac617ccd66cd1428b321c");
        }
        boolean enabled = true;
        payState = data.getPayState(payMoney);
        // Runs before the bind-card checks because they may overwrite the description set here;
        // the last setDescText call wins.
        updateStatusView();
        if (data.hasBankSelector() && data.getSelectedBank(payMoney) != null) {
            bankState = data.getSelectedBank(payMoney).getPayState(payMoney);
            // Bank status runs before the bank name so sizes and error visibility are set before
            // the name and labels are drawn.
            updateBankStatus(payMoney);
            updateBankName(payMoney);
        }
        // The bind-card tip needs a usable card, a bank selector, a limit object and shouldShowTip
        // for this amount.
        if (!data.isBankCardUnavailable(payMoney) && data.hasBankSelector() && data.getBindCardLimit() != null
                && data.getBindCardLimit().shouldShowTip(payMoney)) {
            setDescText(data.getBindCardTip(), R.color.cashier__mtwallet_desc_bindcard_invalid);
        }
        // This branch does not require a bank selector; it disables the row and replaces any tip
        // with the invalid-card text.
        if (!data.isBankCardUnavailable(payMoney) && data.getBindCardLimit() != null
                && data.getBindCardLimit().shouldDisable(payMoney)) {
            enabled = false;
            disableView();
            setDescText(data.getBindCardInvalidDesc(), R.color.cashier__mtwallet_desc_bindcard_invalid);
            // Resets the bank sub-row to the compact 45 dp, 15 sp form with no error line.
            if (data.hasBankSelector()) {
                setBankHeight(45);
                bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                bankErrorDesc.setVisibility(GONE);
            }
            invalidate();
        }
        // Last, because it reads isEnabled as set by enableView or disableView above.
        updateCheckBox(selected);
        return enabled;
    }

    /**
     * Changes the check box only while the row is enabled; a disabled row keeps the disabled
     * drawable from disableView and its previous checked state.
     */
    private void updateCheckBox(BankCard2 selected) {
        Object[] args = {selected};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "75fed9dcf76da3e739ba053060289e11",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "75fed9dcf76da3e739ba053060289e11");
            return;
        }
        if (isEnabled()) {
            // Reference equality: only the same BankCard2 object counts as selected.
            if (selected != null && selected == data) {
                checkBox.setChecked(true);
                checkBox.setButtonDrawable(R.drawable.mtpaysdk__payment_checkbox_checked);
            } else {
                checkBox.setButtonDrawable(R.drawable.mtpaysdk__payment_checkbox_unchecked);
                checkBox.setChecked(false);
            }
        }
    }

    private void updateStatusView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d7a4b4f19385f58e9751301de112decd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d7a4b4f19385f58e9751301de112decd");
            return;
        }
        // Both UNNORMAL states disable the row, with the status text or the over-amount text in
        // their own colors. Discount and active states keep the row enabled with the event color.
        // Any other state is enabled with the default color.
        switch (payState) {
            case UNNORMAL_ERROR:
                disableView();
                setDescText(data.getStatusDesc(), R.color.cashier__payment_desc_error);
                invalidate();
                break;
            case UNNORMAL_OVER_AMOUNT:
                disableView();
                setDescText(data.getOverAmountDesc(), R.color.cashier__payment_desc_beyond_amout);
                invalidate();
                break;
            case NORMAL_DISCOUNT:
            case NORMAL_ACTIVE:
                enableView();
                setDescText(data.getStatusDesc(), R.color.cashier__payment_desc_event);
                invalidate();
                break;
            default:
                enableView();
                setDescText(data.getStatusDesc(), R.color.cashier__black2);
                invalidate();
                break;
        }
    }

    /**
     * Called only when a selected bank exists, so getSelectedBank is not null here. It sizes the
     * bank sub-row and shows or hides the error line from bankState.
     */
    private void updateBankStatus(float payMoney) {
        Object[] args = {payMoney};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7c4265da7f68336f8dfc633036f9adc1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7c4265da7f68336f8dfc633036f9adc1");
            return;
        }

        // When the card is usable, an error or over-amount state uses 50 dp and 12 sp to fit the
        // error line; a normal state uses 45 dp and 15 sp unless the bank or entry has labels to
        // show.
        if (!data.isBankCardUnavailable(payMoney)) {
            switch (bankState) {
                case UNNORMAL_ERROR:
                    showErrorState();
                    setBankHeight(50);
                    setBankErrorText(data.getSelectedBank(payMoney).getStatusDesc(), R.color.cashier__mtwallet_selected_bank_error);
                    bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                case UNNORMAL_OVER_AMOUNT:
                    showErrorState();
                    setBankHeight(50);
                    setBankErrorText(data.getSelectedBank(payMoney).getOverAmountDesc(), R.color.paycommon__black4);
                    bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    break;
                default:
                    hideErrorState();
                    // Both label lists must be empty for the compact height; a label on either the
                    // bank or the entry needs the taller row.
                    if (CollectionUtils2.isListEmpty(data.getSelectedBank(payMoney).getLabels())
                            && CollectionUtils2.isListEmpty(data.getLabels())) {
                        setBankHeight(45);
                        bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    } else {
                        setBankHeight(50);
                        bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    break;
            }
        } else {
            // For an unavailable card the error styling is applied, but the error line is then
            // hidden, leaving a disabled name in the compact row.
            showErrorState();
            setBankHeight(45);
            bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bankErrorDesc.setVisibility(GONE);
            updateBankName(payMoney);
        }
    }

    /**
     * Null or empty text hides the description; otherwise the text is shown in the given color
     * resource.
     */
    private void setDescText(@Nullable String text, int color) {
        Object[] args = {text, color};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f395185bddf2620b64311f798e804934",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f395185bddf2620b64311f798e804934");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            descText.setVisibility(VISIBLE);
            descText.setText(text);
            descText.setTextColor(getContext().getResources().getColor(color));
        } else {
            descText.setVisibility(GONE);
        }
    }

    /**
     * Unlike setDescText, empty text changes nothing, so the error view keeps its previous text
     * and visibility.
     */
    private void setBankErrorText(@Nullable String text, int color) {
        Object[] args = {text, color};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "afbfa53a2daf4030afb2919a8bdbe901",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "afbfa53a2daf4030afb2919a8bdbe901");
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            bankErrorDesc.setText(text);
            bankErrorDesc.setTextColor(getContext().getResources().getColor(color));
            bankErrorDesc.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the sub-row's layout params with a fresh full-width set at the given dp height;
     * requires the bank-selector branch, where bankInfoView exists.
     */
    private void setBankHeight(int heightInDp) {
        Object[] args = {heightInDp};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "709d1a885c47508e8b7ab69d14c07afd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "709d1a885c47508e8b7ab69d14c07afd");
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), heightInDp));
        bankInfoView.setLayoutParams(params);
        bankInfoView.invalidate();
    }

    /**
     * Marks the row and the bank sub-row disabled, shows the disabled box drawable and loads the
     * icon from the icon's hint URL, with the default picture as fallback.
     */
    private void disableView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4e82ad1475c049374f46b337dd7bece4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4e82ad1475c049374f46b337dd7bece4");
            return;
        }
        setEnabled(false);
        if (bankInfoView != null) {
            bankInfoView.setEnabled(false);
        }
        checkBox.setButtonDrawable(R.drawable.mtpaysdk__payment_checkbox_disable);
        nameText.setEnabled(false);
        if (data.getIcon() != null) {
            Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(data
                    .getIcon().getHint())).c(R.drawable.cashier__payment_default_pic)
                    .a(R.drawable.cashier__payment_default_pic).into(icon);
        }
    }

    /**
     * Mirror of disableView, except that the icon loads from the icon's text URL and the check box
     * drawable is left to updateCheckBox.
     */
    private void enableView() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "440a3451246b56929a3607f6a8473bf5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "440a3451246b56929a3607f6a8473bf5");
            return;
        }
        setEnabled(true);
        if (bankInfoView != null) {
            bankInfoView.setEnabled(true);
        }
        nameText.setEnabled(true);
        if (data.getIcon() != null) {
            Picasso.with(getContext()).load(ImageUrlUtils.getImageUrl(data
                    .getIcon().getText())).c(R.drawable.cashier__payment_default_pic)
                    .a(R.drawable.cashier__payment_default_pic).into(icon);
        }
    }

    /**
     * Bank-selector branch only: greys the bank name, shows the error line and hides the bank
     * labels.
     */
    private void showErrorState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa351d54167d848642aa1501acbd0d52",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa351d54167d848642aa1501acbd0d52");
            return;
        }
        bankName.setEnabled(false);
        bankErrorDesc.setVisibility(VISIBLE);
        bankLabelContainer.setVisibility(GONE);
    }

    /**
     * Reverses showErrorState, restoring the bank name, hiding the error line and showing the
     * label row again.
     */
    private void hideErrorState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64e7ee69917d6f4562f87e43cd55d5cd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64e7ee69917d6f4562f87e43cd55d5cd");
            return;
        }
        bankName.setEnabled(true);
        bankErrorDesc.setVisibility(GONE);
        bankLabelContainer.setVisibility(VISIBLE);
    }

    private TextView createLabelView(StatusInfo label) {
        Object[] args = {label};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "75d5d4c0be0bab32ad584e025c149ce1",
                4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "75d5d4c0be0bab32ad584e025c149ce1");
        }
        TextView tv = new TextView(getContext());
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_padding_left_right);
        tv.setPadding(padding, 0, padding, 0);
        if (label.isTypeTwo()) {
            tv.setTextColor(getContext().getResources().getColor(R.color.cashier__mtwallet_label));
            tv.setBackgroundResource(R.drawable.cashier__mtwallet_label);
        } else {
            tv.setTextColor(getContext().getResources().getColor(R.color.cashier__labels_color));
            tv.setBackgroundResource(R.drawable.cashier__bg_labels);
        }
        tv.setText(label.getLabel());
        tv.setSingleLine(true);
        // LinearLayout params, matching the containers fillLabels adds the chips to.
        LayoutParams textViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParam.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.cashier__payment_label_margin_left_right), 0);
        tv.setLayoutParams(textViewParam);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return tv;
    }

    /**
     * Ignored when the entry has no bank selector, since bankSelectContainer was never created.
     */
    public void setOnClickChangingBankListener(View.OnClickListener onClickChangingBankListener) {
        Object[] args = {onClickChangingBankListener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "583c2c5c93a2dab617cf62df2bbed22c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "583c2c5c93a2dab617cf62df2bbed22c");
            return;
        }
        if (data.hasBankSelector()) {
            bankSelectContainer.setOnClickListener(onClickChangingBankListener);
        }
    }

    public BankCard2 getData() {
        return data;
    }

    /**
     * Replaces the entry without re-inflating, so the layout chosen at construction stays in use
     * for later update calls.
     */
    public void setData(BankCard2 data) {
        this.data = data;
    }

    /**
     * Entry labels come first, then the selected bank's labels; for example entry [A] and bank [B,
     * C] give [A, B, C]. The list is new, so the caller can change it without touching data. A
     * selected bank must exist for this amount, because it is dereferenced without a check.
     */
    @SuppressWarnings("unchecked")
    private List<StatusInfo> getLabels(float payMoney) {
        Object[] args = {payMoney};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1a1147fc60745999d96146e6b66514e9",
                4611686018427387904L)) {
            return (List<StatusInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "1a1147fc60745999d96146e6b66514e9");
        }
        List<StatusInfo> labels = new ArrayList<>();
        if (!CollectionUtils2.isListEmpty(data.getLabels())) {
            labels.addAll(data.getLabels());
        }
        if (!CollectionUtils2.isListEmpty(data.getSelectedBank(payMoney).getLabels())) {
            labels.addAll(data.getSelectedBank(payMoney).getLabels());
        }
        return labels;
    }
}
