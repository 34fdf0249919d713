/*
 * Holds a login response: two int codes read through boolean checks (success means the success
 * field is 0, status means the status field is 1), a token and login ticket exposed through
 * getters, and public user profile fields.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Result {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int success;
    private int status;
    private String token;
    private String loginAuthTicket;
    public long userid;
    public String userName;
    public String avatarUrl;
    public boolean isSystemUsername;
    public String phoneNum;

    public boolean success() {
        return success == 0;
    }

    public boolean status() {
        return status == 1;
    }

    public String getToken() {
        return token;
    }

    public String getLoginAuthTicket() {
        return loginAuthTicket;
    }
}
