/*
 * Debug screen that implements WebFragmentProvider: it exposes its web fragment and routes back
 * presses, activity results and permission results to that fragment and to a bridge performer.
 * onCreate calls finish right after super.onCreate, so the activity closes as soon as it opens.
 */
package com.sankuai.mhotel.biz.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.webs.BaseWebFragment;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;
import com.sankuai.mhotel.egg.service.webs.WebFragmentProvider;

public class KNBTestActivity extends BaseToolbarActivity implements WebFragmentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returned by getWebFragment and used as the target for back presses and activity results.
     */
    private BaseWebFragment webFragment;
    /**
     * Receives permission results; while it is null those results are dropped.
     */
    private HotelBridgePerformer permissionDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b69c4aea49ef1503d69213d973f722c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b69c4aea49ef1503d69213d973f722c2");
            return;
        }
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e02c265db8b6fbd1dce4194512c36c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e02c265db8b6fbd1dce4194512c36c9");
            return;
        }
        // super.onBackPressed is not called, so back is handed entirely to the fragment; with no
        // fragment, back does nothing.
        if (webFragment != null)
            webFragment.handleBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "8470a31c054c71da14cfc6643888ca85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "8470a31c054c71da14cfc6643888ca85");
            return;
        }
        // The base class handles the result first, then the fragment gets the same request code,
        // result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public BaseWebFragment getWebFragment() {
        return webFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "f92499e99913302c6c36a448eac35f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "f92499e99913302c6c36a448eac35f40");
            return;
        }
        // Returns early so a missing delegate does not stop the callback from completing.
        if (permissionDelegate == null)
            return;
        permissionDelegate.onPermissionResult(requestCode, permissions, grantResults);
    }
}
