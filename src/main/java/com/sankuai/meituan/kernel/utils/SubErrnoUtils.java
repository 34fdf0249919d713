/*
 * Turns failed HTTP responses and CacheHost throwables into SubErrno values and into small maps
 * for reporting. getErrorFromResponse treats status codes 200 to 399 as success and otherwise
 * builds a SubErrno from the status code. getErrorFromThrowable takes the SubErrno a CacheHost
 * carries. When BrotliConfig.isErrnoReportEnabled() is true, both pass their result through
 * applyErrnoSign. The two build methods call these and put the errno under "subErrno", or return
 * an empty map when there is no error.
 */
package com.sankuai.meituan.kernel.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.SubErrno;
import com.sankuai.meituan.retrofit2.exception.CacheHost;
import com.sankuai.meituan.retrofit2.ext.BrotliConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从响应或异常中提取子错误码（subErrno）
 */
public class SubErrnoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Success means a non-null response with a code from 200 to 399 inclusive, so redirects count
     * as success: 304 gives true, while 404 and 199 give false.
     */
    private static boolean isSuccessfulResponse(Response response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the result comes from
        // accessDispatch and the body below is skipped; the same guard opens every method in this
        // file.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "36a812a20b9bccebda96fa107fb115c4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "36a812a20b9bccebda96fa107fb115c4")).booleanValue();
        } else if (response == null || response.code() < 200 || response.code() > 399) {
            return false;
        } else {
            return true;
        }
    }

    // 白名单内的错误码标记为 1，否则为 -1
    private static void applyErrnoSign(SubErrno subErrno) {
        Object[] objArr = {subErrno};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f440b44bd9a58da52719022f8f79b21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f440b44bd9a58da52719022f8f79b21");
        } else if (subErrno != null) {
            // A null whitelist leaves the sign at -1, so every errno is marked -1 in that case.
            List<Integer> errnoWhitelist = BrotliConfig.getErrnoWhitelist();
            int i = -1;
            // The errno is boxed so that List.contains compares Integer values; an errno of 500
            // matches only if the list holds 500.
            if (errnoWhitelist != null && errnoWhitelist.contains(Integer.valueOf(subErrno.getErrno()))) {
                i = 1;
            }
            // Any sign set earlier on this SubErrno is overwritten.
            subErrno.setSign(i);
        }
    }

    public static SubErrno getErrorFromResponse(Response response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0901fac0f2bc24afe6d94de47f187253", 4611686018427387904L)) {
            return (SubErrno) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0901fac0f2bc24afe6d94de47f187253");
        } else if (response == null || isSuccessfulResponse(response)) {
            return null;
        } else {
            // The HTTP status code, such as 503, is the first constructor argument.
            SubErrno subErrno = new SubErrno(response.code(), 1);
            // With reporting disabled, the sign is left as the constructor set it.
            if (BrotliConfig.isErrnoReportEnabled()) {
                applyErrnoSign(subErrno);
            }
            return subErrno;
        }
    }

    public static SubErrno getErrorFromThrowable(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "161b6b25b8c1b03e5fdc9b895449de40", 4611686018427387904L)) {
            return (SubErrno) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "161b6b25b8c1b03e5fdc9b895449de40");
        } else if (!(throwable instanceof CacheHost)) {
            return null;
        } else {
            // This may be null; applyErrnoSign ignores null, so a null SubErrno is returned
            // unchanged.
            SubErrno subErrno = ((CacheHost) throwable).getSubErrno();
            if (BrotliConfig.isErrnoReportEnabled()) {
                applyErrnoSign(subErrno);
            }
            return subErrno;
        }
    }

    public static Map<String, Object> buildErrorMapFromThrowable(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26431b82e542fbe0fa11b8d5b39aebe6", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26431b82e542fbe0fa11b8d5b39aebe6");
        }
        // The map is never null; callers get an empty map when the throwable carries no SubErrno.
        HashMap hashMap = new HashMap();
        SubErrno errorFromThrowable = getErrorFromThrowable(throwable);
        if (errorFromThrowable != null) {
            hashMap.put("subErrno", Integer.valueOf(errorFromThrowable.getErrno()));
        }
        return hashMap;
    }

    public static Map<String, Object> buildErrorMapFromResponse(Response response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "812ba77db02a1d5efbdc2ca572faf501", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "812ba77db02a1d5efbdc2ca572faf501");
        }
        // As in the throwable variant, an empty map stands for success, a null response or no
        // error.
        HashMap hashMap = new HashMap();
        SubErrno errorFromResponse = getErrorFromResponse(response);
        if (errorFromResponse != null) {
            hashMap.put("subErrno", Integer.valueOf(errorFromResponse.getErrno()));
        }
        return hashMap;
    }
}
