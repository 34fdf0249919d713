/*
 * Hosts the modify-sub-account screen: the activity drops the title bar, inflates a shared layout
 * and, on first creation only, places the modify fragment into its container view.
 */
package com.meituan.epassport.subaccount.modifysubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class EPassportModifySubAccountActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The PatchProxy guard may take over onCreate entirely, in which case super.onCreate and
        // the fragment setup below do not run here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e5d5dda8e4527e7452d10a26387eec78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e5d5dda8e4527e7452d10a26387eec78");
            return;
        }
        super.onCreate(savedInstanceState);
        // Requesting no title must happen before setContentView, because window features cannot be
        // changed once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // commitNow applies the fragment at once, and allowing state loss avoids a throw after
        // state was saved. On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, EPassportModifySubAccountFragment.instance())
                    .commitNowAllowingStateLoss();
        }
    }
}
