/*
 * Shows a web page for testing in a BaseWebFragment that fills the content area, with the
 * toolbar's action bar hidden. onCreate looks up the bridge performer from TitansWebManager and
 * either reuses a restored fragment or adds a new one built with a fixed url and title. Back
 * presses and activity results go to the fragment, and permission results go to the bridge
 * performer. getWebFragment hands the same fragment to WebFragmentProvider callers.
 */
package com.sankuai.mhotel.biz.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;
import com.dianping.titansadapter.TitansWebManager;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;
import com.sankuai.mhotel.egg.service.webs.WebFragmentProvider;


public class KNBTestActivity extends BaseToolbarActivity implements WebFragmentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onCreate runs; after that it is either the restored fragment or the one created
     * here.
     */
    private BaseWebFragment fragment;
    private HotelBridgePerformer mHotelJSBPerformer;

    public KNBTestActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3495bb7cb0f01e99fd95847b24ba751", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3495bb7cb0f01e99fd95847b24ba751", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e8af41247e6057ac76640e5b6265d19", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e8af41247e6057ac76640e5b6265d19", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The cast expects the performer registered with TitansWebManager to be a
        // HotelBridgePerformer.
        this.mHotelJSBPerformer = (HotelBridgePerformer) TitansWebManager.getJSBPerformer();
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        // Hidden only when present, so the web fragment's own title handling takes its place.
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // The "url" and "title" keys go to BaseWebFragment.newInstance; the bundle is built even
        // when a restored fragment is used, and is then ignored.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://webtest.example/page/40");
        bundle.putString("title", "KNB API测试");
        // After a restore, the fragment manager re-adds its saved fragment, and this field refers
        // to that instance; otherwise a new fragment is built and added.
        android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content);
        if (restored instanceof BaseWebFragment) {
            this.fragment = (BaseWebFragment) restored;
        } else {
            this.fragment = BaseWebFragment.newInstance(bundle);
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.content, this.fragment).commitAllowingStateLoss();
        }
    }

    @Override
    @Nullable
    public BaseWebFragment getWebFragment() {
        // Returns null when called before onCreate.
        return this.fragment;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "da74e2520bd09b71f649d89fd11ecc03", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "da74e2520bd09b71f649d89fd11ecc03", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Forwarded after the activity's own handling, so the fragment sees every result.
        this.fragment.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a781cbd997597c6deed34cdd8c374ccc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a781cbd997597c6deed34cdd8c374ccc", new Class[0], Void.TYPE);
        } else if (this.fragment != null) {
            // super is not called, so closing the screen is left to the fragment; while the
            // fragment is null, back presses do nothing.
            this.fragment.handleBackPress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), strArr, iArr}, this, changeQuickRedirect, false, "dccb903742630a35dd71f1239577a894", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), strArr, iArr}, this, changeQuickRedirect, false, "dccb903742630a35dd71f1239577a894", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
        } else if (this.mHotelJSBPerformer != null) {
            // Forwarded only to the bridge performer; super is not called, and the results are
            // dropped if no performer was found.
            this.mHotelJSBPerformer.onPermissionResult(i, strArr, iArr);
        }
    }
}
