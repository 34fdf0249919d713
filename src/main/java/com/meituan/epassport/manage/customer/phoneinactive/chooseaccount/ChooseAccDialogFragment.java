/*
 * Shows a dialog that lists a customer's accounts and reports the one the user picks. The with
 * factory stores the account data in the fragment arguments. Once the view exists, initRecView
 * splits the accounts by business-line value and picks one of three adapter kinds, and that
 * adapter also holds the selection that the confirm button reads back. A layout listener caps the
 * list at 60% of screen height. Every method body sits behind a PatchProxy check that runs an
 * installed replacement instead.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.AbstractAccountInfoAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.NoHeaderAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.OneHeaderAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.TwoHeaderAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccDialogFragment extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key under which with stores the account data and initRecView reads it back, so both must use
     * the same key.
     */
    private static final String KEY_DATA = "data";

    private ChooseAccCallback callback;
    /**
     * Stays null when the arguments, the data or the account list are missing, and onConfirmClick
     * treats null as nothing selected.
     */
    private AbstractAccountInfoAdapter<ChooseAcctViewHolder> adapter;

    public ChooseAccDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e2465a7361e28b5d2ac3838fe0cd96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e2465a7361e28b5d2ac3838fe0cd96");
        } else {
            // Forwards each layout pass of the RecyclerView to onLayoutChanged; initRecView
            // registers this same instance on the list.
            onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }

    /**
     * Puts the account data in the arguments Bundle rather than a field, so Android can restore it
     * when it recreates the fragment.
     */
    public static ChooseAccDialogFragment with(CustomerAccountInfo accountInfo) {
        if (PatchProxy.isSupport(new Object[]{accountInfo}, null, changeQuickRedirect, true, "9490919599fce9a8825a17961b7c9c77", 4611686018427387904L)) {
            return (ChooseAccDialogFragment) PatchProxy.accessDispatch(new Object[]{accountInfo}, null, changeQuickRedirect, true, "9490919599fce9a8825a17961b7c9c77");
        } else {
            ChooseAccDialogFragment fragment = new ChooseAccDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_DATA, accountInfo);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * 监听RecycleView的变化，如果高度超过屏幕高度的百分之60，就固定它的高度为60%屏幕高度
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When PatchProxy reports a patch for this method, the call is dispatched to the patch and
        // the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, "1e38b641b86ca6bc11d7cf34212efe9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, "1e38b641b86ca6bc11d7cf34212efe9c");
        } else {
            // The limit is 60% of screen height, truncated to an int: a screen 1920 pixels tall
            // gives 1152.
            int height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.6);
            // This check only ever shrinks the list. Once it is set to the limit, later passes
            // find a height equal to the limit and change nothing, so resizing does not repeat.
            if (v.getHeight() > height) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = height;
                v.setLayoutParams(params);
            }
        }
    }

    private View.OnLayoutChangeListener onLayoutChangeListener;

    public void setCallback(ChooseAccCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8a6701ffdb3350b3c991f091bbf37ff7", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "8a6701ffdb3350b3c991f091bbf37ff7");
        } else {
            // Passing false for attachToRoot leaves it to the DialogFragment to place the inflated
            // view.
            return inflater.inflate(R.layout.customer_account_list_dialog_layout, container, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "423cd9cfe38690e19823701c409cb7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "423cd9cfe38690e19823701c409cb7ba");
        } else {
            super.onViewCreated(view, savedInstanceState);
            initRecView(view);
            view.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);

            // Tints the confirm button with the current theme color instead of a fixed one from
            // the layout.
            view.findViewById(R.id.btn_confirm).setBackgroundColor(BizThemeManager.THEME.getThemeColor());
        }
    }

    @SuppressWarnings("unused")
    private void onConfirmClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "817d6d0deb804e420987f78d64c9c1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "817d6d0deb804e420987f78d64c9c1f9");
        } else {
            // The selection lives in the adapter, so a null adapter (no data) is handled the same
            // as no selection.
            CustomerAccountInfo.AccountInfo selected = adapter == null ? null : adapter.getAccountInfo();
            if (selected != null) {
                // There is no null check on callback, so setCallback must be called before the
                // user can confirm a selection.
                callback.onSelectAcct(selected);
                // Closes the dialog even if the host has already saved its state, at the cost that
                // the dismissal may not be kept across restore.
                dismissAllowingStateLoss();
            } else {
                // The dialog stays open until an account is picked or the user cancels.
                Toast.makeText(getContext(), getString(R.string.customer_select_one_customer_alert), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressWarnings("unused")
    private void onCancelClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "84abd285f62ffff80d1bc379efebb0de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "84abd285f62ffff80d1bc379efebb0de");
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 给recycle view 设置数据
     */
    private void initRecView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "63ccf894282f89397bd6c3185eed154d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "63ccf894282f89397bd6c3185eed154d");
        } else {
            // Each early return leaves the adapter null and the list empty, so confirm can then
            // only show the toast.
            if (getArguments() == null) return;
            CustomerAccountInfo customerAccountInfo = (CustomerAccountInfo) getArguments().getSerializable(KEY_DATA);
            if (customerAccountInfo == null) return;
            List<CustomerAccountInfo.AccountInfo> customerAcctInfos = customerAccountInfo.getCustomerAcctInfos();
            if (customerAcctInfos == null || customerAcctInfos.size() == 0) {
                return;
            }

            ArrayList<CustomerAccountInfo.AccountInfo> biz1 = new ArrayList<>();
            ArrayList<CustomerAccountInfo.AccountInfo> biz2 = new ArrayList<>();
            ArrayList<CustomerAccountInfo.AccountInfo> other = new ArrayList<>();
            // Groups by exact bizLine string. Items with "1" or "2" get their own groups, and
            // everything else, including null, goes to other.
            for (CustomerAccountInfo.AccountInfo item : customerAcctInfos) {
                String bizLine = item.getBizLine();
                if (TextUtils.equals(bizLine, "1")) {
                    biz1.add(item);
                } else if (TextUtils.equals(bizLine, "2")) {
                    biz2.add(item);
                } else {
                    other.add(item);
                }
            }
            if (other.size() != 0) {
                adapter = new NoHeaderAdapter(other);
            } else {
                if (biz1.size() > 0 && biz2.size() == 0) {
                    adapter = new OneHeaderAdapter(biz1, getString(R.string.customer_account_can));
                } else if (biz1.size() == 0 && biz2.size() > 0) {
                    adapter = new OneHeaderAdapter(biz2, getString(R.string.customer_account_zong));
                } else {
                    // Reached only when both groups are non-empty, because the list was non-empty
                    // and other is empty.
                    adapter = new TwoHeaderAdapter(biz1, biz2, getString(R.string.customer_account_can), getString(R.string.customer_account_zong));
                }
            }


            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // Registered after the adapter is set, so the 60% cap is checked on every layout pass
            // as items fill the list.
            recyclerView.addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }
}
