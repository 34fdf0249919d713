/*
 * Shows one finance billing statement, passed in as a FinanceBillingEntity plus a type string, and
 * lets the user confirm it. onCreate reads type and entity from the saved state or the launching
 * Intent and binds the views. controlViewsVisible then picks which amount rows show for "booking",
 * "group" or any other type, and updateViewsText fills them. Tapping a row opens
 * FinanceAmountActivity with the statement id and that row's amount. The confirm button opens a
 * prompt whose positive button runs ConfirmClickListener, which calls confirmStatement off the
 * main thread and, on success, disables the button and broadcasts the result; myDialog is the
 * single dialog slot these steps share.
 */
package com.sankuai.mhotel.biz.finance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingEntity;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.bean.finance.FinanceConfirmResponse;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Each constructor, override and helper below first asks PatchProxy.isSupport about itself; when
 * it answers true the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
 */
public class FinanceBillingDetailActivity extends BaseToolbarActivity{

    /**
     * Passed to every PatchProxy check in the activity and its anonymous listeners; nothing in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row containers. controlViewsVisible shows or hides each one per type and attaches the
     * matching click listener to the visible ones.
     */
    private RelativeLayout aggregateLayer;

    private LinearLayout payableLayer;

    private LinearLayout refundLayer;

    private LinearLayout promotionLayer;

    private LinearLayout adjustLayer;

    /**
     * Text views filled by updateViewsText: group* views only for type "group", book* views for
     * the others, while bookAdjust is filled for both booking and group.
     */
    private TextView checkCycle;

    private TextView aggregateAmount;

    private TextView groupPayable;

    private TextView groupRefund;

    private TextView groupPromotion;

    private TextView bookPayable;

    private TextView bookRefund;

    private TextView bookPromotion;

    private TextView bookAdjust;

    private TextView detailSettlement;

    /**
     * confirm, type, entity and myDialog are package-private because
     * ConfirmClickListener reads and writes them.
     */
    Button confirm;

    /**
     * Statement type from the bundle. "booking" and "group" get their own rows and tracking
     * events, and any other value, null included, takes the default branch.
     */
    String type;

    /**
     * May be null when the bundle holds no entity. The row listeners and updateViewsText check it
     * first; ConfirmClickListener does not, but it is only reachable through confirmListener,
     * which updateViewsText attaches only for a non-null entity.
     */
    FinanceBillingEntity entity;

    /**
     * Listeners are built once in the constructor and reused, so calling controlViewsVisible or
     * updateViewsText again attaches the same instances.
     */
    private View.OnClickListener payableListener;

    private View.OnClickListener refundListener;

    private View.OnClickListener promotionListener;

    private View.OnClickListener adjustListener;

    private View.OnClickListener aggregateListener;

    private View.OnClickListener confirmListener;

    /**
     * Negative and positive buttons of the confirm prompt built in confirmListener: waitListener
     * only closes it, applyListener sends the confirmation.
     */
    private View.OnClickListener waitListener;

    private View.OnClickListener applyListener;

    public FinanceBillingDetailActivity() {
        // The listeners are created here, before onCreate, so they exist when controlViewsVisible
        // attaches them. confirmListener reads waitListener and applyListener only when clicked,
        // so assigning them after it still works.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2edb79c4e8d68318d996e2a0d4abed7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2edb79c4e8d68318d996e2a0d4abed7", new Class[0], Void.TYPE);
        } else {
            payableListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "47b4f6583bbb2f4f6d4dd939dd4531ac", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "47b4f6583bbb2f4f6d4dd939dd4531ac", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Only booking and "housing-benefits" send a tracking event here; other
                        // types still open the detail screen without one.
                        if ("booking".equals(type)) {
                            EventTracker.track("b_yje3mq77", getCid());
                        } else if ("housing-benefits".equals(type)) {
                            EventTracker.track("b_zfog28fo", getCid());
                        }
                        if (null != entity) {
                            // Passes the raw payable string from the entity, not the formatted
                            // text shown in the row.
                            openAmountActivity("payable", entity.getPayableAccount());
                        }
                    }
                }
            };

            refundListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6591b259d2bef4a9b16f2ae3f60bd5dc", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6591b259d2bef4a9b16f2ae3f60bd5dc", new Class[]{View.class}, Void.TYPE);
                    } else {
                        if ("booking".equals(type)) {
                            EventTracker.track("b_eqbtlmzp", getCid());
                        } else if ("housing-benefits".equals(type)) {
                            EventTracker.track("b_k8fmpa9o", getCid());
                        }
                        if (null != entity) {
                            openAmountActivity("refund", entity.getPartnerBearRefund());
                        }
                    }
                }
            };

            promotionListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d096e987ab8b580053c8e324fc2fb3b8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d096e987ab8b580053c8e324fc2fb3b8", new Class[]{View.class}, Void.TYPE);
                    } else if (null != entity) {
                        // The promotion row is the only detail row that sends no tracking event.
                        openAmountActivity("promotion", entity.getPartnerBearPreferential());
                    }
                }
            };

            adjustListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d2175f9466f48d6f16efe4110c4a6df8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d2175f9466f48d6f16efe4110c4a6df8", new Class[]{View.class}, Void.TYPE);
                    } else {
                        if ("booking".equals(type)) {
                            EventTracker.track("b_zpytklcn", getCid());
                        } else if ("group".equals(type)) {
                            EventTracker.track("b_y8fjrkuw", getCid());
                        } else {
                            EventTracker.track("b_w6waz2xs", getCid());
                        }
                        if (null != entity) {
                            openAmountActivity("adjust", entity.getCorrectionMoney());
                        }
                    }
                }
            };

            aggregateListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7898e2f274c6137c53f6c7bdd7b407c3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7898e2f274c6137c53f6c7bdd7b407c3", new Class[]{View.class}, Void.TYPE);
                    } else {
                        EventTracker.track("b_s8mso2gv", getCid());
                        if (null != entity) {
                            // The aggregate row passes a null amount, so FinanceAmountActivity
                            // receives the mode, type and id but no amount extra value.
                            openAmountActivity("aggregate", null);
                        }
                    }
                }
            };

            confirmListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2d09e0945f4e7408510a2fbb81d95bcd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2d09e0945f4e7408510a2fbb81d95bcd", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Any dialog already in the slot is closed first, so repeated taps replace
                        // the prompt instead of stacking a new one on top.
                        DialogUtils2.dismiss(myDialog);
                        myDialog = null;
                        if ("booking".equals(type)) {
                            EventTracker.track("b_3lxqain9", getCid());
                        } else if ("group".equals(type)) {
                            EventTracker.track("b_zj5owpxc", getCid());
                        } else {
                            EventTracker.track("b_tvjasf4j", getCid());
                        }
                        // The prompt warns that confirming means payment of this amount and offers
                        // a look-again button (waitListener) and a confirm button (applyListener).
                        myDialog = DialogUtils2.create(FinanceBillingDetailActivity.this, "温馨提示", "操作前请确认对此账单金额无异议,确认账单后,示例平台将按此金额给您打款;如有异议,请联系您的业务经理", "再看看", "确认操作", waitListener, applyListener);
                        DialogUtils2.show(myDialog);
                    }
                }
            };

            waitListener = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ea285331faf5010686376f1445b1de0f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ea285331faf5010686376f1445b1de0f", new Class[]{View.class}, Void.TYPE);
                    } else {
                        if ("booking".equals(type)) {
                            EventTracker.track("b_fd1ptb9l", getCid());
                        } else if ("group".equals(type)) {
                            EventTracker.track("b_95tnk4gz", getCid());
                        } else {
                            EventTracker.track("b_eeojwj3n", getCid());
                        }
                        // Closes the prompt without any server call, leaving the statement
                        // unconfirmed.
                        DialogUtils2.dismiss(myDialog);
                        myDialog = null;
                    }
                }
            };

            // ConfirmClickListener is a static nested class, so it gets this activity explicitly
            // and reaches type, entity, confirm and myDialog through that reference.
            applyListener = new ConfirmClickListener(this);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_finance_billing_detail;
    }

    @Override
    public String getCid() {
        // Screen id sent with every tracking event raised on this screen.
        return "c_xlv7azqi";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving type and entity lets onCreate rebuild the screen from savedInstanceState after
        // recreation; without the "type" key onCreate would finish the activity.
        outState.putString("type", type);
        outState.putParcelable("entity", entity);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before super.onDestroy so neither the prompt nor the progress
        // dialog stays open after the activity is destroyed.
        DialogUtils2.dismiss(myDialog);
        myDialog = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "45f91cf42f99426dad5af7b8840dde72", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "45f91cf42f99426dad5af7b8840dde72", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_billing_detail));
            Bundle extras = null;
            Intent intent = getIntent();
            if (null != intent) {
                extras = intent.getExtras();
            }
            // Saved state wins over the Intent: after a recreation the saved bundle is read even
            // if extras are present, which keeps a local setCanConfirm(false) from
            // onConfirmSuccess.
            Bundle bundle = (null == savedInstanceState) ? extras : savedInstanceState;
            // Without a "type" key the activity closes at once. containsKey is true even for a
            // null value, in which case type is null and the default layout is used.
            if (bundle != null && bundle.containsKey("type")) {
                aggregateLayer = (RelativeLayout) findViewById(R.id.finance_detail_aggregate_layer);
                payableLayer = (LinearLayout) findViewById(R.id.finance_detail_payable_layer);
                refundLayer = (LinearLayout) findViewById(R.id.finance_detail_refund_layer);
                promotionLayer = (LinearLayout) findViewById(R.id.finance_detail_promotion_layer);
                adjustLayer = (LinearLayout) findViewById(R.id.finance_detail_adjust_layer);
                checkCycle = (TextView) findViewById(R.id.finance_detail_check_cycle);
                aggregateAmount = (TextView) findViewById(R.id.finance_detail_aggregate_amount);
                groupPayable = (TextView) findViewById(R.id.finance_detail_group_payable);
                groupRefund = (TextView) findViewById(R.id.finance_detail_group_refund);
                groupPromotion = (TextView) findViewById(R.id.finance_detail_group_promotion);
                bookPayable = (TextView) findViewById(R.id.finance_detail_book_payable);
                bookRefund = (TextView) findViewById(R.id.finance_detail_book_refund);
                bookPromotion = (TextView) findViewById(R.id.finance_detail_book_promotion);
                bookAdjust = (TextView) findViewById(R.id.finance_detail_book_adjust);
                detailSettlement = (TextView) findViewById(R.id.finance_detail_settlement);
                confirm = (Button) findViewById(R.id.finance_detail_confirm_button);
                type = bundle.getString("type");
                // controlViewsVisible needs the views bound and type set, but not entity, so the
                // rows are shown even when no entity arrives.
                controlViewsVisible();
                entity = bundle.getParcelable("entity");
                // With a null entity updateViewsText does nothing, so the layout texts stay and
                // the confirm button gets no listener.
                updateViewsText();
            } else {
                finish();
            }
        }
    }

    private void controlViewsVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d153d187f9b9db36396982feba3fe0ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d153d187f9b9db36396982feba3fe0ba", new Class[0], Void.TYPE);
        } else if ("booking".equals(type)) {
            aggregateLayer.setVisibility(View.GONE);
            payableLayer.setVisibility(View.VISIBLE);
            payableLayer.setOnClickListener(payableListener);
            refundLayer.setVisibility(View.VISIBLE);
            refundLayer.setOnClickListener(refundListener);
            promotionLayer.setVisibility(View.VISIBLE);
            promotionLayer.setOnClickListener(promotionListener);
            adjustLayer.setVisibility(View.VISIBLE);
            adjustLayer.setOnClickListener(adjustListener);
        } else if ("group".equals(type)) {
            aggregateLayer.setVisibility(View.VISIBLE);
            aggregateLayer.setOnClickListener(aggregateListener);
            payableLayer.setVisibility(View.GONE);
            refundLayer.setVisibility(View.GONE);
            promotionLayer.setVisibility(View.GONE);
            adjustLayer.setVisibility(View.VISIBLE);
            adjustLayer.setOnClickListener(adjustListener);
        } else {
            aggregateLayer.setVisibility(View.GONE);
            payableLayer.setVisibility(View.VISIBLE);
            payableLayer.setOnClickListener(payableListener);
            refundLayer.setVisibility(View.VISIBLE);
            refundLayer.setOnClickListener(refundListener);
            promotionLayer.setVisibility(View.GONE);
            adjustLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Formats an amount string into the shared price string with the sign as the first argument. A
     * hyphen anywhere counts as a sign and the first character is dropped: " -20.5 " trims to
     * "-20.5" and gives ("-", "20.5"), "74.5" gives ("", "74.5"), and null or "" gives "".
     */
    private String getAmount(String amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, this, changeQuickRedirect, false, "519c5646cc96da90aaac67a2fb704de2", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{amount}, this, changeQuickRedirect, false, "519c5646cc96da90aaac67a2fb704de2", new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(amount)) {
            return "";
        } else {
            String trim = amount.trim();
            if (trim.indexOf("-") >= 0) {
                return ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[] { "-", trim.substring(1) });
            } else {
                return ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, new Object[] { "", trim });
            }
        }
    }

    private void openAmountActivity(String mode, String amount) {
        if (PatchProxy.isSupport(new Object[]{mode, amount}, this, changeQuickRedirect, false, "b8bac660230c7f2deedf6880ac4f8f52", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode, amount}, this, changeQuickRedirect, false, "b8bac660230c7f2deedf6880ac4f8f52", new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(type) && null != entity) {
            Intent intent = new Intent(this, FinanceAmountActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("mode", mode);
            // The statement is identified to FinanceAmountActivity by entity.getId(), the same id
            // later sent by confirmStatement.
            intent.putExtra("stmtId", entity.getId());
            intent.putExtra("amount", amount);
            startActivity(intent);
        }
    }

    private void updateViewsText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24b5acd23c483effa4fd5564b74428b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24b5acd23c483effa4fd5564b74428b0", new Class[0], Void.TYPE);
        } else if (null != entity) {
            // The check cycle shows the entity's start and end times, both formatted as
            // yyyy-MM-dd.
            checkCycle.setText(ResourceUtils.getString(R.string.mh_str_finance_check_cycle, new Object[] { entity.getStartTime("yyyy-MM-dd"), entity.getEndTime("yyyy-MM-dd") }));
            if ("booking".equals(type)) {
                bookPayable.setText(entity.getTempPayableAccount(this));
                bookRefund.setText(entity.getTempPartnerBearRefund(this));
                bookPromotion.setText(entity.getTempPartnerBearPreferential(this));
                bookAdjust.setText(entity.getTempCorrectionMoney(this));
            } else if ("group".equals(type)) {
                // The group total is the three parts, each parsed as a double, summed exactly in
                // decimal. For example "100.00" +
                // "-20.00" + "-5.5" gives 74.5, shown through getAmount as ("", "74.5"). If a part
                // is not a number, the aggregate keeps its layout text and the remaining rows are
                // still filled.
                try {
                    double payable = Double.parseDouble(entity.getPayableAccount());
                    double refund = Double.parseDouble(entity.getPartnerBearRefund());
                    double promotion = Double.parseDouble(entity.getPartnerBearPreferential());
                    aggregateAmount.setText(getAmount(BigDecimal.valueOf(payable).add(BigDecimal.valueOf(refund)).add(BigDecimal.valueOf(promotion)).toPlainString()));
                } catch (NumberFormatException e) {}
                groupPayable.setText(entity.getTempPayableAccount(this));
                groupRefund.setText(entity.getTempPartnerBearRefund(this));
                groupPromotion.setText(entity.getTempPartnerBearPreferential(this));
                bookAdjust.setText(entity.getTempCorrectionMoney(this));
            } else {
                bookPayable.setText(entity.getTempPayableAccount(this));
                bookRefund.setText(entity.getTempPartnerBearRefund(this));
            }
            // The settlement amount and the confirm button are set for every type after the
            // type-specific rows.
            detailSettlement.setText(entity.getTempPartnerIncome(this));
            // The button is enabled only while the entity can be confirmed, and its label is
            // confirm or confirmed accordingly. When the status message equals the not-out text
            // exactly, that text replaces either label.
            confirm.setEnabled(entity.isCanConfirm());
            String confirmStr = entity.isCanConfirm() ? ResourceUtils.getString(R.string.mh_str_finance_confirm_billing) : ResourceUtils.getString(R.string.mh_str_finance_status_confirmed);
            String notOut = ResourceUtils.getString(R.string.mh_str_finance_not_out_amount);
            String confirmText = notOut.equals(entity.getStatementStatusMsg()) ? notOut : confirmStr;
            confirm.setText(confirmText);
            // The listener is attached even when the button is disabled; a disabled Android button
            // does not deliver clicks.
            confirm.setOnClickListener(confirmListener);
        }
    }

    /**
     * Package-private so ConfirmClickListener can call it after a successful confirmation. It
     * broadcasts the "action.from.finance" action with isConfirmSuccess set to true.
     */
    final void sendMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61366fa0e02a82748b80cc2aa42ee759", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61366fa0e02a82748b80cc2aa42ee759", new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent("action.from.finance");
            intent.putExtra("isConfirmSuccess", true);
            sendBroadcast(intent);
        }
    }

    /**
     * Holds at most one dialog at a time, either the confirm prompt or the progress dialog. Each
     * step dismisses the current dialog before replacing it, and most also set the field to null.
     */
    Dialog myDialog;

    /**
     * Runs the confirmation request. Its callbacks are static methods that take the listener, so
     * they reach the activity through listener.activity.
     */
    public static class ConfirmClickListener implements View.OnClickListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final FinanceBillingDetailActivity activity;
    
        public ConfirmClickListener(final FinanceBillingDetailActivity activity) {
            this.activity = activity;
        }
    
        /**
         * Any error from the request closes the progress dialog and shows the failure toast.
         * entity is left unchanged, so the button stays enabled and the user can retry.
         */
        public static void onConfirmFailure(final ConfirmClickListener listener, final Throwable t) {
            if (PatchProxy.isSupport(new Object[] { t }, listener, ConfirmClickListener.changeQuickRedirect, false, "3795adc4f1c108defe1f062a84c9ab4f", 4611686018427387904L, new Class[] { Throwable.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { t }, listener, ConfirmClickListener.changeQuickRedirect, false, "3795adc4f1c108defe1f062a84c9ab4f", new Class[] { Throwable.class }, Void.TYPE);
                return;
            }
            DialogUtils2.dismiss(listener.activity.myDialog);
            listener.activity.myDialog = null;
            ToastUtils.showToast(R.string.mh_str_finance_confirm_failure);
        }
    
        public static void onConfirmSuccess(final ConfirmClickListener listener, final FinanceConfirmResponse financeConfirmResponse) {
            if (PatchProxy.isSupport(new Object[] { financeConfirmResponse }, listener, ConfirmClickListener.changeQuickRedirect, false, "9bde7a75c527fefcdc38b154d45505e2", 4611686018427387904L, new Class[] { FinanceConfirmResponse.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { financeConfirmResponse }, listener, ConfirmClickListener.changeQuickRedirect, false, "9bde7a75c527fefcdc38b154d45505e2", new Class[] { FinanceConfirmResponse.class }, Void.TYPE);
                return;
            }
            DialogUtils2.dismiss(listener.activity.myDialog);
            listener.activity.myDialog = null;
            // A null response or any status other than 0 is treated like a request error: same
            // toast, no state change.
            if (null == financeConfirmResponse || financeConfirmResponse.getStatus() != 0) {
                ToastUtils.showToast(R.string.mh_str_finance_confirm_failure);
                return;
            }
            // The statement is marked confirmed locally, so the button is disabled without
            // reloading the entity.
            listener.activity.entity.setCanConfirm(false);
            listener.activity.confirm.setEnabled(listener.activity.entity.isCanConfirm());
            String s;
            if (listener.activity.entity.isCanConfirm()) {
                s = ResourceUtils.getString(R.string.mh_str_finance_confirm_billing);
            }
            else {
                s = ResourceUtils.getString(R.string.mh_str_finance_status_confirmed);
            }
            // Same not-out override as in updateViewsText, so the label matches what a fresh
            // updateViewsText would show.
            final String string = ResourceUtils.getString(R.string.mh_str_finance_not_out_amount);
            if (string.equals(listener.activity.entity.getStatementStatusMsg())) {
                s = string;
            }
            listener.activity.confirm.setText(s);
            // The broadcast and success toast come only after the button state has been updated.
            listener.activity.sendMsg();
            ToastUtils.showToast(R.string.mh_str_finance_confirm_success);
        }
    
        @Override
        public void onClick(final View view) {
            if (PatchProxy.isSupport(new Object[] { view }, this, ConfirmClickListener.changeQuickRedirect, false, "4c8a3392bc22d0658b0c7f58e412ff53", 4611686018427387904L, new Class[] { View.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { view }, this, ConfirmClickListener.changeQuickRedirect, false, "4c8a3392bc22d0658b0c7f58e412ff53", new Class[] { View.class }, Void.TYPE);
                return;
            }
            // Closes the prompt; the progress dialog created next takes its place in myDialog.
            DialogUtils2.dismiss(this.activity.myDialog);
            if ("booking".equals(this.activity.type)) {
                EventTracker.track("b_az50pe68", this.activity.getCid());
            }
            else if ("group".equals(this.activity.type)) {
                EventTracker.track("b_xekq30v5", this.activity.getCid());
            }
            else {
                EventTracker.track("b_p9se1gvu", this.activity.getCid());
            }
            // The progress dialog stays open until onConfirmSuccess or onConfirmFailure dismisses
            // it, or onDestroy does.
            this.activity.myDialog = DialogUtils2.create(this.activity, ResourceUtils.getString(R.string.mh_str_finance_in_confirm));
            DialogUtils2.show(this.activity.myDialog);
            // The request is composed with the activity's bindToLifecycle transformer, runs on the
            // io scheduler and delivers results on the main thread, because both callbacks update
            // views and dialogs.
            ApiClientHub.getInstance(this.activity).confirmStatement(this.activity.type, this.activity.entity.getId()).compose(this.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onConfirmSuccess(this, response), throwable -> onConfirmFailure(this, throwable));
        }
    }
}
