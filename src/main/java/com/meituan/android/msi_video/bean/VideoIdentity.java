/*
 * Describes which video a player holds through five optional strings, and compares two such
 * descriptions. isDifferentFrom treats an empty field on the receiver as a wildcard, so the
 * comparison is one-sided. hasAnyField tells whether a description carries anything to compare at
 * all.
 */
package com.meituan.android.msi_video.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoIdentity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String coverUrl;
    public String sourceTag;
    public String title;
    public String videoId;
    public String videoUrl;

    /**
     * Arguments are stored as given, so null arguments leave null fields; the TextUtils.isEmpty
     * checks below treat null and empty alike.
     */
    public VideoIdentity(String sourceTag, String videoId, String videoUrl, String coverUrl, String title) {
        Object[] objArr = {sourceTag, videoId, videoUrl, coverUrl, title};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c8b36b630e8b584d16a662fca9d89799", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c8b36b630e8b584d16a662fca9d89799");
            return;
        }
        this.videoId = "";
        this.videoUrl = "";
        this.coverUrl = "";
        this.title = "";
        this.sourceTag = sourceTag;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        this.title = title;
    }

    /**
     * Returns true when the argument is null or when any field set on this object differs from the
     * argument's. For example, if this has only videoId v1 and the other has videoId v1 and title
     * T, the result is false; with the roles swapped, title T against an empty title gives true.
     */
    public boolean isDifferentFrom(VideoIdentity identity) {
        Object[] objArr = {identity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1c4a7d91add0ad475bead691c77d0481", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "1c4a7d91add0ad475bead691c77d0481")).booleanValue();
        }
        if (identity == null) {
            return true;
        }
        // A field counts as different only when it is set here and does not match
        if (!(!TextUtils.isEmpty(this.sourceTag) && !TextUtils.equals(this.sourceTag, identity.sourceTag)) && !(!TextUtils.isEmpty(this.videoId) && !TextUtils.equals(this.videoId, identity.videoId)) && !(!TextUtils.isEmpty(this.videoUrl) && !TextUtils.equals(this.videoUrl, identity.videoUrl)) && !(!TextUtils.isEmpty(this.coverUrl) && !TextUtils.equals(this.coverUrl, identity.coverUrl)) && (TextUtils.isEmpty(this.title) || TextUtils.equals(this.title, identity.title))) {
            return false;
        }
        return true;
    }

    public boolean hasAnyField() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "994db47efdbcc6de265177a85185e5ec", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "994db47efdbcc6de265177a85185e5ec")).booleanValue();
        } else if (TextUtils.isEmpty(this.sourceTag) && TextUtils.isEmpty(this.videoId) && TextUtils.isEmpty(this.videoUrl) && TextUtils.isEmpty(this.coverUrl) && TextUtils.isEmpty(this.title)) {
            return false;
        } else {
            return true;
        }
    }
}
