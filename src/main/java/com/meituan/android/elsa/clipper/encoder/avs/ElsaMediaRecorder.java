/*
 * Drives one recording session through a small state machine held in state. While idle,
 * setEglListener stores the RecordConfig and builds an AudioClock and an EncoderPipeline. start
 * prepares the pipeline against that clock and then starts the clock, and stop and release tear
 * both down in the same pipeline-then-clock order. Each lifecycle method checks for the state it
 * needs, otherwise logs and returns, and moves state on only after its steps finish, so an
 * out-of-order call is dropped before it reaches the pipeline. advance and getSurface use the
 * shared pipeline and clock directly, and the remaining RecorderCore methods are handed to
 * RecorderCoreStubs.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.opengl.EGLContext;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.clipper.CameraMode;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.ImageCallback;
import com.meituan.elsa.intf.recorder.RecorderCore;
import com.meituan.elsa.intf.recorder.RecorderCoreStubs;
import com.meituan.elsa.intf.recorder.RecorderListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class ElsaMediaRecorder implements RecorderCore {
    /**
     * Every method first asks PatchProxy.isSupport whether this field redirects it. If so, the
     * call goes to PatchProxy.accessDispatch with the same arguments and the rest of the body is
     * skipped, so none of the state checks run for a redirected call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 0: idle, 3: recording, 4: stopped
    private volatile int state;
    /**
     * Kept from setEglListener. start passes it to the pipeline and advance reads its mirror flag,
     * so both need setEglListener to have run first.
     */
    private RecordConfig config;

    private EncoderPipeline sink;
    /**
     * Configured with the config's zoom value and shared with the pipeline through sink.prepare;
     * advance returns its getTime.
     */
    private AudioClock encoder;

    public ElsaMediaRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b21485dd5550bd6af4333616fdeda9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b21485dd5550bd6af4333616fdeda9c");
            return;
        }
        state = 0;
    }

    @Override
    public void setEglListener(RecordConfig recordConfig) {
        Object[] objArr = {recordConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01fb4a09f34db4d2c618004d0e040ff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01fb4a09f34db4d2c618004d0e040ff4");
            return;
        }
        // Only an idle recorder (state 0) accepts a new config. During a recording, or after stop
        // but before release, the call is logged and ignored, so the pipeline and clock in use are
        // never replaced mid-session.
        if (state != 0) {
            LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "prepare return record status wrong " + state);
            return;
        }
        config = recordConfig;
        LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "prepare " + recordConfig.getZoom());
        // A new clock and pipeline are built on each accepted call, so after release returns the
        // state to 0, this call gives the next recording fresh objects.
        encoder = new AudioClock();
        encoder.configure(recordConfig.getZoom());
        sink = new EncoderPipeline();

        // State stays 0 because building the objects is not a state of its own, and start's check
        // for 0 is what lets it follow.
        state = 0;
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5544601f2b9e5b5c2087c9e5bcfb69dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5544601f2b9e5b5c2087c9e5bcfb69dc");
            return;
        }
        if (state != 0) {
            LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "start return record status wrong " + state);
            return;
        }

        LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "start");
        // The pipeline is prepared with the clock before the clock itself is prepared and started.
        // An IOException here is rethrown unchecked, so state stays 0 and the clock is never
        // started.
        try {
            sink.prepare(config, encoder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        encoder.prepare();
        encoder.start();

        // Set only after the pipeline and clock steps all return; stop accepts nothing but this
        // value.
        state = 3;
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "596800e666b32a7ec5d8d638ab2c1822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "596800e666b32a7ec5d8d638ab2c1822");
            return;
        }
        // Only a running recording (state 3) can be stopped; a second stop, or one before start,
        // just logs.
        if (state != 3) {
            LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "stop return record status wrong " + state);
            return;
        }

        LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "stop");
        // Pipeline first, then clock, the same order release uses.
        sink.stop();
        encoder.stop();

        state = 4;
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd55a9190dfa703b229ac96b42fa909f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd55a9190dfa703b229ac96b42fa909f");
            return;
        }
        // Release needs state 4, so it must follow a successful stop. Returning to 0 lets
        // setEglListener and then start run again.
        if (state != 4) {
            LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "release return record status wrong " + state);
            return;
        }

        LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "release");
        sink.release();
        encoder.release();

        state = 0;
    }

    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39dbc159bf608219f43c694fa55cf672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39dbc159bf608219f43c694fa55cf672");
            return;
        }

        LogDispatcher.debug("ElsaClipper_", "ElsaMediaRecorder", "reset");
        // A recording is stopped first, since release acts only in state 4. Destroy while idle
        // just logs.
        stop();
        release();
    }

    public Surface getSurface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46d828d326431471903d3825d4bd575d", 4611686018427387904L)) {
            return (Surface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46d828d326431471903d3825d4bd575d");
        }
        // sink is created in setEglListener, so this needs that call first; after that the
        // pipeline's surface is returned whatever the state.
        return sink.getSurface();
    }

    public long advance(long dt) {
        Object[] objArr = {new Long(dt)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57b2235e9f3c611b0262dbebb33eb2fc", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57b2235e9f3c611b0262dbebb33eb2fc")).longValue();
        }
        // With the config's mirror flag set, dt is not passed to the pipeline. Either way the
        // returned value is the clock's current time, not dt, so the caller gets the same kind of
        // result whether or not the seek happened.
        if (!config.isMirror()) {
            sink.seekTo(dt);
        }
        return encoder.getTime();
    }

    @Override
    public void prepare(CameraMode cameraMode, RecordConfig recordConfig) {
        Object[] objArr = {cameraMode, recordConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ca226865d333b05bdbbb8d1762ed30d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ca226865d333b05bdbbb8d1762ed30d");
            return;
        }
        // Outside this class's state machine: the call goes to RecorderCoreStubs and state is not
        // touched. The config given here is not stored; only setEglListener's is.
        RecorderCoreStubs.prepare(this, cameraMode, recordConfig);
    }

    @Override
    public void setListener(RecorderListener recorderListener) {
        Object[] objArr = {recorderListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c2ede9c197fec76a6a790c7c070bb0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c2ede9c197fec76a6a790c7c070bb0a");
            return;
        }
        RecorderCoreStubs.setListener(this, recorderListener);
    }

    @Override
    public void takePicture(String str, ImageCallback imageCallback) {
        Object[] objArr = {str, imageCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5fc1847657a348fc1f0f43fadc208eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5fc1847657a348fc1f0f43fadc208eb");
            return;
        }
        RecorderCoreStubs.takePicture(this, str, imageCallback);
    }

    @Override
    public void setSharedContext(EGLContext eGLContext) {
        Object[] objArr = {eGLContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f9e5544ceb1a313374e551f38e7c735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f9e5544ceb1a313374e551f38e7c735");
            return;
        }
        RecorderCoreStubs.setSharedContext(this, eGLContext);
    }

    @Override
    public void setState(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d21d3ce18c27fcf2f6e4e39aafd3dba7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d21d3ce18c27fcf2f6e4e39aafd3dba7");
            return;
        }
        RecorderCoreStubs.setState(this, i);
    }

    /**
     * Handed to RecorderCoreStubs.start rather than this class's start, so state, pipeline and
     * clock are left as they are.
     */
    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ff3965bfbddcbe8be25773d13e13bc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ff3965bfbddcbe8be25773d13e13bc1");
        } else {
            RecorderCoreStubs.start(this);
        }
    }

    /**
     * Handed to RecorderCoreStubs.stop rather than this class's stop, so state, pipeline and clock
     * are left as they are.
     */
    @Override
    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6dcfdad794547db9bce9d07fa0d79b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6dcfdad794547db9bce9d07fa0d79b5");
        } else {
            RecorderCoreStubs.stop(this);
        }
    }
}
