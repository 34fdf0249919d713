/*
 * Exposes an audio player controller by forwarding every IMCAudioPlayerController method to one
 * MCAudioPlayerWrapper created in the constructor. Each method first asks PatchProxy.isSupport
 * whether a redirect exists for its own string key. If so, it hands its arguments to
 * PatchProxy.accessDispatch, returns that result and skips the wrapper. Otherwise the call and its
 * arguments pass unchanged to the wrapper, so playback state, the data source and the event
 * listener are held there rather than in this class.
 */
package com.meituan.doraemon.sdk.media.audioplayer;

import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerController;
import com.meituan.doraemon.media.audioplayer.IMCAudioPlayerEventListener;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCAudioPlayer implements IMCAudioPlayerController {

    /**
     * Shared by all instances and passed into every PatchProxy check in this class, so one value
     * governs the redirect decision for each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single delegate for all player behaviour. It is assigned only on the constructor's
     * normal path, so construction that was dispatched through PatchProxy leaves it unassigned
     * here.
     */
    private MCAudioPlayerWrapper wrapper;

    public MCAudioPlayer(Context context) {
        // Pattern repeated in every method: the argument array and the method's string key
        // identify the call, and when isSupport reports true, accessDispatch runs instead and the
        // body below is never reached.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "f1b17da9e03e9c19dd4397fbcea6cc56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "f1b17da9e03e9c19dd4397fbcea6cc56");
            return;
        }
        // The Context is handed to the wrapper as given; this class keeps no reference to it.
        wrapper = new MCAudioPlayerWrapper(context);
    }

    @Override
    public void setMixWithOther(boolean mixWithOther) {
        // Booleans go to PatchProxy as a byte, 1 for true and 0 for false, so
        // setMixWithOther(true) supplies {(byte) 1}. The wrapper still receives the original
        // boolean, and setLooping encodes its flag the same way.
        if (PatchProxy.isSupport(new Object[]{(byte) (mixWithOther ? 1 : 0)}, this, changeQuickRedirect, false,
                "24b971f1035fcd65225e19fe2fd406c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (mixWithOther ? 1 : 0)}, this, changeQuickRedirect, false,
                    "24b971f1035fcd65225e19fe2fd406c9");
            return;
        }
        wrapper.setMixWithOther(mixWithOther);
    }

    @Override
    public void setDataSource(MCAudioPlayerParam audioPlayerParam) {
        if (PatchProxy.isSupport(new Object[]{audioPlayerParam}, this, changeQuickRedirect, false,
                "53c02ee9a0a1f3317024eb632144a6e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioPlayerParam}, this, changeQuickRedirect, false,
                    "53c02ee9a0a1f3317024eb632144a6e3");
            return;
        }
        wrapper.setDataSource(audioPlayerParam);
    }

    @Override
    public MCAudioPlayerParam getDataSource() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "45cced92a180606e6f9ac55212a6b945", 4611686018427387904L)) {
            // Value-returning methods return whatever accessDispatch yields, cast to the declared
            // type, instead of returning early without a value.
            return (MCAudioPlayerParam) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "45cced92a180606e6f9ac55212a6b945");
        }
        return wrapper.getDataSource();
    }

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "584c9a7fd137d1c73664b747eb64c2d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "584c9a7fd137d1c73664b747eb64c2d0");
            return;
        }
        wrapper.prepare();
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "423bd8007f327f146cf1e5c659c55af8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "423bd8007f327f146cf1e5c659c55af8");
            return;
        }
        wrapper.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "c34f6aa453f1e21224275733dd353d71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "c34f6aa453f1e21224275733dd353d71");
            return;
        }
        wrapper.pause();
    }

    @Override
    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{msec}, this, changeQuickRedirect, false,
                "6fcbb2e54e54c7e20ca2db724dc1f8e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msec}, this, changeQuickRedirect, false,
                    "6fcbb2e54e54c7e20ca2db724dc1f8e4");
            return;
        }
        wrapper.seekTo(msec);
    }

    @Override
    public void seekTo(float percent) {
        // The float is boxed as a Float in the argument array, unlike booleans, which are turned
        // into bytes first.
        if (PatchProxy.isSupport(new Object[]{percent}, this, changeQuickRedirect, false,
                "efdc120027f474f04f383a1e1a119da0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{percent}, this, changeQuickRedirect, false,
                    "efdc120027f474f04f383a1e1a119da0");
            return;
        }
        wrapper.seekTo(percent);
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "ae099d13c1a670124d0fb66433b013b2", 4611686018427387904L)) {
            // Casting the dispatched Object to boolean unboxes it as a Boolean, so the dispatch
            // must yield a Boolean, or the cast throws ClassCastException.
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "ae099d13c1a670124d0fb66433b013b2");
        }
        return wrapper.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Both volumes go into the argument array in left, right order and reach the wrapper in
        // the same order.
        if (PatchProxy.isSupport(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false,
                "3c6ff856273403644d49b35a8383080f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false,
                    "3c6ff856273403644d49b35a8383080f");
            return;
        }
        wrapper.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "57e0bb6923b5d3f847ac282b4417ea96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "57e0bb6923b5d3f847ac282b4417ea96");
            return;
        }
        // This class keeps no player state of its own to clear. Reset and release act only through
        // the wrapper, and the field stays assigned afterwards, so later calls still reach the
        // same wrapper object.
        wrapper.reset();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "cdc19ca5d5bb10b6abb81044ad86eb0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "cdc19ca5d5bb10b6abb81044ad86eb0e");
            return;
        }
        wrapper.release();
    }

    @Override
    public void setLooping(boolean loop) {
        if (PatchProxy.isSupport(new Object[]{(byte) (loop ? 1 : 0)}, this, changeQuickRedirect, false,
                "8802555d414c5e6804349a2b07b26ebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (loop ? 1 : 0)}, this, changeQuickRedirect, false,
                    "8802555d414c5e6804349a2b07b26ebb");
            return;
        }
        wrapper.setLooping(loop);
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "3bf829ed9ba603bf5c2797e04280133f", 4611686018427387904L)) {
            // As with isPlaying, the dispatched result must be an Integer for this unboxing cast
            // to succeed; getCurrentPosition relies on the same rule.
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "3bf829ed9ba603bf5c2797e04280133f");
        }
        return wrapper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "904e93fb427e5194284beb7bea0f363d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "904e93fb427e5194284beb7bea0f363d");
        }
        return wrapper.getCurrentPosition();
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{speed}, this, changeQuickRedirect, false,
                "c2bb5dae2cd31def28199583d5f733af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speed}, this, changeQuickRedirect, false,
                    "c2bb5dae2cd31def28199583d5f733af");
            return;
        }
        wrapper.setPlaySpeed(speed);
    }

    @Override
    public void setPlayEventListener(IMCAudioPlayerEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
                "507167ba224f304443404b77432580a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    "507167ba224f304443404b77432580a3");
            return;
        }
        // Both setPlayEventListener and getPlayEventListener delegate to the same wrapper
        // instance, so any listener that is kept is held there.
        wrapper.setPlayEventListener(listener);
    }

    @Override
    public IMCAudioPlayerEventListener getPlayEventListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "ad3d31bf0e98da6a03f12a2f46b65da4", 4611686018427387904L)) {
            return (IMCAudioPlayerEventListener) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "ad3d31bf0e98da6a03f12a2f46b65da4");
        }
        return wrapper.getPlayEventListener();
    }

}
