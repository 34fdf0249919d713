/*
 * Hosts the finance management screen. Once POI type info arrives, it puts a
 * FinanceManagerFragment into the content container. After a confirm-success broadcast, it
 * refreshes that fragment's current item. The receiver built in the constructor only records the
 * broadcast's isConfirmSuccess flag, and onResume consumes that flag, so the refresh happens when
 * the screen returns to the foreground rather than when the broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy. Every method except getCid first offers
 * the call to PatchProxy and skips its body when PatchProxy.isSupport accepts it.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseManagerActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinanceManagerActivity extends BaseManagerActivity {
    /**
     * Newest fragment from onPoiTypeInfoLoaded. It is null until then, which onResume checks for.
     */
    private FinanceManagerFragment fragment;
    /**
     * Written by the receiver, then read and cleared in onResume. It holds only the latest
     * broadcast's value.
     */
    private boolean isConfirmSuccess;
    private BroadcastReceiver confirmReceiver;
    /**
     * The action the receiver is registered for in onCreate.
     */
    public static final String ACTION_FROM_FINANCE = "action.from.finance";
    public static ChangeQuickRedirect changeQuickRedirect;

    public FinanceManagerActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1f77fe553f90f2bd8159774192b8d03f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "1f77fe553f90f2bd8159774192b8d03f", new Class[0], Void.TYPE);
            return;
        }
        this.isConfirmSuccess = false;
        this.confirmReceiver = new BroadcastReceiver() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] objArr = {context, intent};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "96b360f26daa053a888a6d97dcf2a588", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirect, false, "96b360f26daa053a888a6d97dcf2a588", new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else if (intent != null) {
                    FinanceManagerActivity.this.isConfirmSuccess = intent.getBooleanExtra("isConfirmSuccess", false);
                }
            }
        };
    }

    @Override
    public String getPageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, redirect, false, "633cb1ef267a141b2d9dd40dd8df88e1", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "633cb1ef267a141b2d9dd40dd8df88e1", new Class[0], String.class) : AuthScope.FINANCE.getValue();
    }

    @Override
    public String getCid() {
        // Fixed page id, returned without the PatchProxy check the other methods make.
        return "c_xkxefxw7";
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8d751e840095eaa25c3c7dc82211c816", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirect, false, "8d751e840095eaa25c3c7dc82211c816", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_activity_title));
        // Registered here and removed in onDestroy, so broadcasts are recorded for the activity's
        // whole created lifetime, including while it is paused behind another screen.
        registerReceiver(this.confirmReceiver, new IntentFilter(ACTION_FROM_FINANCE));
    }

    @Override
    public void onPoiTypeInfoLoaded(PoiTypeInfo poiTypeInfo) {
        Object[] objArr = {poiTypeInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "aa51392349649e00e8db51930c3b112e", 4611686018427387904L, new Class[]{PoiTypeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, this, redirect, false, "aa51392349649e00e8db51930c3b112e", new Class[]{PoiTypeInfo.class}, Void.TYPE);
            return;
        }
        // Each call builds a new fragment and replaces the content container. The field tracks the
        // newest one so that onResume refreshes what is shown.
        this.fragment = FinanceManagerFragment.newInstance(poiTypeInfo);
        replaceFragment(R.id.content, this.fragment);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "177c69fbd60bee4c346b742e6941cd5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "177c69fbd60bee4c346b742e6941cd5c", new Class[0], Void.TYPE);
            return;
        }
        // Pairs with the registration in onCreate. The receiver is removed before super.onDestroy
        // runs.
        unregisterReceiver(this.confirmReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f5cfde438cb31c3d5eaab19a3436083c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "f5cfde438cb31c3d5eaab19a3436083c", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is cleared before refreshing so that one broadcast causes one refresh. If the
        // fragment isn't created yet, the flag is still cleared and nothing is refreshed.
        if (this.isConfirmSuccess) {
            this.isConfirmSuccess = false;
            if (this.fragment != null) {
                this.fragment.refreshCurrentItem();
            }
        }
    }
}
