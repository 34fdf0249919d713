package com.dianping.picasso;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 单位换算、颜色校验、资源与 assets 读取。Picasso 的尺寸单位是 dp。
 */
public class PicassoUtils {

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static float px2dp(Context context, float px) {
        if (context == null) {
            return px;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 能被 Color.parseColor 解析的颜色串（#RRGGBB、#AARRGGBB 或颜色名）。
     */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 按名字找 drawable 资源 id，找不到返回 0。
     */
    public static int getResourcesId(Context context, String name) {
        return getResourcesId(context, name, 0);
    }

    public static int getResourcesId(Context context, String name, int defaultId) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defaultId;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : defaultId;
    }

    /**
     * assets 中文件的全文（UTF-8），读不到返回 null。
     */
    public static String readAssetFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getFromAssets(Context context, String fileName) {
        return readAssetFile(context, fileName);
    }
}
