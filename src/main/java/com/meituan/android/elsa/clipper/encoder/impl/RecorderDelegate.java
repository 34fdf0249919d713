/*
 * Adapts the RecorderControl interface onto one RecorderCore, choosing a GL-based or media-based
 * recorder from EncoderParams at construction. Setters for bitrate, size, frame rate, speed,
 * duration, output and audio only fill a shared RecordConfig.Builder. prepare(CameraMode) and
 * pauseRecording build a RecordConfig from it and hand that to the recorder, so these settings
 * should be made before either call. Lifecycle calls, listeners, the EGL context and picture
 * capture go straight to the recorder. Every method first asks PatchProxy.isSupport whether a
 * patched body is registered; if so, the call goes to PatchProxy.accessDispatch and the local body
 * is skipped.
 */
package com.meituan.android.elsa.clipper.encoder.impl;

import android.opengl.EGLContext;

import com.meituan.android.elsa.clipper.encoder.avs.ElsaMediaRecorder;
import com.meituan.android.elsa.clipper.encoder.avs.EncoderParams;
import com.meituan.android.elsa.clipper.encoder.avs.ElsaRenderRecorder;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.recorder.RecorderControl;
import com.meituan.elsa.intf.recorder.RecorderCore;
import com.meituan.elsa.intf.recorder.RecorderCoreStubs;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class RecorderDelegate implements RecorderControl {
    /**
     * Static hook passed to every PatchProxy check in this class and shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Camera mode for this delegate: VIDEO after construction, then replaced by each
     * prepare(CameraMode) call.
     */
    protected CameraMode clipType;
    /**
     * Receives every lifecycle, listener, EGL and picture call. It is chosen once in the
     * constructor and is not reassigned in this class.
     */
    protected RecorderCore recorder;
    /**
     * Mutable settings written by the setters. Nothing reaches the recorder until build() is
     * called in prepare(CameraMode) or pauseRecording.
     */
    protected RecordConfig.Builder recordConfig;

    /**
     * Starts in VIDEO mode with a fresh, empty builder, and fixes the recorder kind for the
     * delegate's lifetime.
     */
    public RecorderDelegate(EncoderParams encoderParams) {
        Object[] objArr = {encoderParams};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        // When a patch handles construction, the return skips the assignments below, so clipType,
        // recorder and recordConfig stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8fbd54b2639146d5097938b95338662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8fbd54b2639146d5097938b95338662");
            return;
        }
        this.clipType = CameraMode.VIDEO;
        this.recorder = createRecorder(encoderParams);
        this.recordConfig = new RecordConfig.Builder();
    }

    /**
     * Picks the concrete RecorderCore; within this class it is called only from the constructor.
     */
    private RecorderCore createRecorder(EncoderParams encoderParams) {
        Object[] objArr = {encoderParams};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e65fb7cae3b45bf08218369f3fbe5dd", 4611686018427387904L)) {
            // For a method with a result, the patched dispatch's return value is cast and returned
            // in place of the local choice.
            return (RecorderCore) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e65fb7cae3b45bf08218369f3fbe5dd");
        }
        // Identity comparison, so only GL_RECORDER yields ElsaRenderRecorder. Any other value, null
        // included, yields ElsaMediaRecorder without throwing.
        return encoderParams == EncoderParams.GL_RECORDER ? new ElsaRenderRecorder() : new ElsaMediaRecorder();
    }

    /**
     * Builds a RecordConfig from whatever the setters have stored so far and routes it through
     * setEglListener. Because that goes through this.setEglListener, a patch registered on
     * setEglListener also applies here.
     */
    @Override
    public void pauseRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab04755d7dfa7614da984341fe9f04a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab04755d7dfa7614da984341fe9f04a2");
        } else {
            setEglListener(this.recordConfig.build());
        }
    }

    /**
     * Leaves the builder and clipType untouched. The caller's mode and config are passed, together
     * with this delegate, to RecorderCoreStubs.prepare instead of to the recorder field.
     */
    @Override
    public void prepare(CameraMode cameraMode, RecordConfig recordConfig) {
        Object[] objArr = {cameraMode, recordConfig};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41a0b115e8603832f8b756d91b4e87a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41a0b115e8603832f8b756d91b4e87a6");
        } else {
            RecorderCoreStubs.prepare(this, cameraMode, recordConfig);
        }
    }

    /**
     * Stored in the builder as the video bitrate; it is sent to the recorder only with the next
     * built config.
     */
    @Override
    public void setBitrate(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77b7b9a1124a041a1c26c9a25e0d3944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77b7b9a1124a041a1c26c9a25e0d3944");
        } else {
            this.recordConfig.videoBitRate(i);
        }
    }

    @Override
    public void setOutputFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "66a83b38952b115e08b032c62a55c3f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "66a83b38952b115e08b032c62a55c3f5");
        } else {
            this.recordConfig.outputFile(file);
        }
    }

    @Override
    public void setFrameRate(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53bcd9e5f1191c969a4a4bf00bb55482", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53bcd9e5f1191c969a4a4bf00bb55482");
        } else {
            this.recordConfig.frameRate(i);
        }
    }

    /**
     * Width and height are stored as two separate builder values. For example, setSize(1280, 720)
     * sets videoWidth to 1280 and videoHeight to 720.
     */
    @Override
    public void setSize(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "98b778d8355e840060ee4243f0dbb297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "98b778d8355e840060ee4243f0dbb297");
            return;
        }
        this.recordConfig.videoWidth(i);
        this.recordConfig.videoHeight(i2);
    }

    /**
     * The speed value is stored through the builder's zoom setter, so setSpeed(2.0f) results in
     * zoom(2.0f).
     */
    @Override
    public void setSpeed(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a8ce5f4e1f79332af79704d980f3e2ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a8ce5f4e1f79332af79704d980f3e2ad");
        } else {
            this.recordConfig.zoom(f);
        }
    }

    /**
     * Inverts the flag before storing it: setMuted(true) stores audioEnabled(false), and
     * setMuted(false) stores audioEnabled(true).
     */
    @Override
    public void setMuted(boolean z) {
        // The boolean is boxed as byte 1 or 0 for the PatchProxy argument array.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b464cddbf327b93ce6adea836f9b48e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b464cddbf327b93ce6adea836f9b48e5");
        } else {
            this.recordConfig.audioEnabled(!z);
        }
    }

    /**
     * Forwarded at once and not kept in the builder, so it reaches the recorder whether or not
     * prepare has run.
     */
    @Override
    public void setSharedContext(EGLContext eGLContext) {
        Object[] objArr = {eGLContext};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "faed64fec5244c0eb19ca7850d7323e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "faed64fec5244c0eb19ca7850d7323e0");
        } else {
            this.recorder.setSharedContext(eGLContext);
        }
    }

    /**
     * Passes the given config straight to the recorder; pauseRecording calls this with a config
     * freshly built from the builder.
     */
    @Override
    public void setEglListener(RecordConfig recordConfig) {
        Object[] objArr = {recordConfig};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a1a67e8f339e4d0e64267e9562ef407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a1a67e8f339e4d0e64267e9562ef407");
        } else {
            this.recorder.setEglListener(recordConfig);
        }
    }

    /**
     * Forwarded directly to the recorder; the builder is not read or changed.
     */
    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c46e6499c7237aea2ed077003f6759ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c46e6499c7237aea2ed077003f6759ab");
        } else {
            this.recorder.pause();
        }
    }

    /**
     * Forwarded to the recorder. The delegate keeps its recorder reference afterwards, and later
     * calls still go to the same instance.
     */
    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ea62155af511443304ce13d9d6ee669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ea62155af511443304ce13d9d6ee669");
        } else {
            this.recorder.destroy();
        }
    }

    /**
     * The int is passed through unchanged; its meaning is defined by the recorder.
     */
    @Override
    public void setState(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40fecbfdc9201a1e13f3858609fbcd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40fecbfdc9201a1e13f3858609fbcd36");
        } else {
            this.recorder.setState(i);
        }
    }

    /**
     * Written through the builder's outputPath setter, separately from setOutputFile's outputFile,
     * so both can be set on the same builder.
     */
    @Override
    public void setOutputPath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77a8dc8278ad094b3b7d57b4f28083d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77a8dc8278ad094b3b7d57b4f28083d5");
        } else {
            this.recordConfig.outputPath(str);
        }
    }

    /**
     * Forwarded directly; the builder is not built here, so settings reach the recorder only
     * through an earlier prepare(CameraMode) or pauseRecording.
     */
    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21f46280d69e1f91f1e27558d24d7b30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21f46280d69e1f91f1e27558d24d7b30");
        } else {
            this.recorder.start();
        }
    }

    /**
     * Forwarded directly to the recorder with no change to clipType or the builder.
     */
    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb6332a259732a4ba2341fb28b39ca5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb6332a259732a4ba2341fb28b39ca5b");
        } else {
            this.recorder.stop();
        }
    }

    /**
     * Stored in the builder and included in the next built config.
     */
    @Override
    public void setMaxDuration(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15558f6fcbd1a4a83f9b392d3b9315bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15558f6fcbd1a4a83f9b392d3b9315bc");
        } else {
            this.recordConfig.maxDuration(i);
        }
    }

    /**
     * Forwarded at once, so the listener is set on the recorder without waiting for a build.
     */
    @Override
    public void setListener(RecorderListener recorderListener) {
        Object[] objArr = {recorderListener};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a539c1625e07aacd1a6f3211f7404884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a539c1625e07aacd1a6f3211f7404884");
        } else {
            this.recorder.setListener(recorderListener);
        }
    }

    /**
     * Builds a RecordConfig from the current builder, so every setter called earlier is included.
     * For example, setSize(720, 1280) followed by prepare(VIDEO) passes a config with width 720
     * and height 1280.
     */
    @Override
    public void prepare(CameraMode cameraMode) {
        Object[] objArr = {cameraMode};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ab1467a69746d30d31fe016219ac215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ab1467a69746d30d31fe016219ac215");
            return;
        }
        // clipType is assigned before the recorder call, so it already holds the new mode even if
        // recorder.prepare throws.
        this.clipType = cameraMode;
        this.recorder.prepare(cameraMode, this.recordConfig.build());
    }

    /**
     * The path string and callback are forwarded unchanged; how the picture is delivered is up to
     * the recorder.
     */
    @Override
    public void takePicture(String str, ImageCallback imageCallback) {
        Object[] objArr = {str, imageCallback};
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4187526da91bb567f768bf1cadd990b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4187526da91bb567f768bf1cadd990b");
        } else {
            this.recorder.takePicture(str, imageCallback);
        }
    }

    /**
     * Forwarded directly to the recorder, like pause.
     */
    @Override
    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecorderDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b07d00125ca57f845adbc25ea61453a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b07d00125ca57f845adbc25ea61453a2");
        } else {
            this.recorder.resume();
        }
    }
}
