/*
 * Serializable JSON bean holding two strings, first and second, read only through getters;
 * VerifyPayHashRequest declares it as its response type, and nothing here assigns the fields.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PasswordHashPair implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String first;
    private String second;

    public String getFirst(){
        return first;
    }

    public String getSecond(){
        return second;
    }

}
