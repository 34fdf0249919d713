/*
 * Static helpers that depend on the application instance. They convert dp to pixels, resolve
 * colors, turn string maps into UTF-8 JSON request bodies, and read image dimensions without
 * decoding pixels. They also delete file trees and append the current account token to URLs as a
 * bsid query parameter.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public final class MiscUtils {

    /**
     * Resolved once when the class loads, so the application instance must exist before any member
     * of this class is first used.
     */
    private static final Resources resources = MHotelApplication.getInstance().getResources();

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(MHotelApplication.getInstance(), id);
    }

    public static Map<String, RequestBody> toRequestBodies(Map<String, String> parms) {
        if (parms == null) {
            return null;
        }
        Map<String, RequestBody> requestBodys = new HashMap<>();
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            // Entries with null values are skipped, so the result can have fewer keys than the
            // input; a null map yields null and an empty map yields an empty map.
            if (entry != null && entry.getValue() != null) {
                try {
                    requestBodys.put(entry.getKey(), RequestBodyBuilder.build((entry.getValue()).getBytes("UTF-8"), "application/json;charset=UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                    requestBodys.put(entry.getKey(), RequestBodyBuilder.build((entry.getValue()).getBytes(), "application/json;charset=UTF-8"));
                }
            }
        }
        return requestBodys;
    }

    public static int[] getImageSize(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated and just outWidth and outHeight
        // are filled for the returned pair.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        return new int[]{options.outWidth, options.outHeight};

    }

    // Deletes files; directories are only emptied, not removed themselves.
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    deleteRecursively(childFile);

                }
            }
        }

    }

    public static String appendBsid(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        AccountManager accountManager = DataModuleManager.getInstance().getByClass(AccountManager.class);
        // The separator depends on whether a query already exists; for example, "a/b" becomes
        // "a/b?bsid=" plus the token, and "a/b?x=1" becomes "a/b?x=1&bsid=" plus the token.
        if (!url.contains("?")) {
            return url + "?bsid=" + accountManager.getToken();
        } else {
            return url + "&bsid=" + accountManager.getToken();
        }

    }

}
