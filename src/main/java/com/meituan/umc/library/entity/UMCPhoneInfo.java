/*
 * Public holder for phone authorisation results; toString shows securityPhone only, omitting
 * operator, token and status.
 */
package com.meituan.umc.library.entity;

/***
 *
 * authorize info
 */
public class UMCPhoneInfo {
    public String operator;
    public String securityPhone;
    public String token;
    public int status;
    @Override
    public String toString() {
        return "UMCPhoneInfo{" +
                "securityphone='" + securityPhone + '\'' + '}';
    }

}
