/*
 * Shows a status overlay for a quick payment that the user cannot dismiss. When the Android
 * lifecycle runs onCreate, the view fields are bound from the layout. bindInfo then copies a
 * CashierPage's title, tip, text and labels into those views, and the four loading methods drive
 * the LoadingAnimView while the dialog is showing. Outside touches are turned off in onStart and
 * back presses are consumed in onKeyDown, so the overlay closes only through dismiss or
 * dismissSafely. Every method first asks PatchProxy whether to dispatch the call elsewhere, and
 * skips its own body when it does.
 */
package com.meituan.android.cashier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.base.view.LoadingAnimView;
import com.meituan.android.cashier.model.bean.CashierPage;
import com.meituan.android.pay.model.bean.StatusInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * ClassName: FlashPayDialog
 * Description: 极速支付状态浮层
 */
public class FlashPayDialog extends Dialog {
    /**
     * Static redirect handle handed to every PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * Loading动画
     */
    private LoadingAnimView loadingView;

    /**
     * 第一行提示
     */
    private TextView tipView;

    /**
     * 第二行提示
     */
    private TextView msgView;

    /**
     * 标签容器
     */
    private LinearLayout labelContainer;

    /**
     * Uses the transparent dialog style; the view fields stay null until onCreate runs.
     */
    public FlashPayDialog(Context context) {
        super(context, R.style.cashier__transparent_dialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c6edb75bd5a42727bbab4156f174f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c6edb75bd5a42727bbab4156f174f36");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy supports this call, the dispatched handler runs instead and the views
        // are not bound by the code below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f6832f9485e64da6a04909c88e001ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1f6832f9485e64da6a04909c88e001ee");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__dialog_flash_pay);

        // Binding happens in onCreate, which Dialog runs on first show or create. bindInfo and
        // onStop read these fields without null checks, so they must not be called before that.
        titleView = (TextView) findViewById(R.id.flash_pay_title);
        loadingView = (LoadingAnimView) findViewById(R.id.flash_pay_loading);
        tipView = (TextView) findViewById(R.id.flash_pay_tip);
        msgView = (TextView) findViewById(R.id.flash_pay_msg_text);
        labelContainer = (LinearLayout) findViewById(R.id.flash_pay_label_container);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d89dba684916ad4c9d31b72e0c8d1386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d89dba684916ad4c9d31b72e0c8d1386");
            return;
        }
        super.onStart();
        // Together with the back-key handling in onKeyDown, this leaves no touch or key gesture
        // that closes the overlay.
        setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b1cf8af4b47ac79bbcacef3b1cd24b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b1cf8af4b47ac79bbcacef3b1cd24b5");
            return;
        }
        // Acts only while the dialog is showing and its loading view has been bound; calls made
        // before show or after dismiss leave the animation untouched.
        if (isShowing()) {
            if (loadingView != null) {
                loadingView.resume();
            }
        }
    }

    /**
     * Same showing and non-null guard as showLoading, so calling it while hidden does nothing.
     */
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c303b0aa104f2694845e53a7200d9435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c303b0aa104f2694845e53a7200d9435");
            return;
        }
        if (isShowing()) {
            if (loadingView != null) {
                loadingView.startSpin();
            }
        }
    }

    public void pauseLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b02d886d9207766ce3a6e4b75a00fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b02d886d9207766ce3a6e4b75a00fa0");
            return;
        }
        if (isShowing()) {
            if (loadingView != null) {
                loadingView.startPulse();
            }
        }
    }

    public void resumeLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9725d8a0c9c06ff0288ea50240aea72e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9725d8a0c9c06ff0288ea50240aea72e");
            return;
        }
        if (isShowing()) {
            if (loadingView != null) {
                loadingView.start();
            }
        }
    }

    /**
     * 绑定信息
     */
    public void bindInfo(CashierPage cashierPage) {
        if (PatchProxy.isSupport(new Object[]{cashierPage}, this, changeQuickRedirect, false, "b22d3c21412b9d1bd7450ba8676d6fdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cashierPage}, this, changeQuickRedirect, false, "b22d3c21412b9d1bd7450ba8676d6fdc");
            return;
        }
        // A null page leaves every view as it was.
        if (cashierPage == null) {
            return;
        }

        // 标题
        if (!TextUtils.isEmpty(cashierPage.getTitle())) {
            titleView.setText(cashierPage.getTitle());
        } else {
            // Empty or null values are written as an empty string rather than skipped, so
            // rebinding with a sparser page clears text left from an earlier bind.
            titleView.setText("");
        }
        // 第一行提示
        if (!TextUtils.isEmpty(cashierPage.getTip())) {
            tipView.setText(cashierPage.getTip());
        } else {
            tipView.setText("");
        }
        // 第二行消息
        if (!TextUtils.isEmpty(cashierPage.getText())) {
            msgView.setText(cashierPage.getText());
        } else {
            msgView.setText("");
        }

        // 标签
        labelContainer.removeAllViews();
        // The container was emptied just above, so repeated bindInfo calls replace the labels
        // instead of appending to them.
        List<StatusInfo> labels = cashierPage.getLabels();
        if (labels != null && labels.size() != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (StatusInfo statusInfo : labels) {
                // Entries with an empty label get no view, so the child count can be lower than
                // the list size.
                if (!TextUtils.isEmpty(statusInfo.getLabel())) {
                    // Each label is inflated from its own item layout with no parent, then given
                    // wrap-content params when it is added.
                    TextView labelItem = (TextView) inflater.inflate(R.layout.cashier__flash_pay_label_item, null);
                    labelItem.setText(statusInfo.getLabel());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    labelContainer.addView(labelItem, layoutParams);
                }
            }
        }

        // Visibility follows the views actually added. For labels "A", "" and "B", two items are
        // added and the row is shown. For a null list, an empty list or only empty labels, the row
        // is GONE.
        if (labelContainer.getChildCount() > 0) {
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59ec192374bf615c9424b318c4353e30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59ec192374bf615c9424b318c4353e30");
            return;
        }
        super.onStop();
        // Stops the animation after the superclass stop; onDetachedFromWindow stops it again.
        loadingView.stop();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bebbab34388ecbfbb4a49bddcedd62eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bebbab34388ecbfbb4a49bddcedd62eb");
            return;
        }
        // Covers a detach even when onStop did not run first; the view is stopped before the
        // superclass handles the detach.
        loadingView.stop();
        super.onDetachedFromWindow();
    }

    public void dismissSafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bb259b134d51c349e21c9ecaf6a92cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bb259b134d51c349e21c9ecaf6a92cf");
            return;
        }
        // Dismisses only when an owner activity has been set and is not finishing; with no owner
        // activity the call does nothing and the overlay stays up.
        if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatched handler's Boolean result is unboxed and returned in place of the key
        // handling below.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "d599c6ef5975490a548cdc86d305cc11", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "d599c6ef5975490a548cdc86d305cc11")).booleanValue();
        }
        // Returning true without calling super keeps Dialog's default back handling, which would
        // cancel the dialog, from running. Other keys, and back while hidden, still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            // 拦截取消
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
