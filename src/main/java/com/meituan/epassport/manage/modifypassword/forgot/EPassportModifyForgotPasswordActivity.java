/*
 * Hosts the two-step forgot-password flow: an SMS verification fragment followed by a
 * reset-password fragment, shown one at a time in the layout's container. The OnStepCallBack
 * methods drive the flow: onNext advances to the next fragment and onFinish closes the activity.
 * The static helpers store the phone number, international code and SMS code in one
 * ModifyForgotPasswordViewModel. ViewModelProviders keeps that ViewModel per activity, so a value
 * set during the first step can be read during the second.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class EPassportModifyForgotPasswordActivity extends AppCompatActivity implements OnStepCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index into fragments of the step on screen. It starts at 0 in initFragments and is only ever
     * increased, by onNext.
     */
    private int current;
    /**
     * Filled in order by initFragments: index 0 is the SMS step and index 1 is the reset step.
     */
    private List<Fragment> fragments;

    /**
     * Builds the launch intent, putting the two tip strings under the keys first_tips and
     * second_tips.
     */
    public static Intent buildIntent(Context context, String firstTips, String secondTips) {
        Object[] objArr = {context, firstTips, secondTips};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe68b7b30c2d0fced7dbbc56e5f6cced", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe68b7b30c2d0fced7dbbc56e5f6cced");
        }
        Intent intent = new Intent(context, EPassportModifyForgotPasswordActivity.class);
        intent.putExtra("first_tips", firstTips);
        intent.putExtra("second_tips", secondTips);
        return intent;
    }

    /**
     * Each static accessor looks up the ViewModel scoped to the activity it is given. Callers must
     * pass this activity (for a fragment, its host activity) to see the same values; any other
     * activity reaches a different ViewModel.
     */
    public static void setSmsCode(FragmentActivity fragmentActivity, String smsCode) {
        Object[] objArr = {fragmentActivity, smsCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef36e3894881b970e482293cf3a09463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef36e3894881b970e482293cf3a09463");
            return;
        }
        ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).setSmsCode(smsCode);
    }

    public static String getSmsCode(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a98a573463ff948057b980ba652f5bf7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a98a573463ff948057b980ba652f5bf7");
        }
        return ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).getSmsCode();
    }

    public static void setPhone(FragmentActivity fragmentActivity, String phone) {
        Object[] objArr = {fragmentActivity, phone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e37d87f5d02e81a1f321a4e4a645f3e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e37d87f5d02e81a1f321a4e4a645f3e2");
            return;
        }
        ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).setPhone(phone);
    }

    public static String getPhone(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8e4c5ff302bbd1ab744aa6d86c182d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8e4c5ff302bbd1ab744aa6d86c182d2");
        }
        return ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).getPhone();
    }

    /**
     * The int is boxed into objArr only for the PatchProxy call, while the ViewModel receives the
     * primitive value.
     */
    public static void setInterCode(FragmentActivity fragmentActivity, int interCode) {
        Object[] objArr = {fragmentActivity, new Integer(interCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c5672cc2969243e78881daaf307bdc7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c5672cc2969243e78881daaf307bdc7d");
            return;
        }
        ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).setInterCode(interCode);
    }

    public static int getInterCode(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "27783db184cc40076b4c2966e1b3c471", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "27783db184cc40076b4c2966e1b3c471")).intValue();
        }
        return ViewModelProviders.of(fragmentActivity).get(ModifyForgotPasswordViewModel.class).getInterCode();
    }

    /**
     * The list is created here, before onCreate, so that initFragments can add to it.
     */
    public EPassportModifyForgotPasswordActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f3e5859e30e9b33ffb6b21465e3f94d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f3e5859e30e9b33ffb6b21465e3f94d");
            return;
        }
        this.fragments = new ArrayList<>();
    }

    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77d5922dd002a86cd5e63143794a5c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77d5922dd002a86cd5e63143794a5c7a");
            return;
        }
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features have to be requested before
        // setContentView.
        supportRequestWindowFeature(1);
        setContentView(R.layout.epassport_activity_common_layout);
        // Runs on every onCreate, including recreation with a saved bundle. New fragment instances
        // are built each time and the first step is shown again.
        initFragments();
    }

    private void initFragments() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9ecf55275fae0c25b19d8eb2de46cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9ecf55275fae0c25b19d8eb2de46cf4");
            return;
        }
        this.fragments.add(new ModifyForgotVerifySmsFragment());
        this.fragments.add(new ModifyForgotResetPasswordFragment());
        this.current = 0;
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved. The cost is that the change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, this.fragments.get(0)).commitAllowingStateLoss();
    }

    public void onNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a335ac83bd79e1c497340f3b4a27b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a335ac83bd79e1c497340f3b4a27b3e");
            return;
        }
        // current is increased before the bounds check, even past the last index. From 0, one call
        // shows index 1. A second call sets it to 2 and shows nothing new, and every later call
        // keeps counting without effect.
        this.current++;
        int i = this.current;
        if (i < this.fragments.size()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, this.fragments.get(i)).commitAllowingStateLoss();
        }
    }

    public void onFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83e616349d2ede452f49c6e549cc6716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83e616349d2ede452f49c6e549cc6716");
            return;
        }
        // Ends the whole flow by closing the activity. The activity-scoped ViewModel holding the
        // phone and SMS code is cleared with it.
        finish();
    }

    @Override
    public void onPrevious() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97bd1b997241faac72c816321b3f7479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97bd1b997241faac72c816321b3f7479");
            return;
        }
        // Defers to the OnStepCallBack default, so going back does whatever that interface
        // defines. current is not changed here.
        OnStepCallBack.super.onPrevious();
    }
}
