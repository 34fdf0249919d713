/*
 * Captures microphone PCM, converts it, and encodes it to AAC on its own looper thread, handing
 * each encoded frame to a shared muxer and an optional listener. start() starts the codec and
 * recorder, spawns the thread, waits until its handler exists, then posts message 0. Each message
 * 2 reads, encodes and drains once, then re-posts itself, which forms the encoding loop. stop()
 * posts message 1, which queues end-of-stream, drains up to it and posts 3 to quit the looper.
 * stop() blocks on a latch until the thread has exited, and release() then frees the codec and
 * recorder.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderController;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyAudioRecord;
import com.meituan.elsa.bean.record.RecordConfig;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public class AudioEncoder implements EncoderController, Runnable {
    private static final String TAG_PREFIX = "ElsaClipper_";
    private static final String TAG = "AudioEncoder";

    /**
     * Guarded by lock. The encoder thread sets it once the handler exists, and start() waits on it
     * before posting to the handler.
     */
    private boolean threadReady;
    private MediaCodec codec;
    private AudioConverter converter;
    private PrivacyAudioRecord recorder;

    private EncoderHandler handler;
    private int minBufferSize;
    private byte[] pcmBuffer;
    private byte[] convertedBuffer;
    private ByteBuffer outputByteBuffer;
    /**
     * Counted down once, at the end of run(), so stop() returns only after the encoder thread has
     * left its loop.
     */
    private CountDownLatch stopLatch;


    private String mimeType = "audio/mp4a-latm";
    private int sampleRate = 48000;
    private int channelCount = 2;
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int trackIndex = -1;

    /**
     * Written by the caller thread in start() and by the encoder thread in handleStopRecord(), and
     * read by both, hence volatile.
     */
    private volatile boolean recording = false;
    private boolean useCaptureTimestamp = false;
    private boolean paused = false;
    private Object lock = new Object();

    private MuxerWrapper muxer;
    private AudioClock timeClock;

    /**
     * Last timestamp handed out by drainOutput(). It keeps output timestamps non-decreasing and
     * also stamps the empty end-of-stream input.
     */
    private long lastPresentationTimeUs = 0L;
    private EncodedDataListener listener;
    private boolean cacheOnly = false;

    /**
     * The listener receives every encoded buffer and format change. With cacheOnly set, no track
     * is added to the muxer and no sample is written to it.
     */
    public void setLiveCacheMode(EncodedDataListener listener, boolean cacheOnly) {
        this.listener = listener;
        this.cacheOnly = cacheOnly;
        LogDispatcher.debug(TAG_PREFIX, TAG, "设置Live缓存模式: " + (cacheOnly ? "仅缓存" : "缓存+录制"));
    }


    /**
     * Configures an AAC-LC encoder from the config's sample rate, channels and bit rate, plus a
     * mic recorder, a clock and a converter. All three share one minimum buffer size derived from
     * the stereo 16-bit capture fields.
     */
    public AudioEncoder(MuxerWrapper muxer, AudioClock clock, RecordConfig config) throws IOException {
        this.muxer = muxer;
        this.timeClock = clock;

        //音频
        sampleRate = config.getAudioSampleRate();
        channelCount = config.getAudioChannels();


        //初始化编码器
        MediaFormat audioFormat = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.getAudioBitRate());
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        codec = MediaCodec.createEncoderByType(mimeType);
        codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, this.audioFormat);


        recorder = Privacy.createAudioRecord(config.getOutputPath(),
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                this.audioFormat,
                minBufferSize);

        // Created once here and never recreated, so the latch covers a single stop.
        stopLatch = new CountDownLatch(1);
        clock.init(sampleRate, channelCount, minBufferSize);
        converter = new AudioConverter(sampleRate, channelCount);
        converter.setOutputConfig(clock.getOutputConfig());

        // Every working buffer has the recorder's minimum size, so one read and one converted
        // chunk each fit in a single pass.
        pcmBuffer = new byte[minBufferSize];
        convertedBuffer = new byte[minBufferSize];
        outputByteBuffer = ByteBuffer.allocate(minBufferSize);
        recording = false;
        lastPresentationTimeUs = 0;
    }


    @Override
    public void start() {
        LogDispatcher.debug(TAG_PREFIX, TAG, "start");
        // The codec and the recorder are both running before any message can reach the encoder
        // thread.
        codec.start();
        recorder.startRecording();
        // Set before the thread exists, so a stop() right after start() is not ignored.
        recording = true;

        Jarvis.newThread("AudioEncoder", this).start();
        // Blocks until run() has created the handler; without this wait, the post below could hit
        // a null handler.
        synchronized (lock) {
            if (!threadReady) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Message 0 runs beginEncoding() on the encoder thread, which starts the step loop.
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    public void stop() {
        LogDispatcher.debug(TAG_PREFIX, TAG, "stop");
        // Stopping twice, or before start(), returns here instead of posting to a handler that may
        // be gone.
        if (!recording) {
            LogDispatcher.warn(TAG_PREFIX, TAG, "stop: !isRecording.");
            return;
        }

        // Message 1 ends the stream on the encoder thread; the latch wait then blocks the caller
        // until run() finishes.
        handler.sendEmptyMessage(1);
        try {
            stopLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Each stop is guarded separately so that a failing stop still lets release() run. Fields
        // are nulled, so a second call does nothing.
        LogDispatcher.debug(TAG_PREFIX, TAG, "release");
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                LogDispatcher.errorOrThrow(TAG_PREFIX, TAG, "release: stop audio codec illegalStateException.", true);
            }
            codec.release();
            codec = null;
        }

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                LogDispatcher.errorOrThrow(TAG_PREFIX, TAG, "release: stop audio recorder illegalStateException.", true);
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * AudioEncoder 有一个独立的线程
     */
    @Override
    public void run() {
        // The looper has to be prepared on this thread before the handler is created, so that
        // messages are handled here.
        Looper.prepare();
        handler = new EncoderHandler(this);

        synchronized (lock) {
            threadReady = true;
            // 通知start方法线程已经启动完成
            lock.notify();
        }

        // Blocks, handling messages, until message 3 quits the looper.
        Looper.loop();

        // Cleared under the same lock start() waits on. The latch is released last, so stop()
        // returns only after this.
        synchronized (lock) {
            threadReady = false;
            handler = null;
        }
        LogDispatcher.debug(TAG_PREFIX, TAG, "thread finish");
        stopLatch.countDown();
    }


    /**
     * Switches queued input from timestamp 0 to clock timestamps, then posts the first step.
     */
    public void beginEncoding() {
        useCaptureTimestamp = true;
        handler.sendEmptyMessage(2);
    }

    /**
     * Only the flag changes. handleAudioStep() reads it on the encoder thread.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * invoked from Handler
     */
    public void handleStopRecord() {
        // Runs on the encoder thread. Clearing recording first makes any step already queued
        // return early.
        LogDispatcher.debug(TAG_PREFIX, TAG, "handleStopRecord.");
        // ①这个 recording 值，修改了这个值未来的逻辑会截止，最后会返回false
        recording = false;
        signalEndOfStreamAndDrain();

        // ②发送编码完成后的事件，在完成编码后，停掉当前线程
        handler.sendEmptyMessage(3);
    }

    /**
     * Queues the end-of-stream input and drains until the codec emits its end-of-stream output.
     */
    private void signalEndOfStreamAndDrain() {
        try {
            int inputBufferIndex;
            // Output is drained while waiting for a free input slot, so that the codec can release
            // input buffers.
            while ((inputBufferIndex = codec.dequeueInputBuffer(0)) < 0) {
                drainOutput();
            }
            // An empty input carrying the end-of-stream flag, stamped with the last output time.
            codec.queueInputBuffer(inputBufferIndex, 0, 0, lastPresentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // drainOutput() returns false only once the end-of-stream output arrives, so this loop
            // spins until the codec has flushed.
            while (drainOutput()) {
                // 等待编码器输出结束标志
            }
        } catch (IllegalStateException | MediaCodec.CryptoException | IllegalArgumentException e) {
            LogDispatcher.errorOrThrow(TAG_PREFIX, TAG, "encoder end of stream error", true);
        }
    }

    /**
     * Codec errors are logged and reported as false; the caller ignores the result and reposts the
     * step.
     */
    private boolean encodeSafely() {
        try {
            return encodeAndDrain();
        } catch (IllegalStateException | MediaCodec.CryptoException | IllegalArgumentException e) {
            LogDispatcher.errorOrThrow(TAG_PREFIX, TAG, "encoder error", true);
            return false;
        }
    }

    /**
     * Feeds one recorder read, then drains whatever output is ready; the result is
     * drainOutput()'s.
     */
    private boolean encodeAndDrain() {
        feedInput();
        return drainOutput();
    }

    private void feedInput() {
        outputByteBuffer.clear();
        // Reads at most one buffer of PCM; only a positive count is converted and encoded.
        int recordSize = recorder.read(pcmBuffer, 0, minBufferSize);
        // todo:这里是否要考虑-1的情况，看了一下arecord 的实现,我们猜测这里可能会因为硬件或软件的原因返回errorstate，这个时候会不会有问题？？？
        if (recordSize > 0) {
            converter.write(pcmBuffer, recordSize);
            // One clock timestamp, taken after the read, is shared by every converted chunk from
            // this read.
            long presentationTimeUs = timeClock.getPresentationTimeUs(System.nanoTime());
            int convertSize = -1;
            // The converter may yield several chunks per write; the loop pulls them until it gives
            // none or recording stops.
            do {
                convertSize = converter.read(convertedBuffer, minBufferSize);

                if (convertSize > 0) {
                    outputByteBuffer.clear();
                    // Wraps the converted bytes, then sets position to the size and flips, so the
                    // buffer exposes exactly convertSize bytes.
                    outputByteBuffer = ByteBuffer.wrap(convertedBuffer);
                    outputByteBuffer.position(convertSize);
                    outputByteBuffer.flip();

                    // 获取当前编码缓冲区字节的index位置
                    int inputBufferIndex = codec.dequeueInputBuffer(0);
                    // A zero timeout is used; when no input slot is free, this chunk is not
                    // queued.
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = getInputBufferAt(codec, inputBufferIndex);
                        inputBuffer.clear();
                        inputBuffer.put(outputByteBuffer);

                        // Once recording is false, the chunk carries the end-of-stream flag.
                        if (useCaptureTimestamp) {
                            codec.queueInputBuffer(inputBufferIndex, 0, convertSize, presentationTimeUs, recording ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, convertSize, 0, recording ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
            } while (recording && convertSize > 0);
        }
    }

    /**
     * Returns false when end-of-stream is reached. Returns true as soon as the codec gives no
     * ready buffer (try-again or format change).
     */
    private boolean drainOutput() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            // 获取当前编码好的缓冲区byte的index位置
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                /*
                    如果编码结束，工作质量完成状态，音频编码结束。（audio working done,audio end.）
                * */
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    LogDispatcher.info(TAG_PREFIX, TAG, "audio end");
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    return false;
                }
                ByteBuffer outputBuffer = getOutputBufferAt(codec, outputBufferIndex);
                // The listener and the muxer read from the buffer's data offset.
                outputBuffer.position(bufferInfo.offset);

                long modifyPTime = 0;
                // 对PTS进行校正，避免时间戳回退。
                if (bufferInfo.presentationTimeUs > lastPresentationTimeUs) {
                    modifyPTime = bufferInfo.presentationTimeUs;
                } else {
                    // This sum equals lastPresentationTimeUs. For example, codec time 1000 after
                    // last 1500 gives 1000 + 500 = 1500, so time never steps back.
                    modifyPTime = bufferInfo.presentationTimeUs + (lastPresentationTimeUs - bufferInfo.presentationTimeUs);
                }
                bufferInfo.presentationTimeUs = modifyPTime;
                lastPresentationTimeUs = modifyPTime;

                // 如果不是缓存模式，则写入MP4 && 延迟/时间戳检查
                if (!cacheOnly && muxer.isStarted() && modifyPTime > 0) {
                    // The muxer gets samples only outside cache-only mode, after it has started,
                    // and for positive timestamps, so frames stamped 0 are skipped.
                    try {
                        muxer.writeSample(trackIndex, outputBuffer, bufferInfo);
                        lastPresentationTimeUs = modifyPTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener gets every non-end-of-stream frame, including frames the muxer
                // skipped.
                if (listener != null) {
                    listener.onEncodedData(outputBuffer, bufferInfo);
                }
                // 释放输出缓冲区
                codec.releaseOutputBuffer(outputBufferIndex, false);
            } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet

            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format known after the codec starts is what both the listener and the muxer
                // track are built from.
                MediaFormat newFormat = codec.getOutputFormat();
                LogDispatcher.info(TAG_PREFIX, TAG, "audio output format changed: " + newFormat);
                if (listener != null) {
                    listener.onOutputFormatChanged(newFormat);
                }
                // muxer.startIfReady() is called only when this track was added with a non-negative
                // index.
                if (!cacheOnly) {
                    trackIndex = muxer.addTrack(newFormat);
                    LogDispatcher.info(TAG_PREFIX, TAG, "add audio track-->" + trackIndex);
                    if (trackIndex >= 0) {
                        muxer.startIfReady();
                    }
                } else {
                    // No muxer track exists in cache-only mode, so a fixed index is used.
                    trackIndex = 0; // 缓存模式使用固定轨道ID
                }
            }

            // Only a real output buffer continues the loop. Any negative index returns true.
            if (outputBufferIndex >= 0) {
                // 还有输出数据，继续读取
            } else {
                return true;
            }
        }
    }

    /**
     * From API 21 the per-index getter is used; older versions index the legacy buffer array.
     */
    private ByteBuffer getInputBufferAt(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        } else {
            return codec.getInputBuffers()[index];
        }

    }

    /**
     * Same version split as for input buffers.
     */
    private ByteBuffer getOutputBufferAt(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        } else {
            return codec.getOutputBuffers()[index];
        }
    }


    public void handleAudioStep() {
        // After handleStopRecord() clears recording, queued steps end here, so the loop stops
        // re-posting.
        if (!recording) {
            LogDispatcher.debug(TAG_PREFIX, TAG, "handleAudioStep: !isRecording return.");
            return;
        }
        // While paused, the step re-posts itself without reading or encoding, keeping the loop
        // alive until resume.
        if (paused) {
            handler.sendEmptyMessage(2);
        } else {
            encodeSafely();
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void seekTo(long timeMs) {
    }


    /**
     * Runs the message codes on the encoder thread: 0 begin, 1 stop, 2 step, 3 quit looper, 4
     * pause, 5 resume.
     */
    public static class EncoderHandler extends Handler {
        private WeakReference<AudioEncoder> encoderRef;

        public EncoderHandler(AudioEncoder encoder) {
            // Weak, so the handler and its queued messages do not keep the encoder alive.
            encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;

            AudioEncoder encoder = encoderRef.get();
            // Once the encoder is collected, messages are ignored.
            if (encoder == null) {
                return;
            }

            switch (what) {
                case 0:
                    encoder.beginEncoding();
                    break;
                case 1:

                    encoder.handleStopRecord();
                    break;
                case 2:

                    encoder.handleAudioStep();
                    break;
                case 3:
                    LogDispatcher.debug(TAG_PREFIX, TAG, "handleMessage: looper quit.");
                    // 中断
                    Looper.myLooper().quit();
                    break;
                case 4:
                    encoder.pause();
                    break;
                case 5:
                    encoder.resume();
                    break;
                default:
            }
        }
    }
}
