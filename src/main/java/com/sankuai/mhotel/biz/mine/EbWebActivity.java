/*
 * Full-screen host for a BaseWebFragment built with a fixed url and title. onCreate hides the
 * action bar and adds the fragment only on first creation; after recreation it switches to the
 * fragment the system restored. Back presses and activity results are then handed to whichever
 * fragment webFragment holds.
 */
package com.sankuai.mhotel.biz.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;

public class EbWebActivity extends BaseToolbarActivity {
    /**
     * Assigned in onCreate on every path, so later callbacks find it set; after recreation it
     * refers to the restored fragment when one is found.
     */
    private BaseWebFragment webFragment;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {

        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "562b6a6959878a762dffc2fd7dab2830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "562b6a6959878a762dffc2fd7dab2830");
            return;
        }
        super.onCreate(bundle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("url", "http://eb.merchant.example");
        fragmentBundle.putString("title", "示例商家后台");
        webFragment = BaseWebFragment.newInstance(fragmentBundle);

        // A null bundle means first creation. Otherwise the FragmentManager has already restored
        // its fragments, and adding again would place a second copy in R.id.content.
        if (bundle == null) {
            // commitAllowingStateLoss commits even after state was saved, in which case the add is
            // not kept in saved state.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, webFragment)
                    .commitAllowingStateLoss();
        } else if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof BaseWebFragment) {
            webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void onBackPressed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c938431c281aa19bd3fb25f3f8ec2ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c938431c281aa19bd3fb25f3f8ec2ba");
            return;
        }
        // super is not called, so the activity does not finish here; whether back leaves the
        // screen depends on handleBackPress.
        if (webFragment != null) {
            webFragment.handleBackPress();
        }

    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {


        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "37a4a7ff940db6bf4f7087277c4fa2bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "37a4a7ff940db6bf4f7087277c4fa2bc");
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Forwarded after super, so the web fragment also gets every result delivered to this
        // activity.
        webFragment.onActivityResult(i, i2, intent);
    }
}
