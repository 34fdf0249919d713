/*
 * Opens one finance amount page chosen by the "mode" string: onCreate picks a bundle from the
 * saved state or the intent extras, sets the toolbar title for that mode and puts the matching
 * fragment into R.id.content, handing it the whole bundle. getCid maps the same mode to a fixed
 * code and returns null for "adjust" and unknown modes. Each method first asks PatchProxy whether
 * a replacement is registered on changeQuickRedirect and, if so, runs that instead of its own
 * body.
 */
package com.sankuai.mhotel.biz.finance;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class FinanceAmountActivity extends BaseToolbarActivity {

	/**
	 * Static hook read by every PatchProxy check in this class; while isSupport returns false,
	 * each method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/** 页面类型：payable、refund、promotion、adjust、aggregate、project */
	private String mode;

	@Override
	public String getCid() {
		// mode is only set in onCreate, so a call made before it sees null and gets null.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e43994e71aa3bbcb89e82bc0b8df6f3", 4611686018427387904L, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e43994e71aa3bbcb89e82bc0b8df6f3", new Class[0], String.class);
		} else if ("payable".equals(this.mode)) {
			return "c_g3nwp21d";
		} else if ("refund".equals(this.mode)) {
			return "c_zm8lzi1d";
		} else if ("promotion".equals(this.mode)) {
			return "c_bto4tmgj";
		} else if ("aggregate".equals(this.mode)) {
			return "c_8upqgbw3";
		} else {
			return ("project".equals(this.mode)) ? "c_93v7nykh" : null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "fc638ce10bd45a91d37a3e89c00ee44e", 4611686018427387904L, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "fc638ce10bd45a91d37a3e89c00ee44e", new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		// Null when there is no intent or it carries no extras; if the saved state is also missing
		// or incomplete, the bundle becomes null and the activity finishes.
		Bundle args = getIntent() == null ? null : getIntent().getExtras();
		if (null == savedInstanceState || !savedInstanceState.containsKey("type") || !savedInstanceState.containsKey("stmtId") || !savedInstanceState.containsKey("mode")) {
			// super.onCreate has already run with the original saved state; only the page setup
			// below uses this replacement.
			savedInstanceState = args;
		}
		// Only a bundle holding type, stmtId and mode opens a page; anything else finishes the
		// activity at once. A saved state lacking any of the three keys gives way to the intent
		// extras.
		if (null != savedInstanceState && savedInstanceState.containsKey("type") && savedInstanceState.containsKey("stmtId") && savedInstanceState.containsKey("mode")) {
			// Three modes share FinanceHybridAmountFragment and differ only in title; a mode
			// outside the six listed leaves the activity open with no title set and no fragment
			// added.
			this.mode = savedInstanceState.getString("mode");
			if ("payable".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_payable_amount));
				this.replaceFragment(R.id.content, FinanceHybridAmountFragment.newInstance(savedInstanceState));
			} else if ("refund".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_take_refund));
				this.replaceFragment(R.id.content, FinanceHybridAmountFragment.newInstance(savedInstanceState));
			} else if ("promotion".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_order_promotion_cost_key));
				this.replaceFragment(R.id.content, FinanceHybridAmountFragment.newInstance(savedInstanceState));
			} else if ("adjust".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_adjust_amount));
				this.replaceFragment(R.id.content, FinanceAdjustAmountFragment.newInstance(savedInstanceState));
			} else if ("aggregate".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_project_summary));
				this.replaceFragment(R.id.content, FinanceAggregateAmountFragment.newInstance(savedInstanceState));
			} else if ("project".equals(mode)) {
				this.setToolbarTitle(ResourceUtils.getString(R.string.mh_str_finance_project_detail));
				this.replaceFragment(R.id.content, FinanceProjectAmountFragment.newInstance(savedInstanceState));
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Does nothing beyond the dispatch check.
	 */
	public FinanceAmountActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7e64d845f46c99746f648a47d1dbbc7", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7e64d845f46c99746f648a47d1dbbc7", new Class[0], Void.TYPE);
		}
	}
}
