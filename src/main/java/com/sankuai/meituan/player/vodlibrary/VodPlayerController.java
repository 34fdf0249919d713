/*
 * Wraps a VodPlayer so that each playback call is forwarded to it, while an MTVodPlayerStatistic
 * records the matching lifecycle and event data for the same session. The constructor installs the
 * options with this controller as the callback. It also raises a static count of live controllers,
 * which stop() lowers again. setPlayerListener puts its own listener in front of the caller's:
 * each play event is tagged with the last URL passed to getOptionInt or getTrackCount, fed to the
 * statistic and then passed to the caller. getDebugInfo merges player, statistic, extension and
 * process data into one map, which an optional overlay on the player view reads back through a
 * provider.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.utils.CpuUtils;
import com.sankuai.meituan.player.vodlibrary.view.MTVodDebugView;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each controller wraps one player, and that player is never replaced after construction, so every
 * delegating method targets the instance given to the constructor.
 */
public class VodPlayerController implements VodPlayer{
    /**
     * Shared by all instances, and passed to every PatchProxy.isSupport check in this class so a
     * registered redirect can take over a method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Count of live controllers across the process, raised by the constructor and lowered by
     * stop(); two constructions and one stop leave it at 1, which is the value logPlayerCount
     * receives.
     */
    private static int instanceCount;
    private MTVodPlayerView playerView;
    private MTVodDebugView debugView;
    /**
     * Last visibility applied by setDebugViewVisible, so a repeated call with the same value does
     * nothing.
     */
    private boolean debugShown;
    /**
     * Created in the constructor only after setOptions has run, so code reached before that point
     * must not use it.
     */
    private MTVodPlayerStatistic statistic;
    private Context context;
    /**
     * The caller's listener, kept so setDebugViewVisible can send its event straight to it,
     * bypassing the statistic.
     */
    private PlayerListener listener;
    private VodPlayer player;
    /**
     * Refreshed on each setOptions call from DeviceInfo for this sessionId; it gates the
     * event-cost report in the play-event wrapper.
     */
    private boolean pluginEnabled;

    /**
     * Starts as the four-letter text "null" rather than a null reference, so EVT_URL and
     * DEBUG_INFO_URL carry that text until getOptionInt or getTrackCount stores a real URL.
     */
    private String url;

    /**
     * Read only by getDebugInfo, for its DEBUG_VIEW_MVQ entry.
     */
    private Map<String, Object> extensions;
    private String sessionId;

    public VodPlayerController(@NonNull Context context, @NonNull VodPlayer player, String sessionId, PlayerOptions options) {
        // When PatchProxy reports a redirect for this constructor, the dispatched version runs and
        // none of the fields below are set; every other method in this class follows the same
        // check-then-return pattern.
        if (PatchProxy.isSupport(new Object[]{context, player, sessionId, options}, this, changeQuickRedirect, false, "8821ea3d293c95970ecc9b9f91bfaf64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, player, sessionId, options}, this, changeQuickRedirect, false, "8821ea3d293c95970ecc9b9f91bfaf64");
            return;
        }
        url = "null";
        this.sessionId = sessionId;
        this.context = context;
        this.player = player;
        // A null options argument becomes a default-built PlayerOptions, so setOptions never sees
        // null here; setOptions touches only player and DeviceInfo, which is why it can run before
        // statistic exists.
        setOptions(options != null ? options : new PlayerOptions.Builder().build());
        // The statistic gets this controller and the session id, tying its reports to this wrapper
        // rather than to the inner player.
        statistic = new MTVodPlayerStatistic(this.context, this, sessionId);
        statistic.reportPlayerInit();
        // The increment follows reportPlayerInit, and the count logged next already includes this
        // instance.
        VodPlayerController.instanceCount++;
        statistic.logPlayerCount(context, instanceCount, sessionId);
    }

    @Override
    public void setOptions(PlayerOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "b0d879695cd92e0931fd586cff883da3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "b0d879695cd92e0931fd586cff883da3");
            return;
        }
        // The caller's options are rebuilt with this controller as the callback, so whatever the
        // wrapped player sends through that callback reaches this wrapper and not an object the
        // caller chose.
        player.setOptions(options.toBuilder().setCallback(this).build());
        pluginEnabled = DeviceInfo.getInstance().isEventCostEnabled(sessionId);
    }

    @Override
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a8ab0903518da41a061ad3311fdc2d88", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a8ab0903518da41a061ad3311fdc2d88")).intValue();
        }
        // Simple queries like this one go straight to the wrapped player with no statistic
        // involvement.
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a286a04ca6738c09ffec18337a4aeb4d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a286a04ca6738c09ffec18337a4aeb4d")).intValue();
        }
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef38f7236be0ac675cb851084380ce72", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef38f7236be0ac675cb851084380ce72")).booleanValue();
        }
        return player.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0ab7c9bf88e0af78382e96d692fad3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0ab7c9bf88e0af78382e96d692fad3")).booleanValue();
        }
        return player.isPrepared();
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9ea3756841fd1f1b9df9eede9e2929c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9ea3756841fd1f1b9df9eede9e2929c");
            return;
        }
        log("resume");
        // The statistic hears of the resume before the wrapped player acts; pause and seekTo keep
        // the same order.
        statistic.onResume();
        player.play();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9b6d51363b970f44feb782ff961d4c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9b6d51363b970f44feb782ff961d4c3");
            return;
        }
        log("pause");
        statistic.onPause();
        player.pause();
    }

    /**
     * 设置播放器进度
     *
     * @param timeMs 本次seek的位置
     */
    @Override
    public void seekTo(final int timeMs) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(timeMs)}, this, changeQuickRedirect, false, "37f9d21b439cdf20d72878fa43f1fc57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(timeMs)}, this, changeQuickRedirect, false, "37f9d21b439cdf20d72878fa43f1fc57");
            return;
        }
        log("seek " + timeMs);
        statistic.onSeekStart();
        player.seekTo(timeMs);
    }

    /**
     * 设置播放器音量
     */
    @Override
    public void setVolume(final float volume) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, "2c9b5dbbdd9dbe5b7a641500f8e1c80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, "2c9b5dbbdd9dbe5b7a641500f8e1c80a");
            return;
        }
        // Volume goes straight to the player, and neither the statistic nor the log gets an entry.
        player.setVolume(volume);
    }

    /**
     * @param config 缓存配置
     */
    @Override
    public void setBufferConfig(BufferConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "ad2cec261ee690c655d52d715eb5d577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "ad2cec261ee690c655d52d715eb5d577");
            return;
        }
        log("setConfig " + (config == null ? "null" : config.toString()));
        // A null config is passed through unchanged; only the log text substitutes "null".
        player.setBufferConfig(config);
    }

    @Override
    public void setMute(boolean mute) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f438ec3ffeece5e60d7600676fc7b827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f438ec3ffeece5e60d7600676fc7b827");
            return;
        }
        log("loop " + mute);
        player.setMute(mute);
    }

    /**
     * 设置播放渲染view
     */
    @Override
    public void setPlayerView(MTVodPlayerView playerView) {
        if (PatchProxy.isSupport(new Object[]{playerView}, this, changeQuickRedirect, false, "1fe0ea932a1fbbb08e3d5d062a1dc75d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerView}, this, changeQuickRedirect, false, "1fe0ea932a1fbbb08e3d5d062a1dc75d");
            return;
        }
        log("setPlayerView");
        player.setPlayerView(playerView);
        // Stored after delegation so setDebugViewVisible can attach its overlay to the same view;
        // while this stays null the overlay cannot be shown.
        this.playerView = playerView;
    }

    @Override
    public void setRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, "b748170ebfb0da06b7686b7f7e6931dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, false, "b748170ebfb0da06b7686b7f7e6931dc");
            return;
        }
        log("setRat " + rate);
        player.setRate(rate);
    }

    @Override
    public void setStartTime(int renderMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(renderMode)}, this, changeQuickRedirect, false, "1ed1148ac8804e73645048c218b2e125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(renderMode)}, this, changeQuickRedirect, false, "1ed1148ac8804e73645048c218b2e125");
            return;
        }
        log("setRenderMode " + renderMode);
        player.setStartTime(renderMode);
    }

    @Override
    public void selectTrack(int rotateType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(rotateType)}, this, changeQuickRedirect, false, "50792db8236e296b8012bbe7c1bdaed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(rotateType)}, this, changeQuickRedirect, false, "50792db8236e296b8012bbe7c1bdaed7");
            return;
        }
        log("setStartTime " + rotateType);
        player.selectTrack(rotateType);
    }

    /**
     * 设置事件回调监听器
     * @param listener  事件监听器
     */
    @Override
    public void setPlayerListener(final PlayerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "9770ddb46aef3bd6f8cb77d8c1ca2bd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "9770ddb46aef3bd6f8cb77d8c1ca2bd6");
            return;
        }
        // The wrapper below calls the listener captured by this call, so a later setPlayerListener
        // call replaces both this field and the wrapper the player holds.
        this.listener = listener;
        // The wrapped player receives this interposed listener instead of the caller's, which is
        // how the statistic sees every net-status and play event.
        player.setPlayerListener(new PlayerListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetStatus(final VodPlayer vodPlayer, final Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{vodPlayer, bundle}, this, changeQuickRedirect, false, "a8c8ebdb747c2622d9c72237468e206f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{vodPlayer, bundle}, this, changeQuickRedirect, false, "a8c8ebdb747c2622d9c72237468e206f");
                    return;
                }
                // Net status reaches the caller's listener first and the statistic second, the
                // reverse of the play-event order below.
                listener.onNetStatus(vodPlayer, bundle);
                statistic.onNetStatus(vodPlayer, bundle);
            }

            @Override
            public void onPlayEvent(final VodPlayer vodPlayer, final int event, final Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{vodPlayer, Integer.valueOf(event), bundle}, this, changeQuickRedirect, false, "ccd2bd3b726f00c438fc1042065c3877", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{vodPlayer, Integer.valueOf(event), bundle}, this, changeQuickRedirect, false, "ccd2bd3b726f00c438fc1042065c3877");
                    return;
                }
                // Event 2005 is left out of the log line; every other event code is logged with
                // its bundle.
                if (event != 2005) {
                    log("onPlayEvent " + event + " : " + bundle);
                }
                // A null bundle is replaced by a fresh one, while a non-null bundle is changed in
                // place, so the sender's own bundle gains the EVT_URL entry.
                Bundle statisticBundle = bundle == null ? new Bundle() : bundle;
                statisticBundle.putString("EVT_URL", url);
                // The statistic sees the event before the caller's listener does, and both receive
                // the same bundle carrying EVT_URL.
                statistic.onPlayEvent(vodPlayer, event, statisticBundle);
                listener.onPlayEvent(vodPlayer, event, statisticBundle);

                // 上报eventCost
                if (pluginEnabled && event == 200040) {
                    // The cost is read from EVT_MSG as a decimal long, so "350" gives 350; a
                    // missing EVT_MSG or non-numeric text makes parseLong throw, and the catch
                    // drops the report without touching the events already delivered.
                    try {
                        long cost = Long.parseLong(statisticBundle.getString("EVT_MSG"));
                        statistic.reportEventCost(event, cost);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        });

    }

    @Override
    public int getOptionInt(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "ba8539e632a356a8a5f15377c5267a0f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "ba8539e632a356a8a5f15377c5267a0f")).intValue();
        }
        // The URL is recorded as the current source and the statistic is told playback started for
        // it; the player's result is then returned unchanged.
        this.url = url;
        log("startVodPlay");
        statistic.onStartPlay(url);
        return player.getOptionInt(url);
    }

    @Override
    public int setRepeat(boolean repeat) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(repeat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f48bd0a7cf23bf214184526924d32e00", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(repeat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f48bd0a7cf23bf214184526924d32e00")).intValue();
        }
        log("stopPlay");
        // onPlayEnd is reported here as well as in stop(), so the statistic hears it on both
        // paths.
        statistic.onPlayEnd();
        return player.setRepeat(repeat);
    }

    @Override
    public int getBufferedPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc60c1ebbbb167e6967f7fcd96227bc0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc60c1ebbbb167e6967f7fcd96227bc0")).intValue();
        }
        return player.getBufferedPercent();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3cf1b247d026c068c0e577f83a979c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3cf1b247d026c068c0e577f83a979c6");
            return;
        }
        log("release");
        // This pairs with the constructor's increment; calling stop twice on one controller lowers
        // the count twice.
        VodPlayerController.instanceCount--;
        statistic.logPlayerCount(this.context, instanceCount, sessionId);
        // The statistic is notified before player.stop runs, while the wrapped player is still
        // unstopped.
        statistic.onPlayEnd();
        player.stop();
    }

    @Override
    public void setDataSource(String dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, "7b26abf0d35534cc544352861b4a5279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, "7b26abf0d35534cc544352861b4a5279");
            return;
        }
        log("setBus " + dataSource);
        player.setDataSource(dataSource);
    }

    @Override
    public void setParams(Map<String, Object> args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "e93cb6f2f8c7d4b04773dde7e1e3500c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "e93cb6f2f8c7d4b04773dde7e1e3500c");
            return;
        }
        log("setExtensionsInfo " + (args == null ? "null" : args.toString()));
        // The same map goes to the player first and then to the statistic.
        player.setParams(args);
        statistic.setExtensionInfo(args);
    }

    public void setExtraParams(Map<String, String> args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "cf624b888fa156be0b039696f9633416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "cf624b888fa156be0b039696f9633416");
            return;
        }
        // Extra params reach only the statistic; the wrapped player never sees them.
        statistic.setExtraParams(args);
    }

    @Override
    public int getTrackCount(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "95fae74b544e1e0c064d9660da23ae8b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "95fae74b544e1e0c064d9660da23ae8b")).intValue();
        }
        // This also overwrites url, so whichever of getTrackCount and getOptionInt ran last
        // decides the URL tagged onto events and debug info.
        this.url = url;
        log("prepare");
        // Unlike getOptionInt, this path hands the URL to the statistic through setPlayUrl and
        // does not report a start of play.
        statistic.setPlayUrl(url);
        return player.getTrackCount(url);
    }

    @Override
    public Map<String, Object> getStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbb930c3f559c03c0727778782ff3e11", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbb930c3f559c03c0727778782ff3e11");
        }
        // Returns the player's own statistics map, not data from the MTVodPlayerStatistic.
        return player.getStatistics();
    }

    /**
     * 获取截图
     * @return Bitmap
     */
    @Override
    public Bitmap getSnapshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2415eea91cac67353906302931dc14f0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2415eea91cac67353906302931dc14f0");
        }
        return player.getSnapshot();
    }

    /**
     * 获取debug信息
     * @return Map
     */
    @Override
    public Map<String, Object> getDebugInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "947f0cda617b1a5fe78f93f65d806a41", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "947f0cda617b1a5fe78f93f65d806a41");
        }

        // Returning a fresh empty map here, and again below, means callers always receive a
        // non-null map.
        if (player == null) {
            return new HashMap<>();
        }

        // The entries below are added to the map the player returned, not to a copy made here.
        Map<String, Object> result = player.getDebugInfo();
        if (result == null) {
            return new HashMap<>();
        }

        if (extensions != null) {
            // Only a String value is copied, under the key DEBUG_INFO_MVQ; a value of any other
            // type is ignored.
            Object mvq = extensions.get("DEBUG_VIEW_MVQ");
            if (mvq instanceof String) {
                result.put("DEBUG_INFO_MVQ", (String)mvq);
            }
        }

        // The player's getBufferedPercent value picks the label below: 1 to 4 each map to a fixed
        // label and any other value to UNKNOWN.
        int playerType = player.getBufferedPercent();
        Map<String, Object> statisticInfo = statistic.getDebugInfo();
        // For codes 1 and 4 only selected String entries of statisticInfo are copied (first screen
        // and seek cost, plus buffering for 4), while codes 2 and 3 copy every entry.
        switch (playerType) {
            case 1:
                result.put("DEBUG_INFO_PLAYERTYPE", "示例播放器");
                if (statisticInfo != null) {
                    Object firstScreen = statisticInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (firstScreen instanceof String) {
                        result.put("DEBUG_INFO_FIRST_SCREEN", firstScreen);
                    }
                    Object seekCost = statisticInfo.get("DEBUG_INFO_SEEK_COST");
                    if (seekCost instanceof String) {
                        result.put("DEBUG_INFO_SEEK_COST", seekCost);
                    }
                }
                break;
            case 2:
                result.put("DEBUG_INFO_PLAYERTYPE", "腾讯播放器");
                result.putAll(statisticInfo);
                break;
            case 3:
                result.put("DEBUG_INFO_PLAYERTYPE", "系统播放器");
                result.putAll(statisticInfo);
                break;
            case 4:
                result.put("DEBUG_INFO_PLAYERTYPE", "快手播放器");
                if (statisticInfo != null) {
                    Object firstScreen = statisticInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (firstScreen instanceof String) {
                        result.put("DEBUG_INFO_FIRST_SCREEN", firstScreen);
                    }
                    Object seekCost = statisticInfo.get("DEBUG_INFO_SEEK_COST");
                    if (seekCost instanceof String) {
                        result.put("DEBUG_INFO_SEEK_COST", seekCost);
                    }
                    Object buffering = statisticInfo.get("DEBUG_INFO_BUFFERING");
                    if (buffering instanceof String) {
                        result.put("DEBUG_INFO_BUFFERING", buffering);
                    }
                }
                break;
            default:
                result.put("DEBUG_INFO_PLAYERTYPE", "UNKNOWN");
                break;
        }

        // The identity hash in hex names this wrapped player instance, so two controllers can be
        // told apart on the overlay.
        result.put("DEBUG_INFO_PLAYER_ID", Integer.toHexString(System.identityHashCode(player)));
        result.put("DEBUG_INFO_URL", url);
        result.put("DEBUG_INFO_VIDEO_TYPE", "点播/httpmp4");

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // getTotalPss reports this process's proportional set size in kilobytes, which is why the
        // text below ends in KB.
        long totolPrivateClean = memoryInfo.getTotalPss();

        // CPU usage from CpuUtils and the PSS figure are joined into one display string.
        result.put("DEBUG_INFO_CPU_MEM", "CPU:" + CpuUtils.getCpuUsage() + ", MEM:" +totolPrivateClean + "KB");
        return result;
    }

    public void setDebugViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d364c24e17fb1de55b6f89a453daf9c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d364c24e17fb1de55b6f89a453daf9c1");
            return;
        }

        // Returns early both when nothing would change and when DeviceInfo disables the overlay;
        // in both cases debugShown keeps its old value.
        if (debugShown == visible || !DeviceInfo.getInstance().isDebugViewEnabled()) {
            return;
        }

        debugShown = visible;
        if (visible) {
            // Showing needs a player view; with none set, only debugShown changes.
            if (playerView != null) {
                // The overlay is built once and reused on later shows, and its provider calls back
                // into this controller's getDebugInfo whenever it is asked for data.
                if (debugView == null) {
                    debugView = new MTVodDebugView(context);
                    debugView.setDebugInfoGetter(new MTVodDebugView.DebugInfoProvider() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Map<String, Object> getDebugInfo() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "287ffdb8dccf0f36eed306466d52d854", 4611686018427387904L)) {
                                return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "287ffdb8dccf0f36eed306466d52d854");
                            }
                            return VodPlayerController.this.getDebugInfo();
                        }
                    });
                }
                // Removing before adding means showing again on the same view does not add the
                // overlay a second time.
                playerView.removeView(debugView);
                playerView.addView(debugView);
                debugView.start();
                //打开debug界面时抛出事件，EVT_MSG为1080x1920格式的宽高参数
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "1080x1920");
                    // The event goes directly to the caller's listener, with the wrapped player as
                    // source, so the statistic does not record it.
                    listener.onPlayEvent(player, 2009, bundle);
                }
                debugView.requestLayout();
                playerView.requestLayout();
            }
        } else {
            // Hiding stops and detaches the overlay but keeps debugView for the next show.
            if (playerView != null && debugView != null) {
                debugView.stop();
                playerView.removeView(debugView);
            }
        }
    }

    public void setExtensions(Map<String, Object> extensions) {
        // Stored by reference, so later changes to the map show up in getDebugInfo.
        this.extensions = extensions;
    }

    public boolean isStatisticsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d61988b8abd5ae352d5500cb15ad25b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d61988b8abd5ae352d5500cb15ad25b")).booleanValue();
        }
        // The answer comes from the global DeviceInfo setting, not from this controller's state.
        return DeviceInfo.getInstance().isStatisticsEnabled();
    }

    public void setStatisticsCallback(PlayStatBean playStatBean) {
        if (PatchProxy.isSupport(new Object[]{playStatBean}, this, changeQuickRedirect, false, "c365fd0e4ee10daacb59349dd770dc7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playStatBean}, this, changeQuickRedirect, false, "c365fd0e4ee10daacb59349dd770dc7a");
            return;
        }
        // Download statistics are forwarded to the statistic only; the wrapped player is not
        // involved.
        statistic.onDownloadStat(playStatBean);
    }
    // 日志输出，当前为空实现
    public void log(String str) {
    }
}
