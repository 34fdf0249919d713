/*
 * Shows the outcome of a wallet voucher charge: it reads three order identifiers from the
 * launching intent, shows a progress indicator and, after a 2500 ms delay posted through
 * ResultHandler, sends a ChargeResultRequest built from them. The asynchronous response returns to
 * this activity as the RequestCallback. There onResult hides progress and renders the ChargeResult
 * into the icon, title, failure text, one row per VoucherItem and a summed total, while onError
 * hides progress and defers to ErrorHandler. The refresh menu action repeats the same delayed
 * query, and the confirm button leaves for the balance detail screen.
 */
package com.meituan.android.wallet.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ActionBarUtils;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.ConfigUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.balancelist.BalanceDetailActivity;
import com.meituan.android.wallet.index.WalletActivity;
import com.meituan.android.wallet.voucher.request.ChargeResult;
import com.meituan.android.wallet.voucher.request.ChargeResultRequest;
import com.meituan.android.wallet.voucher.request.VoucherItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class VoucherResultActivity extends PayBaseActivity implements View.OnClickListener, RequestCallback {
    /**
     * Intent extra keys under which the caller passes the identifiers copied into tradeNo, orderId
     * and outNo; an absent extra leaves that field null.
     */
    public static String tradeNoExtra = "tradeNo";
    public static String orderIdExtra = "orderId";
    public static String outNoExtra = "outNo";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate and used by both the first query and the refresh action, so it exists
     * before any menu click can reach it.
     */
    protected ResultHandler handler;
    private TextView totalValueView;
    private Button confirmButton;
    private TextView titleView;
    private TextView failDescView;
    private ImageView resultIcon;
    private LinearLayout itemContainer;
    private MenuItem refreshMenuItem;
    private String tradeNo;
    private String orderId;
    private String outNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports a replacement for this method through
        // changeQuickRedirect, the arguments are dispatched to it and the body below is skipped;
        // every guarded method in these files follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "0b158a442d66b1c32b2594337be20baf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0b158a442d66b1c32b2594337be20baf");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__voucher_result_activty);
        ActionBarUtils.hideHomeButton(this);
        // Read before the delayed query is queued, because requestResult later builds its request
        // from these three fields.
        tradeNo = getIntent().getStringExtra(tradeNoExtra);
        orderId = getIntent().getStringExtra(orderIdExtra);
        outNo = getIntent().getStringExtra(outNoExtra);
        initViews();
        showProgress();
        handler = new ResultHandler(this);
        // Query the charge result after a short delay
        handler.sendEmptyMessageDelayed(19, 2500);
    }

    /**
     * Binds the result views once; showResult writes to these fields, so this must run before any
     * response arrives.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3362dd176a22b99b985b7ed2e83236a2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3362dd176a22b99b985b7ed2e83236a2");
            return;
        }
        failDescView = (TextView) findViewById(R.id.wallet_voucher_failDesc);
        resultIcon = (ImageView) findViewById(R.id.wallet_voucher_result_icon);
        totalValueView = (TextView) findViewById(R.id.wallet_voucher_total_value);
        confirmButton = (Button) findViewById(R.id.wallet_voucher_confirm_button);
        ConfigUtils.setButtonStyle(this, confirmButton);
        titleView = (TextView) findViewById(R.id.wallet_voucher_title);
        itemContainer = (LinearLayout) findViewById(R.id.wallet_voucher_item_container);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Sends the status query asynchronously with request code 15, passing this activity as the
     * callback so the response lands in onResult or onError. In these files it is called only from
     * ResultHandler on message 19.
     */
    public void requestResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bd1d8f825e0d811fa3993b37bec8f50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bd1d8f825e0d811fa3993b37bec8f50");
            return;
        }
        new ChargeResultRequest(tradeNo, orderId, outNo).executeAsync(this, 15);
    }

    /**
     * On success it sets the success icon and hides the failure text; otherwise it shows the
     * failure icon and result.getFailDesc(). The refresh item, when set, is hidden on success and
     * shown on failure.
     */
    public void showResult(ChargeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "da444963554f6404e6d4808edd823071",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "da444963554f6404e6d4808edd823071");
            return;
        }
        if (result.isSuccess()) {
            resultIcon.setImageResource(R.drawable.wallet__voucher_success);
            failDescView.setVisibility(View.GONE);
            if (refreshMenuItem != null) {
                refreshMenuItem.setVisible(false);
            }
        } else {
            failDescView.setVisibility(View.VISIBLE);
            failDescView.setText(result.getFailDesc());
            resultIcon.setImageResource(R.drawable.wallet__voucher_failure);
            if (refreshMenuItem != null) {
                refreshMenuItem.setVisible(true);
            }
        }
        titleView.setText(result.getTitle());
        List<VoucherItem> items = result.getItems();
        // Cleared first so a repeated query after refresh replaces the rows instead of appending a
        // second set.
        itemContainer.removeAllViews();
        // Summed as a double from each float amount: items of 10.0 and 5.5 give 15.5, which is
        // formatted into the total line. An empty or null list leaves the total at 0 and hides the
        // divider.
        double totalValue = 0;
        View topDeviderView = findViewById(R.id.wallet_voucher_top_devider_line);
        if (!CollectionUtils2.isListEmpty(items)) {
            topDeviderView.setVisibility(View.VISIBLE);
            int count = items.size();
            for (int i = 0; i < count; i++) {
                VoucherItem item = items.get(i);
                View itemView = View.inflate(this, R.layout.wallet__voucher_result_value_item, null);
                TextView descView = (TextView) itemView.findViewById(R.id.wallet_voucher_result_item_desc);
                TextView valueView = (TextView) itemView.findViewById(R.id.wallet_voucher_result_item_value);
                descView.setText(item.getDesc());
                valueView.setText(getString(R.string.wallet__text_money, StringUtils2.formatFixed(item.getAmount())));
                itemContainer.addView(itemView);
                totalValue += item.getAmount();
            }
        } else {
            topDeviderView.setVisibility(View.GONE);
        }
        // The label and the formatted money string are concatenated, so the total line is set even
        // when there are no items.
        totalValueView.setText(getResources().getString(R.string.wallet__voucher_total_text) + getString(R.string.wallet__text_money, StringUtils2.formatFixed(totalValue)));
    }

    /**
     * Handles only the refresh item. If the activity is not finishing, it shows progress again and
     * queues the same 2500 ms delayed message 19 that onCreate sends. Any other item, or a refresh
     * while finishing, falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "a9b858f007fa48a9e9d9f10e73cbe3f5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "a9b858f007fa48a9e9d9f10e73cbe3f5");
        }
        if (item.getItemId() == R.id.wallet_voucher_result_refresh) {
            if (!isFinishing()) {
                showProgress();
                handler.sendEmptyMessageDelayed(19, 2500);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty: progress is already shown before the query is queued.
     */
    @Override
    public void onStart2(int requestCode) {
    }

    /**
     * The cast expects a ChargeResult, matching the only request this activity starts; requestCode
     * is not checked.
     */
    @Override
    public void onResult(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "76bc55c04b1eda7a31806247af579a3c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, changeQuickRedirect, false, "76bc55c04b1eda7a31806247af579a3c");
            return;
        }
        hideProgress();
        showResult((ChargeResult) result);
    }

    @Override
    public void onFinish2(int requestCode) {
    }

    /**
     * Hides progress and hands the exception to ErrorHandler together with WalletActivity.class;
     * no result views are changed here.
     */
    @Override
    public void onError(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "9846faec5ecbffaadab32701fa46e0b7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, e}, this, changeQuickRedirect, false, "9846faec5ecbffaadab32701fa46e0b7");
            return;
        }
        hideProgress();
        ErrorHandler.handleException(this, e, WalletActivity.class);
    }

    /**
     * The confirm button opens BalanceDetailActivity with CLEAR_TOP and SINGLE_TOP. If an instance
     * already sits in the task, the activities above it, this one included, are finished, and that
     * instance receives the intent instead of a new one being created.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0c0771a209958227e7b40bf5cf01cfdc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0c0771a209958227e7b40bf5cf01cfdc");
            return;
        }
        if (v.getId() == R.id.wallet_voucher_confirm_button) {
            Intent intent = new Intent(this, BalanceDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a delayed message still queued does not
     * keep a closed activity from being collected.
     */
    public static class ResultHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<VoucherResultActivity> activityRef;

        public ResultHandler(VoucherResultActivity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "70f9ddef41f4c842f199da5e427be7c7",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "70f9ddef41f4c842f199da5e427be7c7");
                return;
            }
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Returns null once the activity has been collected.
         */
        public VoucherResultActivity getActivity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc03ca68ba52f04d7983e7605281c90b",
                    4611686018427387904L)) {
                return (VoucherResultActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc03ca68ba52f04d7983e7605281c90b");
            }
            return activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "9cc7356da4d696c5743205df73bd2665",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "9cc7356da4d696c5743205df73bd2665");
                return;
            }
            super.handleMessage(msg);
            // Message 19 is the only code acted on. It calls requestResult only if the activity
            // still exists and is not finishing, so a query queued before the user leaves is
            // dropped.
            if (msg.what == 19) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().requestResult();
                }
            }
        }
    }

}
