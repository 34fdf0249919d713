/*
 * Maps mock error codes to fixed messages and reports failures through an IModuleResultCallback,
 * logging them with MockLog. The static block fills the table once when the class loads, and
 * getMsg reads it. errorCallBack uses getMsg to choose between sending a local message and handing
 * the code to ErrorCodeMsg. Each method first lets PatchProxy dispatch the call to a registered
 * patch, and when it does, the method's own body is skipped.
 */
package com.meituan.doraemon.debugpanel.mock.module;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockErrorDefine {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes sit in the 98xx range, with one group of ten per feature. A code missing from the
     * static block gets an empty message and is passed on to ErrorCodeMsg.
     */
    public static final int MOCK_ERROR_CODE_MOCK_DISABLE = 9800;// mock能力未打开

    public static final int MOCK_ERROR_CODE_SAVE_ENV_FAIL = 9810;// 保持失败
    public static final int MOCK_ERROR_CODE_MODIFY_ENV_FAIL = 9811;// 修改失败
    public static final int MOCK_ERROR_CODE_RESTORE_ENV_FAIL = 9812;// 恢复失败

    public static final int MOCK_ERROR_CODE_ADD_NETWORK_INTERCEPTOR_FAIL = 9821;// 添加拦截器失败
    public static final int MOCK_ERROR_CODE_REMOVE_NETWORK_INTERCEPTOR_FAIL = 9822;//移除拦截器失败
    public static final int MOCK_ERROR_CODE_GET_NETWORK_INTERCEPTOR_FAIL = 9820;//获取网络拦截信息失败

    public static final int MOCK_ERROR_CODE_CLOSE_PAGE_FAIL = 9860;//关闭页面失败

    public static final int MOCK_ERROR_CODE_PERMISSION_FAIL = 9870;//mock权限失败
    public static final int MOCK_ERROR_CODE_MOCK_REJECT_PERMISSION_FAIL = 9871;//拒绝mock权限

    public static final int MOCK_ERROR_CODE_CAPTURE_SCREEN_FAIL = 9830;//获取屏幕截图失败
    public static final int MOCK_ERROR_CODE_GET_AUTO_LOCK_FAIL = 9831;//获取自动锁屏失败

    /**
     * Declared above the static block because static initializers run in textual order; declared
     * below it, put would write into a null map.
     */
    final private static SparseArray<String> codeMsgMap = new SparseArray<>();

    static {
        put(MOCK_ERROR_CODE_MOCK_DISABLE, "Mock能力未打开");

        put(MOCK_ERROR_CODE_SAVE_ENV_FAIL, "保持失败");
        put(MOCK_ERROR_CODE_MODIFY_ENV_FAIL, "修改失败");
        put(MOCK_ERROR_CODE_RESTORE_ENV_FAIL, "恢复失败");

        put(MOCK_ERROR_CODE_ADD_NETWORK_INTERCEPTOR_FAIL, "添加拦截器失败");
        put(MOCK_ERROR_CODE_REMOVE_NETWORK_INTERCEPTOR_FAIL, "移除拦截器失败");
        put(MOCK_ERROR_CODE_GET_NETWORK_INTERCEPTOR_FAIL, "获取网络拦截信息失败");

        put(MOCK_ERROR_CODE_CLOSE_PAGE_FAIL, "关闭页面失败");

        put(MOCK_ERROR_CODE_PERMISSION_FAIL, "权限Mock失败");
        put(MOCK_ERROR_CODE_MOCK_REJECT_PERMISSION_FAIL, "Mock拒绝授权");

        put(MOCK_ERROR_CODE_CAPTURE_SCREEN_FAIL, "获取屏幕截图失败");
        put(MOCK_ERROR_CODE_GET_AUTO_LOCK_FAIL, "获取自动锁屏失败失败");
    }

    /**
     * Private and called only from the static block, so the table is written once, at class load.
     * A repeated code would replace the earlier message.
     */
    private static void put(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, null, changeQuickRedirect, true,
                "ea5708dcb7cba5a2f9ac9a00913a39c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, null, changeQuickRedirect, true,
                    "ea5708dcb7cba5a2f9ac9a00913a39c3");
            return;
        }
        codeMsgMap.put(code, msg);
    }

    /**
     * Unknown codes give an empty string: getMsg(9870) returns the permission message, while
     * getMsg(1) returns "".
     */
    public static String getMsg(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, true,
                "0be3a5cf290c905c2e083a885d64e849", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, true,
                    "0be3a5cf290c905c2e083a885d64e849");
        }
        return codeMsgMap.get(code, "");
    }

    /**
     * A code in the table fails the callback with its local message and logs, for example, "9821:
     * " followed by that message. A code outside the table goes to ErrorCodeMsg unchanged, with no
     * logging here. The callback must be non-null for table codes, since fail is called on it
     * directly.
     */
    public static void errorCallBack(int code, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{code, callback}, null, changeQuickRedirect, true,
                "6ba476e36298d52a6242f53c9d771a87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, callback}, null, changeQuickRedirect, true,
                    "6ba476e36298d52a6242f53c9d771a87");
            return;
        }
        String msg = getMsg(code);
        if (TextUtils.isEmpty(msg)) {
            ErrorCodeMsg.errorCallBack(code, callback);
        } else {
            callback.fail(code, msg);
            MockLog.e(code + ": " + msg);
        }
    }

    public static void paramsErrorCallBack(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "27fa02e6ffd2f4c401fb8969a799cbb9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "27fa02e6ffd2f4c401fb8969a799cbb9");
            return;
        }
        // ErrorCodeMsg fails the callback. The log line is ErrorCodeMsg's message for 3100, not
        // one from this table.
        ErrorCodeMsg.paramsErrorCallBack(callback);
        MockLog.e(ErrorCodeMsg.getMsg(3100));
    }

    public static void contextErrorCallBack(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "eb901631d9c703fb7e210e92e81b98ca",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "eb901631d9c703fb7e210e92e81b98ca");
            return;
        }
        // Same order as paramsErrorCallBack, but logs ErrorCodeMsg's message for 3200.
        ErrorCodeMsg.contextErrorCallBack(callback);
        MockLog.e(ErrorCodeMsg.getMsg(3200));
    }

}
