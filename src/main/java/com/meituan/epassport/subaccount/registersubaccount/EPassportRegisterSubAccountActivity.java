/*
 * Hosts the sub-account sign-up screen by loading a shared container layout without a title bar
 * and placing the sign-up fragment into it on first creation.
 */
package com.meituan.epassport.subaccount.registersubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 注册子账号
 */

public class EPassportRegisterSubAccountActivity extends AppCompatActivity {
    /**
     * Checked at the start of onCreate; when PatchProxy reports support, the dispatched call
     * replaces the whole body, including super.onCreate.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    	if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a112b24999ff3d8d610f38f27a12afd", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a112b24999ff3d8d610f38f27a12afd");
    		return;
    	}
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; if the two calls are swapped,
        // Android throws an AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // commitNow attaches the fragment before onCreate returns. The state-loss variant avoids
        // an exception after state is saved. On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportRegisterSubAccountFragment.instance()).commitNowAllowingStateLoss();
        }
    }
}
