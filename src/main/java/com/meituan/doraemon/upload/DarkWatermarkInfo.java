/*
 * Describes one watermark, set through chained setters, and turns it into numeric codes and a
 * resource string. The raw type string is looked up in the Type table, which maps only "img" and
 * "text". That code then decides the render mode, the rule used by isValid and what
 * getWatermarkResource returns. Any other type string, including null, falls to the third branch
 * of each method: mode -1, invalid, and an empty resource. Each method first asks PatchProxy
 * whether a redirect applies, and if so returns the dispatched result instead of running its own
 * body.
 */
package com.meituan.doraemon.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DarkWatermarkInfo {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; when a check returns
     * true, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw type name; only "img" and "text" have codes, so null or any other value makes
     * Type.getCode return -1.
     */
    private String mType;
    /**
     * Only the four keys held in MarkId's table make an image watermark valid; the match is exact
     * and case-sensitive.
     */
    private String mMarkId; // Mark Id, such as mt-waimai-logo, mt-trip-logo and so on.
    /**
     * Used only when the type is "text", both for validity and as the returned resource.
     */
    private String mText;

    /**
     * Returns the type code, e.g. "img" gives 0, "text" gives 1, and "video" or null gives -1.
     */
    public int getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0b52a2db8c27db613e94d27434d8d69", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0b52a2db8c27db613e94d27434d8d69")).intValue();
        }
        return Type.getCode(mType);
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * DarkWatermarkInfo().setType("img").setMarkId("mt-logo"); no setter validates its input.
     */
    public DarkWatermarkInfo setType(String type) {
        mType = type;
        return this;
    }

    public DarkWatermarkInfo setMarkId(String id) {
        mMarkId = id;
        return this;
    }

    /**
     * The numbers swap between the two tables: type "img" (code 0) gives MODE_SELF_DEV (1), and
     * type "text" (code 1) gives MODE_OPENCV (0).
     */
    public int getMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe5943a1997f312c53eed922e724b3d5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe5943a1997f312c53eed922e724b3d5")).intValue();
        }
        // Each branch repeats the map lookup; the lookup has no side effects, so the repetition
        // does not change the result.
        if (Type.getCode(mType) == Type.TYPE_ING_CODE) {
            return Mode.MODE_SELF_DEV;
        } else if (Type.getCode(mType) == Type.TYPE_TEXT_CODE) {
            return Mode.MODE_OPENCV;
        } else {
            return -1;
        }
    }

    public DarkWatermarkInfo setText(String text) {
        mText = text;
        return this;
    }

    /**
     * Validity depends on the type: an image needs a known mark id, text needs a non-empty string,
     * and an unknown type is never valid.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3a45858f70d54619894e93f4f4ab32d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3a45858f70d54619894e93f4f4ab32d")).booleanValue();
        }
        if (Type.getCode(mType) == Type.TYPE_ING_CODE) {
            // containsKey on the HashMap returns false for null, since no null key is ever stored.
            return MarkId.contains(mMarkId);
        } else if (Type.getCode(mType) == Type.TYPE_TEXT_CODE) {
            return (!TextUtils.isEmpty(mText));
        } else {
            return false;
        }
    }

    /**
     * For an image, returns the mark code as a decimal string, e.g. "mt-trip-logo" gives "2". An
     * unknown mark id gives "-1", so check isValid first. For text, returns mText unchanged, which
     * may be null.
     */
    public String getWatermarkResource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "423e1b47d256c1ab8486ba85b1f3b109", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "423e1b47d256c1ab8486ba85b1f3b109");
        }
        if (Type.getCode(mType) == Type.TYPE_ING_CODE) {
            return String.valueOf(MarkId.getCode(mMarkId));
        } else if (Type.getCode(mType) == Type.TYPE_TEXT_CODE) {
            return mText;
        } else {
            return "";
        }
    }

    /**
     * Fixed lookup from mark id strings to codes 1 to 4, filled once when the class is first
     * initialised and never changed afterwards.
     */
    private static class MarkId {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static HashMap<String,Integer> markIdMap = new HashMap<>();
        static {
            markIdMap.put("mt-waimai-logo",1); // 外卖
            markIdMap.put("mt-trip-logo",2); // 机票
            markIdMap.put("mt-hotel-logo",3); // 酒店
            markIdMap.put("mt-logo",4);
        }

        public MarkId() {}

        public static int getCode(String markId) {
            if (PatchProxy.isSupport(new Object[]{markId}, null, changeQuickRedirect, true, "bb0fd41524e71c865d107148c84bf037", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{markId}, null, changeQuickRedirect, true, "bb0fd41524e71c865d107148c84bf037")).intValue();
            }
            // A missing key yields -1, so every code actually returned is either 1 to 4 or -1.
            return markIdMap.get(markId) != null ? markIdMap.get(markId) : -1;
        }

        public static boolean contains(String markId) {
            if (PatchProxy.isSupport(new Object[]{markId}, null, changeQuickRedirect, true, "5f0b9f67689d50926056d960f2e3c771", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{markId}, null, changeQuickRedirect, true, "5f0b9f67689d50926056d960f2e3c771")).booleanValue();
            }
            return markIdMap.containsKey(markId);
        }
    }

    // 公共变量，表示 watermark 的渲染方案
    private static class Mode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int MODE_OPENCV = 0; // OpenCV 渲染方案
        public static final int MODE_SELF_DEV = 1; // 自研渲染方案

        public Mode() {}
    }

    // 公共变量，表示 watermark 的渲染类型
    private static class Type {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int TYPE_ING_CODE = 0;
        public static final int TYPE_TEXT_CODE = 1;
        /**
         * Name-to-code table consulted by getCode; only the two entries added in the static block
         * are ever present.
         */
        private static HashMap<String,Integer> typeMap = new HashMap<>();
        static {
            typeMap.put("img",TYPE_ING_CODE);
            typeMap.put("text",TYPE_TEXT_CODE);
        }

        public Type() {}

        public static int getCode(String name) {
            if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "ad3c65929c352a22caf19ed44f557e26", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "ad3c65929c352a22caf19ed44f557e26")).intValue();
            }
            // Unknown names and null both map to -1, which every caller treats as the fallback
            // branch.
            return typeMap.get(name) != null ? typeMap.get(name) : -1;
        }
    }
}
