package com.meituan.epassport.base.manage;

/**
 * 持有账号管理模块的入口，未注册时抛出异常
 */
public class ManagerHelper {

    private static IManagerInterface sManagerInterface;

    public static void setManagerInterface(IManagerInterface managerInterface) {
        sManagerInterface = managerInterface;
    }

    public static IManagerInterface getManagerInterface() {
        if (sManagerInterface == null) {
            throw new IllegalStateException("EPassportAccountManager not initialized!");
        }
        return sManagerInterface;
    }
}
