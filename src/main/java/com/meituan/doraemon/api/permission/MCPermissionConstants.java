/*
 * Defines the string identifiers of the shop-info and account-info permissions. Each permission
 * comes with a matching permission-group identifier.
 */
package com.meituan.doraemon.api.permission;

import com.meituan.robust.ChangeQuickRedirect;

public class MCPermissionConstants {
    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 读取门店信息权限
     */
    public static final String MC_GROUP_SHOPS_INFO = "mc.permission-group.READ_SHOP_INFO";
    /**
     * 读取门店信息权限
     */
    public static final String MC_READ_SHOPS_INFO = "mc.permission.READ_SHOP_INFO";

    /**
     * 读取用户账户信息权限
     */
    public static final String MC_GROUP_ACCOUNT_INFO = "mc.permission-group.READ_ACCOUNT_INFO";
    /**
     * 读取用户账户信息权限
     */
    public static final String MC_READ_ACCOUNT_INFO = "mc.permission.READ_ACCOUNT_INFO";
}
