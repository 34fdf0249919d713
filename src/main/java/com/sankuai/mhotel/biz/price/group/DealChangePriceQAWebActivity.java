/*
 * Shows a web page inside a BaseWebFragment with the support action bar hidden. onCreate builds
 * the fragment from a Bundle and adds it to R.id.content. Back presses and activity results are
 * then forwarded to that same fragment instance.
 */
package com.sankuai.mhotel.biz.price.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;

public class DealChangePriceQAWebActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TITLE = "";

    private static final String URL = "";

    private BaseWebFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(bundle);
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // The Bundle carries the page address under the "url" key and is handed to
        // BaseWebFragment.newInstance.
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", "");
        bundle2.putString("", "");
        this.fragment = BaseWebFragment.newInstance(bundle2);
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the earlier fragment itself, so adding again would stack a second copy.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, this.fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else if (this.fragment != null) {
            this.fragment.handleBackPress();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "");
        } else {
            super.onActivityResult(i, i2, intent);
            // Results reach the activity first and are then passed on unchanged to the fragment.
            this.fragment.onActivityResult(i, i2, intent);
        }
    }
}
