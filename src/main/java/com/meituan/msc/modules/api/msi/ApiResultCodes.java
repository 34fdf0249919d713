/*
 * Keeps the MSC API result codes as static int fields and turns a ChartItem's error code into an
 * ApiError. toApiResult first lets the PatchProxy hook answer. It then sends codes
 * 800000500–800000501 and 800000600–800000606 to one of two ApiError factories. Any other code, or
 * a null item, gives null.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.api.ChartItem;
import com.meituan.msi.api.ApiError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Numeric result codes used by the MSC APIs.
 */
public class ApiResultCodes {
    /**
     * Hook handed to PatchProxy at the start of toApiResult; when PatchProxy.isSupport returns
     * true for it, the dispatched result replaces the method's own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are static but not final, so any code can reassign them at runtime; each name
     * only states its initial value.
     */
    public static int ERROR_CODE_112103100 = 112103100;
    public static int ERROR_CODE_112104100 = 112104100;
    public static int ERROR_CODE_100100100 = 100100100;
    public static int ERROR_CODE_101100100 = 101100100;
    public static int ERROR_CODE_103102106 = 103102106;
    public static int ERROR_CODE_103102107 = 103102107;
    public static int ERROR_CODE_104100100 = 104100100;
    public static int ERROR_CODE_104100101 = 104100101;
    public static int ERROR_CODE_105101100 = 105101100;
    public static int ERROR_CODE_105102100 = 105102100;
    public static int ERROR_CODE_105102101 = 105102101;
    public static int ERROR_CODE_105102102 = 105102102;
    public static int ERROR_CODE_105102103 = 105102103;
    public static int ERROR_CODE_105102104 = 105102104;
    public static int ERROR_CODE_105103100 = 105103100;
    public static int ERROR_CODE_105104100 = 105104100;
    public static int ERROR_CODE_105105100 = 105105100;
    public static int ERROR_CODE_105106100 = 105106100;
    public static int ERROR_CODE_105114100 = 105114100;
    public static int ERROR_CODE_105115100 = 105115100;
    public static int ERROR_CODE_105116100 = 105116100;
    /**
     * Starts with the same value as ERROR_CODE_105116100, so a comparison against either field
     * matches the same code unless one is reassigned.
     */
    public static int ERROR_CODE_105116100_ALT = 105116100;
    public static int ERROR_CODE_106100100 = 106100100;
    public static int ERROR_CODE_110100100 = 110100100;
    public static int ERROR_CODE_110100101 = 110100101;
    public static int ERROR_CODE_110100102 = 110100102;
    public static int ERROR_CODE_112101100 = 112101100;
    public static int ERROR_CODE_112102100 = 112102100;

    /**
     * Maps the 8000005xx and 8000006xx codes of the given result to an ApiError; other codes give null.
     */
    public static ApiError toApiResult(ChartItem apiRes) {
        // When isSupport returns true, the dispatched value is cast to ApiError and returned,
        // skipping the null check and the switch below.
        if (PatchProxy.isSupport(new Object[]{apiRes}, null, changeQuickRedirect, true, "08c5360e8d9ad329596b8c5e9e873658", 4611686018427387904L)) {
            return (ApiError) PatchProxy.accessDispatch(new Object[]{apiRes}, null, changeQuickRedirect, true, "08c5360e8d9ad329596b8c5e9e873658");
        }
        // A null item returns null before getErrorCode could be called on it.
        if (apiRes == null) {
            return null;
        }
        int code = apiRes.getErrorCode();
        // The factory gets the original code, so it can tell which member of the group occurred.
        // For example, 800000501 goes to forCode500Group(800000501) and 800000604 to
        // forCode600Group(800000604). 800000502 and 800000607 match no case and return null.
        switch (code) {
            case 800000500:
            case 800000501:
                return ApiError.forCode500Group(code);
            case 800000600:
            case 800000601:
            case 800000602:
            case 800000603:
            case 800000604:
            case 800000605:
            case 800000606:
                return ApiError.forCode600Group(code);
            default:
                return null;
        }
    }
}
