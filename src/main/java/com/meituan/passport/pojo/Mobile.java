/*
 * Phone number and its country code, both strings; the no-argument constructor leaves both null
 * for later assignment, and the two-argument one stores them unchecked.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Mobile {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String number;
    public String countryCode;

    public Mobile() {

    }

    public Mobile(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }
}
