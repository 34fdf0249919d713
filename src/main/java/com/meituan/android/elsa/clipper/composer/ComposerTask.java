/*
 * Drives one video compose job through a native VideoEditorWrapper on a dedicated "compose"
 * HandlerThread, and reports progress and results to a ClipperListener. prepare must run first: it
 * builds the worker thread, its ComposerHandler, the native wrapper, a ProgressTask bound to the
 * main looper, and a per-process cache directory. setOutputPath stores the protocol, initialises
 * the native side and posts message 2, so compose runs on the worker while ProgressTask polls
 * progress once a second on the main thread. start asks the native side to stop and waits briefly,
 * pause blocks until compose ends, and stop posts message 3 to release native resources and end
 * the worker. The volatile running flag and the lock object are the state these threads share.
 */
package com.meituan.android.elsa.clipper.composer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.ClipperEnvironment;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.FileUtils2;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.video.jni.VideoEditorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

public class ComposerTask implements ClipperComposer {
    /**
     * Every method here first passes its arguments to PatchProxy.isSupport with this field; when
     * that reports support, the call is forwarded to PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HandlerThread workerThread;
    /**
     * Bound to the worker thread's looper, so every message it receives runs on that single thread
     * in order; it stays null until prepare runs, which stop checks.
     */
    private Handler handler;
    private ProgressTask progressTask;
    private VideoEditorWrapper nativeComposer;
    private Context context;
    private ClipperListener listener;
    private CodecConfig codecConfig;
    private OutputInfo outputInfo;
    /**
     * Set by setOutputPath and read on the worker thread by compose, which passes it unchanged to
     * the native generator, to the listener's onOutput and, in debug builds, to a broadcast.
     */
    private String protocol;
    /**
     * True from setOutputPath until compose finishes; volatile because progress ticks read it on
     * the main thread and start, pause and isRecording read it on caller threads, while the worker
     * thread clears it.
     */
    private volatile boolean running;
    /**
     * Monitor that compose notifies after clearing running, waking callers blocked in start or
     * pause.
     */
    private Object lock;
    /**
     * Pid whose cache directory was last cleaned; it starts at 0, so the first initCacheFile in a
     * process with an existing cache root runs the cleanup.
     */
    private int lastPid;

    /**
     * Keeps only the application context, so holding this object does not retain an Activity; a
     * null context throws here.
     */
    public ComposerTask(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "140394444a3bbe29f4184d8e502ffb63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "140394444a3bbe29f4184d8e502ffb63");
            return;
        }
        this.lock = new Object();
        this.context = context.getApplicationContext();
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void prepare(CodecConfig codecConfig, OutputInfo outputInfo) {
        Object[] objArr = {codecConfig, outputInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66b03e349401516090c36cda773bd9d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66b03e349401516090c36cda773bd9d8");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "init, width:" + outputInfo.getWidth() + " ,height:" + outputInfo.getHeight());
        this.codecConfig = codecConfig;
        this.outputInfo = outputInfo;
        HandlerThread handlerThread = new HandlerThread("compose");
        this.workerThread = handlerThread;
        handlerThread.start();
        this.handler = new ComposerHandler(this.workerThread.getLooper());
        this.nativeComposer = new VideoEditorWrapper();
        // The handler is on the main looper, so progress callbacks reach the listener on the main
        // thread while compose occupies the worker.
        this.progressTask = new ProgressTask(new Handler(Looper.getMainLooper()));
        // Runs last because it writes resources_save_dir into the codecConfig stored just above.
        initCacheFile();
    }

    /**
     * Gives this process its own folder, named after its pid, under the "elsa_cache" external
     * directory and points codecConfig.resources_save_dir at it. Nothing happens when context is
     * null, and the method returns without setting the directory if the cache root cannot be
     * created. Example: with pid 12345 and existing entries 12345 and 9876, the cleanup below
     * deletes 9876, keeps 12345 and records 12345 in lastPid, so later calls from the same process
     * skip the scan.
     */
    private void initCacheFile() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f90ddfa5839727902586566a0c436bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f90ddfa5839727902586566a0c436bf");
        } else if (this.context == null) {
        } else {
            LogDispatcher.debug("ElsaClipper_", "ComposerTask", "initCacheFile: begin");
            int myPid = Process.myPid();
            String valueOf = String.valueOf(myPid);
            File requestExternalFilePath = CIPStorageCenter.requestExternalFilePath(this.context, ElsaConstants.clipperName, "elsa_cache");
            File file = new File(requestExternalFilePath, valueOf);
            // A freshly created root has nothing to clean, so only the existing-directory branch
            // lists and deletes entries.
            if (!requestExternalFilePath.exists() || !requestExternalFilePath.isDirectory()) {
                if (!requestExternalFilePath.mkdirs()) {
                    LogDispatcher.debug("ElsaClipper_", "ComposerTask", "initCacheFile: mkdir fail.");
                    return;
                }
            } else if (myPid != this.lastPid) {
                File[] listFiles = requestExternalFilePath.listFiles();
                // listFiles returns null on an I/O error; lastPid is then left unchanged, so the
                // next call retries the cleanup.
                if (listFiles != null) {
                    this.lastPid = myPid;
                    // Drop cache folders left behind by other processes
                    for (File file2 : listFiles) {
                        if (!valueOf.equals(file2.getName())) {
                            FileUtils2.deleteRecursively(file2);
                        }
                    }
                }
            }
            // Reached from both branches above, so the pid folder is created here whether or not
            // the root was new.
            if (!file.exists()) {
                file.mkdirs();
            }
            this.codecConfig.resources_save_dir = file.getAbsolutePath();
            LogDispatcher.debug("ElsaClipper_", "ComposerTask", "initCacheFile: end");
        }
    }

    /**
     * This begins a compose job. The string is kept as the protocol for the native generator.
     * running is raised before message 2 is posted, so compose cannot clear it first, and
     * isRecording, start and pause see it at once. The native wrapper is initialised with the
     * current codecConfig on the calling thread.
     */
    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void setOutputPath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a2ecfa3facf723227243677eca042fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a2ecfa3facf723227243677eca042fa");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "start");
        this.protocol = str;
        this.running = true;
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "enable_hw_encodec:" + this.codecConfig.enable_hw_encodec + ", enable_hw_decodec:" + this.codecConfig.enable_hw_decodec);
        this.nativeComposer.init(this.codecConfig);
        this.handler.sendEmptyMessage(2);
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07ce94c3dccda067a45ab3711e573b44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07ce94c3dccda067a45ab3711e573b44");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "stop");
        if (!this.running) {
            LogDispatcher.error("ElsaClipper_", "ComposerTask", "not started");
            return;
        }
        this.progressTask.stop();
        Jarvis.obtainExecutor().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5652634da867619b00b2b4c6327cad59", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5652634da867619b00b2b4c6327cad59");
                } else {
                    ComposerTask.this.nativeComposer.stopGenerateVideo();
                }
            }
        });
        // Skips the wait when compose already finished after the stop request was issued.
        if (this.running) {
            synchronized (this.lock) {
                try {
                    this.lock.wait(3000L);
                } catch (InterruptedException e) {
                    LogDispatcher.logException("ElsaClipper_", "ComposerTask", e);
                }
            }
        }
        ClipperListener clipperListener = this.listener;
        if (clipperListener != null) {
            clipperListener.onFinish();
        }
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2737f027147822ffdbd32d4e0fd7a5f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2737f027147822ffdbd32d4e0fd7a5f0");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "waitFinish");
        if (!this.running) {
            return;
        }
        while (this.running) {
            synchronized (this.lock) {
                try {
                    this.lock.wait(10000L);
                } catch (InterruptedException e) {
                    LogDispatcher.logException("ElsaClipper_", "ComposerTask", e);
                }
            }
        }
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c5ac8448349f7cca6582d0b240399d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c5ac8448349f7cca6582d0b240399d1");
            return;
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "release");
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(3);
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public boolean isRecording() {
        return this.running;
    }

    @Override // com.meituan.android.elsa.clipper.composer.intf.ClipperComposer
    public void setListener(ClipperListener clipperListener) {
        this.listener = clipperListener;
    }

    /**
     * Replaces the config that setOutputPath passes to the native init and that compose hands to
     * buildOutputInfo; prepare also assigns this field, and initCacheFile writes
     * resources_save_dir only into the object held at that time.
     */
    public void setCodecConfig(CodecConfig codecConfig) {
        this.codecConfig = codecConfig;
    }

    /**
     * Runs on the worker thread and blocks it for the whole native generation. It announces the
     * protocol through onOutput, deletes any file already at the output path, starts the progress
     * ticks, may rebuild outputInfo, and runs generateComposeVideo. It then stops the ticks,
     * clears running under lock and wakes waiters. Only after that is onResult sent, with true,
     * the native result code, the output path and the milliseconds elapsed since just before the
     * ticks started; a result of -14 skips onResult.
     */
    private void compose() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d4a38281bd593fcf2f659a20e30ccfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d4a38281bd593fcf2f659a20e30ccfd");
            return;
        }
        ClipperListener clipperListener = this.listener;
        if (clipperListener != null) {
            clipperListener.onOutput(this.protocol);
        }
        String output = this.outputInfo.getOutput();
        // An empty or null output path skips deletion and is still passed on to the native
        // generator inside outputInfo.
        if (!TextUtils.isEmpty(output)) {
            File file = new File(output);
            if (file.exists()) {
                file.delete();
            }
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "=== outputPath:" + output);
        // In debug environments the protocol is also broadcast under action "elsaDumpProtocol"
        // with extra "protocol".
        if (ClipperEnvironment.isDebug()) {
            Intent intent = new Intent("elsaDumpProtocol");
            intent.putExtra("protocol", this.protocol);
            this.context.sendBroadcast(intent);
        }
        long currentTimeMillis = System.currentTimeMillis();
        this.progressTask.start();
        // When the output format equals neither ElsaConstants.stateRunning nor statePaused,
        // outputInfo is replaced with buildOutputInfo's result, which may cap the resolution;
        // onResult later reports the output path from this possibly new object.
        if (this.outputInfo.getOutputFormat() != ElsaConstants.stateRunning && this.outputInfo.getOutputFormat() != ElsaConstants.statePaused) {
            this.outputInfo = buildOutputInfo(this.codecConfig);
        }
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "compose out width:" + this.outputInfo.getWidth() + " ,height:" + this.outputInfo.getHeight());
        int generateComposeVideo = this.nativeComposer.generateComposeVideo(this.protocol, this.outputInfo);
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "compose result:" + generateComposeVideo);
        this.progressTask.stop();
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "执行完毕progressTask.stop");
        // Cleared under lock and followed by notifyAll, so start and pause, which wait on the same
        // monitor, wake promptly rather than at their timeouts.
        synchronized (this.lock) {
            this.running = false;
            this.lock.notifyAll();
        }
        if (generateComposeVideo == -14) {
            return;
        }
        if (this.listener != null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            ClipperListener clipperListener2 = this.listener;
            clipperListener2.onResult(true, generateComposeVideo, this.outputInfo.getOutput(), currentTimeMillis2);
        }
    }

    /**
     * Returns the current outputInfo unchanged when it or the config is null, when both hardware
     * decoding and encoding are enabled, or when the device level is "HIGH". Otherwise it builds a
     * copy with the fps, output path and both bit rates, sized 720 wide by 1280 high for portrait
     * output and 1280 by 720 otherwise. Examples: 1080x1920 becomes 720x1280, 1920x1080 becomes
     * 1280x720, and a square 1080x1080 is not narrower than tall, so it becomes 1280x720.
     */
    private OutputInfo buildOutputInfo(CodecConfig codecConfig) {
        Object[] objArr = {codecConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f550c69d9056ca8a8bc0b8e1fc229d21", 4611686018427387904L)) {
            return (OutputInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f550c69d9056ca8a8bc0b8e1fc229d21");
        }
        OutputInfo outputInfo = this.outputInfo;
        if (outputInfo == null || codecConfig == null) {
            return outputInfo;
        }
        if (codecConfig.enable_hw_decodec && codecConfig.enable_hw_encodec) {
            return outputInfo;
        }
        String deviceLevel = ClipperDeviceUtils.getDeviceLevel(this.context);
        LogDispatcher.debug("ElsaClipper_", "ComposerTask", "device level:" + deviceLevel);
        if ("HIGH".equals(deviceLevel)) {
            return outputInfo;
        }
        // Software codec on a non-high-end device: limit output to 720p
        return new OutputInfo.Builder().setFps(this.outputInfo.getFps()).setOutput(this.outputInfo.getOutput()).setWidth(this.outputInfo.getWidth() < this.outputInfo.getHeight() ? 720 : 1280).setHeight(this.outputInfo.getWidth() < this.outputInfo.getHeight() ? 1280 : 720).setAudioBitRate(this.outputInfo.getAudioBitRate()).setVideoBitRate(this.outputInfo.getVideoBitRate()).build();
    }

    /**
     * Called on the main thread by each progress tick; it does nothing when no listener is set or
     * running is false, and otherwise scales getProgress by 100 and truncates, so 0.427 is
     * reported as 42.
     */
    private void notifyProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d82808e5c29cafc662a34b8aca63e24d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d82808e5c29cafc662a34b8aca63e24d");
        } else if (this.listener == null || !this.running) {
        } else {
            this.listener.onProgress((int) (getProgress() * 100.0d));
        }
    }

    /**
     * Runs on the worker through message 3 and releases the native wrapper; quitSafely then lets
     * messages already due finish before the looper ends. Messages posted afterwards are dropped
     * by the quit looper, so a new job needs prepare again, which creates a fresh thread and
     * wrapper.
     */
    private void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b696e3aed6f1ab1eae7db090312df409", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b696e3aed6f1ab1eae7db090312df409");
            return;
        }
        this.nativeComposer.release();
        this.workerThread.quitSafely();
    }

    /**
     * Reads the native composer's progress directly on the calling thread, which is the main
     * thread when reached through notifyProgress.
     */
    private double getProgress() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b9ba4abc56addd07cdd2932a8686d4d", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b9ba4abc56addd07cdd2932a8686d4d")).doubleValue() : this.nativeComposer.getComposeProgress();
    }

    /**
     * Maps message 2 to compose and message 3 to destroy on the worker looper and ignores other
     * codes; because compose runs inside handleMessage, a queued 3 waits until the current compose
     * returns.
     */
    public class ComposerHandler extends Handler {
        public ChangeQuickRedirect changeQuickRedirect;

        public ComposerHandler(Looper looper) {
            super(looper);
            Object[] objArr = {ComposerTask.this, looper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7324a7287236f80c993196da3e326dd8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7324a7287236f80c993196da3e326dd8");
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56232acd30ab45bef7c9d627d5b8ce89", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56232acd30ab45bef7c9d627d5b8ce89");
                return;
            }
            super.handleMessage(message);
            switch (message.what) {
                case 2:
                    ComposerTask.this.compose();
                    return;
                case 3:
                    ComposerTask.this.destroy();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Polls progress on the handler it is given, the main looper in prepare, by posting a runnable
     * that calls notifyProgress and reschedules itself 1000 ms later, so ticks continue until stop
     * removes it.
     */
    public class ProgressTask {
        public ChangeQuickRedirect changeQuickRedirect;
        private Handler handler;
        private Runnable tickRunnable;

        public ProgressTask(Handler handler) {
            Object[] objArr = {ComposerTask.this, handler};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a7982a10b1b61c32a250c52ba015616", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a7982a10b1b61c32a250c52ba015616");
            } else {
                this.tickRunnable = new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3553d354af96e96e75ff9dbd38d2032", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3553d354af96e96e75ff9dbd38d2032");
                            return;
                        }
                        ComposerTask.this.notifyProgress();
                        // Rescheduling after notifyProgress keeps one pending tick per start call
                        // in the queue, which lets stop's single removeCallbacks end the loop.
                        ProgressTask.this.handler.postDelayed(ProgressTask.this.tickRunnable, 1000L);
                    }
                };
                this.handler = handler;
            }
        }

        /**
         * Posts the first tick immediately, so a progress report can go out as soon as compose
         * begins rather than a second later.
         */
        public void start() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00e90bf9c84d4732b3263f6a1d068353", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00e90bf9c84d4732b3263f6a1d068353");
            } else {
                this.handler.post(this.tickRunnable);
            }
        }

        /**
         * Drops every queued tick from the handler; calling it when none is queued has no effect,
         * and both compose and the outer start call it.
         */
        public void stop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95074074e43d2a4faebe50550b6b6729", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95074074e43d2a4faebe50550b6b6729");
            } else {
                this.handler.removeCallbacks(this.tickRunnable);
            }
        }
    }
}
