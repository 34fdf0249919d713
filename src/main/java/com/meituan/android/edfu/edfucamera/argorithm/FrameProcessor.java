/*
 * Copies camera frames into one reusable FrameBuffer and hands them to a FrameCallback on a single
 * background thread. submitFrame goes through buildTask, obtainBuffer, fillBuffer and createTask,
 * then ProcessLoop.enqueue stores the task and releases a semaphore that wakes run. The buffer's
 * available flag is the shared state between the two threads: it is cleared when a task is built
 * and set again after the callback returns, and while it is cleared new frames are dropped. start
 * must be called before frames are submitted.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.graphics.ImageFormat;
import android.util.Log;

import com.meituan.android.edfu.utils.ThreadNameHelper;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

public class FrameProcessor implements IFrameProcessor {
    private FrameBuffer buffer;
    private FrameCallback callback;
    private ExecutorService executor;
    private ProcessLoop worker;
    private static final String TAG = "";

    public FrameProcessor() {
        buffer = new FrameBuffer();
        callback = null;
        worker = null;
        executor = Jarvis.newSingleThreadExecutor(ThreadNameHelper.getName(TAG));
    }

    @Override
    public void start(FrameCallback callback) {
        // Cancelling the old loop wakes it so it exits; the single-thread executor then runs the
        // new loop after it.
        if (worker != null) {
            worker.cancel();
        }
        worker = new ProcessLoop();
        FrameProcessor.this.callback = callback;
        executor.execute(worker);
    }

    @Override
    public void stop() {
        if (worker != null) {
            worker.cancel();
            worker = null;
        }

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * 加一些格式转换等处理
     */
    @Override
    public void submitFrame(final byte[] data, final int width, final int height, final int stride,
            final int padding, final int rotation, final int format, final boolean mirror) {
        // Frames arriving before start are dropped.
        if (callback == null) {
            return;
        }
        FrameTask task = buildTask(data, width, height, stride, format, padding, rotation, mirror);
        // task is null when data is null or the buffer is still held by an earlier frame.
        if (task != null && worker != null) {
            worker.enqueue(task);
        }
    }

    private FrameBuffer fillBuffer(FrameBuffer frame, byte[] data, int width, int height, int stride,
            int format, int padding, boolean mirror) {
        // A size change, such as 640x480 followed by 1280x720, resets the buffer so that its array
        // is reallocated at the new length.
        if (frame.getWidth() > 0 && frame.getHeight() > 0 &&
                (frame.getWidth() != width || frame.getHeight() != height)) {
            //此处要重置
            frame.reset();
        }
        if (data == null) {
            return null;
        }
        frame.padding = padding;
        if (frame.data == null) {
            frame.data = new byte[data.length];
        }
        // Copying the shorter length means an array of a different size is never overrun; only the
        // common prefix is copied.
        System.arraycopy(data, 0, frame.data, 0, Math.min(frame.data.length, data.length));
        frame.width = width;
        frame.height = height;
        frame.stride = stride;
        frame.format = convertFormat(format);
        frame.padding = padding;
        frame.frontCamera = mirror;
        return frame;
    }

    private FrameBuffer obtainBuffer(byte[] data, int width, int height, int stride, int format, int padding, boolean mirror) {
        FrameBuffer frame = null;
        // There is only one buffer, so while the callback still holds it this returns null and the
        // frame is skipped.
        if (buffer.available) {
            frame = buffer;
            frame.lastUsedTime = System.currentTimeMillis();
        }
        return frame == null ? frame : fillBuffer(frame, data, width, height, stride, format, padding, mirror);
    }

    private FrameTask buildTask(final byte[] data, final int width, final int height,
            final int stride,
            final int format, final int padding, final int rotation, final boolean mirror) {
        FrameBuffer buf = obtainBuffer(data, width, height, stride, format, padding, mirror);
        return createTask(buf, rotation);
    }

    private FrameTask createTask(FrameBuffer frame, int rotation) {
        FrameTask task = null;
        if (frame == null) {
            return null;
        }
        try {
            // Marking the buffer busy here, on the submitting thread, is what makes later frames
            // skip until processTask releases it.
            frame.available = false;
            task = new FrameTask();
            task.buffer = frame;
            task.timestamp = System.currentTimeMillis();
            task.rotation = rotation;
        } catch (Exception e) {
        }

        return task;
    }

    private int convertFormat(int format) {
        // NV21 maps to 1, FLEX_RGBA_8888 maps to 0, and any other value is passed through
        // unchanged.
        switch (format) {
            case ImageFormat.NV21:
                return 1;
            case ImageFormat.FLEX_RGBA_8888:
                return 0;
            default:
                return format;
        }
    }

    /**
     * 阻塞队列，当前只允许保存一帧最新的数据帧
     * 一帧如果处理耗时，则自动跳过中间帧
     */
    public class ProcessLoop implements Runnable {
        /**
         * A single slot: enqueue overwrites it, so only the newest task is processed.
         */
        private FrameTask pendingTask;
        private Semaphore signal;
        private volatile boolean cancelled;

        private ProcessLoop() {
            pendingTask = new FrameTask();
            signal = new Semaphore(0);
            cancelled = false;
        }

        @Override
        public void run() {
            while (!cancelled) {
                try {
                    // An interrupt falls through to the cancelled check instead of ending the
                    // loop.
                    signal.acquire();
                } catch (InterruptedException ex) {
                }
                if (cancelled) {
                    break;
                }
                if (pendingTask != null) {
                    processTask(pendingTask);
                    recycle(pendingTask);
                }
            }
            // destroy runs once, after the loop ends.
            destroy();
        }

        public void enqueue(FrameTask task) {
            pendingTask = task;
            signal.release();
        }

        private void processTask(FrameTask task) {
            task.elapsed = 0l;
            // Extra semaphore permits can make the loop revisit a task it has already handled; by
            // then the buffer is available again, so the callback is not called a second time.
            if (!task.buffer.available) {
                callback.onFrameProcessed(task.buffer, task.rotation);
                task.buffer.available = true;
            }
        }

        private void recycle(FrameTask task) {
        }

        /**
         *释放一些资源
         */
        private void destroy() {
            if (callback != null) {
                callback.onStart();
                Log.d(TAG, " process destroy");
            }
        }

        public void cancel() {
            cancelled = true;
            // The release wakes a blocked acquire so that the loop sees the flag and exits.
            signal.release();
        }
    }
}
