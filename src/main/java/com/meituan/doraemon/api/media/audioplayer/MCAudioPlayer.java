/*
 * Implements the audio player controller interface by passing each call to one
 * MCAudioPlayerWrapper, which is built from the Context given to the constructor. Each method
 * first asks PatchProxy whether the static changeQuickRedirect handles it. If it does, the same
 * arguments go to accessDispatch, and the method returns that result or simply returns. Otherwise
 * the wrapper is called with the arguments unchanged. This class keeps no playback state and adds
 * no checks of its own, so any required call order, such as setDataSource before prepare and
 * start, can only be enforced inside the wrapper.
 */
package com.meituan.doraemon.api.media.audioplayer;

import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerController;
import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerEventListener;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayer implements IMCAudioPlayerController {

    /**
     * Public and static, so one value is shared by every instance and can be set from outside;
     * every method passes it to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor and never replaced, so every control and query call on this
     * instance reaches the same wrapper.
     */
    private MCAudioPlayerWrapper wrapper;

    public MCAudioPlayer(Context context) {
        // Each method passes the same key string and the same argument array to both isSupport and
        // accessDispatch, and the array lists the parameters in declaration order.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "878064fd8119bfe2857852aea08fb90c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "878064fd8119bfe2857852aea08fb90c");
            return;
        }
        wrapper = new MCAudioPlayerWrapper(context);
    }

    @Override
    public void setMixWithOther(boolean mixWithOther) {
        // Booleans are put into the argument array as bytes, 1 for true and 0 for false, so
        // setMixWithOther(true) sends new Object[]{(byte) 1}; setLooping below uses the same
        // encoding.
        if (PatchProxy.isSupport(new Object[]{mixWithOther ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c46f97be157f73ee6f964a6bd59e6d3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mixWithOther ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c46f97be157f73ee6f964a6bd59e6d3a");
            return;
        }
        wrapper.setMixWithOther(mixWithOther);
    }

    @Override
    public void setDataSource(MCAudioPlayerParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "fdc4c10cc930e735e53cce139628e9c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "fdc4c10cc930e735e53cce139628e9c9");
            return;
        }
        // The param bundles the URI with the cache, notification and metadata choices described in
        // MCAudioPlayerParam.
        wrapper.setDataSource(param);
    }

    @Override
    public MCAudioPlayerParam getDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9618448869b23735a7d5cbefede80e13", 4611686018427387904L)) {
            // Methods that return a value cast the dispatch result to their declared type and
            // return it without touching the wrapper.
            return (MCAudioPlayerParam) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9618448869b23735a7d5cbefede80e13");
        }
        return wrapper.getDataSource();
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec908ce42f1fb6f858fb9e3a5b6f9ced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec908ce42f1fb6f858fb9e3a5b6f9ced");
            return;
        }
        wrapper.prepare();
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dfa7c21b48e8f36e2ec57b65e42026c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dfa7c21b48e8f36e2ec57b65e42026c");
            return;
        }
        wrapper.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c40025e34251366cd61952d3da5b3e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c40025e34251366cd61952d3da5b3e8");
            return;
        }
        wrapper.pause();
    }

    @Override
    public void seekTo(int timeMs) {
        // Overload resolution picks this version for int arguments, so seekTo(1500) lands here,
        // while seekTo(1.5f) goes to the float version below.
        if (PatchProxy.isSupport(new Object[]{timeMs}, this, changeQuickRedirect, false, "3584cf292254524851785f1bba219752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeMs}, this, changeQuickRedirect, false, "3584cf292254524851785f1bba219752");
            return;
        }
        wrapper.seekTo(timeMs);
    }

    @Override
    public void seekTo(float time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "d6fb0414ce286a93c145963ecfc76c5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "d6fb0414ce286a93c145963ecfc76c5f");
            return;
        }
        // The float value is passed on unconverted; how it is read is up to the wrapper.
        wrapper.seekTo(time);
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4d79253223a8ec3fdef45f049c6d271", 4611686018427387904L)) {
            // For boolean and int results the cast unboxes the dispatched Object, so a null result
            // would throw a NullPointerException here.
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4d79253223a8ec3fdef45f049c6d271");
        }
        return wrapper.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false, "726b0bab7a1c99fe6e34ac6885f74a43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false, "726b0bab7a1c99fe6e34ac6885f74a43");
            return;
        }
        // Left and right channel levels are passed separately, in that order, both here and in the
        // dispatch array.
        wrapper.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3c28dd99eb62fd6f14f4cc23efa2f60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3c28dd99eb62fd6f14f4cc23efa2f60");
            return;
        }
        // Neither reset nor release clears the wrapper field, so later calls on this instance
        // still go to the same wrapper.
        wrapper.reset();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f426601537fbab4938d6bb5df393cc71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f426601537fbab4938d6bb5df393cc71");
            return;
        }
        wrapper.release();
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{looping ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d566d0d3d97c51a1600c8afefdef6c68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{looping ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d566d0d3d97c51a1600c8afefdef6c68");
            return;
        }
        wrapper.setLooping(looping);
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51ae4afc36956fd71e2b7bbbb2c3f3d0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51ae4afc36956fd71e2b7bbbb2c3f3d0");
        }
        return wrapper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40679bcc5779cfd14b65d2e50d7ec901", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40679bcc5779cfd14b65d2e50d7ec901");
        }
        return wrapper.getCurrentPosition();
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "d2826d0a023f631ae66d3f4178c3e5f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "d2826d0a023f631ae66d3f4178c3e5f9");
            return;
        }
        wrapper.setPlaySpeed(speed);
    }

    @Override
    public void setPlayEventListener(IMCAudioPlayerEventListener playEventListener) {
        if (PatchProxy.isSupport(new Object[]{playEventListener}, this, changeQuickRedirect, false, "32d3135ef8f3d4c6c04fb27256f46e32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playEventListener}, this, changeQuickRedirect, false, "32d3135ef8f3d4c6c04fb27256f46e32");
            return;
        }
        // The listener is kept by the wrapper, not by this class; getPlayEventListener reads it
        // back from there.
        wrapper.setPlayEventListener(playEventListener);
    }

    @Override
    public IMCAudioPlayerEventListener getPlayEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81ef241972b90198b43f3f73960c2547", 4611686018427387904L)) {
            return (IMCAudioPlayerEventListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81ef241972b90198b43f3f73960c2547");
        }
        return wrapper.getPlayEventListener();
    }

    @Override
    public int getCurrentPlayState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a0774e1168c219496e3d3a1a0cf42f2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a0774e1168c219496e3d3a1a0cf42f2");
        }
        // The state is an int code produced by the wrapper; this class returns it without
        // interpreting it.
        return wrapper.getCurrentPlayState();
    }

}
