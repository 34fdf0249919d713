package com.meituan.android.mrn.router;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * MRN 页面地址：scheme://host/mrn?mrn_biz=xx&mrn_entry=yy&mrn_component=zz，
 * 对应 bundle rn_xx_yy 的组件 zz。其余参数（背景色、方向、灰度、穿透）可选。
 */
public class MRNURL {
    public static final String KEY_BIZ = "mrn_biz";
    public static final String KEY_ENTRY = "mrn_entry";
    public static final String KEY_COMPONENT = "mrn_component";
    public static final String KEY_BG_COLOR = "mrn_bg_color";
    public static final String KEY_ORIENTATION = "mrn_orientation";
    public static final String KEY_PAGE_GRAY = "mrn_page_gray";
    public static final String KEY_TOUCH_THROUGH = "mrn_touch_through";

    private final Uri mUri;

    public MRNURL(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    private String param(String key) {
        if (mUri == null || mUri.isOpaque()) {
            return null;
        }
        return mUri.getQueryParameter(key);
    }

    public String getBizName() {
        return param(KEY_BIZ);
    }

    public String getEntryName() {
        return param(KEY_ENTRY);
    }

    public String getComponentName() {
        return param(KEY_COMPONENT);
    }

    /**
     * bundle 名 rn_biz_entry；entry 已是完整 bundle 名（rn_ 开头）时直接用；缺参数时为 null。
     */
    public String getMetaName() {
        String biz = getBizName();
        String entry = getEntryName();
        if (!TextUtils.isEmpty(entry) && entry.startsWith("rn_")) {
            return entry;
        }
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(entry)) {
            return null;
        }
        return String.format(Locale.ENGLISH, "rn_%s_%s", biz, entry);
    }

    /**
     * mrn_bg_color（#RRGGBB 或 #AARRGGBB，可省略 #），没有或无法解析时为 Integer.MAX_VALUE。
     */
    public int getBgColor() {
        String color = param(KEY_BG_COLOR);
        if (TextUtils.isEmpty(color)) {
            return Integer.MAX_VALUE;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * mrn_orientation：portrait / landscape / auto，没有或无法识别时为 Integer.MIN_VALUE。
     */
    public int getOrientationType() {
        String orientation = param(KEY_ORIENTATION);
        if ("portrait".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if ("landscape".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if ("auto".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        return Integer.MIN_VALUE;
    }

    public boolean getPageGray() {
        return isTrue(param(KEY_PAGE_GRAY));
    }

    public boolean getMRNTouchThrough() {
        return isTrue(param(KEY_TOUCH_THROUGH));
    }

    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    @Override
    public String toString() {
        return String.valueOf(mUri);
    }
}
