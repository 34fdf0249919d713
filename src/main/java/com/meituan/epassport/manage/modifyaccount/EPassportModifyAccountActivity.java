/*
 * Shows the account-change screen by hosting a fragment: onCreate hides the title bar, sets a
 * shared container layout and puts the fragment into it, unless a hot patch takes over the method
 * first.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportModifyAccountActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If a patch is registered for this method, it runs instead and the normal setup below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "607de56bf639708121586ec5294be70a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "607de56bf639708121586ec5294be70a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);

        // Replace swaps out any fragment restored after recreation, and the commit runs at once
        // without failing after state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EPassportModifyAccountFragment.instance())
                .commitNowAllowingStateLoss();
    }
}
