/*
 * Hosts a ContrastFragment in R.id.content under a fixed toolbar title, building it from the
 * launching intent's "other_poi" JSON string and "my_id" long.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class ContrastActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeRedirect;

    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_basic_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 13341)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeRedirect, false, 13341);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.title_contrast_detail);

        // Without an intent no fragment is added; a missing "my_id" extra becomes 0 and is passed
        // on as the id to load.
        if (getIntent() != null) {
            replaceFragment(R.id.content, ContrastFragment.newInstance(getIntent().getStringExtra("other_poi"),
                    getIntent().getLongExtra("my_id", 0)));
        }
    }
}
