/*
 * Abstract TextWatcher base pairing the EditText being watched with the PhoneController whose
 * rules subclasses apply; the TextWatcher callbacks are left to subclasses.
 */
package com.meituan.passport.country.textwatcher;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class PhoneTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PhoneController phoneController;
    protected EditText editText;

    /**
     * Both values are stored without null checks.
     */
    public PhoneTextWatcher(EditText editText, PhoneController phoneController) {
        this.editText = editText;
        this.phoneController = phoneController;
    }
}
