package com.meituan.android.hplus.overwatch.track.event;

/**
 * One recorded user action or request, saved as a JSON line for replay.
 */
public class RecordViewAction {

    private static final String[] SUB_TYPES = {"", "click", "longClick", "scroll", "textInput", "motion", "back"};

    /**
     * "userAction", "request", "start", ...
     */
    public String type;
    public String subType;
    public long time;
    public String page;
    public String xPath;
    public String value;
    public String loc;
    public RecordViewActionArgs args;

    /**
     * 1 click, 2 long click, 3 scroll, 4 text input, 5 motion batch, 6 back key.
     */
    public static String getSubTypeName(int subType) {
        return subType > 0 && subType < SUB_TYPES.length ? SUB_TYPES[subType] : String.valueOf(subType);
    }
}
