/*
 * Shows a dialog anchored to the bottom of the screen that lists customer accounts in a
 * RecyclerView so the user can pick one and confirm it. Callers hand over the list with setDate or
 * setDateDefaultSelect before the first show. onCreate runs on that first show and builds the
 * adapter from whatever list is held at that moment. Confirm passes the adapter's current
 * selection to the registered listener, and cancel closes the dialog through dismissExternal.
 */
package com.meituan.epassport.manage.customerv2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 选择账号的Dialog
 */
public class CustomerSelectAccountDialog extends Dialog {

    /**
     * Robust patch hook: each guarded method checks it first and, when PatchProxy reports a patch,
     * forwards the call there and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as the Activity so the empty-selection toast can be shown against it.
     */
    private Activity mAcitvity;
    private View rootView;

    /**
     * Read only once, in initRecView, so assigning a new list after onCreate does not reach the
     * adapter already built.
     */
    private List<CustomerAccountInfo.AccountInfo> dataList;
    private OnActionClickListener mOnActionClickListener;
    private CustomerSelectAccountAdapter accountAdapter;

    private RecyclerView recyclerView;
    private TextView confirmBtn;
    private TextView cancelBtn;

    /**
     * Receives the chosen account when confirm is pressed with a selection; the dialog stays open
     * afterwards unless the listener closes it.
     */
    public interface OnActionClickListener{
        void onSelectAccount(CustomerAccountInfo.AccountInfo accountInfo);
    }

    public CustomerSelectAccountDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "4aa5da9da324e51156506e01745ad816", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "4aa5da9da324e51156506e01745ad816");
            return;
        }
        this.mAcitvity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "748bb06651504c778a85637b068c373f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "748bb06651504c778a85637b068c373f");
            return;
        }
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.customer_find_account_list_dialog_layout, null);
        setContentView(rootView);
        initView(rootView);
        initRecView(rootView);
        setHeight();
    }

    public void setOnActionClickListener(OnActionClickListener mOnActionClickListener) {
        this.mOnActionClickListener = mOnActionClickListener;
    }

    private void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "9c4ab8c2a0560cb46de8f99ed7fa54da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "9c4ab8c2a0560cb46de8f99ed7fa54da");
            return;
        }
        confirmBtn = rootView.findViewById(R.id.confirm_btn);
        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        initAction();
    }

    private void initAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7d8cd503f2fe92ad04ca3daacddce13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7d8cd503f2fe92ad04ca3daacddce13");
            return;
        }
        // The selection is read at click time, so it reflects any row chosen after the dialog
        // opened; null means nothing is selected and only a centred toast is shown.
        confirmBtn.setOnClickListener(view -> {
            CustomerAccountInfo.AccountInfo selectInfo = accountAdapter.getSelectAccount();
            if (selectInfo == null) {
                ToastUtil.showCenterToast(mAcitvity, "请选择要修改的账号", rootView);
                return;
            }
            // Without a listener the confirm click does nothing beyond the selection check.
            if (mOnActionClickListener != null) {
                mOnActionClickListener.onSelectAccount(selectInfo);
            }
        });
        // Cancel goes through dismissExternal, so it only dismisses while the dialog is showing.
        cancelBtn.setOnClickListener(view -> dismissExternal());
    }

    private void initRecView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "ed60999a45c1427559c6ba11502ecc83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "ed60999a45c1427559c6ba11502ecc83");
            return;
        }
        // Looked up by its own id and replaces the reference set in initView; the adapter is built
        // over dataList as it stands now, which is null if no setter ran before the first show.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        accountAdapter = new CustomerSelectAccountAdapter(getContext(), dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(accountAdapter);
    }

    private void setHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15320107c5f0e65712c2eedb95dd45d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15320107c5f0e65712c2eedb95dd45d6");
            return;
        }
        Window window = getWindow();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.widthPixels;
        // Full screen width and 60% of screen height, truncated to int: on a 1080x2340 display the
        // window is 1080 wide and 1404 tall, then pinned to the bottom edge.
        p.height = (int) (d.heightPixels * 0.6);
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置数据
     */
    public void setDateDefaultSelect(List<CustomerAccountInfo.AccountInfo> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, "7db24a345c3c477055919b0fce6f8f50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, "7db24a345c3c477055919b0fce6f8f50");
            return;
        }
        // Only stores the list; any rows already flagged as selected keep their flag.
        setDate(dataList);
    }

    /**
     * 设置数据，并默认选中指定位置
     */
    public void setDateDefaultSelect(List<CustomerAccountInfo.AccountInfo> dataList, int selectPosition) {
        if (PatchProxy.isSupport(new Object[]{dataList, new Integer(selectPosition)}, this, changeQuickRedirect, false, "95a75291afc2f63f02efd731d4a90a26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataList, new Integer(selectPosition)}, this, changeQuickRedirect, false, "95a75291afc2f63f02efd731d4a90a26");
            return;
        }
        // The row is marked before the list is stored, so the adapter sees it as selected when it
        // is built; selectPosition must lie in 0..size-1 or List.get throws, and a null list
        // throws too.
        dataList.get(selectPosition).setSelect(true);
        setDate(dataList);
    }

    public void setDate(List<CustomerAccountInfo.AccountInfo> dataList) {
        this.dataList = dataList;
    }

    public void showExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204a63b578edc8f13b64b108f9fd2cbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204a63b578edc8f13b64b108f9fd2cbb");
            return;
        }
        // Repeated calls while visible do not show the dialog again; the first show also triggers
        // onCreate, which reads dataList.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4a716d8701bd71d3f19bbeb5c20dfde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4a716d8701bd71d3f19bbeb5c20dfde");
            return;
        }
        // Does nothing when the dialog is already hidden, so both the cancel button and outside
        // callers can call it.
        if (isShowing()) {
            dismiss();
        }
    }
}
