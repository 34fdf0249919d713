/*
 * Holds the description of one media item, namely size, duration, MediaType2 type, url and
 * orientation, in public fields, and renders them as text through toString. The constructor and
 * toString go through the same PatchProxy redirect check as the player class, and the nested
 * builder collects values before build passes them to the constructor.
 */
package com.meituan.android.elsa.clipper.player;

import com.meituan.elsa.enumation.MediaType2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int duration;
    public MediaType2 type;
    public String url;
    public int orientation;

    /**
     * Copies all six arguments into the fields as given, with no validation, so a null type or url
     * is stored as null; if a redirect handles construction, the return leaves every field at its
     * default.
     */
    public MediaInfo(int width, int height, int duration, MediaType2 type, String url, int orientation) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(duration), type, url, Integer.valueOf(orientation)}, this, changeQuickRedirect, false, "7ef9230d942a438b551aa179108af817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(duration), type, url, Integer.valueOf(orientation)}, this, changeQuickRedirect, false, "7ef9230d942a438b551aa179108af817");
            return;
        }
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.type = type;
        this.url = url;
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "196432531ca0abefa9cffe4ca0781f42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "196432531ca0abefa9cffe4ca0781f42");
        }
        // The url is wrapped in single quotes, so a null url prints as url='null' while an empty
        // one prints as url=''.
        return "MediaInfo{width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ", type=" + this.type + ", url='" + this.url + '\'' + ", orientation=" + this.orientation + '}';
    }

    /**
     * Only type and url have setters, so width, height, duration and orientation stay 0 in every
     * MediaInfo this builder produces; the setters return the builder for chaining.
     */
    public static class MediaInfoBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int width;
        private int height;
        private int duration;
        private MediaType2 type;
        private String url;
        private int orientation;

        public MediaInfoBuilder setType(MediaType2 type) {
            this.type = type;
            return this;
        }

        public MediaInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public MediaInfo build() {
            if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, "01456887d373d53eaa18ec57b1b39204", 4611686018427387904L))
                return (MediaInfo) PatchProxy.accessDispatch((Object[]) new Object[0], (Object) this, changeQuickRedirect, false, "01456887d373d53eaa18ec57b1b39204");
            // Creates a new MediaInfo from the current values on each call, so one builder can
            // produce several separate objects.
            return new MediaInfo(this.width, this.height, this.duration, this.type, this.url, this.orientation);
        }
    }
}
