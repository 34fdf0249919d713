/*
 * Hands camera frames to a listener on one background thread, through a single reusable RawImage
 * buffer. processFrame copies a frame into that buffer only while its readyToUse flag is set, then
 * clears the flag and passes a FrameRequest to the worker. The worker wakes on a semaphore, calls
 * the listener's onFrame and sets the flag again, so frames that arrive in the meantime are
 * skipped. start must run before any frame is taken. stop ends the worker, which calls the
 * listener's stop when its loop exits.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.graphics.ImageFormat;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.edfu.utils.ThreadNames;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

public class AsyncImageProcessor implements ImageProcessor{
    private static final String logTag = "";
    private ExecutorService executor;
    private ProcessWorker worker;
    /**
     * The one frame buffer shared by the camera thread and the worker; its readyToUse flag says
     * which side may use it.
     */
    private RawImage rawImage;
    private ProcessListener callback;

    public AsyncImageProcessor() {
        rawImage = new RawImage();
        callback = null;
        worker = null;
        // With a single thread, a new worker queued by start runs only after the previous worker's
        // loop has exited.
        executor = Jarvis.newSingleThreadExecutor(
                ThreadNames.forTag(logTag)
        );
    }


    // reset detector and callback
    @Override
    public void start(ProcessListener callback) {
        // Cancelling the old worker lets its loop end, which frees the single thread for the new
        // one.
        if (worker != null) {
            worker.cancel();
        }
        worker = new ProcessWorker();
        this.callback = callback;
        executor.execute(worker);
    }

    // stop detector and reset state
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

    // callback after camera capture the frame
    @Override
    public void processFrame(byte[] data, int width, int height, int stride,
                             int orientation, int rotation, int format, boolean mirror) {
        // Before start, or after start with a null listener, every frame is ignored.
        if (callback == null) {
            return;
        }
        FrameRequest request = buildRequest(data, width, height, stride, format, orientation, rotation, mirror);
        // A null request means the buffer was still held by the worker or data was null, and the
        // frame is dropped.
        if (request != null && worker != null) {
            worker.submit(request);
        }
    }

    private RawImage fillImage(RawImage rawImage, byte[] data, int width, int height, int stride, int format, int orientation, boolean mirror) {
        // When the buffer already holds a frame of another size (for example 640x480 followed by
        // 1280x720), its array is dropped so that one of the new data length is made below.
        if ((rawImage.imageWidth() > 0 && rawImage.imageHeight() > 0)
                && (rawImage.imageWidth() != width || rawImage.imageHeight() != height)) {
            rawImage.destroyData();
        }

        if (data == null) {
            return null;
        }

        rawImage.m_nOrientation = orientation;
        if (rawImage.m_jDataObj == null) {
            rawImage.m_jDataObj = new byte[data.length];
        }
        // Copying at most the shorter length keeps arraycopy in bounds when a same-sized frame
        // arrives with a different data length.
        int len = Math.min(rawImage.m_jDataObj.length, data.length);
        System.arraycopy(data, 0, rawImage.m_jDataObj, 0, len);
        rawImage.m_nImgWidth = width;
        rawImage.m_nStride = stride;
        rawImage.m_nImgHeight = height;
        rawImage.m_imageFormat = convertFormat(format);
        rawImage.m_nOrientation = orientation;
        rawImage.mMirror = mirror;

        return rawImage;
    }

    private RawImage prepareImage (byte[] data, int width, int height, int stride,
                                   int format, int orientation, boolean mirror) {
        RawImage image = null;
        // a frame still waiting to be processed is dropped
        if (rawImage.readyToUse) {
            rawImage.mTimeStamp = System.currentTimeMillis();
            image = rawImage;
        }
        if (image != null) {
            image = fillImage(image, data, width, height, stride, format, orientation, mirror);
        }

        return image;
    }

    private FrameRequest buildRequest(byte[] data, int width, int height, int stride, int format, int orientation, int rotation, boolean mirror) {
        RawImage rawImage = prepareImage(data, width, height, stride, format, orientation, mirror);
        return wrapRequest(rawImage, rotation);
    }

    private FrameRequest wrapRequest(RawImage image, int rotation) {
        if (image == null) {
            return null;
        }
        try {
            // Clearing the flag hands the buffer to the worker; prepareImage rejects later frames
            // until process sets it again.
            image.readyToUse = false;
            FrameRequest request = new FrameRequest();
            request.image = image;
            request.timestamp = System.currentTimeMillis();
            request.rotation = rotation;
            return request;
        } catch (Exception e) {
            return null;
        }
    }

    private int convertFormat(int cameraFormat) {
        // Example: ImageFormat.NV21 becomes RawImage.IMAGE_FORMAT_NV21, which is 1.
        switch (cameraFormat) {
            case ImageFormat.NV21:
                return RawImage.IMAGE_FORMAT_NV21;

            case 42: // RGBA
                return RawImage.IMAGE_FORMAT_RGBA;

            // Any other camera format is passed through unchanged.
            default:
                return cameraFormat;
        }
    }

    /**
     * Each submit releases one permit, and each permit lets the loop run process once on whatever
     * request is pending at that moment.
     */
    public class ProcessWorker implements Runnable {
        private Semaphore signal;
        private volatile boolean stopped;
        /**
         * Only the latest request is kept, and submit overwrites it without waiting.
         */
        private FrameRequest pending;

        private ProcessWorker() {
            pending = new FrameRequest();
            signal = new Semaphore(0);
            stopped = false;
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    // An interruption is ignored, so the loop can reach process with no new
                    // permit; process then skips an image that was already delivered.
                    signal.acquire();
                } catch (InterruptedException ignored){}
                // cancel sets stopped before releasing a permit, so a blocked loop wakes and
                // leaves here without processing.
                if (stopped) {
                    break;
                }
                if (pending == null) {
                    continue;
                }
                process(pending);
                onProcessed(pending);
            }
            // Runs once, on the worker thread, after the loop ends.
            releaseResources();
        }

        public void submit(FrameRequest request) {
            pending = request;
            signal.release();
        }

        private void process(FrameRequest request) {
            request.elapsed = 0L;
            // An image that was already delivered, for example after a leftover permit, is not
            // delivered again.
            if(!request.image.readyToUse) {
                callback.onFrame(request.image, request.rotation);
                // The flag is set only after onFrame returns, so the buffer is not refilled while
                // the listener reads it.
                request.image.readyToUse = true;
            }
        }

        private void onProcessed(FrameRequest request) { }

        private void releaseResources() {
            if (callback != null) {
                callback.stop();
                LogDispatcher.debug("EdfuCore_", logTag, " process destroy");
            }
        }

        public void cancel() {
            stopped = true;
            signal.release();
        }
    }
}
