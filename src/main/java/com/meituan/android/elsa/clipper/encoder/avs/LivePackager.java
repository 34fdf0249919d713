/*
 * Writes cached encoded video and audio samples into one MP4 file. packageLiveVideo deletes any
 * file already at the path and creates a MuxerWrapper sized to the number of formats present. It
 * registers each track, and the muxer starts once the last one is added. It then merges the
 * primary and secondary sample lists of both kinds into TrackSample pairs, sorts them by
 * presentation time, and writes them with timestamps shifted so the earliest sample is at zero. It
 * returns the path on success, or null when an IOException is caught.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;

import com.meituan.android.edfu.utils.LogDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Live视频打包器
 * 负责将缓存的视频和音频数据打包成MP4文件
 */
public class LivePackager {

    /**
     * 将视频和音频数据打包成MP4文件
     * 
     * @param outputPath 输出文件路径
     * @param tracks 轨道数据
     * @return 成功返回输出文件路径，失败返回null
     */
    public static String packageLiveVideo(String outputPath, EncodedDataListener.Tracks tracks) {
        MuxerWrapper muxer = null;

        try {
            // 创建输出文件
            File outputFile = new File(outputPath);
            // The muxer opens the path itself, so any older file there is removed first.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // 创建合成器（封装MediaMuxer）
            int trackCount = (tracks.videoFormat != null ? 1 : 0) + (tracks.audioFormat != null ? 1 : 0);
            // This count must match the number of startIfReady calls below, because MuxerWrapper
            // only starts on the call that reaches it; for example, video only gives 1, so the
            // first startIfReady starts the muxer.
            muxer = new MuxerWrapper(outputPath, trackCount); // 轨道数按实际存在的格式（视频/音频）

            // 添加视频轨道
            int videoTrackIndex = -1;
            if (tracks.videoFormat != null) {
                videoTrackIndex = muxer.addTrack(tracks.videoFormat);
                // A negative index skips startIfReady, so the start counter is not advanced for a
                // track that was not registered.
                if (videoTrackIndex >= 0) {
                    muxer.startIfReady();
                }
                LogDispatcher.debug("ElsaClipper_", "LiveVideoPackager",
                        "添加视频轨道: " + videoTrackIndex);
            }

            // 添加音频轨道
            int audioTrackIndex = -1;
            if (tracks.audioFormat != null) {
                audioTrackIndex = muxer.addTrack(tracks.audioFormat);
                if (audioTrackIndex >= 0) {
                    muxer.startIfReady();
                }
                LogDispatcher.debug("ElsaClipper_", "LiveVideoPackager",
                        "添加音频轨道: " + audioTrackIndex);
            }

            // 合并所有视频和音频样本
            List<TrackSample> allSamples = new ArrayList<>();
            
            // 添加视频样本
            addTracks(allSamples, tracks.primaryVideoSamples, videoTrackIndex);
            // Secondary lists are appended after primary ones. Order here does not matter, because
            // the sort below reorders everything by timestamp.
            addTracks(allSamples, tracks.secondaryVideoSamples, videoTrackIndex);
            
            // 添加音频样本
            addTracks(allSamples, tracks.primaryAudioSamples, audioTrackIndex);
            addTracks(allSamples, tracks.secondaryAudioSamples, audioTrackIndex);
            
            // 按时间戳排序
            Collections.sort(allSamples, new Comparator<TrackSample>() {
                @Override
                public int compare(TrackSample o1, TrackSample o2) {
                    // Collections.sort is stable, so samples with equal timestamps keep insertion
                    // order: primary video, secondary video, primary audio, then secondary audio.
                    return Long.compare(o1.sample.info.presentationTimeUs, o2.sample.info.presentationTimeUs);
                }
            });

            LogDispatcher.debug("ElsaClipper_", "LiveVideoPackager",
                    "准备写入帧 - 总数: " + allSamples.size() + 
                    ", 视频: " + tracks.videoSampleCount() + 
                    ", 音频: " + tracks.audioSampleCount());

            // 写入所有样本到合成器
            long startTimeUs = allSamples.isEmpty() ? 0 : allSamples.get(0).sample.info.presentationTimeUs;
            
            // startTimeUs is the earliest timestamp after sorting; samples at 5,000,000 and
            // 5,033,333 µs are written at 0 and 33,333 µs. An empty list skips the loop and goes
            // straight to release.
            for (TrackSample trackSample : allSamples) {
                EncodedDataListener.EncodedSample sample = trackSample.sample;
                int trackIndex = trackSample.trackIndex;
                
                // Each sample gets a fresh BufferInfo, so the cached sample's own info keeps its
                // absolute timestamp. Offset 0 pairs with the rewind, which moves the data's
                // position back to its start.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                bufferInfo.set(
                    0,
                    sample.info.size,
                    sample.info.presentationTimeUs - startTimeUs, // 相对时间
                    sample.info.flags
                );
                
                // 重要：写入前重置ByteBuffer的position
                sample.data.rewind();
                
                // Writing needs a started muxer, which only happens if every expected track was
                // added above.
                muxer.writeSample(trackIndex, sample.data, bufferInfo);
            }
            // 释放合成器
            muxer.release();
            
            LogDispatcher.debug("ElsaClipper_", "LiveVideoPackager",
                    "Live视频打包完成: " + outputPath);
            
            return outputPath;
            
        } catch (IOException e) {
            // Only IOException, from creating the MediaMuxer, is caught here; other exceptions
            // propagate to the caller once the finally block has run.
            LogDispatcher.error("ElsaClipper_", "LiveVideoPackager",
                    "打包Live视频失败: " + e.getMessage());
            return null;
        } finally {
            if (muxer != null) {
                try {
                    // Errors from release are swallowed so they cannot replace the return value or
                    // an exception already propagating.
                    muxer.release();
                } catch (Exception e) {
                    // 忽略释放异常
                }
            }
        }
    }

    /**
     * 辅助类：轨道样本
     */
    public static class TrackSample {

        /**
         * Pairs a cached sample with the muxer track it is written to, so video and audio can be
         * sorted together in one list.
         */
        public TrackSample(EncodedDataListener.EncodedSample sample, int trackIndex) {
            this.sample = sample;
            this.trackIndex = trackIndex;
        }

        public final EncodedDataListener.EncodedSample sample;
        public final int trackIndex;
    }

    /**
     * 添加轨道样本到列表
     * 
     * @param allSamples 总样本列表
     * @param samples 要添加的样本
     * @param trackIndex 轨道索引
     */
    private static void addTracks(List<TrackSample> allSamples, List<EncodedDataListener.EncodedSample> samples, int trackIndex) {
        // A null list, or a track index of -1 because that format was absent, adds nothing, so
        // such samples are dropped.
        if (samples == null || trackIndex < 0) {
            return;
        }
        
        for (EncodedDataListener.EncodedSample sample : samples) {
            allSamples.add(new TrackSample(sample, trackIndex));
        }
    }
}
