/*
 * Builds the settings screen for password-free payment: an on/off checkbox, a row of up to four
 * quota buttons, an optional flash-pay toggle and info rows with optional links. Its starting
 * state comes from a NoPassSettings passed in the arguments bundle. The user's edits are kept in
 * noPassEnabled, flashPayEnabled and selectedQuota, and no settings change is sent until back is
 * pressed. Then interceptsBack compares the edits with the starting state and either sends one
 * SetNoPassPayRequest (request id 0) or opens the pay-manager screen directly. Turning flash pay
 * off can show a feedback dialog, whose answer goes out as a FeedbackRequest with request id 102.
 */
package com.meituan.android.wallet.paymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.SubscriberIdUtils;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.paymanager.bean.FeedbackItem;
import com.meituan.android.wallet.paymanager.bean.FeedbackOptions;
import com.meituan.android.wallet.paymanager.bean.NoPassInfo;
import com.meituan.android.wallet.paymanager.bean.NoPassSettings;
import com.meituan.android.wallet.paymanager.request.FeedbackRequest;
import com.meituan.android.wallet.paymanager.request.SetNoPassPayRequest;
import com.sankuai.mhotel.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for the quota buttons through onClick, and as the RequestCallback for
 * both the settings request (id 0) and the feedback request (id 102). The other controls use
 * method references.
 */
public class SetNoPassPayFragment extends PayBaseFragment implements View.OnClickListener, RequestCallback {

    private CheckBox noPassCheckBox;
    private TextView descText;
    private LinearLayout quoteContainer;

    private CheckBox flashPayCheckBox;
    private TextView flashPayDescText;

    /**
     * Edited state: it is seeded from noPassSettings in setupNoPassCheckBox and setupFlashPay, and
     * interceptsBack compares it against that same object.
     */
    private boolean noPassEnabled;
    private boolean flashPayEnabled;
    /**
     * Holds the quota value itself, one of the entries of getIds(), not a button index; buttons
     * are matched to it through their tags.
     */
    private int selectedQuota;

    private NoPassSettings noPassSettings;

    /**
     * Set after the first handled back press, so interceptsBack builds at most one request; later
     * back presses are consumed and do nothing.
     */
    public boolean requested = false;
    /**
     * Only meaningful after interceptsBack fills them, immediately before the request is built.
     */
    private int requestType;
    private int requestValue = 0;

    private Button submitButton;

    private Dialog feedbackDialog;
    /**
     * -1 means no option is picked, and submitFeedback sends only when the id is above -1. The
     * index is the list position the adapter draws as checked. Both are reset to -1 after submit
     * or close.
     */
    private int selectedFeedbackId = -1;
    private int selectedFeedbackIndex = -1;

    /**
     * The settings are stored as a Serializable under the key "PswVerifyResponse", the same key
     * onCreate reads, so both places must change together.
     */
    public static SetNoPassPayFragment newInstance(NoPassSettings noPassSettings) {
        SetNoPassPayFragment setNoPassPayFragment = new SetNoPassPayFragment();
        Bundle args = new Bundle();
        args.putSerializable("PswVerifyResponse", noPassSettings);
        setNoPassPayFragment.setArguments(args);
        return setNoPassPayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments noPassSettings stays null, and onViewCreated then returns before
        // binding any view.
        if (getArguments() != null) {
            noPassSettings = (NoPassSettings) getArguments().getSerializable("PswVerifyResponse");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet__set_no_pass_pay_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every setup step below dereferences noPassSettings, so nothing is bound when it is
        // missing.
        if (noPassSettings == null) {
            return;
        }

        noPassCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        descText = (TextView) view.findViewById(R.id.desc_text);
        quoteContainer = (LinearLayout) view.findViewById(R.id.quote_item_container);

        flashPayCheckBox = (CheckBox) view.findViewById(R.id.flash_pay_checkbox);
        flashPayDescText = (TextView) view.findViewById(R.id.flash_pay_desc_text);

        // Order matters: setupNoPassCheckBox sets selectedQuota and noPassEnabled before
        // addQuoteButtons reads them, and setupFlashPay binds the flash-pay views that the toggles
        // later update.
        setupNoPassCheckBox();

        setupFlashPay(view);

        addQuoteButtons(selectedQuota);
        addInfoRows(view);
    }

    private void setupNoPassCheckBox() {
        Drawable checkedDrawable = getResources().getDrawable(R.drawable.paycommon__set_no_pass_checked);
        // Sizes the checkbox to the checked drawable's intrinsic width so the box matches its
        // image.
        noPassCheckBox.getLayoutParams().width = checkedDrawable.getIntrinsicWidth();

        // The starting selection is the server's current count. For example, a count of 500
        // highlights the button tagged 500 when the feature is enabled.
        selectedQuota = noPassSettings.getCount();
        noPassEnabled = noPassSettings.isEnabled();
        noPassCheckBox.setChecked(noPassEnabled);

        noPassCheckBox.setOnClickListener(this::onNoPassClick);
        // Must run after setChecked, because updateDescText chooses between the tip and the
        // message by the checkbox's checked state.
        updateDescText(noPassSettings.getCount());
    }

    private void onNoPassClick(View view) {
        toggleNoPassPay();
    }

    /**
     * A CheckBox has already flipped itself when its click listener runs, so every branch sets the
     * checked state explicitly to keep the view and noPassEnabled in step.
     */
    private void toggleNoPassPay() {
        if (!noPassEnabled) {
            noPassEnabled = true;
            noPassCheckBox.setChecked(true);
            highlightQuote(selectedQuota);
            updateDescText(selectedQuota);
            DialogUtils.showToast(getActivity(), R.string.wallet__open_no_psw_pay);

            // Turning no-pass on also turns flash pay on in both the view and the field. When
            // flash pay is unsupported its container is hidden, and interceptsBack ignores
            // flashPayEnabled.
            flashPayCheckBox.setChecked(true);
            flashPayEnabled = true;
            updateFlashPayText();
        } else {
            // Confirmation is asked only when flash pay is on and supported, since closing no-pass
            // here also closes flash pay. The box is re-checked until the user confirms through
            // closeNoPassPay.
            if (flashPayEnabled && noPassSettings.getPayPassRequest() != null
                    && noPassSettings.getPayPassRequest().isSupported()) {
                noPassCheckBox.setChecked(true);
                com.meituan.android.pay.utils.DialogUtils.showConfirmDialog(
                        getActivity(),
                        null,
                        getString(R.string.wallet__close_no_psw_alert),
                        getString(R.string.wallet__keep_using),
                        getString(R.string.wallet__close),
                        SetNoPassPayFragment::dismissQuietly,
                        this::closeNoPassPay,
                        false,
                        false);
            } else {
                // Without flash pay in play, no-pass turns off at once and flashPayEnabled is left
                // as it is.
                noPassCheckBox.setChecked(false);
                noPassEnabled = false;
                // With noPassEnabled false, highlightQuote paints every button unpressed with
                // white text.
                highlightQuote(selectedQuota);
                updateDescText(selectedQuota);
                DialogUtils.showToast(getActivity(), R.string.wallet__close_no_psw_pay);
            }
        }
    }

    /**
     * Used as the confirm dialog's keep-using action. It only dismisses, so the box stays checked
     * as set before the dialog opened.
     */
    private static void dismissQuietly(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm action of the close dialog: it clears both no-pass and flash pay, so interceptsBack
     * later sees both as changed from an enabled, opened start.
     */
    private void closeNoPassPay(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        noPassEnabled = false;
        noPassCheckBox.setChecked(false);
        highlightQuote(selectedQuota);
        updateDescText(selectedQuota);

        flashPayCheckBox.setChecked(false);
        flashPayEnabled = false;
        updateFlashPayText();

        DialogUtils.showToast(getActivity(), R.string.wallet__close_no_psw_pay);
    }

    /**
     * When the flash-pay request is missing or unsupported, the container is hidden, no listener
     * is attached and flashPayEnabled keeps its default of false.
     */
    private void setupFlashPay(View parentView) {
        if (noPassSettings.getPayPassRequest() == null
                || !noPassSettings.getPayPassRequest().isSupported()) {
            parentView.findViewById(R.id.flash_pay_container).setVisibility(View.GONE);
            return;
        }

        parentView.findViewById(R.id.flash_pay_container).setVisibility(View.VISIBLE);
        ((TextView) parentView.findViewById(R.id.flash_pay_text)).setText(noPassSettings.getPayPassRequest().getTitle());

        // Seeds the edit from the server's isOpened, which is the same value interceptsBack
        // compares against.
        flashPayEnabled = noPassSettings.getPayPassRequest().isOpened();
        flashPayCheckBox.setChecked(flashPayEnabled);
        flashPayCheckBox.setOnClickListener(this::onFlashPayClick);

        updateFlashPayText();
    }

    /**
     * Flash pay can only be on while no-pass is on; otherwise the click is undone and a failure
     * toast is shown. Turning it on is immediate and logged. Turning it off goes through a confirm
     * dialog and the box is re-checked until the user confirms.
     */
    private void onFlashPayClick(View view) {
        if (noPassEnabled) {
            if (flashPayEnabled) {
                flashPayCheckBox.setChecked(true);

                com.meituan.android.pay.utils.DialogUtils.showConfirmDialog(
                        getActivity(),
                        null,
                        getString(R.string.wallet__close_flash_pay_alert),
                        getString(R.string.wallet__keep_using),
                        getString(R.string.wallet__close),
                        SetNoPassPayFragment::dismissDialogIfShown,
                        this::closeFlashPay,
                        false,
                        false);

            } else {
                flashPayCheckBox.setChecked(true);
                PayAnalyse.logEvent2(getString(R.string.wallet__mge_cid_wallet_set_no_pass_pay),
                        getString(R.string.wallet__mge_act_open_flashpay));

                flashPayEnabled = true;
                updateFlashPayText();
                DialogUtils.showToast(getActivity(), getString(R.string.wallet__open_flash_pay_toast));
            }
        } else {
            flashPayCheckBox.setChecked(false);
            flashPayEnabled = false;
            updateFlashPayText();
            DialogUtils.showToast(getActivity(), getString(R.string.wallet__open_flash_pay_fail_toast));
        }
    }

    /**
     * Only dismisses a non-null dialog; it serves as the keep-using action of the flash-pay
     * confirm dialog.
     */
    private static void dismissDialogIfShown(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * After clearing flash pay, it either opens the feedback dialog or shows the closed toast. On
     * the feedback path the closed toast is shown later by onStart2 for request 102.
     */
    private void closeFlashPay(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        flashPayCheckBox.setChecked(false);
        PayAnalyse.logEvent2(getString(R.string.wallet__mge_cid_wallet_set_no_pass_pay),
                getString(R.string.wallet__mge_act_close_flashpay));

        flashPayEnabled = false;
        updateFlashPayText();

        if (noPassSettings.getPayPassRequest().isNeedFeedback()) {
            PayAnalyse.logEvent2(getString(R.string.wallet__mge_cid_wallet_set_no_pass_pay),
                    getString(R.string.wallet__mge_act_show_feedback_dialog));
            showFeedbackDialog(noPassSettings.getPayPassRequest().getFeedbackOptions());
        } else {
            DialogUtils.showToast(getActivity(), getString(R.string.wallet__close_flash_pay_toast));
        }
    }

    /**
     * Builds a dialog that cannot be cancelled. Its only exits are the submit and close buttons,
     * and both dismiss it and reset the selection.
     */
    private void showFeedbackDialog(FeedbackOptions feedbackOptions) {
        if (feedbackOptions == null) {
            return;
        }

        // Inflated without a parent; the dialog's layout params are supplied in setContentView.
        View feedbackMainView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__feeback_dialog, null);
        feedbackDialog = new Dialog(getActivity(), R.style.wallet__TransparentDialog);

        TextView titleText = (TextView) feedbackMainView.findViewById(R.id.title);
        titleText.setText(feedbackOptions.getTitle());

        // Kept in a field so that onFeedbackItemSelected can enable it once an option is chosen;
        // its starting enabled state comes from the layout.
        submitButton = (Button) feedbackMainView.findViewById(R.id.submit);
        submitButton.setOnClickListener(this::submitFeedback);

        ImageView closeBtn = (ImageView)feedbackMainView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this::closeFeedback);

        LinearLayout content = (LinearLayout) feedbackMainView.findViewById(R.id.content);

        // MyListView caps its own height, so long option lists scroll inside the dialog.
        ListView listView = new MyListView(getActivity());
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A null or empty option list leaves the list without an adapter, so the dialog shows only
        // the title and the buttons.
        if (!CollectionUtils2.isListEmpty(noPassSettings.getPayPassRequest().getFeedbackOptions().getOptions())) {
            FeedbackAdapter adapter = new FeedbackAdapter(getActivity(), noPassSettings.getPayPassRequest().getFeedbackOptions().getOptions());
            listView.setAdapter(adapter);
        }

        // The transparent selector hides the selection highlight; the choice is shown by each
        // row's CheckBox.
        listView.setSelector(new ColorDrawable(0));
        listView.setDivider(getResources().getDrawable(R.drawable.wallet__padding_divider));
        listView.setOnItemClickListener(this::onFeedbackItemSelected);

        // Back presses and outside touches cannot close it, so the dialog ends only through
        // submitFeedback or closeFeedback.
        feedbackDialog.setCancelable(false);
        feedbackDialog.setCanceledOnTouchOutside(false);
        feedbackDialog.setContentView(
                feedbackMainView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        feedbackDialog.show();
    }

    /**
     * Dismisses first, then sends the chosen option id with the options set's id under request id
     * 102, but only if an option was picked. The reset lets the next dialog start blank.
     */
    private void submitFeedback(View view) {
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
        if (selectedFeedbackId > -1) {
            FeedbackRequest request = new FeedbackRequest(
                    selectedFeedbackId,
                    noPassSettings.getPayPassRequest().getFeedbackOptions().getId());
            request.executeAsync(SetNoPassPayFragment.this, 102);
        }

        selectedFeedbackIndex = -1;
        selectedFeedbackId = -1;
        PayAnalyse.logEvent2(getString(R.string.wallet__mge_cid_wallet_set_no_pass_pay),
                getString(R.string.wallet__mge_act_submit_feedback));
    }

    /**
     * Always sends a FeedbackRequest with option id 0 and the options set's id. Because it uses
     * request id 102, onStart2 shows the same closed toast as the submit path.
     */
    private void closeFeedback(View view) {
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }

        FeedbackRequest request =
                new FeedbackRequest(
                        0,
                        noPassSettings.getPayPassRequest().getFeedbackOptions().getId());
        request.executeAsync(this, 102);

        selectedFeedbackIndex = -1;
        selectedFeedbackId = -1;
        PayAnalyse.logEvent2(getString(R.string.wallet__mge_cid_wallet_set_no_pass_pay),
                getString(R.string.wallet__mge_act_close_feedback));
    }

    /**
     * Stores the item's own id, which is what gets sent, and its position, which is what gets
     * drawn. notifyDataSetChanged redraws the rows so that only the row at selectedFeedbackIndex
     * is checked.
     */
    private void onFeedbackItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        selectedFeedbackId = ((FeedbackItem) adapterView.getAdapter().getItem(position)).getId();
        submitButton.setEnabled(true);
        this.selectedFeedbackIndex = position;
        ((FeedbackAdapter) adapterView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Appends one centred horizontal row per non-null NoPassInfo after the content container's
     * existing children; null entries are skipped.
     */
    private void addInfoRows(View view) {

        if (noPassSettings.getFeedbacks() == null || noPassSettings.getFeedbacks().size() <= 0) {
            return;
        }

        LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
        for (NoPassInfo noPassInfo : noPassSettings.getFeedbacks()) {
            if (noPassInfo == null) {
                continue;
            }

            LinearLayout info = new LinearLayout(getActivity());
            info.setOrientation(LinearLayout.HORIZONTAL);
            info.setGravity(Gravity.CENTER);

            TextView desc = new TextView(getActivity());
            desc.setText(noPassInfo.getText());
            desc.setTextColor(getResources().getColor(R.color.wallet__set_no_pass_desc));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            info.addView(desc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The link view is added only for non-empty link text. Its click opens the URL in a
            // web view, and only when that URL is non-empty.
            if (!TextUtils.isEmpty(noPassInfo.getLinkText())) {

                TextView link = new TextView(getActivity());
                link.setText(noPassInfo.getLinkText());
                link.setTextColor(getResources().getColor(R.color.wallet__set_no_pass_url));
                link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                info.addView(link, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                link.setOnClickListener(v -> openInfoLink(noPassInfo, v));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 8 here is not scaled by density.
            params.setMargins(0, 8, 0, 0);
            content.addView(info, params);
        }
    }

    private void openInfoLink(NoPassInfo noPassInfo, View view) {
        if (!TextUtils.isEmpty(noPassInfo.getUrl())) {
            WebViewActivity.start(getActivity(), noPassInfo.getUrl());
        }
    }

    /**
     * Follows the checkbox's checked state rather than flashPayEnabled, so callers set the box
     * first. It does nothing when the flash-pay request is null.
     */
    private void updateFlashPayText() {
        if (noPassSettings.getPayPassRequest() != null) {
            if (flashPayCheckBox.isChecked()) {
                flashPayDescText.setText(noPassSettings.getPayPassRequest().getOpenedDesc());
            } else {
                flashPayDescText.setText(noPassSettings.getPayPassRequest().getClosedDesc());
            }
        }
    }

    /**
     * When checked, shows prefix + quota + suffix; for example, quota 300 puts "300" between the
     * two parts. If the tip or either part is empty, the old text stays. When unchecked, the
     * message is shown if it is non-empty.
     */
    private void updateDescText(int quota) {
        if (noPassCheckBox.isChecked()) {
            if (noPassSettings.getTip() != null
                    && !TextUtils.isEmpty(noPassSettings.getTip().getPrefix())
                    && !TextUtils.isEmpty(noPassSettings.getTip().getSuffix())) {
                String text = noPassSettings.getTip().getPrefix() + quota + noPassSettings.getTip().getSuffix();
                descText.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(noPassSettings.getMessage())) {
                descText.setText(noPassSettings.getMessage());
            }
        }
    }

    /**
     * Builds buttons from at most the first four ids. For example, ids {100, 200, 300, 500, 800}
     * give buttons for 100 to 500, and 800 is dropped. Each button is tagged with its boxed quota
     * value, which onClick and highlightQuote read back.
     */
    private void addQuoteButtons(int selected) {
        if (noPassSettings.getIds() == null
                || noPassSettings.getIds().length == 0) {
            return;
        }

        int ids[] = noPassSettings.getIds();

        int itemCount = Math.min(4, ids.length);
        for (int i = 0; i < itemCount; i++) {

            View item = LayoutInflater.from(getActivity()).inflate(R.layout.wallet__quote_button, null);

            ImageView quoteView = (ImageView) item.findViewById(R.id.quote);
            item.setTag(ids[i]);
            TextView quotaText = (TextView) item.findViewById(R.id.quota_text);
            if (noPassSettings.isEnabled() && ids[i] == selected) { //检测默认额度，给默认背景
                quoteView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__quote_btn_background_pressed));
                quotaText.setTextColor(getResources().getColor(R.color.paycommon__white));
            } else {
                quoteView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__quote_btn_background_unpressed));
                // Unselected text is white while no-pass is off and uses the description colour
                // while it is on; highlightQuote uses the same rule.
                if (!noPassEnabled) {
                    quotaText.setTextColor(getResources().getColor(R.color.paycommon__white));
                } else {
                    quotaText.setTextColor(getResources().getColor(R.color.wallet__set_no_pass_desc));
                }
            }
            quotaText.setText(getString(R.string.wallet__set_no_pass_pay_quota, ids[i]));

            // onClick acts only when the view's id is R.id.quote_wrap, so the inflated root of the
            // button layout needs that id.
            item.setOnClickListener(this);

            // Zero width with weight 1 splits the container evenly; four buttons each take a
            // quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(getActivity(), 0.0f),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            quoteContainer.addView(item, params);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in addQuoteButtons, and the cast unboxes it for comparison
        // with selectedQuota.
        if (v.getId() == R.id.quote_wrap) {
            if (noPassEnabled // 免密支付开启时才能修改额度
                    && (int) v.getTag() != selectedQuota) {
                selectedQuota = (int) v.getTag();
                highlightQuote(selectedQuota);
                updateDescText(selectedQuota);
            }
        }

    }

    /**
     * Repaints every button. It casts each child to FrameLayout, so the button layout's root must
     * be one. Only the button tagged with the given quota is drawn pressed, and only while no-pass
     * is on.
     */
    private void highlightQuote(int quota) {
        for (int i = 0; i < quoteContainer.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) quoteContainer.getChildAt(i);
            ImageView quoteView = (ImageView) frameLayout.findViewById(R.id.quote);
            TextView quotaText = (TextView) frameLayout.findViewById(R.id.quota_text);

            if (noPassEnabled && (int) frameLayout.getTag() == quota) {
                quoteView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__quote_btn_background_pressed));
                quotaText.setTextColor(getResources().getColor(R.color.paycommon__white));
            } else {
                if (!noPassEnabled) {
                    quotaText.setTextColor(getResources().getColor(R.color.paycommon__white));
                } else {
                    quotaText.setTextColor(getResources().getColor(R.color.wallet__set_no_pass_desc));
                }
                quoteView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wallet__quote_btn_background_unpressed));
            }
        }
    }

    /**
     * Always returns true, so back is consumed here. Navigation happens through openPayManager,
     * either directly below or from onStart2 after the request starts.
     */
    @Override
    public boolean interceptsBack() {
        if (!requested) {
            boolean isChanged = false;
            boolean isFlashPayChanged = false;

            // requestType: 1 开启, 2 修改额度, 3 关闭
            if (noPassSettings.isEnabled()
                    && !noPassEnabled) {
                // The branches compare the server state (isEnabled, getCount) with the edits. For
                // example, enabled with count 500 while the user stays on and picks 200 gives type
                // 2 with value 200.
                isChanged = true;
                requestType = 3;
            } else if (noPassSettings.isEnabled()
                    && noPassEnabled
                    && noPassSettings.getCount() != selectedQuota) {
                isChanged = true;
                requestType = 2;
                requestValue = selectedQuota;
            } else if (!noPassSettings.isEnabled() && noPassEnabled) {
                isChanged = true;
                requestType = 1;
                requestValue = selectedQuota;
            } else if (noPassSettings.isEnabled()) {
                // The last two branches mark no change, but still fill type and value from the
                // server state. A request sent only because flash pay changed therefore repeats
                // the current no-pass setting.
                requestType = 1;
                requestValue = noPassSettings.getCount();
            } else {
                requestType = 3;
                requestValue = 0;
            }

            // 1 means opened and 0 means closed. It starts from the server value and flips only
            // when the edit differs; it stays 0 when flash pay is unsupported.
            int flashPayStatus = 0;
            if (noPassSettings.getPayPassRequest() != null
                    && noPassSettings.getPayPassRequest().isSupported()) {

                flashPayStatus = noPassSettings.getPayPassRequest().isOpened() ? 1 : 0;
                if (noPassSettings.getPayPassRequest().isOpened()
                        && !flashPayEnabled) {
                    isFlashPayChanged = true;
                    flashPayStatus = 0;
                } else if (!noPassSettings.getPayPassRequest().isOpened()
                        && flashPayEnabled) {
                    isFlashPayChanged = true;
                    flashPayStatus = 1;
                }
            }
            if (isChanged || isFlashPayChanged) {
                // The flash-pay status is left out only when a flash-pay request exists but is
                // unsupported. A null flash-pay request falls to the second constructor with
                // status 0.
                if (noPassSettings.getPayPassRequest() != null
                        && !noPassSettings.getPayPassRequest().isSupported()) {
                    SetNoPassPayRequest request = new SetNoPassPayRequest(
                            requestType,
                            requestValue,
                            SubscriberIdUtils.getSubscriberId2(getActivity()),
                            noPassSettings.getCount());
                    // Request id 0 routes the callbacks to the id-0 branches below.
                    request.executeAsync(this, 0);
                } else {
                    SetNoPassPayRequest request = new SetNoPassPayRequest(
                            requestType,
                            requestValue,
                            SubscriberIdUtils.getSubscriberId2(getActivity()),
                            noPassSettings.getCount(),
                            flashPayStatus);
                    request.executeAsync(this, 0);
                }

            } else {
                openPayManager();
            }
            // Set even when nothing was sent, so later back presses do nothing.
            requested = true;
        }
        return true;
    }

    @Override
    public void onResult(int requestId, Object result) {
        // Only the settings request gets a success toast, shown through the application context;
        // feedback results are not handled here.
        if (requestId == 0) {
            DialogUtils.showToast(getActivity().getApplicationContext(), getString(R.string.wallet__set_no_pass_pay_toast));
        }
    }

    @Override
    public void onError(int requestId, Exception error) {
        // Errors from both the settings and the feedback requests go to ErrorHandler with
        // WalletActivity as the target class.
        ErrorHandler.handleException(getActivity(), error, WalletActivity.class);
    }

    @Override
    public void onStart2(int requestId) {
        // For the settings request, the loading indicator is hidden and the pay-manager screen is
        // opened as soon as the request starts.
        if (requestId == 0) {
            hideLoading();
            openPayManager();
        }

        // The feedback paths rely on this toast, since closeFlashPay shows none when it opens the
        // dialog.
        if (requestId == 102) {
            DialogUtils.showToast(getActivity(), getString(R.string.wallet__close_flash_pay_toast));
        }
    }

    @Override
    public void onFinish2(int requestId) {
        // Only the settings request shows the loading indicator.
        if (requestId == 0) {
            showLoading();
        }
    }

    private void openPayManager() {
        Intent intent = new Intent(getActivity(), MeituanPayManagerActivity.class);
        // With CLEAR_TOP, when the pay-manager activity is already in the task, the activities
        // above it are closed, including the one hosting this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A non-static inner class, so getView can read the fragment's selectedFeedbackIndex. Rows
     * reuse the recycled view when one is given.
     */
    public class FeedbackAdapter extends PayListAdapter<FeedbackItem> {

        public FeedbackAdapter(Context context, ArrayList<FeedbackItem> resources) {
            super(context, resources);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.wallet__feedback_item, null);
            }

            TextView feedbackText = (TextView) view.findViewById(R.id.text);
            feedbackText.setText(((FeedbackItem) getItem(position)).getName());

            // Every row sets its box explicitly, because a recycled view keeps the checked state
            // of the row it last showed.
            if (position == selectedFeedbackIndex) {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(true);
            } else {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(false);
            }

            return view;
        }
    }

    public class MyListView extends ListView {
        public MyListView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's height spec and measures with AT_MOST and the dimension, so the
            // list wraps its content up to that maximum height.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            (int) getResources().getDimension(R.dimen.wallet__feedback_content_max_height),
                            MeasureSpec.AT_MOST));
        }
    }

    // Entry points used by the listener classes of this package
    public static void closeFeedbackFor(SetNoPassPayFragment fragment, View view) {
        // Each static wrapper forwards its arguments unchanged to the fragment's private method,
        // so that method's state rules still apply; for example, closeFeedbackFor sends the id-0
        // feedback request.
        fragment.closeFeedback(view);
    }

    public static void closeFlashPayFor(SetNoPassPayFragment fragment, Dialog dialog) {
        fragment.closeFlashPay(dialog);
    }

    public static void closeNoPassPayFor(SetNoPassPayFragment fragment, Dialog dialog) {
        fragment.closeNoPassPay(dialog);
    }

    /**
     * Like dismissQuietlyFor, it only dismisses a non-null dialog and changes no fragment state.
     */
    public static void dismissDialog(Dialog dialog) {
        dismissDialogIfShown(dialog);
    }

    public static void dismissQuietlyFor(Dialog dialog) {
        dismissQuietly(dialog);
    }

    public static void onFeedbackItemSelectedFor(SetNoPassPayFragment fragment, AdapterView<?> adapterView, View view, int position, long id) {
        fragment.onFeedbackItemSelected(adapterView, view, position, id);
    }

    public static void onFlashPayClickFor(SetNoPassPayFragment fragment, View view) {
        fragment.onFlashPayClick(view);
    }

    public static void onNoPassClickFor(SetNoPassPayFragment fragment, View view) {
        fragment.onNoPassClick(view);
    }

    public static void openInfoLinkFor(SetNoPassPayFragment fragment, NoPassInfo noPassInfo, View view) {
        fragment.openInfoLink(noPassInfo, view);
    }

    public static void submitFeedbackFor(SetNoPassPayFragment fragment, View view) {
        fragment.submitFeedback(view);
    }
}
