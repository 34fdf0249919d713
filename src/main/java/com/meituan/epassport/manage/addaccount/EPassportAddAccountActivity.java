/*
 * Shows the add-account screen: an activity with no title bar whose common layout hosts an
 * EPassportAddAccountFragment, added on first creation only.
 */
package com.meituan.epassport.manage.addaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportAddAccountActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14a0f13d6a79156f51f8a3bd3b3dfbdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14a0f13d6a79156f51f8a3bd3b3dfbdb");
            return;
        }
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        supportRequestWindowFeature(1);
        setContentView(R.layout.epassport_activity_common_layout);
        // A non-null bundle means the activity is being re-created and the fragment manager
        // restores the existing fragment, so adding another would duplicate it.
        if (bundle == null) {
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, EPassportAddAccountFragment.instance()).commitAllowingStateLoss();
        }
    }
}
