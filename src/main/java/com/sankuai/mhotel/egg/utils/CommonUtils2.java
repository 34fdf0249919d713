/*
 * Holds stateless helpers built on the application instance: dp-to-pixel conversion, color lookup,
 * wrapping a string map as UTF-8 JSON request bodies, reading image dimensions without decoding
 * pixels, deleting files under a directory, and appending the current user's token to a URL as a
 * bsid query parameter.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

/**
 * 存放一些通用工具
 */
public final class CommonUtils2 {

    /**
     * Resolved once when the class loads, so the application instance must exist before any member
     * of this class is first used.
     */
    private static final Resources resources = MHotelApplication.getInstance().getResources();

    /**
     * dp单位转换
     */
    public static int dpToPx(float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 rather than 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(MHotelApplication.getInstance(), colorRes);
    }

    public static Map<String, RequestBody> toRequestBodies(Map<String, String> map) {
        if (map == null) {
            return null;
        }

        Map<String, RequestBody> bodies = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with a null value are skipped, so the result can have fewer keys than the
            // input. A null map returns null and an empty map returns an empty map.
            if (entry != null && entry.getValue() != null) {
                try {
                    bodies.put(entry.getKey(), RequestBodyBuilder.build(entry.getValue().getBytes("UTF-8"), "application/json;charset=UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this default-charset
                    // branch only satisfies the checked exception.
                    bodies.put(entry.getKey(), RequestBodyBuilder.build(entry.getValue().getBytes(), "application/json;charset=UTF-8"));
                }
            }
        }

        return bodies;
    }


    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image header is read and no bitmap is allocated.
        // When the file cannot be decoded, the reported sizes are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 递归删除文件，目录则删除其中的所有文件
     */
    public static void deleteRecursively(File entry) {
        if (entry == null) return;

        if (entry.isFile()) {
            // The results of delete are ignored. For a directory only its contents are removed,
            // and the directory itself stays in place, empty.
            entry.delete();
        } else if (entry.isDirectory()) {
            File[] files = entry.listFiles();
            if (files != null) {
                for (File child : files) deleteRecursively(child);
            }
        }
    }

    public static String appendBsid(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // The separator depends on whether a query string is already present: "a/b" becomes
        // "a/b?bsid=T" and "a/b?x=1" becomes "a/b?x=1&bsid=T". A null or empty URL is returned
        // unchanged.
        if (!url.contains("?")) {
            return url + "?bsid=" + userCenter.getToken();
        } else {
            return url + "&bsid=" + userCenter.getToken();
        }
    }

}
