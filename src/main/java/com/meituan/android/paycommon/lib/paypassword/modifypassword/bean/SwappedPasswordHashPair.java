/*
 * Serializable JSON bean with the same two string fields as PasswordHashPair, read only through
 * getters; PreModifyPayHashRequest declares it as its response type, and nothing here assigns
 * them.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class SwappedPasswordHashPair implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String first;
    private String second;

    public String getSecond(){
        return second;
    }

    public String getFirst(){
        return first;
    }

}
