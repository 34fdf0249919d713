/*
 * Lets the user pick a moment of the recorded video for one step. A horizontal strip of frames is
 * scrolled, its offset is turned into milliseconds, and a paused MediaPlayer drawing on a
 * SurfaceView seeks to that moment. onCreate reads the step index, and initViews then wires the
 * buttons, the player and the scroll listener and calls loadFrames, which builds the frames on
 * VideoExecutor and then scrolls the strip to the step's saved time. The fields prepared,
 * hasSeeked, selectedTime and released are shared by the player callbacks, the scroll listener and
 * the lifecycle methods, and they decide when a seek may be issued. Confirm writes the chosen time
 * into the step and returns result code 0 with the step index; any other exit returns result code
 * 1.
 */
package com.meituan.poi.video.page;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.page.view.VideoFrameAdapter;
import com.meituan.poi.video.util.TimeUtils;
import com.meituan.poi.video.util.VideoUtils;
import com.meituan.poi.video.viewmodel.BitmapViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.IOException;
import java.util.List;

public class SelectFrameActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private RecyclerView recyclerView;
    private BitmapViewModel viewModel;
    private VideoFrameAdapter adapter;
    /**
     * Set to true only inside the runnable posted from onPrepared. Until then, scrolling updates
     * only the text, and onPause and onResume leave the player alone.
     */
    private boolean prepared;
    /**
     * Becomes true at the first seek made from scrolling. Until then, every scroll event passes
     * the 33 ms filter in the scroll listener.
     */
    private boolean hasSeeked;
    /**
     * Width in pixels of one frame item in the strip. One item stands for 2000 ms, so this is the
     * divisor that turns scroll pixels into milliseconds. It stays 0 until initViews reads the
     * dimension resource.
     */
    private float frameWidth;
    private Handler mainHandler;
    private View cancelView;
    private View confirmView;
    private TextView timeView;
    private TextView titleView;
    /**
     * Index into the record's step list, taken from the launching intent.
     */
    private int stepIndex;
    /**
     * Latest moment picked by scrolling, in milliseconds, clamped to 0..duration. Confirm stores
     * it, and the prepared callback and onResume seek to it.
     */
    private int selectedTime;
    /**
     * Set once in onDestroy right before the player is released. After that, seekTo does nothing.
     */
    private boolean released;

    public SelectFrameActivity() {
        Object[] objArr = new Object[0];
        // When PatchProxy reports support for this method, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped. Every method in this class
        // opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a76cba5839b609f38eb4b054491f30b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a76cba5839b609f38eb4b054491f30b");
            return;
        }
        this.prepared = false;
        this.hasSeeked = false;
        this.frameWidth = 0.0f;
        // Bound to the main looper, so work posted here runs on the UI thread and can be dropped
        // all at once in onDestroy.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stepIndex = 0;
        this.selectedTime = 0;
        this.released = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94adfe058929b3d3984c5ceb8707196a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94adfe058929b3d3984c5ceb8707196a");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        initFromIntent();
        initViews();
    }

    private void initFromIntent() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc50e2fd2694161f10c842c83ea8fd2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc50e2fd2694161f10c842c83ea8fd2d");
            return;
        }
        // A missing extra falls back to step 0.
        this.stepIndex = getIntent().getIntExtra("stepIndex", 0);
        // Default result code. Leaving through the cancel button or Back returns 1 with no data,
        // and only confirm replaces it.
        setResult(1);
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c32ad4b82fd29b43ed9174308a64d15c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c32ad4b82fd29b43ed9174308a64d15c");
            return;
        }
        this.cancelView = findViewById(R.id.select_frame_cancel);
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1071d282932fc3da1762383a08027f06", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1071d282932fc3da1762383a08027f06");
                    return;
                }
                // Finishes with the default result 1 set in initFromIntent.
                SelectFrameActivity.this.finish();
            }
        });
        this.confirmView = findViewById(R.id.select_frame_confirm);
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3f63fd80ac0c5bac9beb910b277b334", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3f63fd80ac0c5bac9beb910b277b334");
                    return;
                }
                VideoStep currentStep = SelectFrameActivity.this.getCurrentStep();
                // With no step for stepIndex, the click is ignored and the screen stays open.
                if (currentStep != null) {
                    currentStep.setTime(SelectFrameActivity.this.selectedTime);
                    // Resets the step's image to an empty string alongside the new time.
                    currentStep.setImage("");
                    Intent data = new Intent();
                    // The caller gets the step index under "selectIndex" together with result code
                    // 0.
                    data.putExtra("selectIndex", SelectFrameActivity.this.stepIndex);
                    SelectFrameActivity.this.setResult(0, data);
                    SelectFrameActivity.this.finish();
                }
            }
        });
        this.timeView = (TextView) findViewById(R.id.select_frame_time);
        this.titleView = (TextView) findViewById(R.id.select_frame_title);
        VideoStep step = getCurrentStep();
        if (step != null) {
            this.titleView.setText(step.getDetail().getTitle());
        }
        // getDimension returns pixels as a float, the same unit that view offsets use in the
        // scroll listener.
        this.frameWidth = getResources().getDimension(R.dimen.video_select_frame_item_width);
        this.surfaceView = (SurfaceView) findViewById(R.id.select_frame_video_view);
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.setDataSource(VideoManager.getInstance().getRecord().getFilePath());
            // Looping keeps the player from reaching the completed state when a seek lands at the
            // very end.
            this.mediaPlayer.setLooping(true);
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Object[] objArr = {holder};
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60ea43b951d4e7a9f6954d54fa38f2ef", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60ea43b951d4e7a9f6954d54fa38f2ef");
                        return;
                    }
                    // The player can draw only after the surface exists, so the display is
                    // attached here rather than right after setDataSource.
                    SelectFrameActivity.this.mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Preparation runs asynchronously and ends in the prepared listener below. If
            // setDataSource throws, this call is skipped, the prepared callback never fires and
            // prepared stays false, so only the time text follows the scroll.
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Object[] objArr = {mediaPlayer};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79811937340809a3ffaa8b746ef2ff63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79811937340809a3ffaa8b746ef2ff63");
                    return;
                }
                // The state change and the first seek are posted to the main thread, where the
                // scroll listener also reads and writes the same fields.
                SelectFrameActivity.this.mainHandler.post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab1c8c33dc73c5867896a4e5b8a507ef", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab1c8c33dc73c5867896a4e5b8a507ef");
                            return;
                        }
                        SelectFrameActivity.this.prepared = true;
                        // Starting and then pausing at once leaves the player in the paused state,
                        // from which the seeks below and the pause in onPause are issued.
                        SelectFrameActivity.this.mediaPlayer.start();
                        SelectFrameActivity.this.mediaPlayer.pause();
                        // selectedTime may already hold a scroll position recorded before
                        // preparation finished. In that case, it is shown now.
                        if (!SelectFrameActivity.this.hasSeeked) {
                            SelectFrameActivity.this.seekTo(SelectFrameActivity.this.selectedTime);
                        }
                    }
                });
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.select_frame_recycler);
        this.adapter = new VideoFrameAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        // Orientation 0 is horizontal, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Object[] objArr = {recyclerView, new Integer(dx), new Integer(dy)};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3bc9f21dfe31679320ed027bfe9d70a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3bc9f21dfe31679320ed027bfe9d70a6");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only the first two adapter positions are used to measure the offset. Once the
                // first visible position is 2 or more, the selected time stops changing.
                int pos = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(pos);
                if (view != null && pos <= 1) {
                    float detX = 0.0f;
                    // Example with frameWidth 100 px: position 0 at left -50 gives detX 50 and
                    // 1000 ms. Position 1 with an adapter item width of 200 at left 30 gives detX
                    // 170 and 3400 ms.
                    if (pos == 0) {
                        detX = (float) (-view.getLeft());
                    } else if (pos == 1) {
                        detX = ((float) SelectFrameActivity.this.adapter.getItemWidth()) - ((float) view.getLeft());
                    }
                    // one frame item width stands for 2000 ms of video
                    int curTime = (int) ((detX * 2000.0f) / SelectFrameActivity.this.frameWidth);
                    int videoTime = VideoManager.getInstance().getRecord().getDuration();
                    // Clamps the time to the video's duration. For a 5000 ms video, 6200 becomes
                    // 5000, and a negative value from overscroll becomes 0.
                    int curTime2 = Math.min(Math.max(0, curTime), videoTime);
                    // Changes of 33 ms or less are dropped to avoid a seek on every pixel. The
                    // first event always passes because hasSeeked is still false.
                    if (SelectFrameActivity.this.surfaceView != null && (Math.abs(SelectFrameActivity.this.selectedTime - curTime2) > 33 || !SelectFrameActivity.this.hasSeeked)) {
                        SelectFrameActivity.this.selectedTime = curTime2;
                        // The text shows the selected time and the total duration, both formatted
                        // by TimeUtils.formatMillis.
                        SelectFrameActivity.this.timeView.setText(SelectFrameActivity.this.getResources().getString(R.string.poi_video_select_frame_time, new Object[]{TimeUtils.formatMillis(Math.min(videoTime, SelectFrameActivity.this.selectedTime)), TimeUtils.formatMillis(videoTime)}));
                        // Before preparation only selectedTime is kept, and the prepared callback
                        // seeks to it later.
                        if (SelectFrameActivity.this.prepared) {
                            SelectFrameActivity.this.hasSeeked = true;
                            SelectFrameActivity.this.seekTo(curTime2);
                        }
                    }
                }
            }
        });
        // Runs after the adapter and scroll listener exist, because the frames it loads are handed
        // to the adapter and the strip is then scrolled.
        loadFrames();
    }

    private VideoStep getCurrentStep() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23f2d0021ea9d0698f2eceafee6243ea", 4611686018427387904L)) {
            return (VideoStep) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23f2d0021ea9d0698f2eceafee6243ea");
        }
        // Returns null when there is no record, no step list, or stepIndex is at or past the end
        // of the list. Only the upper bound is checked.
        VideoRecord record = VideoManager.getInstance().getRecord();
        if (record == null) {
            return null;
        }
        List<VideoStep> steps = record.getSteps();
        if (steps != null && this.stepIndex < steps.size()) {
            return steps.get(this.stepIndex);
        }
        return null;
    }

    private void loadFrames() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "284dd1242bd71df2b95842074945bde4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "284dd1242bd71df2b95842074945bde4");
            return;
        }
        // With no record, no frames are loaded and the strip is never scrolled to the step's time.
        if (VideoManager.getInstance().getRecord() != null) {
            VideoExecutor.getInstance().execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f45c90382b4fd17c5c7e4b9784b386ce", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f45c90382b4fd17c5c7e4b9784b386ce");
                        return;
                    }
                    VideoStep step = SelectFrameActivity.this.getCurrentStep();
                    if (step != null) {
                        // Builds the frame model from the video file at the step's saved time. The
                        // step is looked up again here, on the executor, rather than captured from
                        // the caller.
                        final BitmapViewModel newModel = VideoUtils.getVideoFrame(VideoManager.getInstance().getRecord().getFilePath(), step.getTime());
                        SelectFrameActivity.this.viewModel = newModel;
                        // The adapter is touched only on the UI thread.
                        SelectFrameActivity.this.runOnUiThread(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                Object[] objArr = new Object[0];
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "679b81ad12c0c4c05b66909a47ac6038", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "679b81ad12c0c4c05b66909a47ac6038");
                                    return;
                                }
                                SelectFrameActivity.this.adapter.setFrame(newModel);
                                // Posted through mainHandler rather than run directly, so
                                // onDestroy's removeCallbacksAndMessages drops the scroll if the
                                // screen is closed within the 500 ms delay.
                                SelectFrameActivity.this.mainHandler.postDelayed(new Runnable() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        Object[] objArr = new Object[0];
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1191e6876ba2777ca86409ed7f9ae52d", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1191e6876ba2777ca86409ed7f9ae52d");
                                            return;
                                        }
                                        // The scroll fires the scroll listener, which turns the
                                        // offset back into selectedTime and updates the text and
                                        // the player.
                                        SelectFrameActivity.this.scrollToStepPosition();
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            });
        }
    }

    private void scrollToStepPosition() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c3ce5bf1cef586fc89e48e98a3f3da84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c3ce5bf1cef586fc89e48e98a3f3da84");
            return;
        }
        VideoStep step = getCurrentStep();
        if (step != null) {
            // Inverse of the scroll listener's formula. A saved time of 3000 ms with frameWidth
            // 100 px scrolls by 150 px, and negative results are clamped to 0.
            this.recyclerView.scrollBy((int) Math.max((((float) step.getTime()) * this.frameWidth) / 2000.0f, 0.0f), 0);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61c7d9317a79d28f45a959811a5e9172", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61c7d9317a79d28f45a959811a5e9172");
            return;
        }
        super.onResume();
        // Returns the player to the chosen frame when the screen comes back, but only once
        // preparation has finished.
        if (this.prepared) {
            seekTo(this.selectedTime);
        }
    }

    private void seekTo(int selectedTime) {
        Object[] objArr = {new Integer(selectedTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "941390db3b26563a1dd664002fa6ec8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "941390db3b26563a1dd664002fa6ec8a");
            return;
        }
        // Guards against seeks that arrive after onDestroy has released the player.
        if (this.released) {
            return;
        }
        // On API 26 and above, mode 3 is MediaPlayer.SEEK_CLOSEST, which lands on the nearest
        // frame rather than a sync frame. Older versions use the plain seek.
        if (Build.VERSION.SDK_INT >= 26) {
            this.mediaPlayer.seekTo(selectedTime, 3);
        } else {
            this.mediaPlayer.seekTo(selectedTime);
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "238882f339d02b00c05f4120a315e50c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "238882f339d02b00c05f4120a315e50c");
            return;
        }
        super.onPause();
        // Pauses only after the prepared callback has started the player.
        if (this.mediaPlayer != null && this.prepared) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "acd0ede2382665679a2f8d497f1b1455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "acd0ede2382665679a2f8d497f1b1455");
            return;
        }
        // Marks the frame model that loadFrames stored.
        if (this.viewModel != null) {
            this.viewModel.markDirty();
        }
        // Drops the pending prepared runnable and the delayed scroll, so neither runs after the
        // player is released.
        this.mainHandler.removeCallbacksAndMessages(null);
        // The released flag keeps the player from being released twice, and it makes seekTo return
        // from then on.
        if (this.mediaPlayer != null && !this.released) {
            this.released = true;
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }
}
