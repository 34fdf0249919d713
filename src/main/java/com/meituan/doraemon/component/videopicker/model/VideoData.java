/*
 * Extends the basic video info with a video id and adds two checks on the chosen file: whether it
 * is usable, and what its extension is. The Parcel constructor hands the whole read to the base
 * constructor and afterwards only consults the patch hook.
 */
package com.meituan.doraemon.component.videopicker.model;

import android.os.Parcel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class VideoData extends VideoBaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * videoID
     */
    public int videoId;
    public VideoData() {

    }

    public VideoData(Parcel in) {
        super(in);
        Object[] args = new Object[]{in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3f21b77714ca775357880360f0210c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3f21b77714ca775357880360f0210c7f");
        }
    }

    /**
     * True only when the duration is positive, a path is set, and a file exists at that path. A
     * zero duration, a null path or a deleted temp file all give false.
     */
    public boolean isValid() {
        boolean res = false;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1812fab527528dd699792a4b974dc7c6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1812fab527528dd699792a4b974dc7c6");
        } else {
            if (this.duration > 0 && this.tempFilePath != null) {
                File videoFile = new File(this.tempFilePath);
                if (videoFile.exists()) {
                    res = true;
                }
            }

            return res;
        }
    }

    /**
     * Returns the text after the last dot, so "/tmp/clip.mp4" gives "mp4". With no dot,
     * lastIndexOf gives -1, the +1 makes the index 0, and the whole path comes back. A null path
     * gives an empty string.
     */
    public String getSuffix() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8042c5c4036e14e0f7b4b05f99d06f49", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "8042c5c4036e14e0f7b4b05f99d06f49");
        } else {
            return this.tempFilePath != null ? this.tempFilePath.substring(this.tempFilePath.lastIndexOf(".") + 1) : "";
        }
    }
}
