/*
 * Holds one white-screen statistics record, with code and type inherited from BaseInfo and the
 * detection metrics as Gson-exposed string fields. Each of the four factories sets a fixed code
 * and type pair. Start, not-white and unknown verdicts use the business type, while a white
 * verdict uses the exception type. isWhiteScreen decides by code alone, and TitansLogger uses it
 * to choose which report call receives the record.
 */
package com.sankuai.titans.adapter.base.observers.white;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

public class TitansScreenException extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CODE_NOT_WHITE_SCREEN = "32101";
    private static final String CODE_START = "32100";
    private static final String CODE_UNKNOWN_WHITE_SCREEN = "32102";
    /**
     * The white code is the only one paired with the exception type and the only code
     * isWhiteScreen accepts.
     */
    private static final String CODE_WHITE_SCREEN = "12390";
    private static final String TYPE_SCREEN_BUSINESS = "WebWhiteScreen";
    private static final String TYPE_SCREEN_EXCEPTION = "WebWhiteScreenException";
    @Expose
    @SerializedName("detectionDuration")
    public String detectionDuration;
    @Expose
    @SerializedName("idleWaitingTime")
    public String idleWaitingTime;
    @Expose
    @SerializedName("imageAnalyseDuration")
    public String imageAnalyseDuration;
    @Expose
    @SerializedName("reasonForEnding")
    public String reasonForEnding;
    @Expose
    @SerializedName("screenShotDuration")
    public String screenShotDuration;
    @Expose
    @SerializedName("shouldScreenshotCost")
    public String shouldScreenshotCost;
    /**
     * A primitive, so it is serialized as false when unset, whereas the String fields stay null.
     */
    @Expose
    @SerializedName("snapshotScreen")
    public boolean snapshotScreen;
    @Expose
    @SerializedName("timerInterval")
    public String timerInterval;
    @Expose
    @SerializedName("totalCount")
    public String totalCount;
    @Expose
    @SerializedName("whiteCount")
    public String whiteCount;
    @Expose
    @SerializedName("whiteRatio")
    public String whiteRatio;

    /**
     * A start record carries only code and type; every metric field keeps its default.
     */
    public static TitansScreenException createStart() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "87cf7182d104dcc6d513297c97f6e09b", 4611686018427387904L)) {
            return (TitansScreenException) PatchProxy.accessDispatch(params, null, redirect, true, "87cf7182d104dcc6d513297c97f6e09b");
        }
        TitansScreenException titansScreenException = new TitansScreenException();
        titansScreenException.code = CODE_START;
        titansScreenException.type = TYPE_SCREEN_BUSINESS;
        return titansScreenException;
    }

    public static TitansScreenException createNotWhite() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "985de769f531720d29caff849135e9ba", 4611686018427387904L)) {
            return (TitansScreenException) PatchProxy.accessDispatch(params, null, redirect, true, "985de769f531720d29caff849135e9ba");
        }
        TitansScreenException titansScreenException = new TitansScreenException();
        titansScreenException.code = CODE_NOT_WHITE_SCREEN;
        titansScreenException.type = TYPE_SCREEN_BUSINESS;
        return titansScreenException;
    }

    public static TitansScreenException createUnknownWhite() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "f48624deeebf0fe4e6216ff958dcc0af", 4611686018427387904L)) {
            return (TitansScreenException) PatchProxy.accessDispatch(params, null, redirect, true, "f48624deeebf0fe4e6216ff958dcc0af");
        }
        TitansScreenException titansScreenException = new TitansScreenException();
        titansScreenException.code = CODE_UNKNOWN_WHITE_SCREEN;
        titansScreenException.type = TYPE_SCREEN_BUSINESS;
        return titansScreenException;
    }

    /**
     * The only factory that uses the exception type, which sets this record apart from the
     * business records in statistics.
     */
    public static TitansScreenException createWhite() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "2b39466724d549691bdd03caea013ee6", 4611686018427387904L)) {
            return (TitansScreenException) PatchProxy.accessDispatch(params, null, redirect, true, "2b39466724d549691bdd03caea013ee6");
        }
        TitansScreenException titansScreenException = new TitansScreenException();
        titansScreenException.code = CODE_WHITE_SCREEN;
        titansScreenException.type = TYPE_SCREEN_EXCEPTION;
        return titansScreenException;
    }

    public boolean isWhiteScreen() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "618ac35e4ec75fd5476f29f5e669703a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "618ac35e4ec75fd5476f29f5e669703a")).booleanValue();
        } else if (this.code.equals(CODE_WHITE_SCREEN)) {
            return true;
        } else {
            return false;
        }
    }
}
