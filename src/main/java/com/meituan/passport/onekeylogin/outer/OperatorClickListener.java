/*
 * Routes a view click to the fragment's toggleCheckBox, passing the clicked view so the fragment
 * can work out which checkbox to flip.
 */
package com.meituan.passport.onekeylogin.outer;

import android.view.View;

public final class OperatorClickListener implements View.OnClickListener {

    private final OuterMobileOperatorFragment fragment;

    public OperatorClickListener(OuterMobileOperatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleCheckBox(v);
    }
}
