/*
 * Runs a three-step password recovery flow inside one activity, picking the steps from a
 * launch_type value. initParams reads that value into mMode, initFragments builds the matching
 * fragment list, title and step header, and showBiz puts the fragment at index into the container.
 * Step fragments drive progress through the OnStepCallBack methods: onNext moves index forward,
 * and onFinish returns the login as the activity result. The static setters and getters keep the
 * data the steps share (login, SMS code, mobile, ticket, account info) in one ForgotViewModel
 * scoped to the activity, so a later step reads what an earlier step stored.
 */
package com.meituan.epassport.manage.forgot.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.forgot.ForgotViewModel;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码 activity
 */

public class EPassportFindPasswordActivity extends AppCompatActivity implements OnStepCallBack {
	/**
	 * Passed to every PatchProxy.isSupport check below; when a check reports support, the method
	 * hands its arguments to PatchProxy.accessDispatch and returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private StepView mStepView;
	private SimpleActionBar mActionBar;
	private List<Fragment> mFragmentList;
	private StepView.StepAdapter mStepAdapter;
	/**
	 * Flow variant, always 1 or 2 once initParams has run; each step fragment receives it through
	 * newInstance.
	 */
	private int mMode;
	/**
	 * Position in mFragmentList of the step on screen, kept between 0 and size - 1; the step
	 * header uses the same position.
	 */
	private int index;

	/**
	 * Defaults select the first step of flow 1 until onCreate reads the launch parameters.
	 */
	public EPassportFindPasswordActivity() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6f665aecdae1b0ffe87353aa3fe42686", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6f665aecdae1b0ffe87353aa3fe42686");return;}

		mMode = 1;
		index = 0;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0fd8ea9066fd3f8a9a79861a14208b94", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0fd8ea9066fd3f8a9a79861a14208b94");return;}
		
		super.onCreate(savedInstanceState);

		//由系统重建时直接关闭页面
		if (savedInstanceState != null) {
			// finish() only asks for the activity to close; onCreate keeps going, so the layout
			// and the first step are still built before it goes away.
			finish();
		}

		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.epassport_activity_find_pass);

		mStepView = (StepView) findViewById(R.id.step_header);
		mActionBar = (SimpleActionBar) findViewById(R.id.action_bar);

		// Order matters: initFragments switches on the mMode that initParams sets, and showBiz
		// needs the fragment list and the views already found.
		initParams();
		initFragments();
		showBiz();
	}

	private void initFragments() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "01b10576974b311b87b97afbe90e4134", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "01b10576974b311b87b97afbe90e4134");return;}
		
		mFragmentList = new ArrayList<>();
		// initParams leaves mMode at 1 or 2.
		switch (mMode) {
			// Account-first flow: enter the account, verify its phone by SMS, then reset the
			// password.
			case 1:
				mFragmentList.add(EPassportVerifyAccountFragment.newInstance(mMode));
				mFragmentList.add(EPassportVerifySmsForAccountFragment.newInstance(mMode));
				mFragmentList.add(EPassportResetPasswordFragment.newInstance(mMode));
				mActionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_forget_password", StringUtils.getString(R.string.epassport_forget_password)));
				mStepAdapter = new StepView.StepAdapter() {
				public ChangeQuickRedirect changeQuickRedirect;

				public String[] titles = {EpassportTextUtils.getI18nText("ep_sdk_enter_account", "输入账号"), EpassportTextUtils.getI18nText("ep_sdk_verify_phone_number", "验证手机号"), EpassportTextUtils.getI18nText("ep_sdk_reset_password", "重设密码")};

					@Override
					public String getTitle(int position) {
						// Positions past the three titles give null; for example, position 3
						// returns null.
						return position < titles.length ? titles[position] : null;
					}

					@Override
					public int getCount() {
						// Matches the three fragments added above, so the header and the fragment
						// list stay the same length.
						return 3;
					}
				};
				break;
			// Phone-first flow: verify a phone by SMS, choose one of the accounts for it, then
			// reset the password.
			case 2:
				mFragmentList.add(EPassportVerifySmsFragment.newInstance(mMode));
				mFragmentList.add(EPassportAccountInfoListFragment.newInstance(mMode));
				mFragmentList.add(EPassportResetPasswordFragment.newInstance(mMode));
				mActionBar.setTitle(EpassportTextUtils.getI18nText("ep_sdk_forget_account_and_password", StringUtils.getString(R.string.epassport_forget_acc_pw)));
				mStepAdapter = new StepView.StepAdapter() {
				public ChangeQuickRedirect changeQuickRedirect;

				public String[] titles = {EpassportTextUtils.getI18nText("ep_sdk_verify_phone_number", "验证手机号"), EpassportTextUtils.getI18nText("ep_sdk_select_account", "选择账号"), EpassportTextUtils.getI18nText("ep_sdk_reset_password", "重设密码")};

					@Override
					public String getTitle(int position) {
						return position < titles.length ? titles[position] : null;
					}

					@Override
					public int getCount() {
						return 3;
					}
				};
				break;
		}

		mActionBar.showLeftImage();
		// Set after the switch so the header uses whichever adapter the chosen flow built.
		mStepView.setAdapter(mStepAdapter);
	}

	private void showBiz() {
		//所有页面都隐藏输入法
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "42a7c01908984d72f371996546b4cd85", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "42a7c01908984d72f371996546b4cd85");return;}
		
		// Hides the keyboard before the swap so it does not stay open over the next step.
		Utils.hideKeyboard(this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The first step appears without a slide; each step reached through onNext slides in from
		// the right while the old one slides out to the left.
		if (index != 0) {
			transaction.setCustomAnimations(R.anim.epassport_in_from_right, R.anim.epassport_out_to_left);
		}
		// commitAllowingStateLoss lets the replacement go through even after the activity state
		// has been saved, where a plain commit would throw.
		transaction.replace(R.id.container, mFragmentList.get(index), null).commitAllowingStateLoss();
		mStepView.setStepPosition(index);
	}

	private void initParams() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d5c8e7edbb70dab015f6540de639ab0b", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d5c8e7edbb70dab015f6540de639ab0b");return;}
		
		// A launch through a URI reads launch_type from its query, for example "?launch_type=2"
		// gives mode 2; otherwise the int extra of the same name is used, with 1 as the default.
		if (getIntent() != null && getIntent().getData() != null) {
			// A query value that is not a number, for example "launch_type=abc", falls back to 1.
			try {
				mMode = Integer.parseInt(getQueryParameter("launch_type", String.valueOf(1)));
			} catch (NumberFormatException e) {
				mMode = 1;
			}
		} else {
			mMode = getIntent().getIntExtra("launch_type", 1);
		}
		// Any value other than 1 or 2, such as 0 or 3, falls back to flow 1, so initFragments
		// always has a case to build.
		if (mMode != 1 && mMode != 2) {
			mMode = 1;
		}
	}

	/**
	 * Returns defaultStr when there is no intent or data URI, or when the key is missing or empty;
	 * for example, "launch_type=" gives defaultStr.
	 */
	public String getQueryParameter(String key, String defaultStr) {
		if (PatchProxy.isSupport(new Object[]{key, defaultStr}, this, changeQuickRedirect, false, "8983a2bc6c221eb58bbee60cf4e86e8b", 4611686018427387904L)) {return (String) PatchProxy.accessDispatch(new Object[]{key, defaultStr}, this, changeQuickRedirect, false, "8983a2bc6c221eb58bbee60cf4e86e8b");}
		
		Intent intent = getIntent();
		final String defaultValue = defaultStr;
		if (intent == null || intent.getData() == null) {
			return defaultValue;
		}
		String value = intent.getData().getQueryParameter(key);
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	@Override
	public void onNext() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3b9a7b9f559065145f6486c095ded907", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3b9a7b9f559065145f6486c095ded907");return;}
		
		// index stops at the last position: with three steps it goes 0, 1, 2, and further calls
		// keep it at 2 while showBiz shows that step again.
		if (index < mFragmentList.size() - 1) {
			index++;
		}
		showBiz();
	}

	@Override
	public void onFinish() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "83cd355bf92cc2410525caba9e76c613", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "83cd355bf92cc2410525caba9e76c613");return;}
		
		//把账号作为结果回传
		Intent intent = new Intent();
		// Reads the login that a step stored through setLogin in the shared ForgotViewModel.
		intent.putExtra("login", getLogin(this));
		// The result is set before the hook runs, so the caller gets the login whether or not the
		// dialog appears.
		setResult(RESULT_OK, intent);

		//插件已处理修改成功时不再弹窗
		if (EPassportManagerPlugins.getEPassportForgotHook().onResetPasswordSuccess(this)) {
			// On this path the method does not call finish(), and no dialog is shown.
			return;
		}
		SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
				.setContent(EpassportTextUtils.getI18nText("ep_sdk_modification_successful_please_use", StringUtils.getString(R.string.epassport_modify_success_hint)))
				.setRightBtnText(EpassportTextUtils.getI18nText("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)))
				.setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onLeftBtnClick(View view, DialogFragment fragment) {

					}

					@Override
					public void onRightBtnClick(View view, DialogFragment fragment) {
						// Dismisses the dialog and then closes the activity, which delivers the
						// result set above.
						if (PatchProxy.isSupport(new Object[]{view, fragment}, this, changeQuickRedirect, false, "7b893ad03b4ff91b15ae38a6b446b7c2", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{view, fragment}, this, changeQuickRedirect, false, "7b893ad03b4ff91b15ae38a6b446b7c2");return;} fragment.dismiss();
						finish();
					}
				}).build();
		// Not cancelable, so back presses and outside taps do not close it; only the right button
		// ends the flow.
		simpleDialogFragment.setCancelable(false);
		simpleDialogFragment.show(getSupportFragmentManager(), "FindPasswordSuccess");

	}

	/**
	 * ViewModelProviders.of(activity) gives back the same ForgotViewModel for the same activity,
	 * so each step fragment that passes its host activity reads and writes one shared store.
	 */
	public static void setLogin(FragmentActivity activity, String login) {
		if (PatchProxy.isSupport(new Object[]{activity, login}, null, changeQuickRedirect, true, "47e7f9188eb171843d1e382f47a1d116", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{activity, login}, null, changeQuickRedirect, true, "47e7f9188eb171843d1e382f47a1d116");return;}
		
		ViewModelProviders.of(activity).get(ForgotViewModel.class).setLogin(login);
	}

	/**
	 * Stores the SMS code one step entered, for later steps to read through getSmsCode.
	 */
	public static void setSmsCode(FragmentActivity activity, String smsCode) {
		if (PatchProxy.isSupport(new Object[]{activity, smsCode}, null, changeQuickRedirect, true, "36f9ad20b5214a17580e6f1caccf8335", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{activity, smsCode}, null, changeQuickRedirect, true, "36f9ad20b5214a17580e6f1caccf8335");return;}
		
		ViewModelProviders.of(activity).get(ForgotViewModel.class).setSmsCode(smsCode);
	}

	/**
	 * Stores the phone number the SMS was sent to, read back by getMobile.
	 */
	public static void setMobile(FragmentActivity activity, String mobile) {
		if (PatchProxy.isSupport(new Object[]{activity, mobile}, null, changeQuickRedirect, true, "ada2c790d019aa252332e426ead6f566", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{activity, mobile}, null, changeQuickRedirect, true, "ada2c790d019aa252332e426ead6f566");return;}
		
		ViewModelProviders.of(activity).get(ForgotViewModel.class).setMobile(mobile);
	}

	/**
	 * Stores a ticket from one step for later steps, read back by getTicket.
	 */
	public static void setTicket(FragmentActivity activity, String ticket) {
		if (PatchProxy.isSupport(new Object[]{activity, ticket}, null, changeQuickRedirect, true, "7a76704c4a20775291a679c19f557770", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{activity, ticket}, null, changeQuickRedirect, true, "7a76704c4a20775291a679c19f557770");return;}
		
		ViewModelProviders.of(activity).get(ForgotViewModel.class).setTicket(ticket);
	}

	/**
	 * Stores the account picked in flow 2, read back by getAccInfo.
	 */
	public static void setAccInfo(FragmentActivity activity, AccInfo accInfo) {
		if (PatchProxy.isSupport(new Object[]{activity, accInfo}, null, changeQuickRedirect, true, "5929e64a7e129caa8342c374188a7036", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{activity, accInfo}, null, changeQuickRedirect, true, "5929e64a7e129caa8342c374188a7036");return;}
		
		ViewModelProviders.of(activity).get(ForgotViewModel.class).setAccInfo(accInfo);
	}

	/**
	 * Returns whatever was last stored through setLogin for this activity; onFinish uses it as the
	 * result.
	 */
	public static String getLogin(FragmentActivity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "06dda40554d5a46211d4d833573e8523", 4611686018427387904L)) {return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "06dda40554d5a46211d4d833573e8523");}
		return ViewModelProviders.of(activity).get(ForgotViewModel.class).getLogin();
	}

	public static String getSmsCode(FragmentActivity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "1e4c557f1f187e75a249d97b963d378d", 4611686018427387904L)) {return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "1e4c557f1f187e75a249d97b963d378d");}
		return ViewModelProviders.of(activity).get(ForgotViewModel.class).getSmsCode();
	}

	public static String getMobile(FragmentActivity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "03e0287486ef5ba2cf7f49fef7622473", 4611686018427387904L)) {return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "03e0287486ef5ba2cf7f49fef7622473");}
		return ViewModelProviders.of(activity).get(ForgotViewModel.class).getMobile();
	}

	public static String getTicket(FragmentActivity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "a07185604438d7de8ed62ae17796c2c4", 4611686018427387904L)) {return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "a07185604438d7de8ed62ae17796c2c4");}
		return ViewModelProviders.of(activity).get(ForgotViewModel.class).getTicket();
	}

	public static AccInfo getAccInfo(FragmentActivity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "b283a45060e3c11305c3209f26148b7d", 4611686018427387904L)) {return (AccInfo) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "b283a45060e3c11305c3209f26148b7d");}
		return ViewModelProviders.of(activity).get(ForgotViewModel.class).getAccInfo();
	}

	@Override
	public void onPrevious() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5632d5309627a6ecfbb3b6b367914173", 4611686018427387904L)) {PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5632d5309627a6ecfbb3b6b367914173");return;}

		// Delegates to the OnStepCallBack default; this activity itself does not change index or
		// the shown fragment here.
		OnStepCallBack.super.onPrevious();
	}

}
