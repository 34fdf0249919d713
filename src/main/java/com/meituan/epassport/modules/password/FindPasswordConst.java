/*
 * Maps a find-password flow type and a step index to fixed string identifiers, and holds a
 * launch-type key and a request code for that flow. getPageId and getCid share one shape: the type
 * picks a branch, index 0 and 1 pick the first two strings, and any other index falls to the last
 * one. Types 1 and 2 have three steps and type 3 has two, while an unknown type yields an empty
 * string.
 */
package com.meituan.epassport.modules.password;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindPasswordConst {
    public static final String LAUNCH_TYPE = "launch_type";
    public static final int REQUEST_CODE = 100;

    /**
     * The switch cases 1, 2 and 3 in getPageId and getCid match these constant values.
     */
    public static final int PASSWORD = 1;
    public static final int ACCOUNT_AND_PASSWORD = 2;
    public static final int TENANT = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getPageId(int type, int currentIndex) {
        // If a replacement is registered through changeQuickRedirect, the result comes from
        // PatchProxy.accessDispatch and the switch below never runs.
        if (PatchProxy.isSupport(new Object[]{type, currentIndex}, null, changeQuickRedirect, true, "2d1d0fc462e65940fdada14a4a75502d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, currentIndex}, null, changeQuickRedirect, true, "2d1d0fc462e65940fdada14a4a75502d");
        }
        switch (type) {
            case 1:
                if (currentIndex == 0) {
                    return "40629561";
                }
                if (currentIndex == 1) {
                    return "40629565";
                }
                // Any index other than 0 or 1, including a negative one such as -1 or a large one
                // such as 7, falls through to this third id.
                return "40629573";
            case 2:
                if (currentIndex == 0) {
                    return "40629587";
                }
                if (currentIndex == 1) {
                    return "40629592";
                }
                return "40629595";
            case 3:
                if (currentIndex == 0) {
                    return "40629537";
                }
                // Type 3 has only two steps, so every index except 0, for example 1 or 5, returns
                // this id.
                return "40629545";
            default:
                return "";
        }
    }

    public static String getCid(int type, int currentIndex) {
        // Same redirect check as getPageId, keyed to this method.
        if (PatchProxy.isSupport(new Object[]{type, currentIndex}, null, changeQuickRedirect, true, "f40e4b369e323190e4260df48cfcf00e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type, currentIndex}, null, changeQuickRedirect, true, "f40e4b369e323190e4260df48cfcf00e");
        }
        switch (type) {
            case 1:
                if (currentIndex == 0) {
                    return "c_urq7mieh";
                }
                if (currentIndex == 1) {
                    return "c_fas57u0t";
                }
                return "c_r9unl5q4";
            case 2:
                if (currentIndex == 0) {
                    return "c_zcfttpbk";
                }
                if (currentIndex == 1) {
                    return "c_f67equv8";
                }
                return "c_pgewb66i";
            case 3:
                if (currentIndex == 0) {
                    return "c_30t2kapa";
                }
                return "c_8ru3gypf";
            default:
                return "";
        }
    }

    public static String getVerifyEvent(int verifyWay) {
        // Only verifyWay 1 maps to "10"; every other value, for example 0 or 2, maps to "11".
        return verifyWay == 1 ? "10" : "11";
    }
}
