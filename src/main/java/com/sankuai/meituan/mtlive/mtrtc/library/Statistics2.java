/*
 * Holds one snapshot of RTC call statistics: call-wide CPU, round-trip, loss and byte counters,
 * plus one list of per-local-stream entries and one list of per-remote-user entries. Every field
 * is public and has no validation, so whoever fills the object sets every value and its unit. The
 * outer toString prints each list through the nested classes' own toString methods, so one call
 * renders the whole snapshot as a single log line.
 */
package com.sankuai.meituan.mtlive.mtrtc.library;

import java.util.ArrayList;

public class Statistics2 {
    /**
     consumes % of the application since the RTC started
     */
    public int appCpu;

    /**
     consumes % of the system since the RTC started
     */
    public int systemCpu;

    /**
     delay of round trip, unit ms
     */
    public int rtt;

    public int upLoss;

    public int downLoss;
    /**
     * sent app bytes
     */
    public long sendBytes;
    /**
     * received app bytes
     */
    public long receiveBytes;
    /**
     * local statics
     */
    public ArrayList<LocalStatistics> localArray;

    /**
     * remote statics
     */
    public ArrayList<RemoteStatistics> remoteArray;

    public int gatewayRtt;

    @Override
    public String toString() {
        // ArrayList's toString calls each element's toString, so nested entries appear inline as
        // LocalStatistics{...} or RemoteStatistics{...}. The label is "Statistics{" rather than
        // the class name, so log searches for this object should use that text.
        return "Statistics{" +
                "appCpu=" + appCpu +
                ", systemCpu=" + systemCpu +
                ", rtt=" + rtt +
                ", upLoss=" + upLoss +
                ", downLoss=" + downLoss +
                ", sendBytes=" + sendBytes +
                ", receiveBytes=" + receiveBytes +
                ", localArray=" + localArray +
                ", remoteArray=" + remoteArray +
                ", gatewayRtt=" + gatewayRtt +
                '}';
    }

    /**
     * One entry per local stream: resolution, frame and bit rates, and which stream it is.
     */
    public static class LocalStatistics {
        public int width;
        public int height;
        /**
         * frames per second
         */
        public int frameRate;
        public int videoBitrate;
        /**
         Sample rate(Hz)
         */
        public int audioSampleRate;
        /**
         audio bitrate(Kbps)
         */
        public int audioBitrate;
        /**
         stream type: big stream or small stream
         */
        public int streamType;

        /**
         * Raw int code; its meaning is set by the code that fills this object, not defined here.
         */
        public int audioCaptureState;

        @Override
        public String toString() {
            return "LocalStatistics{" +
                    "width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    ", videoBitrate=" + videoBitrate +
                    ", audioSampleRate=" + audioSampleRate +
                    ", audioBitrate=" + audioBitrate +
                    ", streamType=" + streamType +
                    ", audioCaptureState=" + audioCaptureState +
                    '}';
        }
    }

    /**
     * One entry per remote user, identified by userId, with that user's received media quality and
     * stall figures.
     */
    public static class RemoteStatistics {
        public String userId;
        public int finalLoss;

        public int width;
        public int height;
        /**
         * frames per second
         */
        public int frameRate;
        /**
         * Video bitrate(Kbps)
         */
        public int videoBitrate;
        /**
         * sample rate(Hz)
         */
        public int audioSampleRate;
        /**
         * Audio bitrate(Kbps)
         */
        public int audioBitrate;
        /**
         * Stream type: big stream or small stream
         */
        public int streamType;

        public int audioPacketLoss;
        public int videoPacketLoss;
        /**
         * jitter buffer delay
         */
        public int jitterBufferDelay;
        /**
         * point-to-point delay
         */
        public int point2PointDelay;

        /**
         * Stall time and rate are kept separately for audio and video, matching the split packet
         * loss fields above.
         */
        public int audioTotalBlockTime;
        public int audioBlockRate;
        public int videoTotalBlockTime;
        public int videoBlockRate;

        @Override
        public String toString() {
            // userId is wrapped in single quotes, so a null id prints as 'null' and an empty id as
            // ''.
            return "RemoteStatistics{" +
                    "userId='" + userId + '\'' +
                    ", finalLoss=" + finalLoss +
                    ", width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    ", videoBitrate=" + videoBitrate +
                    ", audioSampleRate=" + audioSampleRate +
                    ", audioBitrate=" + audioBitrate +
                    ", streamType=" + streamType +
                    ", audioPacketLoss=" + audioPacketLoss +
                    ", videoPacketLoss=" + videoPacketLoss +
                    ", jitterBufferDelay=" + jitterBufferDelay +
                    ", point2PointDelay=" + point2PointDelay +
                    ", audioTotalBlockTime=" + audioTotalBlockTime +
                    ", audioBlockRate=" + audioBlockRate +
                    ", videoTotalBlockTime=" + videoTotalBlockTime +
                    ", videoBlockRate=" + videoBlockRate +
                    '}';
        }
    }

}
