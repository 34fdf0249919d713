/*
 * Holds the picker's selection limits and checks candidate items against them, showing a toast
 * whenever it rejects one. Callers set the public fields after construction, and the three check
 * methods then return true to reject an item and false to accept it, so a caller tests the result
 * before adding the item. getTitle and isImageOnly read only filterMimeType. Every method first
 * lets PatchProxy run a replacement registered through changeQuickRedirect, and when it does, that
 * result is returned in place of the method's own body.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.FileTypeUtils;
import com.sankuai.xm.base.util.ToastUtils;

public class MediaFilter {
    public String filterMimeType;
    public String filterMediaType;
    /**
     * Limits are compared directly with MediaItem.fileSize; zero turns the GIF and image limits
     * off. maxVideoSize is only printed by toString.
     */
    public long maxImageSize;
    public long maxGifSize;
    public long maxVideoSize;
    /**
     * Upper bound for checkPickCount; a count equal to it is still accepted.
     */
    public int maxSelectCount;
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to images only, no media-type restriction, no size limits and at most nine picks.
     * The context is kept for string lookups and toasts.
     */
    public MediaFilter(Context c) {
        Object[] objArr = {c};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df7f2677a47f66ff7f68f2315139e16b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df7f2677a47f66ff7f68f2315139e16b");
            return;
        }
        this.filterMimeType = "image/*";
        this.filterMediaType = "";
        this.maxImageSize = 0;
        this.maxGifSize = 0;
        this.maxVideoSize = 0;
        this.maxSelectCount = 9;
        this.context = c;
    }

    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2f3490b2d65dfa719d0c01e6bbd5d76", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2f3490b2d65dfa719d0c01e6bbd5d76");
        }
        String str = this.filterMimeType;
        if (str == null) {
            return "";
        }
        if (str.equalsIgnoreCase("image/*;video/*")) {
            return this.context.getString(R.string.xm_sdk_title_all_media);
        }
        return this.filterMimeType.equalsIgnoreCase("image/*") ? this.context.getString(R.string.xm_sdk_image) : this.context.getString(R.string.xm_sdk_title_all_media);
    }

    public boolean isImageOnly() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94035f491433a188deeb9d369dff2a33", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94035f491433a188deeb9d369dff2a33")).booleanValue();
        }
        String str = this.filterMimeType;
        if (str == null) {
            return false;
        }
        if (str.equalsIgnoreCase("image/*;video/*")) {
            return false;
        }
        return this.filterMimeType.equalsIgnoreCase("image/*");
    }

    /**
     * Example with maxSelectCount 9: a count of 9 gives 9 >= 9, so false with no toast; a count of
     * 10 shows the prompt formatted with 9 and returns true.
     */
    public boolean checkPickCount(int currentPickedCount) {
        Object[] objArr = {new Integer(currentPickedCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3eeff42806c3bf785a1e2712863a5110", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3eeff42806c3bf785a1e2712863a5110")).booleanValue();
        } else if (this.maxSelectCount >= currentPickedCount) {
            return false;
        } else {
            ToastUtils.showToast(this.context, String.format(this.context.getString(R.string.xm_sdk_media_image_pick_count_prompt), Integer.valueOf(this.maxSelectCount)));
            return true;
        }
    }

    /**
     * While filterMediaType is null or empty, every item passes. Otherwise
     * FileTypeUtils.matchesMimeType decides from the item's uri, and a mismatch shows the
     * unsupported-format toast and returns true.
     */
    public boolean checkMimeType(MediaItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ec631d5686d70f032f162a2429f11ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ec631d5686d70f032f162a2429f11ef")).booleanValue();
        } else if (TextUtils.isEmpty(this.filterMediaType) || FileTypeUtils.matchesMimeType(this.filterMediaType, item.uri)) {
            return false;
        } else {
            ToastUtils.showToast(this.context.getApplicationContext(), R.string.xm_sdk_media_emotion_format_unsupported);
            return true;
        }
    }

    /**
     * GIFs are checked against maxGifSize. Other items are checked against maxImageSize only when
     * their uri matches filterMediaType, and items that do not match pass without a size check.
     */
    public boolean checkSize(MediaItem item) {
        Object[] objArr = {item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4efaa0fbc909aa31f43270fa71ba72b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4efaa0fbc909aa31f43270fa71ba72b4")).booleanValue();
        } else if (FileTypeUtils.isGif(item.uri)) {
            // The comparison is strict, so a file at the limit is rejected: with maxGifSize 1000
            // and fileSize 1000, 1000 > 1000 is false, the toast shows and true is returned.
            if (this.maxGifSize == 0 || this.maxGifSize > item.fileSize) {
                return false;
            }
            ToastUtils.showToast(this.context.getApplicationContext(), R.string.xm_sdk_media_emotion_too_large);
            return true;
        } else if (!FileTypeUtils.matchesMimeType(this.filterMediaType, item.uri) || this.maxImageSize == 0 || this.maxImageSize > item.fileSize) {
            return false;
        } else {
            ToastUtils.showToast(this.context.getApplicationContext(), R.string.xm_sdk_media_emotion_too_large);
            return true;
        }
    }

    /**
     * Lists the six configuration fields for logging; context is left out.
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c58540aa771f84b4d009647a7b5ea55e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c58540aa771f84b4d009647a7b5ea55e");
        }
        return "MediaFilter{filterMimeType='" + this.filterMimeType + "'" + ", filterMediaType='" + this.filterMediaType + "'" + ", maxImageSize=" + this.maxImageSize + ", maxGifSize=" + this.maxGifSize + ", maxVideSize=" + this.maxVideoSize + ", maxSelectSize=" + this.maxSelectCount + '}';
    }
}
