/*
 * Plays a looping full-screen preview of a video. The source is either the video held by
 * VideoManager's current record or a URL passed in the intent, and the screen has a start button,
 * a back button and a draggable seek bar. onCreate reads the extras, stops early when the chosen
 * source is absent, then binds views and listeners and starts playback. The player's progress
 * callback stores the shared duration and moves the seek bar on a 0–1000 scale. The seek bar
 * listeners use the dragging flag to block those updates and map the released thumb back to a
 * player position.
 */
package com.meituan.poi.video.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.android.mtplayer.video.MTVideoPlayerView;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.util.AnalyticsTracker;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.poi.video.util.TimeUtils;
import com.sankuai.mhotel.R;

public class PreviewActivity extends Activity {

    private static final String TAG = "PreviewActivity";

    /**
     * Intent extra keys: PREVIEW_TYPE selects between the shoot and URL values, and PREVIEW_URL is
     * read only for the URL type.
     */
    public static final String PREVIEW_TYPE = "previewType";
    public static final String PREVIEW_TYPE_SHOOT = "previewTypeShoot";
    public static final String PREVIEW_TYPE_URL = "previewTypeUrl";
    public static final String PREVIEW_URL = "previewUrl";

    private MTVideoPlayerView playerView;
    private ImageView backButton;
    private SeekBar seekBar;
    private View startPlayButton;
    private TextView progressText;
    /**
     * Length reported by the last progress callback; it stays 0 until the first callback, so an
     * earlier drag maps every thumb position to 0.
     */
    private long duration;
    /**
     * True while the user holds the seek bar thumb; it blocks player progress from moving the
     * thumb and gates the progress text.
     */
    private boolean dragging = false;
    /**
     * Seek bar scale; thumb positions map linearly between 0..maxProgress and 0..duration.
     */
    private int maxProgress = 1000;

    private String previewType = PREVIEW_TYPE_SHOOT;
    private String previewUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        readIntentExtras();

        // Returning here leaves playerView and the buttons null, which is why playVideo,
        // pauseVideo and onDestroy check playerView first.
        if (PREVIEW_TYPE_SHOOT.equals(previewType) && VideoManager.getInstance().getRecord() == null) {
            LogUtils2.logError(TAG, "type:shoot,videoInfo is null.");
            return;
        }
        if (PREVIEW_TYPE_URL.equals(previewType) && TextUtils.isEmpty(previewUrl)) {
            LogUtils2.logError(TAG, "type:url,url is null.");
            return;
        }

        findViewById(R.id.preview_root_view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float height = (bottom - top);
                float width = (right - left);
                // Height over width: 1920/1080 ≈ 1.78 pins the seek bar's bottom to the parent
                // (ConstraintLayout's PARENT_ID is 0), while a taller layout such as 2340/1080 ≈
                // 2.17 pins it to the bottom of the player view. A zero width gives NaN or
                // infinity, and both take the player-view branch.
                float aspectRatio = height / width;
                if (getSeekBar(PreviewActivity.this) != null) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getSeekBar(PreviewActivity.this).getLayoutParams();
                    lp.bottomToBottom = aspectRatio < 1.8f ? 0 : R.id.preview_play_view;
                    getSeekBar(PreviewActivity.this).setLayoutParams(lp);
                }
            }
        });

        playerView = (MTVideoPlayerView) findViewById(R.id.preview_play_view);
        // 设置视频数据源
        VideoPlayerParam videoPlayerParam = PREVIEW_TYPE_SHOOT.equals(previewType) ? new VideoPlayerParam(VideoManager.getInstance().getRecord().getVideoPath()) : new VideoPlayerParam(Uri.parse(previewUrl));
        // Any type other than shoot, including a missing extra, builds the source from previewUrl;
        // the shoot branch uses the record's video path, which the check above guarantees exists.
        playerView.setDataSource(videoPlayerParam);
        // 循环播放
        playerView.setLooping(true);
        // 设置播放状态回调
        playerView.setPlayStateCallback(new IPlayerStateCallback() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Only states 3 and 7 change the UI: 3 hides the start button and reveals the seek
                // bar, and 7 shows the start button again; other states are ignored.
                switch (playState) {
                    case 3:
                        getStartPlayButton(PreviewActivity.this).setVisibility(View.GONE);
                        getSeekBar(PreviewActivity.this).setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        getStartPlayButton(PreviewActivity.this).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayProgressChange(int position, int duration, int bufferPercentage) {
                // Skipped while dragging so the player's position does not pull the thumb away
                // from the user's finger.
                if (getSeekBar(PreviewActivity.this) == null || isDragging(PreviewActivity.this)) {
                    return;
                }
                setDuration(PreviewActivity.this, duration);
                // Cast to long before multiplying, since position × 1000 overflows int past about
                // 2.1 million; position 15000 of 60000 gives 15000×1000/60000 = 250. A zero
                // duration yields 0 instead of dividing by zero.
                getSeekBar(PreviewActivity.this).setProgress(duration > 0 ? (int) ((long) position * getMaxProgress(PreviewActivity.this) / duration) : 0);
                getStartPlayButton(PreviewActivity.this).setVisibility(View.GONE);
            }
        });

        backButton = (ImageView) findViewById(R.id.preview_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.preview_seek_bar);
        seekBar.setMax(maxProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 更新当前进度文本
                if (isDragging(PreviewActivity.this)) {
                    // Text is only updated during a drag; progress 250 with duration 60000 gives
                    // 250/1000×60000 = 15000 as the first formatted value, followed by the total.
                    getProgressText(PreviewActivity.this)
                            .setText(getResources().getString(
                                    R.string.poi_video_preview_progress,
                                    TimeUtils.formatMillis((int) ((float) progress / getMaxProgress(PreviewActivity.this) * getDuration(PreviewActivity.this))),
                                    TimeUtils.formatMillis((int) getDuration(PreviewActivity.this))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 记录正在拖动
                setDragging(PreviewActivity.this, true);
                // 显示当前播放进度文本
                getProgressText(PreviewActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnalyticsTracker.trackModelClick(PreviewActivity.this, "c_pdc_rmj014zj", "b_pdc_gw9fz3yu_mc");
                // 拖动完毕移动到指定的位置
                int progress = seekBar.getProgress();
                // duration is long, so the product is computed in long before dividing; progress
                // 250 with duration 60000 sends 15000 to the player.
                getPlayerView(PreviewActivity.this).b((int) (getDuration(PreviewActivity.this) * progress / getMaxProgress(PreviewActivity.this)));
                // 拖动完毕
                setDragging(PreviewActivity.this, false);
                getProgressText(PreviewActivity.this).setVisibility(View.GONE);
            }
        });

        startPlayButton = findViewById(R.id.preview_start_play);
        startPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        // Tapping the video surface pauses it, and pauseVideo shows the start button used to
        // resume.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
            }
        });

        progressText = (TextView) findViewById(R.id.preview_progress_text);

        // Must run after the bindings above, because playVideo touches startPlayButton, which is
        // assigned only just before.
        playVideo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Overwrites the field's default, so a missing extra leaves previewType null rather than
        // the shoot type.
        previewType = intent.getStringExtra(PREVIEW_TYPE);
        if (PREVIEW_TYPE_URL.equals(previewType)) {
            previewUrl = intent.getStringExtra(PREVIEW_URL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackPageView(this, "c_pdc_rmj014zj");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused every time the activity pauses; onResume does not restart it, so the
        // user resumes through the start button.
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // Reached only when onCreate got far enough to bind the player.
            playerView.i();
        }
    }

    /**
     * Hides the start button before starting playback; pauseVideo reverses this, and both do
     * nothing when onCreate returned early.
     */
    private void playVideo() {
        if (playerView == null) {
            return;
        }
        startPlayButton.setVisibility(View.GONE);
        playerView.e();
    }

    private void pauseVideo() {
        if (playerView == null) {
            return;
        }
        startPlayButton.setVisibility(View.VISIBLE);
        playerView.f();
    }

    /**
     * Static accessors let the anonymous listeners in onCreate read and write private state; each
     * setter returns the value it stored.
     */
    public static MTVideoPlayerView getPlayerView(PreviewActivity previewActivity) {
        return previewActivity.playerView;
    }

    public static boolean isDragging(PreviewActivity previewActivity) {
        return previewActivity.dragging;
    }

    public static boolean setDragging(PreviewActivity previewActivity, boolean dragging) {
        previewActivity.dragging = dragging;
        return previewActivity.dragging;
    }

    public static SeekBar getSeekBar(PreviewActivity previewActivity) {
        return previewActivity.seekBar;
    }

    public static int getMaxProgress(PreviewActivity previewActivity) {
        return previewActivity.maxProgress;
    }

    public static View getStartPlayButton(PreviewActivity previewActivity) {
        return previewActivity.startPlayButton;
    }

    public static long getDuration(PreviewActivity previewActivity) {
        return previewActivity.duration;
    }

    public static TextView getProgressText(PreviewActivity previewActivity) {
        return previewActivity.progressText;
    }

    public static long setDuration(PreviewActivity previewActivity, long duration) {
        previewActivity.duration = duration;
        return previewActivity.duration;
    }
}
