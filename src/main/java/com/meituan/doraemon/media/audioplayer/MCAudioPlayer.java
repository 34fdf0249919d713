/*
 * Exposes the audio player controls as a final class that owns one MCAudioPlayerWrapper, built
 * from the Context in the constructor. Every call is passed straight to the wrapper, so the
 * playback state, data source and listener all live there. Each method first asks PatchProxy
 * whether a replacement is registered on the shared static changeQuickRedirect. If one is, the
 * arguments are packed into an Object array, the call goes to accessDispatch, and the normal body
 * is skipped.
 */
package com.meituan.doraemon.media.audioplayer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayer implements IMCAudioPlayerController {

    /**
     * This is static, so one value is checked by every method of every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set only in the constructor's normal path and never reassigned. A redirected
     * constructor returns before this assignment.
     */
    private MCAudioPlayerWrapper wrapper;

    public MCAudioPlayer(Context context) {
        // Each method passes its own distinct string key and the same long constant. Both must
        // stay with their method when the code is edited or moved.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e7b5782847125108fc993e0276bd9afc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e7b5782847125108fc993e0276bd9afc");
            return;
        }
        wrapper = new MCAudioPlayerWrapper(context);
    }

    @Override
    public void setMixWithOther(boolean mixWithOther) {
        // The boolean is packed as a Byte, 1 for true and 0 for false. For example, mixWithOther =
        // true reaches the dispatcher as Byte 1.
        if (PatchProxy.isSupport(new Object[]{new Byte(mixWithOther ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4efd2b86fe402b6a9bce3857fd8546b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mixWithOther ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4efd2b86fe402b6a9bce3857fd8546b");
            return;
        }
        wrapper.setMixWithOther(mixWithOther);
    }

    @Override
    public void setDataSource(MCAudioPlayerParam dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, "5e30f38d264a80e6d71b89ea88504e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, "5e30f38d264a80e6d71b89ea88504e23");
            return;
        }
        wrapper.setDataSource(dataSource);
    }

    @Override
    public MCAudioPlayerParam getDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6aee26d19ff372b46e14caa5612ce7a", 4611686018427387904L)) {
            // The dispatcher returns Object, so the result is cast back to MCAudioPlayerParam. A
            // result of any other type would throw ClassCastException.
            return (MCAudioPlayerParam) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6aee26d19ff372b46e14caa5612ce7a");
        }
        return wrapper.getDataSource();
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52b4131699318637835414f31713cd9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52b4131699318637835414f31713cd9c");
            return;
        }
        // The controller contract describes this as the setup step done before playback, so it
        // comes before start.
        wrapper.prepare();
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4864af8a029b0c9e2765bdf006597651", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4864af8a029b0c9e2765bdf006597651");
            return;
        }
        wrapper.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8645634aa05cb0eaab8953799d8d7055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8645634aa05cb0eaab8953799d8d7055");
            return;
        }
        wrapper.pause();
    }

    @Override
    public void seekTo(int sec) {
        // The int is autoboxed to Integer here, while seekTo(float) boxes to Float and uses a
        // different key. This keeps the two overloads apart on the dispatched path.
        if (PatchProxy.isSupport(new Object[]{sec}, this, changeQuickRedirect, false, "07db18b5c0ac1c06a7dfe5b001c65b8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sec}, this, changeQuickRedirect, false, "07db18b5c0ac1c06a7dfe5b001c65b8a");
            return;
        }
        // The position is forwarded unchanged. seekTo(5) resolves to this method, while
        // seekTo(0.5f) resolves to the percentage form.
        wrapper.seekTo(sec);
    }

    @Override
    public void seekTo(float percent) {
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false, "76ad3fc1dfeb7d07c4146952d4e22b63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false, "76ad3fc1dfeb7d07c4146952d4e22b63");
            return;
        }
        wrapper.seekTo(percent);
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "595362d589703d8f884fd4d46f4b3521", 4611686018427387904L)) {
            // Casting Object to boolean unboxes through Boolean. A null result throws
            // NullPointerException, and a non-Boolean result throws ClassCastException.
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "595362d589703d8f884fd4d46f4b3521");
        }
        return wrapper.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false, "a069047442348aac2269e7dfbfeab997", 4611686018427387904L)) {
            // Both floats are boxed into the array in left, right order, matching the parameter
            // order.
            PatchProxy.accessDispatch(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false, "a069047442348aac2269e7dfbfeab997");
            return;
        }
        wrapper.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6265428f7af5f61eb111fc11096a554b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6265428f7af5f61eb111fc11096a554b");
            return;
        }
        wrapper.reset();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3ab3e1672f2057264380cf1fe80286e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3ab3e1672f2057264380cf1fe80286e");
            return;
        }
        wrapper.release();
    }

    @Override
    public void setLooping(boolean isLooping) {
        // This uses the same Byte packing as setMixWithOther, so true becomes 1.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6cdf840a071499b2b4a8c5eff8f439e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6cdf840a071499b2b4a8c5eff8f439e5");
            return;
        }
        wrapper.setLooping(isLooping);
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10b0084c13315c2da19e095c5443915b", 4611686018427387904L)) {
            // The same unboxing rule as isPlaying applies, going through Integer.
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10b0084c13315c2da19e095c5443915b");
        }
        return wrapper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90ca3b5f9705504ae46e47590aacab7d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90ca3b5f9705504ae46e47590aacab7d");
        }
        return wrapper.getCurrentPosition();
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false, "654cf9798544a61dd664931c06a14f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false, "654cf9798544a61dd664931c06a14f9e");
            return;
        }
        // The speed is passed as given. This class applies no range check.
        wrapper.setPlaySpeed(speed);
    }

    @Override
    public void setPlayEventListener(IMCAudioPlayerEventListener mcPlayEventListener) {
        if (PatchProxy.isSupport(new Object[]{mcPlayEventListener}, this, changeQuickRedirect, false, "d9b2ac5f3fb5c86c565c96174d696741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcPlayEventListener}, this, changeQuickRedirect, false, "d9b2ac5f3fb5c86c565c96174d696741");
            return;
        }
        // The listener is kept in the wrapper, so getPlayEventListener returns whatever the
        // wrapper currently holds.
        wrapper.setPlayEventListener(mcPlayEventListener);
    }

    @Override
    public IMCAudioPlayerEventListener getPlayEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69cf5af8b818922c716d3fe5ce714ded", 4611686018427387904L)) {
            return (IMCAudioPlayerEventListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69cf5af8b818922c716d3fe5ce714ded");
        }
        return wrapper.getPlayEventListener();
    }
}
