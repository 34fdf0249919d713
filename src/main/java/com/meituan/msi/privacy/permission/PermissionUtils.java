package com.meituan.msi.privacy.permission;

/**
 * 权限结果转错误码/错误信息。结果值大于 0 为已授权，等于 0 为未申请，小于 0 为被拒绝。
 */
public class PermissionUtils {

    /**
     * 用户拒绝
     */
    public static final int CODE_DENIED = 401;
    /**
     * 系统不允许再次弹窗（用户选了不再询问）
     */
    public static final int CODE_NOT_ASK = 402;
    /**
     * 没有结果
     */
    public static final int CODE_NO_RESULT = 403;

    public static int getErrorCode(int grantResult) {
        if (grantResult == PermissionManager2.DENIED_NOT_ASK) {
            return CODE_NOT_ASK;
        }
        return grantResult > 0 ? 0 : CODE_DENIED;
    }

    /**
     * 第一个未授权结果对应的错误码
     */
    public static int getErrorCode(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return CODE_NO_RESULT;
        }
        for (int result : grantResults) {
            if (result <= 0) {
                return getErrorCode(result);
            }
        }
        return 0;
    }

    public static String getErrorMessage(int grantResult) {
        switch (getErrorCode(grantResult)) {
            case 0:
                return "permission granted";
            case CODE_NOT_ASK:
                return "permission denied, do not ask again";
            default:
                return "permission denied";
        }
    }

    public static String getErrorMessage(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return "no permission result";
        }
        for (int result : grantResults) {
            if (result <= 0) {
                return getErrorMessage(result);
            }
        }
        return getErrorMessage(1);
    }
}
