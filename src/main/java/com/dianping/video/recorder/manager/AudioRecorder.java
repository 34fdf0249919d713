/*
 * Captures 16-bit PCM audio from the camcorder microphone source on a background thread and pushes
 * each read into the AudioPcmDataQueue passed to the constructor. start2 sets started and launches
 * the capture thread. stop clears started, so the loop exits; the thread then releases the
 * AudioRecord and notifies the listener. If start2 runs while an older capture thread is still
 * alive, it ends that thread through focusEnd and queues the new start in pendingTasks, which the
 * old thread runs as its final step.
 */
package com.dianping.video.recorder.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.model.AudioPcmDataQueue;
import com.dianping.video.recorder.model.AudioFrame;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Local audio processing class
 */

public class AudioRecorder {
  private AudioRecord audioRecord;
  /**
   * Set by start2 and cleared by stop, or by the capture thread when it ends with no restart
   * queued.
   */
  private volatile boolean started;
  /**
   * Makes the current loop exit while started stays true, so a restart can take over.
   */
  private volatile boolean focusEnd;
  private AudioRecordListener listener;
  private AudioPcmDataQueue audioBuffer;
  private Thread captureThread;
  /**
   * True from the first line of the capture run until its pending tasks have been drained; start2
   * reads it to decide whether to queue.
   */
  private volatile boolean captureRunning;
  private int sampleRate = 44100; // 音频的采样率
  private int channelMode = 1;  //设置单双通道
  private int channelConfig;
  /**
   * Holds start tasks deferred until the running capture thread finishes; locking on it orders the
   * hand-off between start2 and that thread.
   */
  private Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

  private Runnable captureRunnable = new Runnable() {
    @Override
    public void run() {
      captureRunning = true;
      VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "start to record audio");
      try {
        initAudioRecord();
        if (listener != null) {
          listener.onStart();
        }
        // Counts consecutive reads that returned zero or a negative error code, and resets on any
        // successful read; the 11th failure in a row reports an error and ends the loop.
        int mPlayCnt = 0;
        while (started && !focusEnd) {
          AudioFrame mAudioFrame = AudioFrame.obtain();
          mAudioFrame.reset();
          if (audioRecord != null) {
            mAudioFrame.readSize = audioRecord.read(mAudioFrame.data, mAudioFrame.offset, mAudioFrame.size);
            // Microsecond timestamp from the monotonic nanoTime clock, taken after read returns.
            mAudioFrame.timestampUs = System.nanoTime() / 1000;
            if (mAudioFrame.readSize <= 0) {
              mPlayCnt++;
              if (mPlayCnt > 5) {
                VideoLogger.getInstance().error("AudioRecorderUnit", "warning!!!!!!!!!!!!!");
              }
              if (mPlayCnt > 10) {
                VideoLogger.getInstance().info(AudioRecorder.class, "mAudioRecord read data is always empty");
                if (listener != null) {
                  listener.onError();
                  break;
                }
              }
            } else {
              mPlayCnt = 0;
            }

            // More than 30 unconsumed frames reports an error and ends capture without pushing
            // this frame.
            if (audioBuffer.size() > 30) {
              VideoLogger.getInstance().error(AudioRecorder.class, "too many audio data is not consumed");
              if (listener != null) {
                listener.onError();
                break;
              }
            }
            // Frames from failed reads are pushed as well, so consumers must check readSize.
            audioBuffer.push(mAudioFrame);
          } else {
            AudioFrame.recycle(mAudioFrame);
            VideoLogger.getInstance().info(AudioRecorder.class, "mAudioRecord is null");
            if (listener != null) {
              listener.onError();
            }
            break;
          }
        }
        VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "stop to record audio");
      } catch (Exception e) {
        e.printStackTrace();
        String errorInfo = ExceptionUtil.throwable2string(e);
        VideoLogger.getInstance().error(AudioRecorder.class, errorInfo);
        if (listener != null) {
          listener.onError();
        }
      } finally {
        // Runs on every exit path, before onFinish.
        releaseAudioRecord();
      }

      if (listener != null) {
        listener.onFinish();
      }

      // Shares the lock with start2, so a start is either queued before this drain runs it or
      // started directly once captureRunning is false.
      synchronized (pendingTasks) {
        boolean restarted = false;
        while (!pendingTasks.isEmpty()) {
          Runnable mPendTask = pendingTasks.poll();
          if (mPendTask != null) {
            mPendTask.run();
            restarted = true;
          }
        }
        // If a queued start ran, started belongs to the new session and must stay true.
        if (!restarted) {
          started = false;
        }
        captureRunning = false;
      }
    }
  };

  public AudioRecorder(AudioPcmDataQueue audioBuffer) {
    this.audioBuffer = audioBuffer;
  }


  /*
  初始化AudioRecord类字段
   */
  private void initAudioRecord() {
    VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "initAudioRecord");

    // Any other channelMode throws here; the run method's catch turns that into onError.
    switch (channelMode) {
      case 1:
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        break;
      case 2:
        channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        break;
      default:
        throw new IllegalArgumentException();
    }

    int minRecordBuffSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

    // 预防之前未释放，在回收掉
    if (audioRecord != null) {
      int mState = audioRecord.getState();
      VideoLogger.getInstance().info(AudioRecorder.class, "mAudioRecord state = " + mState + " ; warning waring !!!! , mAudioRecord is not null");
      releaseAudioRecord();
    }
    // getMinBufferSize returns a negative error code for unsupported parameters; the fallback of
    // 1024 gives a 4096-byte buffer below.
    if (minRecordBuffSize <= 0) {
      VideoLogger.getInstance().info(AudioRecorder.class, "minBufferSize = " + minRecordBuffSize);
      minRecordBuffSize = 1024;
    }
    audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minRecordBuffSize * 4);

    // The bad state is only logged; a failing startRecording then throws into the run method's
    // catch.
    if (audioRecord.getState() != android.media.AudioRecord.STATE_INITIALIZED) {
      VideoLogger.getInstance().info(AudioRecorder.class, "mAudioRecord state is error !!!");
    }

    audioRecord.startRecording();
  }

  /**
   * Each call is wrapped separately so release still runs if stop throws, including when
   * audioRecord is already null.
   */
  private void releaseAudioRecord() {
    VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "releaseAudioRecord");
    try {
      audioRecord.stop();
    } catch (Exception e) {
      e.printStackTrace();
      String errorMsg = ExceptionUtil.throwable2string(e);
      VideoLogger.getInstance().error(AudioRecorder.class, "e = " + errorMsg);
    }

    try {
      audioRecord.release();
    } catch (Exception e) {
      e.printStackTrace();
      String errorMsg = ExceptionUtil.throwable2string(e);
      VideoLogger.getInstance().error(AudioRecorder.class, "e = " + errorMsg);
    }

    VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "releaseAudioRecord");
    audioRecord = null;
  }

  /**
   * 开始录制，录制过程中只能开始一次
   */
  public void start2() {
    // started is set before any thread exists, so a second call is rejected at once.
    if (started) {
      VideoLogger.getInstance().error(AudioRecorder.class, "AudioRecorderUnit", "isStarted , focusEnd = " + focusEnd);
      return;
    }
    started = true;
    final Runnable mStartTask = new Runnable() {
      @Override
      public void run() {
        // Cleared before the new thread starts so its loop is not ended immediately.
        focusEnd = false;
        captureThread = new Thread(captureRunnable);
        captureThread.start();
        VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "audio capture thread is started");
      }
    };

    // The old thread can still be running after a quick stop and restart; captureRunning is
    // checked again under the lock because the thread may finish in between.
    if (captureThread != null && captureRunning) {
      focusEnd = true;
      synchronized (pendingTasks) {
        if (captureRunning) {
          pendingTasks.add(mStartTask);
        } else {
          mStartTask.run();
        }
      }
      VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "audio capture thread is not dead");
    } else {
      VideoLogger.getInstance().info(AudioRecorder.class, "AudioRecorderUnit", "audio capture thread is dead");
      mStartTask.run();
    }
  }

  /**
   * 停止录制
   */
  public void stop() {
    if (!started) {
      VideoLogger.getInstance().error(AudioRecorder.class, "AudioRecorderUnit", "isStopped , focusEnd = " + focusEnd);
      return;
    }
    // Only clears the flag; release and onFinish happen later on the capture thread.
    started = false;
  }


  public void setListener(AudioRecordListener listener) {
    this.listener = listener;
  }

  /**
   * Every callback runs on the capture thread.
   */
  public interface AudioRecordListener {
    void onStart();

    void onFinish();

    void onError();
  }
}
