/*
 * Player proxy that initializes its engine through StreamLakeVodEngine.ksInit while being
 * constructed, reports how long that took, registers the license and then leaves playback to
 * BasePlayerProxy. The timing reports use the reporter and statsContext that the superclass
 * provides. Most overrides only put a PatchProxy check before calling the superclass method;
 * retryPlayback and bindPlayListener act on their own, on ksPlayer and on the given listener. When
 * PatchProxy.isSupport reports a replacement, accessDispatch runs instead and the method body is
 * skipped.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

public class StreamLakeKsVodPlayer extends BasePlayerProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StreamLakeKsVodPlayer(Context context, String str, StreamLakeVodPlayer streamLakeVodPlayer, PlayerConfig playerConfig) {
        // Java requires the super call first, so BasePlayerProxy's constructor runs even when the
        // patch dispatch below replaces the rest of this one.
        super(context, str, streamLakeVodPlayer, playerConfig);
        Object[] objArr = {context, str, streamLakeVodPlayer, playerConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42ec2f23932c39dfeaefca4de18759af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42ec2f23932c39dfeaefca4de18759af");
            return;
        }
        // The two timestamps bracket ksInit only; reportTime is skipped when reporter is null, but
        // the duration report below still goes to ReportHelper.
        long currentTimeMillis = System.currentTimeMillis();
        if (this.reporter != null) {
            this.reporter.reportTime(this.statsContext, "MTVOD_P_A_CREATE_KS_INIT_START_TIME", currentTimeMillis);
        }
        Log.i("StreamLakeVodPlayer", "PlayerSyncProxy: ");
        // Runs on the constructing thread, so creating this proxy blocks until engine init
        // returns.
        StreamLakeVodEngine.ksInit(context);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (this.reporter != null) {
            this.reporter.reportTime(this.statsContext, "MTVOD_P_A_CREATE_KS_INIT_END_TIME", currentTimeMillis2);
        }
        // For example, a start of 1000 and an end of 1250 give an init_duration of 250 ms.
        final long j = currentTimeMillis2 - currentTimeMillis;
        // The anonymous HashMap subclass fills itself in an instance initializer from the captured
        // final locals; reportIfEnabled decides whether the map is sent.
        ReportHelper.reportIfEnabled(this.statsContext, "MTVOD_KS_REGISTER_LISENCE_ANDROID", new HashMap<String, Object>() {
            public ChangeQuickRedirect changeQuickRedirect;

            {
                put("start_time", Long.valueOf(currentTimeMillis));
                put("end_time", Long.valueOf(currentTimeMillis2));
                put("init_duration", Long.valueOf(j));
                // Recorded as 0 because ksInit ran inline in this constructor rather than on
                // another thread.
                put("isAsync", 0);
            }
        });
        // License registration comes after init and uses the same statsContext as the reports
        // above.
        StreamLakeVodEngine.registerLicense(this.statsContext);
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a58b0cd0a91ec42fa59a11ebfc3f4bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a58b0cd0a91ec42fa59a11ebfc3f4bd");
            return;
        }
        // Adds nothing past the patch check; the start behaviour is BasePlayerProxy's.
        super.start();
    }

    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f3375b3963f6fdfd9ea9bc946cfec2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f3375b3963f6fdfd9ea9bc946cfec2e");
            return;
        }
        // Same pattern as start: only the patch check, then the superclass pause.
        super.pause();
    }

    @Override
    public void seekTo(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83a0ebc3c95fcf855a300da7fd05a66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83a0ebc3c95fcf855a300da7fd05a66f");
            return;
        }
        // The position goes on to the superclass unchanged.
        super.seekTo(i);
    }

    @Override
    public void setSpeed(float f) {
        // The float is boxed so it can travel in the Object array that PatchProxy receives.
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa1b1f4227df502ed8959ac2baf69c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa1b1f4227df502ed8959ac2baf69c6b");
            return;
        }
        // The speed goes on to the superclass unchanged.
        super.setSpeed(f);
    }

    @Override
    public void retryPlayback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b8660a762278b671452d1ed1f784b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b8660a762278b671452d1ed1f784b18");
            return;
        }
        // Acts on the ksPlayer field directly, not through super; while no player exists the call
        // does nothing.
        IKSMediaPlayer iKSMediaPlayer = this.ksPlayer;
        if (iKSMediaPlayer != null) {
            iKSMediaPlayer.retryPlayback();
        }
    }

    @Override
    public void bindPlayListener(PlayerEventListener playerEventListener) {
        Object[] objArr = {playerEventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee23b004630cf9fdc17c9eb3e9f674a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee23b004630cf9fdc17c9eb3e9f674a6");
        } else if (playerEventListener != null) {
            Bundle networkInfo = getNetworkInfo();
            if (networkInfo != null) {
                playerEventListener.onNetStatus(this, networkInfo);
            }
        }
    }

    @Override
    public void setMute(boolean z) {
        // The boolean goes into the argument array as a Byte of 1 or 0.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef3f77749cb86b9043eb9a76222c652e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef3f77749cb86b9043eb9a76222c652e");
            return;
        }
        super.setMute(z);
    }

    @Override
    public void setAutoPlay(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25a285fd6c4f25b226d8d1a6058ac08e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25a285fd6c4f25b226d8d1a6058ac08e");
            return;
        }
        // Only the patch check is added before the superclass takes the flag.
        super.setAutoPlay(z);
    }

    @Override
    public void setDecodeMode(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e5265da2ce0eb4db169660ad42f9d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e5265da2ce0eb4db169660ad42f9d5a");
            return;
        }
        // The decode mode value goes to the superclass unchanged.
        super.setDecodeMode(i);
    }

    @Override
    public void setVolume(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25d771ac51d11208cf3a9e7444ea2d0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25d771ac51d11208cf3a9e7444ea2d0b");
            return;
        }
        // The volume goes on unchanged; the Float boxing above serves only the patch array.
        super.setVolume(f);
    }

    @Override
    public void setRotation(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e36e74c6eefdfc48e34e8850250353f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e36e74c6eefdfc48e34e8850250353f");
            return;
        }
        // The rotation goes to the superclass unchanged.
        super.setRotation(i);
    }

    @Override
    public int openSource(String str, String str2, @NonNull VodPlayerEventHandler.DataSourceOptions dataSourceOptions) {
        Object[] objArr = {str, str2, dataSourceOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef14a2f0eb2717ddd43fe946060400a9", 4611686018427387904L)) {
            // A dispatched replacement returns a boxed Integer that is unboxed here; otherwise the
            // result is whatever the superclass returns.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef14a2f0eb2717ddd43fe946060400a9")).intValue();
        }
        return super.openSource(str, str2, dataSourceOptions);
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d30e95ee22debc174f94273deeca009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d30e95ee22debc174f94273deeca009");
            return;
        }
        // Stop is left entirely to the superclass after the patch check.
        super.stop();
    }

    @Override
    public int selectSource(String str, String str2, VodPlayerEventHandler.DataSourceOptions dataSourceOptions) {
        Object[] objArr = {str, str2, dataSourceOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e581febd28f74f146ac289a9844c747f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e581febd28f74f146ac289a9844c747f")).intValue();
        }
        // As with openSource, the superclass result is returned as is.
        return super.selectSource(str, str2, dataSourceOptions);
    }
}
