/*
 * Holds the settings for a dark watermark, which are filled through chained setters that return
 * this. The getters read the type string fresh on each call. Type.getCode turns "img" into 0 and
 * "text" into 1. Any other string, including null when setType was never called, gives -1. From
 * that code, isValid, getMode and getWatermarkResource pick which field matters: the mark id
 * (looked up in MarkId) for code 0, or the text for code 1.
 */
package com.meituan.doraemon.api.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DarkWatermarkInfo {
    /**
     * Patch hook checked by getType, getMode, isValid and getWatermarkResource. When
     * PatchProxy.isSupport accepts a call, the value from accessDispatch is returned and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mMarkId;
    private String mText;
    private String mType;

    public int getType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4e6f92a516a288c21c30452d1e922bb5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "4e6f92a516a288c21c30452d1e922bb5")).intValue();
        }
        return Type.getCode(this.mType);
    }

    public DarkWatermarkInfo setType(String type) {
        this.mType = type;
        return this;
    }

    public DarkWatermarkInfo setMarkId(String markId) {
        this.mMarkId = markId;
        return this;
    }

    public int getMode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0d43696607350e63d2eba087f0a64107", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "0d43696607350e63d2eba087f0a64107")).intValue();
        }
        // Code 0 gives 1 (MODE_SELF_DEV) and code 1 gives 0 (MODE_OPENCV). For example,
        // setType("text") makes this return 0. An unknown type returns -1, which matches no Mode
        // constant.
        if (Type.getCode(this.mType) == 0) {
            return 1;
        }
        return Type.getCode(this.mType) == 1 ? 0 : -1;
    }

    public DarkWatermarkInfo setText(String text) {
        this.mText = text;
        return this;
    }

    public boolean isValid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ac7b06cd73096e6ad476d6b21bd2e598", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "ac7b06cd73096e6ad476d6b21bd2e598")).booleanValue();
        }
        // An image mark is valid only when its id is a key in MarkId's table. A text mark is valid
        // only when its text is neither null nor empty.
        if (Type.getCode(this.mType) == 0) {
            return MarkId.contains(this.mMarkId);
        }
        if (Type.getCode(this.mType) == 1) {
            return !TextUtils.isEmpty(this.mText);
        }
        return false;
    }

    public String getWatermarkResource() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "67826c3c5a6055ad168223b1370e3987", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "67826c3c5a6055ad168223b1370e3987");
        }
        // An image mark yields its numeric code as a string; an id mapped to 4 gives "4". An
        // unlisted id gives "-1", so callers should check isValid first. A text mark returns
        // mText, which is null if setText was never called.
        if (Type.getCode(this.mType) == 0) {
            return String.valueOf(MarkId.getCode(this.mMarkId));
        }
        return Type.getCode(this.mType) == 1 ? this.mText : "";
    }

    public static class Mode {
        public static final int MODE_OPENCV = 0;
        public static final int MODE_SELF_DEV = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class Type {
        public static final int TYPE_ING_CODE = 0;
        public static final int TYPE_TEXT_CODE = 1;
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * Filled once in the static block and never changed afterwards. Because HashMap accepts a
         * null key, getCode(null) safely returns -1.
         */
        private static HashMap<String, Integer> typeMap;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>();
            typeMap = hashMap;
            hashMap.put("img", 0);
            typeMap.put("text", 1);
        }

        public static int getCode(String type) {
            Object[] args = {type};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "42d166306ee897dd4844a18ffcb4d7a9", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "42d166306ee897dd4844a18ffcb4d7a9")).intValue();
            }
            // A missing key, or a null type, falls back to -1.
            return typeMap.get(type) != null ? typeMap.get(type).intValue() : -1;
        }
    }

    public static class MarkId {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * Maps each known mark id to a positive code. contains backs isValid, and getCode backs
         * getWatermarkResource.
         */
        private static HashMap<String, Integer> markIdMap = new HashMap<>();

        static {
            markIdMap.put("mt-waimai-logo", 1);
            markIdMap.put("mt-trip-logo", 2);
            markIdMap.put("mt-hotel-logo", 3);
            markIdMap.put("mt-logo", 4);
        }

        public static int getCode(String markId) {
            Object[] args = {markId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "19c003690e5ad441de8f414a9619afbb", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "19c003690e5ad441de8f414a9619afbb")).intValue();
            }
            return markIdMap.get(markId) != null ? markIdMap.get(markId).intValue() : -1;
        }

        public static boolean contains(String markId) {
            Object[] args = {markId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "2096f55ecea753b16f4f6d25ad8f9b68", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "2096f55ecea753b16f4f6d25ad8f9b68")).booleanValue();
            }
            return markIdMap.containsKey(markId);
        }
    }
}
