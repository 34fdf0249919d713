/*
 * Runs a flow of fragments shown one at a time in a single container, under a four-title step
 * indicator. buildIntent packs a FindAccountViewModel into the intent. onCreate stores that model
 * through FindAccountViewModelManager, builds the views, and picks the fragment list from the work
 * type. Moving forward goes through onNext, which hides the current fragment and shows the next
 * one as a back-stack entry. Moving back comes from onPrevious, the title-bar arrow or the back
 * key, and all three go through goBack. Two counters move together: currentStep indexes the
 * fragment list and stepViewPos indexes the indicator.
 */
package com.meituan.epassport.manage.customerv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.manage.StepViewV2;
import com.meituan.epassport.manage.customer.IBackPressed;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customerv2.bindphone.FindAccountBindPhoneFragment;
import com.meituan.epassport.manage.customerv2.findaccount.FindAccountManagerFragment;
import com.meituan.epassport.manage.customerv2.verification.FindAccountVerificationFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class CustomerFindManagerActivity extends AppCompatActivity implements OnCustomerFindStepCallBack {
    /**
     * Static hook read by every method here, and by the back-arrow listener, to decide whether to
     * run the body or dispatch the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key shared by buildIntent, which writes the view model, and parseArguments, which
     * reads it back with getSerializableExtra.
     */
    private static final String KEY_CUSTOMER_INFO = "customer_info";
    private static final String TAG = "CustomerFindManagerActivity";
    private StepViewV2.StepAdapter mStepAdapter;
    private StepViewV2 mStepView;
    private SimpleActionBar mActionBar;
    /**
     * Fragments in flow order, filled once by initFragments and emptied by onFinish; currentStep
     * indexes into it.
     */
    private List<Fragment> fragments;
    private TextView tips;
    /**
     * Index into fragments of the fragment on screen; initFragments sets it to 0.
     */
    private int currentStep;
    /**
     * Indicator position. It equals currentStep plus 1 for REBIND and FORGET_PASSWORD, whose flow
     * has no fragment for the first title, and equals currentStep otherwise.
     */
    private int stepViewPos;

    /**
     * Creates the empty fragment list before any lifecycle callback, so initFragments can append
     * to it.
     */
    public CustomerFindManagerActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d5b0674ee0619266634f603a5ca20d5", 4611686018427387904L)) {
            this.fragments = new ArrayList<>();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d5b0674ee0619266634f603a5ca20d5");
    }

    /**
     * Default entry point: a fresh view model with WorkType.NORMAL gives the full three-fragment
     * flow, starting at indicator position 0.
     */
    public static Intent buildIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "187bb7ac65d17f30911a80a651962484", 4611686018427387904L)) {
            FindAccountViewModel findAccountViewModel = new FindAccountViewModel();
            findAccountViewModel.setWorkType(WorkType.NORMAL);
            return buildIntent(context, findAccountViewModel);
        }
        return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "187bb7ac65d17f30911a80a651962484");
    }

    /**
     * The model travels as an intent extra and is cast back from getSerializableExtra, so what is
     * passed here must come back as a FindAccountViewModel.
     */
    public static Intent buildIntent(Context context, FindAccountViewModel findAccountViewModel) {
        Object[] objArr = {context, findAccountViewModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d8a3ac2284fff924c58d70030c4268ba", 4611686018427387904L)) {
            Intent intent = new Intent(context, CustomerFindManagerActivity.class);
            intent.putExtra(KEY_CUSTOMER_INFO, findAccountViewModel);
            return intent;
        }
        return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d8a3ac2284fff924c58d70030c4268ba");
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b404eab849e51e696e940802a0433da8", 4611686018427387904L)) {
            super.onCreate(bundle);
            // A restored instance is closed instead of resumed partway through the flow; finish()
            // only schedules the close, so the setup below still runs for this instance.
            if (bundle != null) {
                LogUtils.message(TAG, "epassport CustomerFindManagerActivity onCreate savedInstanceState != null");
                finish();
            }
            // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
            supportRequestWindowFeature(1);
            setContentView(R.layout.customer_find_activity);
            parseArguments();
            this.mActionBar = (SimpleActionBar) findViewById(R.id.title_bar);
            this.mStepView = (StepViewV2) findViewById(R.id.step_view);
            this.tips = (TextView) findViewById(R.id.tv_tips);
            initBackListener();
            initView();
            initStepView();
            initFragments();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b404eab849e51e696e940802a0433da8");
    }

    /**
     * With no model in the intent, the manager is left as it was, and initFragments uses whatever
     * work type it returns for this activity.
     */
    private void parseArguments() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96c0797806ab5ddb6ee57f8d6091fd61", 4611686018427387904L)) {
            FindAccountViewModel findAccountViewModel = (FindAccountViewModel) getIntent().getSerializableExtra(KEY_CUSTOMER_INFO);
            if (findAccountViewModel == null) {
                return;
            }
            FindAccountViewModelManager.setAccountViewModel(this, findAccountViewModel);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96c0797806ab5ddb6ee57f8d6091fd61");
    }

    @Override
    public void setTitle(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75c88c2411c75883d448722bc8833390", 4611686018427387904L)) {
            this.mActionBar.setTitle(i);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75c88c2411c75883d448722bc8833390");
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fbbfef8281eabcc4ba3113490eeddea", 4611686018427387904L)) {
            this.mActionBar.setTitle(charSequence);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fbbfef8281eabcc4ba3113490eeddea");
    }

    /**
     * The tip comes from the theme; a null or empty value falls back to the built-in default text.
     */
    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6a03d33a12b267132ecd121a3276174", 4611686018427387904L)) {
            String mCustomerTipText = BizThemeManager.THEME.getmCustomerTipText();
            TextView textView = this.tips;
            if (TextUtils.isEmpty(mCustomerTipText)) {
                mCustomerTipText = "仅支持修改超级管理员账号";
            }
            textView.setText(mCustomerTipText);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6a03d33a12b267132ecd121a3276174");
    }

    /**
     * The back arrow takes the same goBack path as the back key and onPrevious. In every case the
     * current fragment's IBackPressed handler gets the first chance to handle the event.
     */
    private void initBackListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97102257d915e0f62f6d8d959b31c6cb", 4611686018427387904L)) {
            setTitle("修改手机号");
            this.mActionBar.setLeftViewDrawable(ContextCompat.getDrawable(this, BizThemeManager.THEME.getBackButtonDrawableResId()));
            this.mActionBar.setLeftClickListener((View view) -> {
                Object[] clickArgs = {view};
                ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                if (!PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "dfc9df4893101d8e5dd174a2fc7e226e", 4611686018427387904L)) {
                    goBack();
                } else {
                    PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false, "dfc9df4893101d8e5dd174a2fc7e226e");
                }
            });
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97102257d915e0f62f6d8d959b31c6cb");
    }

    /**
     * The indicator always shows four titles, one more than the largest fragment list. So
     * advancing past the last fragment lands on the last title: NORMAL moves from 0 up to 3, and
     * REBIND moves from 1 up to 3.
     */
    private void initStepView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0a16c346b1eb5ea4a69aa9072c9562a", 4611686018427387904L)) {
            this.mStepAdapter = new StepViewV2.StepAdapter() {
                public ChangeQuickRedirect changeQuickRedirect;
                public String[] titles = {"确认账号", "身份验证", "绑定新号码", "修改完成"};

                @Override
                public int getCount() {
                    // Kept equal to titles.length; getTitle returns null for any index at or
                    // beyond it.
                    return 4;
                }

                @Override
                public String getTitle(int i) {
                    if (i < titles.length) {
                        return titles[i];
                    }
                    return null;
                }
            };
            this.mStepView.setAdapter(this.mStepAdapter);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0a16c346b1eb5ea4a69aa9072c9562a");
    }

    /**
     * REBIND or FORGET_PASSWORD gives [verification, bind phone] with the indicator starting at 1.
     * Any other work type, including null, gives [manager, verification, bind phone] starting at
     * 0.
     */
    private void initFragments() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddf4cee02e5a99d123b7a7382820a21f", 4611686018427387904L)) {
            WorkType workType = FindAccountViewModelManager.getWorkType(this);
            if (workType == WorkType.REBIND || workType == WorkType.FORGET_PASSWORD) {
                this.fragments.add(new FindAccountVerificationFragment());
                this.fragments.add(new FindAccountBindPhoneFragment());
            } else {
                this.fragments.add(new FindAccountManagerFragment());
                this.fragments.add(new FindAccountVerificationFragment());
                this.fragments.add(new FindAccountBindPhoneFragment());
            }
            if (this.fragments.size() == 0) {
                finish();
                return;
            }
            // Only the first fragment is added now, and outside the back stack. Later fragments
            // are added in onNext, and goBack finishes the activity once the back stack is empty
            // again.
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragments.get(0)).commitAllowingStateLoss();
            if (workType == WorkType.REBIND || workType == WorkType.FORGET_PASSWORD) {
                this.stepViewPos = 1;
            } else {
                this.stepViewPos = 0;
            }
            this.currentStep = 0;
            this.mStepView.setStepPosition(this.stepViewPos);
            isShowTips();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddf4cee02e5a99d123b7a7382820a21f");
    }

    /**
     * The tip shows only at indicator position 0, which is reached only on the first fragment of a
     * flow that starts at 0; REBIND and FORGET_PASSWORD never show it.
     */
    private void isShowTips() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4527a05fa4d4dfe5953939f44c0f40b4", 4611686018427387904L)) {
            if (this.stepViewPos == 0) {
                this.tips.setVisibility(0);
            } else {
                this.tips.setVisibility(8);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4527a05fa4d4dfe5953939f44c0f40b4");
        }
    }

    /**
     * Checks run in this order. First, the current fragment's doBack() may take the event. If it
     * doesn't, an empty back stack closes the activity. Otherwise one entry is popped and both
     * counters step back together. If currentStep is out of range, for example after onNext has
     * moved past the last fragment, nothing happens.
     */
    private void goBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57aa60999b138ec4a42701e92b7cadbe", 4611686018427387904L)) {
            int i = this.currentStep;
            if (i >= 0 && i < this.fragments.size()) {
                if ((this.fragments.get(this.currentStep) instanceof IBackPressed) && ((IBackPressed) this.fragments.get(this.currentStep)).doBack()) {
                    return;
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                    return;
                }
                try {
                    // popBackStack is asynchronous, so the counters and the indicator change here
                    // before the fragment manager actually reverses the last hide/show, which
                    // shows the previous fragment again.
                    getSupportFragmentManager().popBackStack();
                    this.currentStep--;
                    this.stepViewPos--;
                    this.mStepView.setStepPosition(this.stepViewPos);
                    isShowTips();
                } catch (NoSuchElementException unused) {
                    finish();
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57aa60999b138ec4a42701e92b7cadbe");
        }
    }

    @Override
    public void onPrevious() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8f29fbe5af58d3ca77cab20745b39ef", 4611686018427387904L)) {
            goBack();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8f29fbe5af58d3ca77cab20745b39ef");
    }

    /**
     * The outgoing fragment is read before currentStep is incremented. Both counters and the
     * indicator then advance even when no next fragment exists, which leaves the last fragment
     * visible under the final title. For example, in NORMAL at step 2 the counters become 3 and 3
     * while fragments.size() is 3, so nothing is shown. Another call after that would make
     * fragments.get throw IndexOutOfBoundsException.
     */
    @Override
    public void onNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63a29d6853a7ea884a3190fa8fdf89e2", 4611686018427387904L)) {
            Fragment fragment = this.fragments.get(this.currentStep);
            this.currentStep++;
            this.stepViewPos++;
            this.mStepView.setStepPosition(this.stepViewPos);
            isShowTips();
            if (this.fragments.size() > this.currentStep) {
                Fragment fragment2 = this.fragments.get(this.currentStep);
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                // Adding a fragment that is already added throws IllegalStateException, so the add
                // happens only when the fragment is not yet attached.
                if (!fragment2.isAdded()) {
                    beginTransaction.add(R.id.container, fragment2);
                }
                // The add, hide and show form a single back-stack entry, which is what one
                // popBackStack in goBack reverses; commitAllowingStateLoss lets the commit go
                // through even after state has been saved.
                beginTransaction.hide(fragment).show(fragment2).addToBackStack(null).commitAllowingStateLoss();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63a29d6853a7ea884a3190fa8fdf89e2");
    }

    @Override
    public void onFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ceb7828c814444237ee36db02133e33f", 4611686018427387904L)) {
            finish();
            this.fragments.clear();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ceb7828c814444237ee36db02133e33f");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Object[] objArr = {new Integer(i), keyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1277afc3f4a78e1ee6e5d595fd1a2f2", 4611686018427387904L)) {
            if (i != 4) {
                return super.onKeyDown(i, keyEvent);
            }
            goBack();
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1277afc3f4a78e1ee6e5d595fd1a2f2")).booleanValue();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        Object[] objArr = {bundle, persistableBundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3cbd49838add141309dccbb3b9240c7", 4611686018427387904L)) {
            super.onSaveInstanceState(bundle, persistableBundle);
            LogUtils.message(TAG, "epassport CustomerFindManagerActivity onSaveInstanceState");
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3cbd49838add141309dccbb3b9240c7");
    }
}
