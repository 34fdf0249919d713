/*
 * Phone rules for calling code 886, reached through CountryUtils.getPhoneController. It keeps
 * DefaultPhoneController's other behavior, hands formatting to a PhoneNumberWatcher bound to
 * itself, and fixes the accepted length at nine.
 */
package com.meituan.passport.country.phonecontroler;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.textwatcher.PhoneNumberWatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaiwanPhoneController extends DefaultPhoneController {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public TextWatcher createTextWatcher(EditText phoneView) {
        if (!PatchProxy.isSupport(new Object[]{phoneView}, this, changeQuickRedirect, false, "a1b983e3bb82f21a26ea24937710f84e", 4611686018427387904L)) {
            // Passing this lets the watcher read these lengths; each call makes a new watcher.
            return new PhoneNumberWatcher(phoneView, this);
        } else {
            return (TextWatcher) PatchProxy.accessDispatch(new Object[]{phoneView}, this, changeQuickRedirect, false, "a1b983e3bb82f21a26ea24937710f84e");
        }
    }

    @Override
    public int getMinLength() {
        // Equal to getMaxLength, so the allowed length range is the single value 9.
        return 9;
    }

    @Override
    public int getMaxLength() {
        return 9;
    }
}
