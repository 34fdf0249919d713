/*
 * Holds the settings for one audio source: its Uri, optional media metadata, whether a
 * notification is wanted (off by default) and whether a cache is used (on by default). Both
 * constructors set those defaults and the Uri, with the String form going through Uri.parse, and
 * setters change the flags and metadata afterwards. customEquals treats two params as the same
 * source when their Uris are equal, ignoring metadata and both flags.
 */
package com.meituan.doraemon.sdk.media.audioplayer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayerParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Uri uri;
    private MediaMetadataCompat mMediaMetaData;
    private boolean mOpenNotification;
    private boolean mUseCache;

    public MCAudioPlayerParam(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false,
                "5407fdc8a2a631dfedd5ad6d64207586", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false,
                    "5407fdc8a2a631dfedd5ad6d64207586");
            return;
        }
        // Defaults are assigned only on the non-dispatched path. When the constructor is
        // redirected, both flags keep Java's field default of false, so caching is off rather than
        // on.
        this.mOpenNotification = false;
        this.mUseCache = true;
        this.uri = uri;
    }


    public MCAudioPlayerParam(@NonNull String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false,
                "fa50b79a7304634b41045fd2b3a51a0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false,
                    "fa50b79a7304634b41045fd2b3a51a0a");
            return;
        }
        this.mOpenNotification = false;
        this.mUseCache = true;
        // The string is parsed once here, and getUri later returns this parsed Uri rather than the
        // original text.
        this.uri = Uri.parse(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public void setMediaMetaData(MediaMetadataCompat metaData) {
        mMediaMetaData = metaData;
    }

    public MediaMetadataCompat getMediaMetaData() {
        return mMediaMetaData;
    }

    public boolean needUseCache() {
        return mUseCache;
    }

    public void useCachePath(boolean cache) {
        mUseCache = cache;
    }

    public boolean needNotification() {
        return mOpenNotification;
    }

    public void useNotification(boolean open) {
        mOpenNotification = open;
    }

    public boolean customEquals(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false,
                "55fa049db6d4171fb89f2e9fb80ee8bd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false,
                    "55fa049db6d4171fb89f2e9fb80ee8bd");
        }
        // A null argument returns false, and the same instance returns true before any Uri check.
        if (param != null) {
            if (this == param) {
                return true;
            }
            // Only the Uris are compared, so params built from the same string but with different
            // cache or notification flags count as equal. A param whose Uri is null never matches,
            // even another param with a null Uri.
            if (param.getUri() != null) {
                return param.getUri().equals(this.getUri());
            }
        }
        return false;
    }
}
