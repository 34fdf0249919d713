/*
 * Records one session's identity and timing. updateFrom stamps the creation time, copies the
 * source fields from room params and derives an MD5 hex id from them. touch records the latest
 * activity, and getElapsed measures from that moment, or from creation if touch was never called.
 * reset clears the identity fields but leaves the creation and activity times alone.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.text.TextUtils;

import com.sankuai.meituan.mtlive.mtrtc.library.RtcParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SessionRecord {
    private long createTime;
    private long activeTime;
    public int type;
    public int sourceFlag;
    public String sourceName;
    public int sourceId;
    private String hash;
    private long resetTime;

    public SessionRecord() {
        this.createTime = 0;
        this.activeTime = 0;
        this.hash = "";
        this.resetTime = 0;
    }

    public void updateFrom(RtcParams.RoomParams2 roomParams, int type) {
        // A null argument leaves every field as it was, including the previous hash.
        if (roomParams == null) { return; }
        this.createTime = System.currentTimeMillis();
        this.type = type;
        this.sourceFlag = roomParams.sourceFlag;
        this.sourceName = roomParams.sourceName;
        this.sourceId = roomParams.sourceId;
        // The fields are joined as text before hashing: flag 1, name "a", id 2 and time 1000 give
        // "1a21000"; a null name adds "null". createTime is part of the input, so the same params
        // give a new hash on each call.
        this.hash = md5(this.sourceFlag + this.sourceName + this.sourceId + this.createTime);
    }

    public void touch() {
        this.activeTime = System.currentTimeMillis();
    }

    /**
     * createTime and activeTime are kept, so getElapsed after reset still measures from the
     * earlier activity.
     */
    public void reset() {
        this.resetTime = System.currentTimeMillis();
        this.type = 0;
        this.sourceFlag = 0;
        this.sourceName = "";
        this.sourceId = 0;
        this.hash = "";
    }

    // Last activity time, falling back to the creation time.
    public long getActiveTime() {
        return activeTime != 0 ? activeTime : createTime;
    }

    // Time since the last activity, clamped to [0, 60s].
    public long getElapsed() {
        long delta = System.currentTimeMillis() - getActiveTime();
        // A negative delta occurs if the wall clock moved backward after the last stamp.
        if (delta < 0) {
            delta = 0;
        } else if (delta > 1000 * 60) {
            delta = 1000 * 60;
        }
        return delta;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHash() {
        return hash;
    }

    public String md5(String string) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff maps a signed byte to 0..255, and padding keeps two digits per
                // byte: -1 becomes "ff" and 10 becomes "0a", giving 32 hex characters for MD5's 16
                // bytes.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
