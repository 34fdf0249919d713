/*
 * Shows a payment web page. The launching intent's title and url extras are copied into the
 * arguments of an MTCPayWebFragment placed in R.id.content. The home/up action steps back through
 * that fragment's history before it closes the screen with result code 0.
 */
package com.meituan.android.cashier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.meituan.android.cashier.fragment.MTCPayWebFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class MTCPayWebActivity extends PayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e51533be85798ba6a48c8263be47b77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e51533be85798ba6a48c8263be47b77");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.cashier__pay_web_acitvity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // getStringExtra gives null for a missing extra, and that null goes into the fragment
        // arguments unchanged.
        String stringExtra = intent.getStringExtra("title");
        String stringExtra2 = intent.getStringExtra("url");
        MTCPayWebFragment mTCPayWebFragment = new MTCPayWebFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", stringExtra2);
        bundle2.putString("title", stringExtra);
        mTCPayWebFragment.setArguments(bundle2);
        // replace swaps out whatever fragment R.id.content holds. commitAllowingStateLoss lets the
        // transaction proceed even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mTCPayWebFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] objArr = {menuItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "922ce3f517f771be412bfd10fca45072", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "922ce3f517f771be412bfd10fca45072")).booleanValue();
        } else if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            MTCPayWebFragment mTCPayWebFragment = (MTCPayWebFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            // Home steps back through the fragment's page history first. Only when no history is
            // left does it finish with result 0, which is Activity.RESULT_CANCELED.
            if (mTCPayWebFragment.canGoBack()) {
                mTCPayWebFragment.goBack();
            } else {
                setResult(0);
                finish();
            }
            return true;
        }
    }
}
