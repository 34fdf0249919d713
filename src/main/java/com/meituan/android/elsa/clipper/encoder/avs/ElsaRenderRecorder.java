/*
 * Records an OpenGL texture into video on a dedicated looper thread, in either video or live-photo
 * mode. In video mode, setEglListener builds the media recorder and start launches the thread and
 * posts a start message. Each pause call then posts a frame that renderFrame draws into the
 * encoder's input surface, until stop posts a stop message and a quit message. In live-photo mode,
 * prepare launches the thread and posts an enable message that builds the same EGL objects on a
 * LivePhotoRecorder surface, and takePicture asks that recorder for cached encoded tracks, which
 * are packaged on another thread. The state field, the looper flags guarded by lock, and the GL
 * objects are shared between the caller's thread and the encoder thread, while all GL work runs on
 * the encoder thread through EncoderHandler.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.encoder.glrender.EglCore;
import com.meituan.android.elsa.clipper.encoder.glrender.RenderSurface;
import com.meituan.android.elsa.clipper.encoder.glrender.TextureDrawer;
import com.meituan.android.elsa.clipper.encoder.glrender.TextureSource;
import com.meituan.android.elsa.clipper.utils.FileUtils2;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.recorder.RecorderCore;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.lang.ref.WeakReference;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ElsaRenderRecorder implements RecorderCore, Runnable {

    private static final String ELSA_CLIPPER = "ElsaClipper_";
    private static final String TAG = "ElsaRenderRecorder";
    private EGLContext eglContext;
    private ElsaMediaRecorder recorder;
    /**
     * Goes IDLE to PAUSED in start(), PAUSED to STARTED once the encoder has started, STARTED to
     * STOPPING in stop(), and back to IDLE in onFinish or onError; both threads write it.
     */
    private volatile int state = RECORD_STATUS_IDLE;
    private static final int RECORD_STATUS_IDLE = 0;
    private static final int RECORD_STATUS_PAUSED = 1;
    private static final int RECORD_STATUS_STARTED = 3;
    private static final int RECORD_STATUS_STOPPING = 4;
    /**
     * What codes for EncoderHandler.handleMessage, which throws on any code it does not list.
     */
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_START_LIVE_MODE = 6;
    private static final int MSG_CAPTURE_FRAME = 7;
    private static final int MSG_RESUME_VIDEO = 8;
    private EglCore eglCore;
    private RenderSurface renderSurface;
    private TextureDrawer textureDrawer;
    private RecorderListener listener;
    private CameraMode cameraMode;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_SET_TEXTURE = 3;
    private static final int MSG_QUIT = 5;
    private LivePhotoRecorder livePhotoRecorder;
    private RecordConfig config;
    private File outputFile;
    private RecorderListener internalListener;
    private boolean cancelRecord;
    private ImageCallback imageCallback;
    /**
     * Identity 4x4 matrix, sent with every frame so texture coordinates pass through unchanged.
     */
    private float[] transformMatrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1,};
    /**
     * threadRunning is set as soon as a thread is launched, and threadReady once that thread has
     * created encoderHandler; both are read and written under lock and cleared together when the
     * loop ends.
     */
    private boolean threadReady;
    private boolean threadRunning;
    private Object lock = new Object();
    /**
     * Created inside run(), so its messages execute on the encoder thread; null before that and
     * again after the loop exits.
     */
    private volatile EncoderHandler encoderHandler;
    /**
     * -1 means no texture selected; it changes on the encoder thread through handleSetTexture and
     * is reset by release().
     */
    private int textureId = -1;
    private boolean prepared;

    public ElsaRenderRecorder() {
        cameraMode = CameraMode.VIDEO;
        prepared = false;
        cancelRecord = false;
        // Called on the encoder thread by the handle methods; it moves state forward and forwards
        // each event to the caller's listener.
        internalListener = new RecorderListener() {

            @Override
            public void onStart() {
                LogDispatcher.debug(ELSA_CLIPPER, TAG, "onEncoderStarted.");
                if (listener != null) {
                    listener.onStart();
                }
                // Only from STARTED onward do renderFrame draw video frames and stop() act.
                state = RECORD_STATUS_STARTED;
            }

            @Override
            public void onFinish(@NonNull String outputPath) {
                LogDispatcher.debug(ELSA_CLIPPER, TAG, "onEncoderFinish cancel record: " + cancelRecord);
                // After destroy() the finished file is deleted instead of reported, and the flag
                // is reset for the next recording.
                if (cancelRecord) {
                    FileUtils2.deleteFile(outputPath);
                    cancelRecord = false;
                } else if (listener != null) {
                    listener.onFinish(outputPath);
                }
                state = RECORD_STATUS_IDLE;
            }

            @Override
            public void onError(int errorCode, @NonNull String tempFile) {
                LogDispatcher.debug(ELSA_CLIPPER, TAG, "onEncoderError current state is: " + state);
                // When the encoder fails to start, state is still PAUSED, and stop() would return
                // without acting because it only handles STARTED, so the thread is quit here.
                if (state == RECORD_STATUS_STARTED) {
                    stop();
                } else if (state == RECORD_STATUS_PAUSED && encoderHandler != null) {
                    encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_QUIT));
                }
                FileUtils2.deleteFile(tempFile);

                if (listener != null) {
                    listener.onError(errorCode, tempFile);
                }
                // Dropping the listener means setListener must be called again before a later
                // recording reports anything.
                listener = null;
                state = RECORD_STATUS_IDLE;
            }
        };

    }

    @Override
    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }


    @Override
    public void pause() {
        // Posts one frame to draw. In video mode frames are posted only while STARTED. In
        // live-photo mode they are posted in any state, and they are dropped whenever the thread
        // is not ready.
        if (state != RECORD_STATUS_STARTED && cameraMode == CameraMode.VIDEO) {
            return;
        }
        synchronized (lock) {
            if (!threadReady) {
                return;
            }
        }
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_FRAME_AVAILABLE, transformMatrix));
    }

    @Override
    public void run() {

        // The looper must exist before the handler is created so the handler binds to this thread;
        // notify wakes the prepare() or start() call waiting on lock.
        Looper.prepare();
        synchronized (lock) {
            encoderHandler = new EncoderHandler(this);
            threadReady = true;
            lock.notify();
        }

        // Blocks, handling messages, until MSG_QUIT or the live-mode disable path calls quit().
        Looper.loop();

        LogDispatcher.info(ELSA_CLIPPER, TAG, "Encoder thread exiting");
        synchronized (lock) {

            // Clearing both flags lets the next start() or prepare() launch a fresh thread; until
            // then pause, setState, resume and takePicture treat the recorder as not ready.
            threadReady = threadRunning = false;
            encoderHandler = null;
        }
    }

    /**
     * Draws the current texture into the encoder surface.  The transform matrix is used
     * to adjust the texture coordinates in the vertex shader.
     */
    private void renderFrame(float[] transformMatrix) {

        // In live-photo mode a frame is drawn whenever the live recorder and the GL objects exist,
        // stamped with System.nanoTime; the same value is handed to the live recorder through
        // updateTime.
        if (cameraMode == CameraMode.LIVE_PHOTO) {
            if (livePhotoRecorder != null && textureDrawer != null && renderSurface != null) {
                // 使用系统时间的纳秒数
                long timestamp = System.nanoTime();
                livePhotoRecorder.updateTime(timestamp);
                textureDrawer.draw(textureId, transformMatrix);
                renderSurface.setTimestamp(timestamp);
                renderSurface.swapBuffers();
            }
        } else if (state == RECORD_STATUS_STARTED) {
            if (recorder != null) {
                // The presentation time comes from recorder.advance(0L) and is set on the surface
                // before swapBuffers submits the frame to the encoder.
                long nanoSeconds = recorder.advance(0L);
                textureDrawer.draw(textureId, transformMatrix);
                renderSurface.setTimestamp(nanoSeconds);
                renderSurface.swapBuffers();
            }
        }
    }

    /**
     * Runs on the encoder thread after start() set PAUSED; any other state means the start request
     * no longer applies, so nothing is built.
     */
    private boolean prepareEncoder() {
        if (state != RECORD_STATUS_PAUSED) {
            LogDispatcher.errorOrThrow(ELSA_CLIPPER,
                    TAG,
                    "startRecording: status error " + state,
                    false);
            return false;
        }
        try {
            // If starting throws, onError with code -1000 finds PAUSED, posts MSG_QUIT, deletes
            // the output file and returns state to IDLE.
            recorder.start();
        } catch (RuntimeException e) {
            if (internalListener != null) {
                internalListener.onError(-1000, outputFile.getAbsolutePath());
            }
            LogDispatcher.error(ELSA_CLIPPER,
                    TAG,
                    "prepareEncoder: error: " + e.getLocalizedMessage());
            return false;
        }
        if (recorder != null) {
            // The EGL core shares eglContext from setSharedContext, so textures from that context
            // can be drawn here; the window surface wraps the recorder's input surface and is made
            // current on this thread.
            eglCore = new EglCore(eglContext, 1);
            renderSurface = new RenderSurface(eglCore, recorder.getSurface(), true);
            renderSurface.makeCurrent();
            textureDrawer = new TextureDrawer(new TextureSource(TextureSource.Type.TEXTURE_2D));
        }
        return true;
    }


    @Override
    public void prepare(CameraMode cameraMode, RecordConfig config) {
        // A call with the mode already held does nothing; because the field starts as VIDEO, a
        // first prepare(VIDEO) starts no thread.
        if (this.cameraMode == cameraMode) {
            return;
        }
        this.cameraMode = cameraMode;
        this.config = config;
        synchronized (lock) {
            // Launches the encoder thread if none is running and waits under lock until run() has
            // created the handler; interrupts do not end the wait.
            if (!threadRunning) {
                threadRunning = true;
                Thread thread = Jarvis.newThread("ElsaMediaRecorder", this);
                thread.start();
                while (!threadReady) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }
        // arg1 is 1 for LIVE_PHOTO and 0 otherwise; 0 makes the encoder thread release the live
        // recorder and its EGL objects and then quit its looper.
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START_LIVE_MODE,
                cameraMode == CameraMode.LIVE_PHOTO ? 1 : 0, 0));
    }

    @Override
    public void setEglListener(RecordConfig config) {
        // Works only while IDLE; it reuses an existing ElsaMediaRecorder and stores the output
        // file that the error and finish paths report.
        if (state != RECORD_STATUS_IDLE) {
            LogDispatcher.debug(ELSA_CLIPPER, TAG, "prepare return record status wrong " + state);
            return;
        }
        if (recorder == null) {
            recorder = new ElsaMediaRecorder();
        }
        recorder.setEglListener(config);
        outputFile = config.getOutputFile();
        state = RECORD_STATUS_IDLE;
    }

    @Override
    public void start() {
        // Requires IDLE and no running thread. If a live-photo thread is still running, start logs
        // and returns with state left at IDLE.
        if (state != RECORD_STATUS_IDLE) {
            LogDispatcher.debug(ELSA_CLIPPER, TAG, "start return status wrong " + state);
            return;
        }
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "Encoder: startRecording() " + eglContext);

        synchronized (lock) {
            if (threadRunning) {
                LogDispatcher.warn(ELSA_CLIPPER,
                        TAG,
                        "Encoder thread already running");
                return;
            }
            threadRunning = true;
            Thread thread = Jarvis.newThread("ElsaMediaRecorder", this);
            thread.start();
            while (!threadReady) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
        cancelRecord = false;
        // PAUSED marks a requested start. prepareEncoder refuses any other state, and onError uses
        // it to tell a failed start from a running recording.
        state = RECORD_STATUS_PAUSED;
        // 发送消息到编码器线程的处理器开始录制
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START_RECORDING));
    }

    @Override
    public void stop() {
        // Only a STARTED recording is stopped. The stop message is queued ahead of the quit
        // message, so the looper handles the stop and then exits.
        if (state != RECORD_STATUS_STARTED) {
            LogDispatcher.debug(ELSA_CLIPPER, TAG, "stop return record status wrong " + state);
            return;
        }
        state = RECORD_STATUS_STOPPING;
        // 发送消息到编码器线程的处理器停止录制
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_STOP_RECORDING));
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_QUIT));
    }

    /**
     * Called on the encoder thread from handleStopRecording. The surface and drawer are released
     * before the EGL core, and textureId returns to -1, so a texture must be set again for the
     * next recording.
     */
    public void release() {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "release elsa render recorder.");
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (livePhotoRecorder != null) {
            livePhotoRecorder.release();
            livePhotoRecorder = null;
        }
        if (renderSurface != null) {
            renderSurface.release();
            renderSurface = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release(false);
            textureDrawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        textureId = -1;
    }

    @Override
    public void destroy() {
        // Marks the recording as cancelled before stopping, so onFinish deletes the file. If
        // nothing is STARTED, stop() does nothing and the flag stays set until the next start()
        // clears it.
        cancelRecord = true;
        this.stop();
    }

    @Override
    public void resume() {
        // With no ready thread, any pending picture callback fails with -101.
        synchronized (lock) {
            if (!threadReady) {
                notifyLiveError(-101, "录制器未就绪");
                return;
            }
        }
        // Leaving live-photo mode: the encoder thread cancels the live capture and then quits,
        // while the mode switches back to VIDEO at once on the caller's thread.
        if (cameraMode == CameraMode.LIVE_PHOTO) {
            encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_RESUME_VIDEO));
            encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_QUIT));
            cameraMode = CameraMode.VIDEO;
        }
    }

    @Override
    public void setState(int state) {
        // The argument is used as a texture id. It is ignored while IDLE in video mode, when it
        // equals the id already applied, or when no thread is ready; otherwise it is applied on
        // the encoder thread, in order with the frame messages.
        if (this.state == RECORD_STATUS_IDLE && cameraMode == CameraMode.VIDEO) {
            return;
        }
        if (textureId == state) {
            return;
        }
        synchronized (lock) {
            if (!threadReady) {
                return;
            }
        }
        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_SET_TEXTURE, state, 0, null));
    }

    private void handleStartRecording() {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleStartRecording");
        // On failure onStart is skipped, so state never reaches STARTED.
        prepared = prepareEncoder();
        if (!prepared) {
            return;
        }
        if (internalListener != null) {
            internalListener.onStart();
        }
    }

    private void handleStopRecording() {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleStopRecording:");
        if (recorder != null) {
            recorder.stop();
        }
        // release() nulls the recorder, so the next setEglListener(RecordConfig) builds a new
        // ElsaMediaRecorder. The output path is read from outputFile, which release() leaves
        // intact.
        release();
        // onFinish returns state to IDLE, and the MSG_QUIT that stop() queued then ends the
        // looper.
        if (internalListener != null) {
            internalListener.onFinish(outputFile.getAbsolutePath());
        }
    }

    private void handleSetTexture(int texId) {
        // Runs on the encoder thread, so frame messages handled after this one draw the new
        // texture.
        textureId = texId;
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleSetTexture texId: " + textureId);
    }

    @Override
    public void setSharedContext(EGLContext sharedContext) {
        // Read only when an EGL core is built, in prepareEncoder or when live mode is enabled, so
        // a new context takes effect from the next such build.
        eglContext = sharedContext;
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "onEGLContextEnable " + sharedContext);
    }

    /**
     * 处理编码器线程中的Live模式启用/禁用
     */
    private void handleEnableLiveMode(boolean enable) {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleEnableLiveMode: " + enable);

        if (enable) {
            // Enabling does nothing while a live recorder exists; otherwise the recorder is
            // started with the config cached by prepare and an AudioClock.
            if (livePhotoRecorder == null) {
                try {
                    livePhotoRecorder = new LivePhotoRecorder();
                    RecordConfig config = this.config;  // 使用预先缓存的配置
                    livePhotoRecorder.prepare(config, new AudioClock());
                    livePhotoRecorder.start();

                    // The previous surface, drawer and core are torn down before the new core is
                    // created on eglContext; the surface is not nulled here because it is
                    // reassigned below.
                    if (renderSurface != null) {
                        renderSurface.release();
                    }
                    if (textureDrawer != null) {
                        textureDrawer.release(false);
                        textureDrawer = null;
                    }
                    if (eglCore != null) {
                        eglCore.release();
                        eglCore = null;
                    }

                    // 重新创建 EGL 环境使用新的 surface 但保持同一个 EGL 上下文
                    eglCore = new EglCore(eglContext, 1);

                    renderSurface = new RenderSurface(eglCore, livePhotoRecorder.getSurface(), true);
                    renderSurface.makeCurrent();

                    // 重新创建纹理绘制器
                    textureDrawer = new TextureDrawer(new TextureSource(TextureSource.Type.TEXTURE_2D));

                    LogDispatcher.debug(ELSA_CLIPPER, TAG, "Live模式已启用");
                } catch (Exception e) {
                    LogDispatcher.error(ELSA_CLIPPER, TAG, "启用Live模式失败: " + e.getMessage());
                    if (livePhotoRecorder != null) {
                        livePhotoRecorder.release();
                        livePhotoRecorder = null;
                    }
                }
            }
        } else {
            if (livePhotoRecorder != null) {
                livePhotoRecorder.release();
                livePhotoRecorder = null;
            }
            // Also after a failed enable, which leaves no recorder but keeps the thread and EGL.
            releaseLiveEgl();
            // Ends the loop in run(), which then clears the ready flags.
            Looper.myLooper().quit();
            LogDispatcher.debug(ELSA_CLIPPER, TAG, "Live模式已禁用");
        }
    }

    /**
     * 处理编码器线程中的帧捕获
     */
    private void handleCapture(String path) {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleCapture LivePhoto");
        // Without a live recorder, the pending picture callback fails with -101.
        if (livePhotoRecorder == null) {
            notifyLiveError(-101, "Live录制器未初始化");
            return;
        }
        // fetchCache delivers the cached encoded tracks, and packaging runs on a Jarvis executor
        // rather than on the encoder thread.
        livePhotoRecorder.fetchCache(new EncodedDataListener.CacheCallback() {
            @Override
            public void onCacheReady(EncodedDataListener.Tracks tracks) {
                Jarvis.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The main timestamp is the first sample's presentationTimeUs, or 0 when
                        // that sample or its info is null.
                        long mainTimeStampUs = 0;
                        if (tracks.samples.get(0) != null && tracks.samples.get(0).info != null) {
                            mainTimeStampUs = tracks.samples.get(0).info.presentationTimeUs;
                        }
                        // A null path from the packager is reported as error -103.
                        String outputPath = LivePackager.packageLiveVideo(path, tracks);
                        if (outputPath != null) {
                            finishCapture(outputPath, mainTimeStampUs);
                        } else {
                            notifyLiveError(-103, "视频打包失败");
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, String message) {
                notifyLiveError(errorCode, message);
            }
        });

    }

    /**
     * 处理编码器线程中的取消
     */
    private void handleCancelLivePhoto() {
        LogDispatcher.debug(ELSA_CLIPPER, TAG, "handleCancel LivePhoto");
        // Without a live recorder, the pending picture callback fails with -101.
        if (livePhotoRecorder == null) {
            notifyLiveError(-101, "Live录制器未初始化");
            return;
        }
        // Releases the live recorder and its GL objects but leaves the looper running; resume()
        // queues MSG_QUIT right after this message.
        livePhotoRecorder.release();
        livePhotoRecorder = null;
        releaseLiveEgl();
        // The waiting picture callback, if any, learns through -103 that the capture was
        // cancelled.
        notifyLiveError(-103, "取消live图拍摄");
    }

    /**
     * The surface and drawer go before the EGL core, and each is nulled, so a second call releases
     * nothing twice.
     */
    private void releaseLiveEgl() {
        if (renderSurface != null) {
            renderSurface.release();
            renderSurface = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release(false);
            textureDrawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }


    /**
     * Synchronized on this, like the assignment in takePicture, because it runs on an executor
     * thread. Height is passed before width, and the callback is cleared, so each takePicture gets
     * at most one result.
     */
    private synchronized void finishCapture(String outputPath, long mainTimeStamp) {
        if (imageCallback != null) {
            imageCallback.onRecordFinished(config.getVideoHeight(),
                    config.getVideoWidth(),
                    outputPath,
                    mainTimeStamp);
            imageCallback = null;
        }
    }

    /**
     * Does nothing without a pending callback, so an error after a delivered result is dropped.
     */
    private synchronized void notifyLiveError(int errorCode, String message) {
        if (imageCallback != null) {
            LogDispatcher.error(ELSA_CLIPPER, TAG, "live photo: error: " + message);
            imageCallback.onFailed(errorCode, message);
            imageCallback = null;
        }
    }

    @Override
    public void takePicture(String outputFile, ImageCallback callback) {
        synchronized (lock) {
            if (!threadReady) {
                callback.onFailed(-101, "录制器未就绪");
                return;
            }
        }
        synchronized (this) {
            this.imageCallback = callback;
        }

        encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_CAPTURE_FRAME, outputFile));
    }

    /**
     * Holds the recorder weakly so that queued messages do not keep it reachable; once it has been
     * collected, each message is logged and dropped.
     */
    public static class EncoderHandler extends Handler {

        private WeakReference<ElsaRenderRecorder> encoderRef;

        public EncoderHandler(ElsaRenderRecorder encoder) {
            this.encoderRef = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message inputMessage) {

            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            ElsaRenderRecorder encoder = encoderRef.get();
            if (encoder == null) {
                LogDispatcher.warn(ELSA_CLIPPER,
                        TAG,
                        "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            switch (what) {

                case MSG_START_RECORDING:
                    encoder.handleStartRecording();
                    break;

                case MSG_STOP_RECORDING:
                    encoder.handleStopRecording();
                    break;

                case MSG_FRAME_AVAILABLE:
                    // obj is the matrix posted by pause().
                    encoder.renderFrame((float[]) obj);
                    break;

                case MSG_SET_TEXTURE:
                    encoder.handleSetTexture(inputMessage.arg1);
                    break;

                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;

                case MSG_START_LIVE_MODE:
                    encoder.handleEnableLiveMode(inputMessage.arg1 == 1);
                    break;

                case MSG_CAPTURE_FRAME:
                    encoder.handleCapture((String) inputMessage.obj);
                    break;

                case MSG_RESUME_VIDEO:
                    // Posted by resume(); it cancels the live capture and releases its recorder
                    // and EGL objects.
                    encoder.handleCancelLivePhoto();
                    break;

                default:
                    // Unlisted codes throw on the encoder thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }

        }
    }


}
