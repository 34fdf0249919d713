/*
 * Debug screen that names a toolbar layout but closes itself once the base class has run its
 * onCreate setup.
 */
package com.sankuai.mhotel.biz.debug;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class HornSettingActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method, the call is forwarded to it and the local
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "894b2d8a00a3478929f22071df73f378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "894b2d8a00a3478929f22071df73f378");
            return;
        }
        super.onCreate(savedInstanceState);
        // finish comes after super.onCreate, so base setup still runs first.
        finish();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_native_horn_setting;
    }
}
