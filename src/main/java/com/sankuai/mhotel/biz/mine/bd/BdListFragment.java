/*
 * Shows a list of BdInfo contacts loaded through the network client, and a tap on a row dials that
 * contact's mobile number. createDataSource builds a loader whose start subscribes on an IO thread
 * and delivers on the main thread. Data and errors go to SuccessAction and ErrorAction, which pass
 * them to the loader's callback. getItems then feeds the list through filterList to the adapter. A
 * tap stores the number in phoneNumber before callPhone, so the call can still be placed after the
 * CALL_PHONE permission prompt returns. Pull-to-refresh stays disabled throughout.
 */
package com.sankuai.mhotel.biz.mine.bd;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.PullToRefreshRecyclerViewFragment;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.dao.BdInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.phonehelper.PhoneCallHelper;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdListFragment extends PullToRefreshRecyclerViewFragment<List<BdInfo>, BdInfo, Object> implements EasyPermissions.PermissionCallbacks {
    /**
     * Kept so onDialogDismiss can close the dialog that onPermissionsDenied shows.
     */
    private Dialog permissionDialog = null;
    /**
     * Written on each row tap and read by callPhone, including when EasyPermissions re-runs
     * callPhone after a grant.
     */
    private String phoneNumber = "";

    @Override
    @Nullable
    public List<BdInfo> getItems(List<BdInfo> object) {
        // The loaded list goes through filterList. filterList is public and not final, so a
        // subclass can override it to drop rows before they reach the adapter.
        return filterList((List<BdInfo>) object);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turned off here and again in setState, so the list can't be refreshed by pulling.
        swipeRefreshLayout.setEnabled(false);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.mh_dp_card_padding_top);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.mh_dp_decor_padding);
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.mh_dp_decor_padding);
        RecyclerView recyclerView = getRecyclerView();
        // Bottom padding stays 0. Top and side padding come from dimension resources, and both
        // sides use the same value.
        recyclerView.setPadding(leftPadding, topPadding, rightPadding, 0);
        //设置分割线和分割线的颜色
        DividerItemDecoration mDecoration = new DividerItemDecoration(getActivity(), ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation());
        mDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mh_bg_divider_global_shape));
        //给RecyclerView设置ItemDecoration
        recyclerView.addItemDecoration(mDecoration);
        setAdapter(new BdListAdapter(getActivity()));
        setState(0);

    }


    @Override
    public Loader<List<BdInfo>> createDataSource() {
        return new CallbackLoader<List<BdInfo>>() {
            // The cache prefers local data and saves network responses. validMillis is
            // 7*24*3600*1000 = 604,800,000 ms (one week), which still fits in an int.
            public CacheOrigin.Builder config = new CacheOrigin.Builder()
                    .mode(CacheOrigin.Mode.LOCAL_PREFERRED).saveNet(true).validMillis(7 * 24 * 3600 * 1000);

            @Override
            public void start() {
                // The request is composed with the fragment's bindToLifecycle transformer, runs on
                // an IO thread and reports on the main thread. Success and error are handed to
                // separate actions that both feed this loader's callback.
                ApiClientHub.getInstance(getActivity()).getBdList(config.build())
                        .compose(BdListFragment.this.<List<BdInfo>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessAction(this), new ErrorAction(this));
            }


            @Override
            public void cancel() {
                start();
            }
        };
    }

    @Override
    public boolean setState(int state) {
        // Disables the swipe layout again after every state change, so no state set by the base
        // class turns pull-to-refresh back on. The base result is returned unchanged.
        boolean result = super.setState(state);
        swipeRefreshLayout.setEnabled(false);
        return result;
    }


    @Override
    public boolean onItemClick(RecyclerView parent, View view, int position) {
        BaseListAdapter<BdInfo> adapter = getAdapter();
        // Only rows of a BdListAdapter report a click and start a call. Otherwise false leaves the
        // tap unhandled.
        if (adapter instanceof BdListAdapter) {
            StatisticsReporter.reportClickForActivity(getActivity(), "b_rx6bcw80");
            phoneNumber = adapter.getItem(position).getMobile();
            // Returning true consumes the tap.
            callPhone();
            return true;
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a single-button explanation. Its button calls onDialogDismiss through
        // PermissionDialogClickListener.
        permissionDialog = DialogUtils.createSingleButtonDialog(getActivity(), "",
                StringUtils2.getString(R.string.mh_str_call_phone_permission_tip),
                StringUtils2.getString(R.string.mh_str_permission_know), new PermissionDialogClickListener(this));
        DialogUtils.showDialog(permissionDialog);
    }

    public final void onDialogDismiss(View view) {
        // The view argument is ignored. It exists only so the click listener can pass its view.
        DialogUtils.dismissDialog(permissionDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 102 must match the one passed to requestPermissions below, so EasyPermissions
     * re-invokes this method after a grant.
     */
    @AfterPermissionGranted(102)
    public void callPhone() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            // Have permission, do the thing!
            PhoneCallHelper.callPhone(getActivity(), phoneNumber);
        } else {
            // Ask for one permission

            EasyPermissions.requestPermissions(this,
                    getString(R.string.mh_str_call_phone_permission_tip),
                    102,
                    Manifest.permission.CALL_PHONE);
        }
    }


    @Nullable
    public List<BdInfo> filterList(List<BdInfo> data) {
        // Returns the list as is, so null in gives null out.
        return data;
    }

}
