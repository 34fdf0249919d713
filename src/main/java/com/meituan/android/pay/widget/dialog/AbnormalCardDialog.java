/*
 * Lets the user choose another payment card or a new card, then submits the payment request for
 * that choice. show() either raises a confirm alert built from the bank info or opens this dialog
 * with a card list and a new-card row. A chosen card fills payParams in selectBankCard, which
 * recomputes the amount after the card's discount and asks for confirmation first if that amount
 * differs from the previous one. Prompt buttons reach the private handlers through the small
 * action classes and the public static bridges at the end. The owner activity must be set and must
 * implement RequestCallback, because each request casts it to that type.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.adapter.PaymentMethodAdapter;
import com.meituan.android.pay.model.bean.AlertInfo;
import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.pay.model.bean.DiscountInfo;
import com.meituan.android.pay.model.bean.OutMoneyInfo;
import com.meituan.android.pay.model.bean.PayBankInfo;
import com.meituan.android.pay.model.bean.TextInfo;
import com.meituan.android.pay.utils.DialogUtils;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AbnormalCardDialog extends Dialog implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    private View rootView;

    /**
     * Set in the constructor to 65% of the display height and applied once in onGlobalLayout.
     */
    private int maxHeight;

    private PayBankInfo payInfo;

    /**
     * Holds the transaction's out-money amount, or 0 when there is no trans info. It is passed to
     * the adapter and to isDisabled when a row is tapped.
     */
    private float discount;

    /**
     * Filled by selectBankCard and reused as-is by confirmCardChange. Keys are only added or
     * overwritten here, never removed.
     */
    private Map<Object, Object> payParams = new HashMap<>();

    /**
     * Passed unchanged as the second parameter map of every request this dialog starts.
     */
    private Map<Object, Object> extraParams;

    public AbnormalCardDialog(Activity activity, PayBankInfo payBankInfo, Map<Object, Object> extraParams) {
        super(activity, R.style.mpay__transparent_dialog);

        this.discount = 0.0f;
        this.rootView = View.inflate(activity, R.layout.mpay__dialog_abnomal_card_list, null);
        // Content width is 82.333% of the window width; for example, 1080 px gives 889 px.
        int paddingWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.82333);
        this.setContentView(rootView, new ViewGroup.LayoutParams(paddingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither an outside touch nor back closes the dialog, so the user must cancel, pick a
        // card or use the new-card row.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        this.extraParams = extraParams;
        this.payInfo = payBankInfo;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // For example, a 1920 px display gives a cap of 1248 px.
        maxHeight = (int) (display.getHeight() * 0.65);
        // The listener removes itself on its first call, so the height cap is applied only once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (payBankInfo.getTransInfo() != null) {
            this.discount = payBankInfo.getTransInfo().getOutMoney();
        }

        if (!TextUtils.isEmpty(payBankInfo.getPageTitle())) {
            TextView title_tx = (TextView) findViewById(R.id.title);
            title_tx.setText(payBankInfo.getPageTitle());
        }

        // With an empty bank list the list view gets no adapter and no item click listener.
        if (!CollectionUtils2.isListEmpty(payBankInfo.getBankList())) {
            ListView bankList_lv = (ListView) findViewById(R.id.bank_list);
            bankList_lv.setOnItemClickListener(this);
            PaymentMethodAdapter mAdapter = new PaymentMethodAdapter(activity, new ArrayList<>(payBankInfo.getBankList()), discount, null);
            bankList_lv.setAdapter(mAdapter);
        }

        if (payBankInfo.getUseNewCard() != null) {
            BankCard2 bankCard2 = payBankInfo.getUseNewCard();

            int type = bankCard2.getType();
            ImageView iconView = (ImageView) findViewById(R.id.use_new_card_icon);
            TextInfo iconTextInfo = bankCard2.getIcon();
            if (iconTextInfo != null) {
                String url = null;
                // Types 4 and 1 take their icon from the hint field
                if (type == 4 || type == 1) {
                    if (!TextUtils.isEmpty(iconTextInfo.getHint())) {
                        url = iconTextInfo.getHint();
                    }
                } else {
                    if (!TextUtils.isEmpty(iconTextInfo.getText())) {
                        url = iconTextInfo.getText();
                    }
                }

                // When the chosen field is empty, no image is loaded and the icon view keeps its
                // layout default.
                if (!TextUtils.isEmpty(url)) {
                    v.k(getContext())
                            .c(url)
                            .c(R.drawable.cashier__payment_default_pic)
                            .a(R.drawable.cashier__payment_default_pic)
                            .a(iconView);
                }
            }


            if (!TextUtils.isEmpty(payBankInfo.getUseNewCard().getName())) {
                TextView cardNameView = (TextView) findViewById(R.id.use_new_card_name);
                cardNameView.setText(payBankInfo.getUseNewCard().getName());
            }
        }

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.new_card_pay).setOnClickListener(this);

        PayAnalyse.logEvent2(
                getResString(R.string.mpay__mge_cid_abnomal_guide_list),
                getResString(R.string.mpay__mge_act_abnomal_guide_list_show)
        );
    }

    /**
     * With an alert, a confirm prompt replaces the list: cancel leads to cancelPayment and confirm
     * leads to payWithNewCard. Otherwise the dialog is built, and setOwnerActivity must come first
     * because later requests and prompts use getOwnerActivity.
     */
    public static void show(Activity activity, PayBankInfo payBankInfo, Map<Object, Object> extraParams) {
        if (payBankInfo.getAlert() != null) {
            PayAnalyse.logEvent2(
                    activity.getString(R.string.mpay__mge_cid_abnomal_guide_alert),
                    activity.getString(R.string.mpay__mge_act_abnomal_guide_alert_show));
            AlertInfo alertInfo = payBankInfo.getAlert();
            // A default cancel label is used when the alert gives none; the confirm text is used
            // as given.
            String cancelStr = activity.getString(R.string.mpay__btn_cancel);
            if (!TextUtils.isEmpty(alertInfo.getCancelText())) {
                cancelStr = alertInfo.getCancelText();
            }

            DialogUtils.showConfirmDialog(activity,
                    null,
                    alertInfo.getMessage(),
                    cancelStr, alertInfo.getConfirmText(),
                    ExitDialogAction.create(activity), NewCardPayAction.create(activity, alertInfo, extraParams),
                    false, false);
        } else {
            AbnormalCardDialog dialog = new AbnormalCardDialog(activity, payBankInfo, extraParams);
            dialog.setOwnerActivity(activity);
            dialog.show();
        }
    }

    /**
     * Logs the alert-cancel event, then exits payment with an empty string.
     */
    private static void cancelPayment(Activity activity, Dialog dialog) {
        PayAnalyse.logEvent2(
                activity.getString(R.string.mpay__mge_cid_abnomal_guide_alert),
                activity.getString(R.string.mpay__mge_act_abnomal_guide_alert_cancel));
        PayActivity.exitPay(activity, "");
    }

    /**
     * An empty submit URL sends no request, but the alert is still dismissed. The request uses an
     * empty map as its first parameters and the caller's map as its second.
     */
    private static void payWithNewCard(Activity cxt, AlertInfo alertInfo, Map params, Dialog dialog) {
        PayAnalyse.logEvent2(
                cxt.getString(R.string.mpay__mge_cid_abnomal_guide_alert),
                cxt.getString(R.string.mpay__mge_act_abnomal_guide_alert_new_card));
        if (!TextUtils.isEmpty(alertInfo.getSubmitUrl())) {
            Map<Object, Object> map = new HashMap<>();
            PayActivity.startPayRequest(alertInfo.getSubmitUrl(), map, params, 0, (RequestCallback) cxt);
        }
        dialog.dismiss();
    }

    /**
     * Runs on the first layout pass only. API 16 and later use the newer removal method name.
     */
    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // For example, with a 1248 px cap a 1400 px root is set to 1248 px; a shorter root is left
        // as laid out.
        if (rootView.getHeight() > maxHeight) {
            rootView.getLayoutParams().height = maxHeight;
            rootView.postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            PayAnalyse.logEvent2(
                    getResString(R.string.mpay__mge_cid_abnomal_guide_list),
                    getResString(R.string.mpay__mge_act_abnomal_guide_list_cancel)
            );
            PayActivity.exitPay(getContext(), "");
        } else if (id == R.id.new_card_pay) {
            PayAnalyse.logEvent2(
                    getResString(R.string.mpay__mge_cid_abnomal_guide_list),
                    getResString(R.string.mpay__mge_act_abnomal_guide_list_cardpay)
            );
            // selectBankCard returns at once when there is no use-new-card entry, and the dialog
            // is still dismissed.
            selectBankCard(payInfo.getUseNewCard(), true);
            dismiss();
        }
    }


    /**
     * Taps on a null or disabled row are logged but otherwise ignored, and the dialog stays open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayAnalyse.logEvent2(
                getResString(R.string.mpay__mge_cid_abnomal_guide_list),
                getResString(R.string.mpay__mge_act_abnomal_guide_list_change_card)
        );
        BankCard2 card2 = (BankCard2) parent.getItemAtPosition(position);
        if (card2 != null && !card2.isDisabled(discount)) {
            selectBankCard(card2, false);
            dismiss();
        }
    }

    /**
     * Copies the card's non-empty fields into payParams and looks up a discount for the current
     * amount. If the amount then differs from the previous one it shows a confirm prompt;
     * otherwise it submits directly.
     */
    private void selectBankCard(BankCard2 card2, boolean isNewCard) {
        if (card2 == null) {
            return;
        }

        if (!TextUtils.isEmpty(card2.getPayType())) {
            payParams.put("pay_type", card2.getPayType());
        }

        if (!TextUtils.isEmpty(card2.getBankType())) {
            payParams.put("bank_type", card2.getBankType());
        }

        if (!TextUtils.isEmpty(card2.getCardType())) {
            payParams.put("card_type", card2.getCardType());
        }

        if (card2.getCardInfo() != null && !TextUtils.isEmpty(card2.getCardInfo().getBankCard())) {
            payParams.put("bank_card", card2.getCardInfo().getBankCard());
        }

        OutMoneyInfo outMoneyInfo = payInfo.getTransInfo();
        // Without trans info both amounts stay 0 and no discount is subtracted, so the
        // direct-submit branch is taken.
        float curMoney = 0.0f;
        float preMoney = 0.0f;
        if (outMoneyInfo != null) {
            curMoney = outMoneyInfo.getOutMoney();
            preMoney = outMoneyInfo.getPreOutMoney();
        }

        DiscountInfo discountInfo = null;
        if (!CollectionUtils2.isListEmpty(card2.getDiscounts())) {
            discountInfo = card2.findDiscount(curMoney);
        }

        if (discountInfo != null) {
            payParams.put("campaign_id", discountInfo.getDiscountId());
        }

        // Only existing cards have the discount subtracted; a new card keeps the full amount but
        // still sends campaign_id. For example, an amount of 100 with a discount of 10 becomes 90;
        // with a previous amount of 100 this counts as a change.
        if (outMoneyInfo != null && discountInfo != null) {
            if (!isNewCard) {
                curMoney -= (discountInfo.computeDiscount(curMoney));
            }
        }

        // Exact float comparison; any difference triggers the confirm prompt.
        boolean isMoneyChanged = preMoney != curMoney;
        if (isMoneyChanged) {
            // The label joins the card name and tail number with no separator.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(card2.getName())) {
                builder.append(card2.getName());
            }
            if (card2.getCardInfo() != null && !TextUtils.isEmpty(card2.getCardInfo().getTailNumber())) {
                builder.append(card2.getCardInfo().getTailNumber());
            }

            String paymentTip = String.format(getContext().getResources().getString(R.string.mpay__abnomal_bankcard_money_changed),
                    builder.toString(), StringUtils2.formatShort(curMoney));

            // Cancel goes to exitPayment and OK goes to confirmCardChange, both through the action
            // classes.
            DialogUtils.showConfirmDialog(getOwnerActivity(),
                    null,
                    paymentTip,
                    getContext().getResources().getString(R.string.mpay__btn_cancel),
                    getContext().getResources().getString(R.string.mpay__btn_ok),
                    ExitPaymentAction.create(this), CardChangeAction.create(this, card2),
                    false, false);
        } else {
            // With no submit URL nothing is sent, though callers still dismiss this dialog.
            if (!TextUtils.isEmpty(card2.getSubmitUrl())) {
                PayActivity.startPayRequest(card2.getSubmitUrl(), payParams, extraParams, 0, (RequestCallback) getOwnerActivity());
            }
        }

    }

    private void exitPayment(Dialog dialog) {
        PayActivity.exitPay(getContext(), "");
        dialog.dismiss();
    }

    /**
     * Uses payParams as left by the last selectBankCard call. Unlike the direct path, the submit
     * URL is not checked for emptiness here.
     */
    private void confirmCardChange(BankCard2 card, Dialog dialog) {
        PayActivity.startPayRequest(card.getSubmitUrl(), payParams, extraParams, 0, (RequestCallback) getOwnerActivity());
        dialog.dismiss();
    }

    private String getResString(int resId) {
        return getContext().getString(resId);
    }


    /**
     * Public static entry points that let the button action classes reach this class's private
     * handlers.
     */
    public static void onCancelClicked(Activity activity, Dialog dialog) {
        AbnormalCardDialog.cancelPayment(activity, dialog);
    }

    public static void onNewCardClicked(Activity cxt, AlertInfo alertInfo, Map params, Dialog dialog) {
        AbnormalCardDialog.payWithNewCard(cxt, alertInfo, params, dialog);
    }

    public static void onExitClicked(AbnormalCardDialog abnormalCardDialog, Dialog dialog) {
        abnormalCardDialog.exitPayment(dialog);
    }

    public static void onCardChangeConfirmed(AbnormalCardDialog abnormalCardDialog, BankCard2 card, Dialog dialog) {
        abnormalCardDialog.confirmCardChange(card, dialog);
    }
}
