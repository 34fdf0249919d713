/*
 * Describes one effect parameter setting as public fields with accessors, and turns the name and
 * value into a one-entry JSON string through getOperation; @Keep stops code shrinking from
 * stripping or renaming the class.
 */
package com.meituan.elsa.bean.effect;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ElsaEffectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String shaderId;

    public float paramValue;

    public String resourcePath;

    public String paramName;

    public void setShaderId(String shaderId) {
        this.shaderId = shaderId;
    }

    public String getShaderId() {
        return shaderId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    /**
     * This overload shares setParamName's name but stores the float into paramValue.
     */
    public void setParamName(float paramValue) {
        this.paramValue = paramValue;
    }

    public float getParamValue() {
        return paramValue;
    }

    /**
     * Returns "" when paramName is null; otherwise the float is widened to double, so paramName
     * "smooth" with 0.5f gives {"smooth":0.5}, and a NaN or infinite value makes put throw,
     * rethrown as RuntimeException.
     */
    public String getOperation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db16f8ba2a617eae826afd82af1b2299", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db16f8ba2a617eae826afd82af1b2299");
        } else if (paramName == null) {
            return "";
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(paramName, paramValue);
                return jsonObject.toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
