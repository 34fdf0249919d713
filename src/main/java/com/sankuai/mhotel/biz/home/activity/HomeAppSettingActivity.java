/*
 * Opens the app settings screen: onCreate sets the toolbar title and puts a new
 * HomeAppSettingFragment into the R.id.content container, which supplies the settings content
 * itself.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.fragment.HomeAppSettingFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class HomeAppSettingActivity extends BaseToolbarActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// When a replacement is registered, super.onCreate, the title and the fragment are all
		// skipped.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7bfb934a114cbf4e6984cd134b919c97", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7bfb934a114cbf4e6984cd134b919c97");
			return;
		}
		super.onCreate(savedInstanceState);
		setToolbarTitle("应用设置");
		replaceFragment(R.id.content, new HomeAppSettingFragment());
	}
}
