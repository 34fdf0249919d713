/*
 * Maps an international calling code to a PhoneController holding that country's phone-number
 * rules, and reads the number or country code out of a Mobile supplied by a ValueProvider. Each
 * method first asks PatchProxy whether a replacement is registered for it; if one is, the
 * dispatched result is returned and the method's own body is skipped. The two getters share no
 * state and turn a missing provider or Mobile into an empty string.
 */
package com.meituan.passport.country;

import com.meituan.passport.clickaction.ValueProvider;
import com.meituan.passport.country.phonecontroler.ChinaPhoneController;
import com.meituan.passport.country.phonecontroler.DefaultPhoneController;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.country.phonecontroler.TaiwanPhoneController;
import com.meituan.passport.pojo.Mobile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CountryUtils {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Picks the phone number rules for a country calling code
    public static PhoneController getPhoneController(int code) {
        // The condition is negated, so the switch runs only when no replacement is registered.
        if (!PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "163ccf79f95e0e9f7dff98f065c7f1fa", 4611686018427387904L)) {
            switch (code) {
                // Example: 886 gives a TaiwanPhoneController, 86 a ChinaPhoneController, and any
                // other code, such as 44, a DefaultPhoneController; each call builds a new
                // instance.
                case 886:
                    return new TaiwanPhoneController();
                case 86:
                    return new ChinaPhoneController();
                default:
                    return new DefaultPhoneController();
            }
        } else {
            return (PhoneController) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, "163ccf79f95e0e9f7dff98f065c7f1fa");
        }
    }

    public static String getNumber(ValueProvider<Mobile> getPhone) {
        if (PatchProxy.isSupport(new Object[]{getPhone}, null, changeQuickRedirect, true, "d0569a0c9c0fd54aee548c31452255c5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{getPhone}, null, changeQuickRedirect, true, "d0569a0c9c0fd54aee548c31452255c5");
        }
        // getValue is called twice, so the provider should return the same Mobile both times; a
        // Mobile whose number is null yields null rather than "".
        return (getPhone == null || getPhone.getValue() == null) ? "" : getPhone.getValue().number;
    }

    public static String getCountryCode(ValueProvider<Mobile> getPhone) {
        if (PatchProxy.isSupport(new Object[]{getPhone}, null, changeQuickRedirect, true, "c34b9db477f06d1a8861f3656817d92a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{getPhone}, null, changeQuickRedirect, true, "c34b9db477f06d1a8861f3656817d92a");
        }
        // Same null handling as getNumber: a missing provider or Mobile gives "", but a null
        // countryCode is returned as null.
        return (getPhone == null || getPhone.getValue() == null) ? "" : getPhone.getValue().countryCode;
    }
}
