/*
 * Hosts the React Native module "Price" in a screen that uses the base React Native layout with
 * the toolbar hidden, and reports under the deal analytics key. Key and back events go to the
 * React instance manager when one exists. The menu key then opens its developer options, and back
 * is offered to the script first; without a manager, both fall back to the platform behaviour.
 * Each method with the guard first asks PatchProxy whether a patch replaces it and, if so, returns
 * the dispatched result instead of running its own body.
 */
package com.sankuai.mhotel.biz.price;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.basic.BaseRNActivity;
import com.sankuai.mhotel.egg.global.AnalyticsTracker;

public class DealManagerActivity extends BaseRNActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_base_rn;
    }

    @Override
    protected final String getAuthModule() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14406)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14406);
        }
        return AnalyticsTracker.DEAL.getKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 14407)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 14407);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity's setup is complete before the toolbar is
        // hidden.
        setToolbarVisible(false);
    }

    @Override
    public final String getModuleName() {
        return "Price";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 14409)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, 14409)).booleanValue();
        }
        // The menu key opens the React Native developer options.
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (patchRedirect == null || !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14410)) {
            super.onBackPressed();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 14410);
        }
    }

    @Override
    public void onBackPressed() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14411)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 14411);
        } else if (getReactInstanceManager() != null) {
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
