/*
 * Forwards a checkbox's checked-state changes to the owning fragment, tagging each event with the
 * operator string fixed at construction so one fragment can tell its checkboxes apart.
 */
package com.meituan.passport.onekeylogin.outer;

import android.widget.CompoundButton;

public final class OperatorCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final OuterMobileOperatorFragment fragment;
    private final String operator;

    public OperatorCheckedListener(OuterMobileOperatorFragment fragment, String operator) {
        this.fragment = fragment;
        this.operator = operator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.onCheckBoxChanged(operator, buttonView, isChecked);
    }

}
