/*
 * Describes one audio source for the player: a Uri, given directly or parsed from a string, plus
 * optional media metadata and two flags. Cache use is on by default and notification is off by
 * default. customEquals treats two descriptions as the same source when their Uris match, whatever
 * their flags or metadata.
 */
package com.meituan.doraemon.media.audioplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayerParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 音乐数据源
    private Uri uri;

    public MediaMetadataCompat getMediaMetaData() {
        return mMediaMetaData;
    }

    public void setMediaMetaData(MediaMetadataCompat mediaMetaData) {
        this.mMediaMetaData = mediaMetaData;
    }

    /**
     * No constructor sets this, so getMediaMetaData returns null until setMediaMetaData is called.
     */
    private MediaMetadataCompat mMediaMetaData;

    private boolean mUseCache;

    private boolean mOpenNotification;


    public MCAudioPlayerParam(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "e5c5fcdf1dd6e1b1709bb2728ea89280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "e5c5fcdf1dd6e1b1709bb2728ea89280");
            return;
        }
        mOpenNotification = false;
        // Both constructors set the same defaults, so a change to the defaults must be made in
        // both.
        mUseCache = true;
        this.uri = uri;
    }

    public MCAudioPlayerParam(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "0836327ece9bf82fbae14d790005debb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "0836327ece9bf82fbae14d790005debb");
            return;
        }
        mOpenNotification = false;
        mUseCache = true;
        // The string is parsed without validation, and later equality depends on the exact parsed
        // form. For example, "a.mp3" and "./a.mp3" give unequal Uris.
        this.uri = Uri.parse(url);
    }


    public Uri getUri() {
        return uri;
    }

    public void useCachePath(boolean useCache) {
        mUseCache = useCache;
    }

    public void useNotification(boolean open) {
        mOpenNotification = open;
    }

    public boolean needUseCache() {
        return mUseCache;
    }

    public boolean needNotification() {
        return mOpenNotification;
    }


    /**
     * 只比较两者的Uri是否相同
     */
    public boolean customEquals(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "5dc8cf45786deb079289a89ca315825d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "5dc8cf45786deb079289a89ca315825d");
        }
        if (param != null) {
            // The identity check comes before the Uri check, so an instance whose Uri is null
            // still equals itself.
            if (this == param) {
                return true;
            }
            if (param.getUri() != null) {
                // Only the Uris are compared. Two params built from "a.mp3" match even if one has
                // caching turned off. If this Uri is null, the result is false.
                return param.getUri().equals(getUri());
            }
        }
        // Reached for a null argument, or for an argument with a null Uri, even when this Uri is
        // also null.
        return false;
    }
}
