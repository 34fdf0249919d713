/*
 * Mutable holder for values read from a combined image-and-video file; splitLivePhoto checks its
 * offset and validity, then returns it to the caller.
 */
package com.xiaomi.livephoto;

public class LivePhotoInfo {
    private int type;
    private int version;
    /**
     * splitLivePhoto subtracts this from the file length, so it counts bytes from the end; zero or
     * less makes the split return null.
     */
    private int videoOffset;
    private long videoPresentationTimestampUs;
    /**
     * Defaults to false; writeXmpMetadata uses it to choose which XMP property group to delete.
     */
    private boolean valid = false;

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPresentationTimestampUs(long videoPresentationTimestampUs) {
        this.videoPresentationTimestampUs = videoPresentationTimestampUs;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public int getType() {
        return this.type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVideoOffset() {
        return this.videoOffset;
    }

    public void setVideoOffset(int videoOffset) {
        this.videoOffset = videoOffset;
    }

    @Override
    public String toString() {
        return "LivePhotoInfo{type=" + type + ", version=" + version + ", videoOffset=" + videoOffset +
                ", videoPresentationTimestampUs=" + videoPresentationTimestampUs + '}';
    }
}
