/*
 * Describes one audio source for the player. It holds a Uri, a cache flag, a notification flag and
 * optional media metadata. Both constructors turn caching on and notifications off, and the String
 * form converts its argument with Uri.parse. customEquals compares two params by URI alone.
 */
package com.meituan.doraemon.api.media.audioplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayerParam {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Uri uri;
    /**
     * Starts as true in both constructors; changed only through useCachePath.
     */
    private boolean mUseCache;
    private boolean mOpenNotification;

    /**
     * Optional and null until setMediaMetaData is called; it plays no part in customEquals.
     */
    private MediaMetadataCompat mMediaMetaData;

    public MCAudioPlayerParam(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "60911c9f6ff75aecf174916cf8433f2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "60911c9f6ff75aecf174916cf8433f2a");
            return;
        }
        mOpenNotification = false;
        mUseCache = true;
        this.uri = uri;
    }

    /**
     * Uri.parse does not validate, so a malformed string still produces a Uri rather than an
     * exception.
     */
    public MCAudioPlayerParam(@NonNull String urlStr) {
        if (PatchProxy.isSupport(new Object[]{urlStr}, this, changeQuickRedirect, false, "b84f31114b96381dff35d8ed0f002202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{urlStr}, this, changeQuickRedirect, false, "b84f31114b96381dff35d8ed0f002202");
            return;
        }
        mOpenNotification = false;
        mUseCache = true;
        this.uri = Uri.parse(urlStr);
    }

    public Uri getUri() {
        return uri;
    }

    public void setMediaMetaData(MediaMetadataCompat mediaMetaData) {
        this.mMediaMetaData = mediaMetaData;
    }

    public MediaMetadataCompat getMediaMetaData() {
        return this.mMediaMetaData;
    }

    public boolean needUseCache() {
        return mUseCache;
    }

    public void useCachePath(boolean useCache) {
        this.mUseCache = useCache;
    }

    public boolean needNotification() {
        return mOpenNotification;
    }

    public void useNotification(boolean useNotification) {
        this.mOpenNotification = useNotification;
    }

    /**
     * Only the URIs are compared, so a param built from the String "a.mp3" equals one built from
     * Uri.parse("a.mp3"), even if their flags or metadata differ.
     */
    public boolean customEquals(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "ab29edfab0356c3f82322e89349c2185", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "ab29edfab0356c3f82322e89349c2185");
        }
        if (param == null) {
            return false;
        }
        if (this == param) {
            return true;
        }
        // When the other param's URI is null the result is false, even if this param's URI is also
        // null.
        if (param.getUri() != null) {
            return param.getUri().equals(getUri());
        }
        return false;
    }
}
