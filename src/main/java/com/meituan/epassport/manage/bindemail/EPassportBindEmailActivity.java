/*
 * Shows the email-binding screen. On creation it reads the boolean intent extra
 * "current_account_already_binded", which defaults to false when absent. When it is true the
 * rebind fragment is used, otherwise the first-time bind fragment. That fragment is placed into
 * the container of a shared layout.
 */
package com.meituan.epassport.manage.bindemail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportBindEmailActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and claims this method, the call goes to the patch
        // and none of the normal setup runs.
        if (PatchProxy.isSupport(args, this, redirect, false, "09b0d5bbde266f05a79ac118f7642453", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09b0d5bbde266f05a79ac118f7642453");
            return;
        }
        super.onCreate(savedInstanceState);
        BaseFragment targetFragment = getIntent().getBooleanExtra("current_account_already_binded", false) ? EPassportReBindEmailFragment.instance() : EPassportBindEmailFragment.instance();
        // Window features must be requested before setContentView, or the platform throws.
        supportRequestWindowFeature(1);
        setContentView(R.layout.epassport_activity_common_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, targetFragment).commitNowAllowingStateLoss();
    }
}
