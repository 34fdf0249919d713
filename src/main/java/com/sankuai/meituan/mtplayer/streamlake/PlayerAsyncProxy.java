/*
 * Runs every player command off the caller's thread by queuing it on one lazily created
 * single-thread executor, so commands run one at a time in the order they were issued. The
 * constructor queues the engine setup (config init, ksInit, license registration) as the first
 * task, so commands queued after construction run only after that setup. Each overridden method
 * captures its arguments in final locals and submits a Runnable that calls the base-class version.
 * openSource and selectSource return a status at once, before the queued work has run. stop queues
 * the base stop and then has the main thread shut the executor down and drop it, so the next post
 * builds a fresh one.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.ThreadPriority;
import com.sankuai.meituan.mtlive.core.LiveConstants;
import com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class PlayerAsyncProxy extends BasePlayerProxy {
    /**
     * Robust patch hook checked by every PatchProxy.isSupport call in this class; when a patch
     * applies, accessDispatch runs it and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written by requestAudioFocusIfNeeded from whichever thread calls post, and shut down and
     * nulled on the main thread by requestAudioFocus. It is volatile so a write from one thread is
     * seen by the other. Because it has a single thread, queued tasks run strictly in submission
     * order.
     */
    private volatile ExecutorService executor;//播放器调用的串行线程,按需创建

    public PlayerAsyncProxy(final Context context, final String statsContext,
                            final StreamLakeVodPlayer vodPlayer, PlayerConfig config) {
        super(context, statsContext, vodPlayer, config);
        // The hot-patch check comes before any other work. Inner Runnables repeat the same check
        // with their own keys.
        if (PatchProxy.isSupport(new Object[]{context, statsContext, vodPlayer, config}, this, changeQuickRedirect, false, "fd51d8997a783215eb53eb7eab23779f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, statsContext, vodPlayer, config}, this, changeQuickRedirect, false, "fd51d8997a783215eb53eb7eab23779f");
            return;
        }
        Log.i("StreamLakeVodPlayer", "PlayerAsyncProxy: ");
        // Taken before the setup task is queued. The gap up to loadSoTime in the task is the time
        // the setup waited on the executor.
        final long startTime = System.currentTimeMillis();
        // The reporter comes from the base class and may be null, so every timing record is
        // guarded.
        if (this.reporter != null) {
            this.reporter.recordTime(this.statsContext, "MTVOD_P_A_CRATE_VOD_PLAYER_TIME", System.currentTimeMillis());
        }
        // This task is the first one submitted on the new executor. Since the executor has a
        // single thread, start, openSource and the other commands called later wait until ksInit
        // and registerLicense below have finished.
        post(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64d915a970226958ab1a8fbbb942ceb9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64d915a970226958ab1a8fbbb942ceb9");
                    return;
                }
                // Marks when setup actually starts on the executor thread. It is also the start
                // value used in the report below.
                final long loadSoTime = System.currentTimeMillis();
                if (PlayerAsyncProxy.this.reporter != null) {
                    PlayerAsyncProxy.this.reporter.recordTime(PlayerAsyncProxy.this.statsContext, "MTVOD_P_A_CRATE_LOAD_SO_TIME", loadSoTime);
                }
                // Config is initialised with the shared application context from LiveConstants,
                // not with the constructor's context. It runs before ksInit.
                VodPlayerConfig.getInstance().init(LiveConstants.appContext);
                if (PlayerAsyncProxy.this.reporter != null) {
                    PlayerAsyncProxy.this.reporter.recordTime(PlayerAsyncProxy.this.statsContext, "MTVOD_P_A_CREATE_KS_INIT_START_TIME", System.currentTimeMillis());
                }
                // The slow engine init runs here on the executor thread, which keeps it off the
                // caller's thread; the constructor itself returns right after queuing.
                StreamLakeVodEngine.ksInit(context);
                final long ksInitEndTime = System.currentTimeMillis();
                if (PlayerAsyncProxy.this.reporter != null) {
                    PlayerAsyncProxy.this.reporter.recordTime(PlayerAsyncProxy.this.statsContext, "MTVOD_P_A_CREATE_KS_INIT_END_TIME", ksInitEndTime);
                }
                // Worked example: with startTime 1000, loadSoTime 1040 and ksInitEndTime 1240,
                // init_duration is 200 (ksInit alone) and init_duration_all is 240 (including the
                // queue wait). isAsync is 1, which tags this report as coming from this queued
                // setup path.
                ReportHelper.reportIfEnabled(PlayerAsyncProxy.this.statsContext, "MTVOD_KS_REGISTER_LISENCE_ANDROID", new HashMap<String, Object>() {
                    {
                        put("start_time", loadSoTime);
                        put("end_time", ksInitEndTime);
                        put("init_duration", ksInitEndTime - loadSoTime);
                        put("init_duration_all", ksInitEndTime - startTime);
                        put("isAsync", 1);
                    }
                });
                // Registered after the report is built, so license registration time is not
                // included in either duration.
                StreamLakeVodEngine.registerLicense(PlayerAsyncProxy.this.statsContext);
            }
        });
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed9e0033afdab15a4c261aa0f72eb5fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed9e0033afdab15a4c261aa0f72eb5fb");
            return;
        }
        // Queued, not run inline, so start only takes effect after any setup and earlier commands
        // already on the queue.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a735caff7bc152545eb6a33e279847cd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a735caff7bc152545eb6a33e279847cd");
                    return;
                }
                logDebug("PlayerAsyncProxy", "async_ks_player_resume_start = " + System.currentTimeMillis());
                // Calls the base implementation explicitly; calling start() here would only queue
                // another task that queues again.
                PlayerAsyncProxy.super.start();
                logDebug("PlayerAsyncProxy", "async_ks_player_resume_end = " + System.currentTimeMillis());
            }
        });
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "714fdbb1995bb755d2fe9a9ddee00c90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "714fdbb1995bb755d2fe9a9ddee00c90");
            return;
        }
        // Like every other command, the pause runs later on the executor thread, after everything
        // queued before it.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33f605b2730d53e2e0f2896abf30fc5b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33f605b2730d53e2e0f2896abf30fc5b");
                    return;
                }
                PlayerAsyncProxy.super.pause();
            }
        });
    }

    @Override
    public void seekTo(final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "46826901e92e6cebc65c9b3392da1b91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "46826901e92e6cebc65c9b3392da1b91");
            return;
        }
        // position is captured as a final local. Several seeks called in a row each run in turn,
        // so the last call decides the final position.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acd3cf3370e15da4159ce043e6b22f21", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acd3cf3370e15da4159ce043e6b22f21");
                    return;
                }
                PlayerAsyncProxy.super.seekTo(position);
            }
        });
    }

    @Override
    public void setSpeed(final float speed) {
        if (PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, "76bb7cdb186335df829415e8d196c5e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, "76bb7cdb186335df829415e8d196c5e2");
            return;
        }
        // The same queue-and-delegate pattern applies to speed, mute, auto-play, volume, decode
        // mode and rotation.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b5094f6b1b9fb57f63bfbd604bdc4dc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b5094f6b1b9fb57f63bfbd604bdc4dc");
                    return;
                }
                PlayerAsyncProxy.super.setSpeed(speed);
            }
        });
    }

    @Override
    public void retryPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24a21e61c7b341d3e1fad08008a16fe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24a21e61c7b341d3e1fad08008a16fe1");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "501f63938c8e82d296e570055048759f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "501f63938c8e82d296e570055048759f");
                    return;
                }
                // ksPlayer is read once into a local so that the null check and the call use the
                // same reference. If no player exists yet when the task runs, the retry does
                // nothing.
                IKSMediaPlayer ksMediaPlayer = ksPlayer;
                if (ksMediaPlayer != null) {
                    ksMediaPlayer.retryPlayback();
                }
            }
        });
    }

    @Override
    public void bindPlayListener(final PlayerEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4153f196aad8b032fea6e352b2637411", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4153f196aad8b032fea6e352b2637411");
            return;
        }
        // Unlike the other overrides, this one never calls the base bindPlayListener. It only
        // reads network info on the executor and reports it to the listener.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31933ed45d8b4443df17eab56bb28d1c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31933ed45d8b4443df17eab56bb28d1c");
                    return;
                }
                // getNetworkInfo runs on the executor thread; its result is handed to the main
                // thread through the final local.
                final Bundle bundle = getNetworkInfo();
                // 在子线程获取网络信息，回到主线程回调
                runOnMainThread(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10a4a15ef00f8a98cb426c0b1c74d688", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10a4a15ef00f8a98cb426c0b1c74d688");
                            return;
                        }
                        // A null bundle means no onNetStatus callback is made at all. The listener
                        // is only dereferenced when a bundle exists.
                        if (bundle != null) {
                            listener.onNetStatus(vodPlayer, bundle);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setMute(final boolean mute) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the patch argument
        // array. The same form is used in setAutoPlay.
        if (PatchProxy.isSupport(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aee98f92f91ee8d4c6aaeff8d3d666c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aee98f92f91ee8d4c6aaeff8d3d666c5");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9b380660a4888b25923df836523352f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9b380660a4888b25923df836523352f");
                    return;
                }
                PlayerAsyncProxy.super.setMute(mute);
            }
        });
    }

    @Override
    public void setAutoPlay(final boolean autoPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0663c906ce984ecc29b125d444c48427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0663c906ce984ecc29b125d444c48427");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4216bf551efcc6c5905672f456c3461", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4216bf551efcc6c5905672f456c3461");
                    return;
                }
                PlayerAsyncProxy.super.setAutoPlay(autoPlay);
            }
        });
    }

    @Override
    public void setVolume(final float volume) {
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "11f87714807f617e1cbbd2d103a41019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "11f87714807f617e1cbbd2d103a41019");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b57893eefc824493095b4b5d589f3660", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b57893eefc824493095b4b5d589f3660");
                    return;
                }
                PlayerAsyncProxy.super.setVolume(volume);
            }
        });
    }

    @Override
    public void setDecodeMode(final int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "479910a7a4f2d3d5425251d7d901c30a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "479910a7a4f2d3d5425251d7d901c30a");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb9689654a82a921c6e03fab82dee120", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb9689654a82a921c6e03fab82dee120");
                    return;
                }
                PlayerAsyncProxy.super.setDecodeMode(mode);
            }
        });
    }

    @Override
    public void setRotation(final int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, "5e5904be94de982c302a3639fdb9088c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, "5e5904be94de982c302a3639fdb9088c");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8be03987e9c76666bc25b48c7e944716", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8be03987e9c76666bc25b48c7e944716");
                    return;
                }
                PlayerAsyncProxy.super.setRotation(rotation);
            }
        });
    }

    @Override
    public int openSource(final String url, final String name, @NonNull final VodPlayerEventHandler.DataSourceOptions dataSourceOptions) {
        if (PatchProxy.isSupport(new Object[]{url, name, dataSourceOptions}, this, changeQuickRedirect, false, "ced4799ad6edb4b9d9fb887ea9e4e5da", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url, name, dataSourceOptions}, this, changeQuickRedirect, false, "ced4799ad6edb4b9d9fb887ea9e4e5da")).intValue();
        }
        // A null or empty url is rejected at once with -1 and nothing is queued. Any other url
        // returns 0 before the source is opened.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9715fea35f76384aa883920918823ea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9715fea35f76384aa883920918823ea");
                    return;
                }
                logDebug("PlayerAsyncProxy", "async_ks_player_start_start = " + System.currentTimeMillis());
                // Whatever the base openSource returns is discarded, because the caller already
                // received 0.
                PlayerAsyncProxy.super.openSource(url, name, dataSourceOptions);
                logDebug("PlayerAsyncProxy", "async_ks_player_start_end = " + System.currentTimeMillis());
            }
        });
        return 0;
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "922ea7237fa2d012e34206a144371b6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "922ea7237fa2d012e34206a144371b6d");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0947ee00f331ea43641eff76825ae811", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0947ee00f331ea43641eff76825ae811");
                    return;
                }
                // The base stop runs first, and only after it does the executor get scheduled for
                // shutdown. Commands queued before stop still run before the executor is torn
                // down.
                PlayerAsyncProxy.super.stop();
                requestAudioFocus();
            }
        });
    }

    @Override
    public int selectSource(final String url, final String name, final VodPlayerEventHandler.DataSourceOptions options) {
        if (PatchProxy.isSupport(new Object[]{url, name, options}, this, changeQuickRedirect, false, "df1a2bf1f2a771c7b1cbaa2ae098df72", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url, name, options}, this, changeQuickRedirect, false, "df1a2bf1f2a771c7b1cbaa2ae098df72")).intValue();
        }
        // Unlike openSource, there is no empty-url check here. The method always queues the task
        // and returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc4dfe55396ae2598d349be541e8df9a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc4dfe55396ae2598d349be541e8df9a");
                    return;
                }
                logDebug("PlayerAsyncProxy", "async_ks_player_prepare_start = " + System.currentTimeMillis());
                PlayerAsyncProxy.super.selectSource(url, name, options);
                logDebug("PlayerAsyncProxy", "async_ks_player_prepare_end = " + System.currentTimeMillis());
            }
        });
        return 0;
    }

    /**
     * Despite its name, this only makes sure an executor exists, creating it the first time post
     * is called or after requestAudioFocus has dropped the previous one.
     */
    private void requestAudioFocusIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bd19ceb777be368e254821c9b716fe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bd19ceb777be368e254821c9b716fe2");
            return;
        }
        if (executor == null) {
            // Creates a Jarvis single-thread executor with a thread name and high priority. The
            // single thread is what keeps command order.
            executor = Jarvis.newSingleThreadExecutor("StreamLakeVodPlayerAsync", ThreadPriority.PRIORITY_HIGH);
        }
    }

    //在主线程关闭执行线程
    private void requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83c2f085fabd2379e70621dfe4b96cb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83c2f085fabd2379e70621dfe4b96cb8");
            return;
        }
        // The shutdown is posted to the main thread, so it happens after the stop task that called
        // this method has been submitted and has run.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19750305e0af93ad6696cf7f076ccdf0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19750305e0af93ad6696cf7f076ccdf0");
                    return;
                }
                // Any Throwable from shutdown is swallowed, so stop never fails because of
                // teardown.
                try {
                    if (executor != null) {
                        // Under standard ExecutorService rules, shutdown lets tasks already
                        // submitted finish but refuses new ones. Setting the field to null makes
                        // the next post create a new executor instead of using the shut one.
                        executor.shutdown();
                        executor = null;
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Every queued command and the constructor's setup go through this method.
     */
    private void post(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "9998c90a50702de9f788dfa861cade7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "9998c90a50702de9f788dfa861cade7f");
            return;
        }
        // Ensures an executor exists before submitting; after a stop has dropped it, this creates
        // a new one.
        requestAudioFocusIfNeeded();
        // submit returns a Future that is ignored here. Per ExecutorService rules, an exception
        // thrown inside a task is stored in that Future and not rethrown, so a failing command
        // does not stop later ones.
        executor.submit(runnable);
    }
}
