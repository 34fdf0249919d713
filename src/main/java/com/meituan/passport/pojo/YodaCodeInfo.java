/*
 * Carries one code that Gson fills from the JSON key "requestCode" or, as an alternate,
 * "response_code". isValid reports whether a code is actually present, so callers can test it
 * before use.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class YodaCodeInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "requestCode", alternate = {"response_code"})
    public String code;

    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d51418c52a0f1caf745949a9aecb40d1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d51418c52a0f1caf745949a9aecb40d1")).booleanValue();
        }
        // False both when code is null and when it is an empty string.
        return !TextUtils.isEmpty(this.code);
    }
}
