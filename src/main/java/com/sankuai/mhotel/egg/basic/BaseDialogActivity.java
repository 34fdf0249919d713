/*
 * Activity base for dialog-style screens. onCreate sets the layout returned by getLayoutRes and
 * then turns the platform title divider transparent.
 */
package com.sankuai.mhotel.egg.basic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.basic.rx.RxBaseActivity;

public abstract class BaseDialogActivity extends RxBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Layout id passed to setContentView in onCreate; every subclass must supply it.
     */
    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17307)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17307);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        removeTitleDivider();
    }

    private void removeTitleDivider() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17309)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17309);
            return;
        }
        // The divider id is looked up by name in the android package. Where no such id exists,
        // getIdentifier returns 0, no view is found, and the null check skips the colour change.
        View divider = findViewById(getResources().getIdentifier("titleDivider", "id", "android"));
        if (divider != null) divider.setBackgroundColor(Color.TRANSPARENT);
    }
}
