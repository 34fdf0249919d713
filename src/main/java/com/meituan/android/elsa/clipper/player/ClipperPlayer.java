/*
 * Adapts a VideoPlayerWrapper to the IVideoEditorPlayer interface: each public method forwards to
 * one wrapper call and returns that call's int or boolean result unchanged, while
 * setPlayerCallback installs an adapter that relays wrapper events to a client callback. The
 * wrapper is created in the constructor and is the only player state the methods share. Every
 * method first asks PatchProxy whether a redirect is registered for its key; if so, the redirected
 * call supplies the result and the local body is skipped. The callback adapter reads the
 * playAfterUnlock flag through a static accessor and, when it is set, calls getVideoHeight after
 * an unlock event.
 */
package com.meituan.android.elsa.clipper.player;

import android.view.Surface;

import com.meituan.elsa.intf.clipper.EditorPlayerStubs;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.player.VideoPlayerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ClipperPlayer  implements IVideoEditorPlayer{
    /**
     * Passed to every PatchProxy check in this class to decide whether a method's call is
     * redirected instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by the callback adapter on each unlock event; it starts false, and when true that event
     * calls getVideoHeight, which forwards to the wrapper's start.
     */
    private boolean playAfterUnlock;
    private boolean released;
    /**
     * Wrapper that receives every forwarded call; it is assigned only in the constructor's
     * unpatched path.
     */
    private VideoPlayerWrapper player;

    /**
     * Static accessor so the anonymous callback adapter can read the private flag; the argument is
     * dereferenced directly, so it must not be null.
     */
    public static boolean shouldPlayAfterUnlock(ClipperPlayer clipperPlayer) {
        return clipperPlayer.playAfterUnlock;
    }

    public ClipperPlayer() {
        // When a redirect is registered for this key, construction is handed to PatchProxy and the
        // return skips the assignments below, leaving player unassigned here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "885440768b7c11a0b370a8a05d7949b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "885440768b7c11a0b370a8a05d7949b2");
            return;
        }
        // Unpatched path: both flags start false and a fresh wrapper is created, so every later
        // forwarded call goes to this one instance.
        this.playAfterUnlock = false;
        this.released = false;
        this.player = new VideoPlayerWrapper();
    }

    /**
     * Forwards the timestamp unchanged to the wrapper's connect method; no range check is done
     * here, so negative or out-of-range values reach the wrapper as given.
     */
    public void seekTo(long timestamp) {
        // Arguments are boxed into the Object array so the redirect sees the same values the
        // wrapper would receive.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, false, "d9bcfe39e5ff8aaa744922b6b9036822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, false, "d9bcfe39e5ff8aaa744922b6b9036822");
        } else {
            player.connect(timestamp);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "18a96398e00ab572360feb88c711aebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "18a96398e00ab572360feb88c711aebe");
        } else {
            player.setSurface(surface);
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{surface, Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, "975f426d0990646572aeaacc12aca5ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface, Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, "975f426d0990646572aeaacc12aca5ed");
        } else {
            // Passes the surface together with its width and height to the wrapper's
            // connectSharedWindow in a single call.
            player.connectSharedWindow(surface, w, h);
        }
    }

    @Override
    public void setSize(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, "eadf2acc5ac42ff16b0a309bbd8880ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, "eadf2acc5ac42ff16b0a309bbd8880ec");
        } else {
            // Resizes through the wrapper's changeWindow with the same width and height, without
            // any surface.
            player.changeWindow(w, h);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a53dab8cd951564b778c0095a4315e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a53dab8cd951564b778c0095a4315e1");
        } else {
            // Starting forwards to the wrapper's destroySurface; no field of this class changes.
            player.destroySurface();
        }
    }

    public int getCurrentPosition() {
        // A redirected result comes back as Object and is cast to Integer and unboxed, so a
        // redirect must return an Integer; otherwise the value is whatever the wrapper's
        // prepareAsync returns.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb1ebe2cca050e2205c81e074da6d3c4", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb1ebe2cca050e2205c81e074da6d3c4")).intValue() : player.prepareAsync();
    }

    @Override
    public int getVideoWidth() {
        // Returns the int from the wrapper's start call, the same call getVideoHeight makes.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fe428e8b1503cafacce6669c8d6577a", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fe428e8b1503cafacce6669c8d6577a")).intValue() : player.start();
    }

    @Override
    public int getRotation() {
        // Returns the int produced by the wrapper's pause call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d93255dcbabb39ac553f0e8605a06b8", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d93255dcbabb39ac553f0e8605a06b8")).intValue() : player.pause();
    }

    @Override
    public int getVideoHeight() {
        // Returns the wrapper's start result; the callback adapter calls this on an unlock event
        // when playAfterUnlock is true and discards the value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a98f556bc3ecfed8dac16bf69c8e00", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a98f556bc3ecfed8dac16bf69c8e00")).intValue() : player.start();
    }

    public int getDuration() {
        // Returns the int produced by the wrapper's stop call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19049458a8e15acd2327c1a0ddd4fb75", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19049458a8e15acd2327c1a0ddd4fb75")).intValue() : player.stop();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd1e2209cf48f255d64c3f9e59d3329a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd1e2209cf48f255d64c3f9e59d3329a");
        } else {
            // Forwards to the wrapper's release; the released flag is not updated, so later calls
            // still reach the same wrapper.
            player.release();
        }
    }

    @Override
    public int getFrameAt(int width) {
        // The width argument is passed unchanged as the wrapper's seek argument, and seek's int
        // result is returned.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "c5c78927bd239e88af299a81cbbb0e40", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width)}, this, changeQuickRedirect, false, "c5c78927bd239e88af299a81cbbb0e40")).intValue() : player.seek(width);
    }

    @Override
    public int getBitrate() {
        // Returns the wrapper's getCurrentPosition value as is.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d80c813aba3b15c4cff62eb9bec22ca", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d80c813aba3b15c4cff62eb9bec22ca")).intValue() : player.getCurrentPosition();
    }

    @Override
    public int getFrameRate() {
        // Returns the wrapper's getDuration value as is.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89b3d9be31b63a2df73f59af72e0cde0", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89b3d9be31b63a2df73f59af72e0cde0")).intValue() : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // The redirect branch casts to Boolean, so a patched result must be a Boolean; otherwise
        // the wrapper's isPlaying result is returned.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "117845dd74e00ddfd29c6e0832bb7cc9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "117845dd74e00ddfd29c6e0832bb7cc9")).booleanValue() : player.isPlaying();
    }

    @Override
    public void setLooping(boolean loop) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, before going to PatchProxy; the
        // wrapper itself still receives the boolean.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80c8120a8d8d1f0e2e5b5ce26d76aca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80c8120a8d8d1f0e2e5b5ce26d76aca7");
        } else {
            player.setLooping(loop);
        }
    }

    @Override
    public void setScaleType(IVideoEditorPlayer.ScaleMode type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "f236f18c8cff51f692f6189b66e47e47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "f236f18c8cff51f692f6189b66e47e47");
        } else {
            player.setScaleType(type);
        }
    }

    @Override
    public void setCropRect(float left, float top, float right, float bottom, int displayMode) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), Integer.valueOf(displayMode)}, this, changeQuickRedirect, false, "3b664f1a6d9a8ac9ac6efd8f17595f84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), Integer.valueOf(displayMode)}, this, changeQuickRedirect, false, "3b664f1a6d9a8ac9ac6efd8f17595f84");
        } else {
            // The four edges and displayMode go to the wrapper's setRenderRect in the same order:
            // left, top, right, bottom, then mode.
            player.setRenderRect(left, top, right, bottom, displayMode);
        }
    }

    @Override
    public void setPlayerCallback(IVideoEditorPlayer.IEditorPlayerCallback playerCallback) {
        if (PatchProxy.isSupport(new Object[]{playerCallback}, this, changeQuickRedirect, false, "a49b28506be5a0b0457145579f2c099b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerCallback}, this, changeQuickRedirect, false, "a49b28506be5a0b0457145579f2c099b");
        } else {
            // Registers a new adapter on each call; the adapter captures playerCallback, so a null
            // client is accepted and its events are simply dropped.
            this.player.registerEventCB(new IVideoEditorPlayer.IEditorPlayerCallback() {
                // Instance field that hides the outer static changeQuickRedirect, so the
                // PatchProxy checks inside the adapter consult this field, not ClipperPlayer's.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPlayerPrepared() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fb8e75cb440f96cde7050439b00eb3f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fb8e75cb440f96cde7050439b00eb3f");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerPrepared();
                    }
                }

                @Override
                public void onPlayerStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a5ab2d43b998152b643bbd455aa16d3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a5ab2d43b998152b643bbd455aa16d3");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerStart();
                    }
                }

                @Override
                public void onPlayerPause() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "738def7e29785641ffbe362609e836b6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "738def7e29785641ffbe362609e836b6");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerPause();
                    }
                }

                @Override
                public void onPlayerStop() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2937b5b5987b9ff2e6617214f8b69324", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2937b5b5987b9ff2e6617214f8b69324");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerStop();
                    }
                }

                @Override
                public void onPlayerError(int error) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(error)}, this, changeQuickRedirect, false, "ced3929e3ffbafb17e9fd66db0fb7405", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(error)}, this, changeQuickRedirect, false, "ced3929e3ffbafb17e9fd66db0fb7405");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerError(error);
                    }
                }

                @Override
                public void onPlayerCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a84dbb125ff69d8094b4d8349a114dec", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a84dbb125ff69d8094b4d8349a114dec");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerCompleted();
                    }
                }

                @Override
                public void onPlayerUnLocked() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b1d43d54aba50301fcbdd709bddd71b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b1d43d54aba50301fcbdd709bddd71b");
                        // Unlike the other handlers this one returns explicitly, because the
                        // restart check below sits outside the null check and must not run when
                        // the handler is patched.
                        return;
                    }
                    // The client is told about the unlock first, so it hears of it before the
                    // restart call below runs.
                    if (playerCallback != null) {
                        playerCallback.onPlayerUnLocked();
                    }
                    // kick the player again once unlocked, if requested
                    if (ClipperPlayer.shouldPlayAfterUnlock(ClipperPlayer.this)) {
                        // Called for its effect, the wrapper's start, with the returned int
                        // ignored.
                        ClipperPlayer.this.getVideoHeight();
                    }
                }

                @Override
                public void onPlayerFirstFrameRender(int cost) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cost)}, this, changeQuickRedirect, false, "3a3e63383ae956435e1d482cb737d97c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cost)}, this, changeQuickRedirect, false, "3a3e63383ae956435e1d482cb737d97c");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerFirstFrameRender(cost);
                    }
                }

                @Override
                public void onPlayerSeekComplete(int type) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "96f9aa97ffee1b641d48fb7c6b102031", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "96f9aa97ffee1b641d48fb7c6b102031");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerSeekComplete(type);
                    }
                }

                @Override
                public void onPlayerLostFrame(int lastTime, int frameCount) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(lastTime), Integer.valueOf(frameCount)}, this, changeQuickRedirect, false, "70931bc16bf1dfc5a811c5f502be5d97", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(lastTime), Integer.valueOf(frameCount)}, this, changeQuickRedirect, false, "70931bc16bf1dfc5a811c5f502be5d97");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerLostFrame(lastTime, frameCount);
                    }
                }

                @Override
                public void onPlayerFreeze() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12ebc1a412ccdb35a86c158e86fc4977", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12ebc1a412ccdb35a86c158e86fc4977");
                    } else if (playerCallback != null) {
                        playerCallback.onPlayerFreeze();
                    }
                }
            });
        }
    }

    @Override
    public void extractFrames(List list, double fps, int width, int height, IVideoEditorPlayer.FrameCallback callback) {
        if (PatchProxy.isSupport(new Object[]{list, Double.valueOf(fps), Integer.valueOf(width), Integer.valueOf(height), callback}, this, changeQuickRedirect, false, "6599d00a8446ef9d071cb7288d21a1a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, Double.valueOf(fps), Integer.valueOf(width), Integer.valueOf(height), callback}, this, changeQuickRedirect, false, "6599d00a8446ef9d071cb7288d21a1a1");
        } else {
            // Hands itself and all arguments to the shared EditorPlayerStubs.extractFrames helper;
            // this class does no frame work of its own here.
            EditorPlayerStubs.extractFrames(this, list, fps, width, height, callback);
        }
    }
}
