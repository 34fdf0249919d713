/*
 * Extends the default login pager so that each login page, account and mobile, gets an extra
 * checkbox row and its own button handler. initAccountView and initMobileView first let the
 * superclass build the page, then may relabel the button, insert the row through initView and
 * attach a click listener. That listener runs the matching onBefore check and, only if it returns
 * true, records a click and passes the produced login data to the shared onClick listener. Every
 * method but onBeforeAccountClick first asks PatchProxy whether to redirect the call.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaimaiPagerAdapter extends DefaultPagerAdapter {
    /**
     * Static redirect hook shared by all instances; every guarded method passes it to
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by initAccountView with the checkbox of the row inserted at index 3; mobileCheckbox
     * is the same for the mobile page at index 4.
     */
    protected SimpleCheckbox accountCheckbox;
    protected SimpleCheckbox mobileCheckbox;

    public WaimaiPagerAdapter(PagerListener pagerListener) {
        super(pagerListener);
        Object[] objArr = {pagerListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, the call is handed to accessDispatch and
        // the rest of the body is skipped; the same guard opens the methods below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30012daca72dd6bcc989cf0c3fff907f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30012daca72dd6bcc989cf0c3fff907f");
            return;
        }
    }

    @Override
    public void initAccountView(LinearLayout linearLayout) {
        Object[] objArr = {linearLayout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4f4a193fc694bafc36290114457d7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4f4a193fc694bafc36290114457d7e7");
            return;
        }
        // The superclass must run first because it sets up accountButton and username, which the
        // lines below change.
        super.initAccountView(linearLayout);
        // In dynamic-source mode the button reads as a verify step and the username hint changes;
        // otherwise the superclass text stays.
        if (ParamMeasureSpec.isNeedDynamicSource(this.paramMode)) {
            this.accountButton.setText(R.string.verify_user);
            this.username.setHint(R.string.pretty_waimai_hint);
        }
        this.accountCheckbox = initView(linearLayout, 3);
        // Setting a listener replaces any click listener the superclass put on accountButton, so
        // this handler is the one that runs.
        this.accountButton.setOnClickListener(view -> onAccountButtonClick(view));
    }

    final void onAccountButtonClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "293decb1b8671cc36960e098f79551e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "293decb1b8671cc36960e098f79551e4");
            return;
        }
        // Here this check always returns true, so each tap records the click and starts account
        // login.
        if (onBeforeAccountClick()) {
            StatUtil.onClick("40629449", "c_iydqno8j", "b_dhj1scn4");
            this.onClick.onAccountLoginClick(produceAccount());
        }
    }

    @Override
    public void initMobileView(LinearLayout linearLayout) {
        Object[] objArr = {linearLayout};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbec72d7e02e30fa7957d4f6bb387d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbec72d7e02e30fa7957d4f6bb387d1c");
            return;
        }
        super.initMobileView(linearLayout);
        if (ParamMeasureSpec.isNeedDynamicSource(this.paramMode)) {
            this.mobileButton.setText(R.string.verify_user);
        }
        // Index 4 places the row one slot lower than on the account page; the layout must already
        // hold at least 4 children, or addView throws.
        this.mobileCheckbox = initView(linearLayout, 4);
        this.mobileButton.setOnClickListener(view -> onMobileButtonClick(view));
    }

    final void onMobileButtonClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15e36625c0f4be723f8564fafbe06df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15e36625c0f4be723f8564fafbe06df5");
            return;
        }
        if (onBeforeMobileClick()) {
            StatUtil.onClick("40629449", "c_iydqno8j", "b_tehpo78b");
            this.onClick.onMobileLoginClick(produceMobile());
        }
    }

    private SimpleCheckbox initView(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b814994e9bbf5fc8e2e1d25d9f568999", 4611686018427387904L)) {
            return (SimpleCheckbox) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b814994e9bbf5fc8e2e1d25d9f568999");
        }
        // Inflated with no parent, so the row has no layout params until it is added.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.verify_checkbox, (ViewGroup) null);
        // addView gives the row the parent's default LinearLayout params, which are margin params;
        // the cast that follows relies on this and must come after this call.
        viewGroup.addView(linearLayout, i);
        ((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).topMargin = ViewUtils.dp2px(viewGroup.getContext(), 5.0f);
        SimpleCheckbox simpleCheckbox = (SimpleCheckbox) linearLayout.findViewById(R.id.simple_checkbox);
        // The hint text is hidden by initTextView, which subclasses can override to show or change
        // it.
        initTextView((TextView) linearLayout.findViewById(R.id.simple_hint));
        // Tapping anywhere on the row toggles the checkbox.
        linearLayout.setOnClickListener(view -> toggleCheckbox(simpleCheckbox, view));
        return simpleCheckbox;
    }

    static void toggleCheckbox(SimpleCheckbox simpleCheckbox, View view) {
        Object[] objArr = {simpleCheckbox, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This method is static, so null stands in for the instance and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9a88e8fb7069c789ef3788979d140a9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9a88e8fb7069c789ef3788979d140a9c");
            return;
        }
        simpleCheckbox.toggle();
    }

    public void initTextView(TextView textView) {
        Object[] objArr = {textView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a6479ef3055ba81323f1f7c25604f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a6479ef3055ba81323f1f7c25604f3f");
            return;
        }
        // Visibility 4 is View.INVISIBLE, so the hint keeps its space in the row while not drawn.
        textView.setVisibility(4);
    }

    @Override
    public boolean onBeforeAccountClick() {
        return true;
    }

    @Override
    public boolean onBeforeMobileClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df5fbeccc46a3964ca2976dfd1f458f3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df5fbeccc46a3964ca2976dfd1f458f3")).booleanValue();
        }
        // The superclass result is discarded; this method returns true whatever it says, so mobile
        // login always proceeds.
        super.onBeforeMobileClick();
        return true;
    }
}
