/*
 * Drives the on-screen controls for one video: a cover, a play button, a progress bar and network
 * tips. Taps become pause or resume on a bound PlayerControl. After the view is created it loads
 * the cover and wires clicks; when not on Wi-Fi it also listens for connectivity broadcasts that
 * refresh the network tip. bindPlayer hands in the player, sets loop and mute, and starts playback
 * once if auto play was requested. The player then reports back through onPlayStateChanged and
 * onProgress, which switch the visible widgets, while pause, resume and destroy keep receiver
 * registration and playback in step with the host lifecycle.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.components.video.ControlPanel;
import com.sankuai.waimai.ugc.components.video.PlayerControl;
import com.sankuai.waimai.ugc.components.video.PlayerError;
import com.sankuai.waimai.ugc.components.video.VideoPlayEventListener;
import com.sankuai.waimai.ugc.creator.base.BaseBlock;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.handler.AutoPlayHandler;
import com.sankuai.waimai.ugc.creator.handler.MuteHandler;
import com.sankuai.waimai.ugc.creator.manager.ElsaState;
import com.squareup.picasso.v;

// ControlPanel的UI实现端
public class VideoPlayControlPanel extends BaseBlock implements ControlPanel, MuteHandler {
    // 控制面板点击区域
    private View controlPanel;

    private ProgressBar progressBar;
    private ImageView coverImage;
    private ImageView playButton;

    private PlayerControl player;

    private boolean receiverRegistered = false;
    private String networkType;

    private VideoData videoData;
    /**
     * Cleared after the first start in bindPlayer, so binding a player again does not restart
     * playback on its own.
     */
    private boolean pendingAutoPlay;
    // 为true时跳过下一次收到的网络变化广播
    private boolean pendingNetCheck = true;
    private boolean remoteSource = true; // 是否远程视频
    /**
     * Snapshot of playState taken in onPause; onResume resumes only when it equals 3, the state
     * shown as playing.
     */
    private int savedPlayState = 0;
    /**
     * Last state passed to onPlayStateChanged; the values handled there run from -1 to 4.
     */
    private int playState = 0;

    public VideoPlayControlPanel(VideoData videoData, boolean autoPlay) {
        this.videoData = videoData;
        this.pendingAutoPlay = autoPlay;
        remoteSource = !com.sankuai.waimai.foundation.utils.StringUtil.isEmpty(this.videoData.videoPath) && this.videoData.videoPath.startsWith("http");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.wm_ugc_creator_video_play_control_panel, parent, false);
    }

    @Override
    public void onViewCreated(View view) {
        controlPanel = findView(R.id.rl_player_control_panel);
        progressBar = (ProgressBar) findView(R.id.pb_play_progress);
        coverImage = (ImageView) findView(R.id.tv_video_cover);
        playButton = (ImageView) findView(R.id.iv_btn_play);

        // Order matters: the receiver is registered before the first updateNetworkType call, and
        // that immediate call is why the receiver skips its first broadcast.
        loadVideoCover();
        initControlPanelTouchEvent();
        initNetworkReceiver();
        updateNetworkType();
    }

    private void loadVideoCover() {
        // The cover shows only when a cover object exists and its url is non-empty; otherwise the
        // image is hidden so it takes no space.
        if (videoData.cover != null && !TextUtils.isEmpty(videoData.cover.url)) {
            v.k(getContext()).c(videoData.cover.url).a(coverImage);
            coverImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    private void initControlPanelTouchEvent() {
        // The whole panel and the play button toggle the same way; before bindPlayer supplies a
        // player, a tap does nothing.
        controlPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }


    private void initNetworkReceiver() {
        // Registers only when not on Wi-Fi, and only once thanks to receiverRegistered; on Wi-Fi
        // no connectivity updates arrive until the next onResume checks again.
        if (!receiverRegistered && !com.sankuai.waimai.foundation.utils.NetworkUtil.isWifiConnected(getContext())) {
            receiverRegistered = true;
            // Re-armed on every registration: a connectivity broadcast usually arrives right after
            // registering, and since updateNetworkType runs straight after this anyway, that first
            // one is ignored so the same tip is not shown twice.
            pendingNetCheck = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            Context context = getContext();
            if (context != null) {
                context.registerReceiver(networkReceiver, filter);
            }
        }
    }

    private void unregisterNetworkReceiver() {
        // The flag stops a second unregister (onPause then onDestroy), which Android rejects with
        // an IllegalArgumentException.
        if (receiverRegistered) {
            receiverRegistered = false;
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(networkReceiver);
            }
        }
    }

    private void updateNetworkType() {
        networkType = com.sankuai.waimai.foundation.utils.NetworkTypeUtil.getNetworkType(getContext());
        // Any type not listed, such as a Wi-Fi value, shows no tip; for "invalid" or "Unavailable"
        // the tip is suppressed while ElsaState reports enabled.
        switch (networkType) {
            case "2G":
                showNetworkTip(R.string.wm_ugc_creator_video_play_bad_net_tip);
                break;
            case "invalid":
            case "Unavailable":
                if (!ElsaState.isEnabled()) {
                    showNetworkTip(R.string.wm_ugc_creator_video_play_invalid_net_tip);
                }
                break;
            case "3G":
            case "4G":
            case "5G":
                showNetworkTip(R.string.wm_ugc_creator_video_play_not_wifi_tip);
                break;
        }
    }

    private void handleClick() {
        // Toggles on the player's own isPlaying rather than playState, so a tap reverses what the
        // player is actually doing.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    @Override
    public void bindPlayer(PlayerControl player) {
        this.player = player;
        if (player != null) {
            player.setLoop(true);
            player.setPlayEventListener(new VideoPlayEventListener() {
                @Override
                public void onLoading() {
                    showLoadingTip();
                }
            });

            // Defaults to muted; if looking up AutoPlayHandler or reading its mute flag throws,
            // playback stays silent.
            boolean isMute = true;
            try {
                isMute = getHandler(AutoPlayHandler.class).isMute();
            } catch (Exception e) {
                // 获取失败时保持默认静音
            }

            applyMute(isMute);

            // Auto play fires here rather than in the constructor because a player only exists
            // once bound.
            if (pendingAutoPlay) {
                player.start();
                pendingAutoPlay = false;
            }
        }
    }

    @Override
    public View getControlView() {
        return getView();
    }


    @Override
    public void onPlayStateChanged(int state, @NonNull PlayerError error) {
        // 播放状态改变
        playState = state;
        // State values map to views: -1 error tip, 0 prepared (cover and play button, progress
        // reset), 1 stalled (loading tip), 2 paused, 3 playing (all overlays hidden), 4 play
        // button without cover. Other values only update playState.
        switch (state) {
            case -1:
                showNetworkTip(R.string.wm_ugc_creator_video_play_error_tip_unknown);
                break;
            case 0:
                showPrepared();
                break;
            case 1:
                showStalled();
                break;
            case 2:
                showPaused();
                if (player != null) {
                    player.resume();
                }
                break;
            case 3:
                showPlaying();
                break;
            case 4:
                showPlayButton();
                break;
        }
    }

    @Override
    public void onProgress(int currentSeconds, int totalSeconds, int playableSeconds) {
        // Skipped when the total is zero, which avoids dividing by zero. Example: 30 of 120
        // seconds gives 30*100/120 = 25 percent; integer division rounds down, so 119 of 120 shows
        // 99.
        if (totalSeconds > 0) {
            int percent = currentSeconds * 100 / totalSeconds;
            progressBar.setProgress(percent);
        }
    }

    @Override
    public void setMuted(boolean mute) {
        // Entry point for callers using this block as a MuteHandler; it takes effect only once a
        // player is bound.
        applyMute(mute);
    }

    private void applyMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    private void showPrepared() {
        hideLoadingTip();
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    private void showPlaying() {
        playButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        hideLoadingTip();
    }

    private void showPaused() {
        hideLoadingTip();
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    private void showPlayButton() {
        hideLoadingTip();
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    private void showStalled() {
        showLoadingTip();
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        //保存暂停前播放状态
        savedPlayState = playState;
        // The receiver is also unregistered so no broadcasts reach a backgrounded panel.
        if (player != null) {
            player.pause();
        }
        unregisterNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers when not on Wi-Fi and refreshes the tip, since the network may have changed
        // while paused.
        initNetworkReceiver();
        updateNetworkType();
        // 暂停前，正在播放，继续播放视频
        if (savedPlayState == 3 && player != null && !player.isPlaying()) {
            player.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onPause this call is a no-op because receiverRegistered is already false.
        unregisterNetworkReceiver();
        if (player != null) {
            player.release();
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Consumes the single skip armed in initNetworkReceiver; every later connectivity
                // change refreshes the tip.
                if (pendingNetCheck) {
                    pendingNetCheck = false;
                } else {
                    VideoPlayControlPanel.this.updateNetworkType();
                }
            }
        }
    };
}
