/*
 * Holds small platform-version helpers: an Android Q check and an image drawable refresh.
 */
package com.meituan.msc.common.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

public class ViewUtils3 {

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void refreshImageView(ImageView imageView) {
        // Only API levels 21 and 22 satisfy this range; on every other version the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imageView.invalidateDrawable(imageView.getDrawable());
        }
    }
}
