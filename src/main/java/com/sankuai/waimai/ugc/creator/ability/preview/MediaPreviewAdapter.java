/*
 * Pages a list of media items in a ViewPager, each page holding a zoomable photo, a play button
 * and a video container. Tapping a video page hands its path straight to the shared video
 * controller. Holding a live photo extracts its embedded video on a background task, caches the
 * output keyed by source path and plays it until the finger lifts. The controller's callbacks swap
 * photo and video layers and keep playing and playingPosition in step, while holders registered in
 * instantiateItem let later playback requests find their page's container.
 */
package com.sankuai.waimai.ugc.creator.ability.preview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.mhotel.R;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.livephoto.LivePhotoManager;
import com.sankuai.waimai.ugc.creator.livephoto.LivePhotoProcessor;
import com.sankuai.waimai.ugc.creator.utils.AlbumUtils;
import com.sankuai.waimai.ugc.creator.utils.task.BackgroundTasks;
import com.squareup.picasso.v;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.senab.photoview.PhotoView;

/**
 * Adapter which represents the media preview
 */
public class MediaPreviewAdapter extends PagerAdapter {
    /**
     * Fired only for VideoData pages: selected from the controller's onPlay and deselected from
     * onStop, while onComplete and onError do not notify.
     */
    public interface VideoListener {
        void onVideoPageSelected(VideoData data, int position, FrameLayout videoContainer);

        void onVideoPageDeselected(VideoData data, int position, FrameLayout videoContainer);
    }

    /**
     * Views of one inflated page, stored in holders under the adapter position so playWithRetry
     * can reach that page's video container.
     */
    public static class PageHolder {
        public final View itemView;
        public final PhotoView photoView;
        public final ImageView playButton;
        public final FrameLayout videoContainer;

        public PageHolder(View itemView, PhotoView photoView, ImageView playButton, FrameLayout videoContainer) {
            this.itemView = itemView;
            this.photoView = photoView;
            this.playButton = playButton;
            this.videoContainer = videoContainer;
        }
    }

    /**
     * Records the extracted video path together with the source file's lastModified and length at
     * extraction time; isCacheValid compares these against the current source file, and a zero in
     * either field skips that comparison.
     */
    public static class CacheEntry {
        public final String path;
        public final long lastModified;
        public final long length;

        public CacheEntry(String path, long lastModified, long length) {
            this.path = path;
            this.lastModified = lastModified;
            this.length = length;
        }
    }

    /**
     * Playback request waiting for a live photo's video to be extracted.
     */
    public static class PendingAction {
        public int position;
        /**
         * Holds the caller's source label rather than a file path; it is suffixed and passed as
         * the source argument of playWithRetry when extraction finishes.
         */
        public String path;
        public boolean autoPlay;
        public long timestamp;

        public PendingAction(int position, String path, boolean autoPlay) {
            this.position = position;
            this.path = path;
            this.autoPlay = autoPlay;
            refreshTimestamp();
        }

        public void refreshTimestamp() {
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * The same list object that getMediaList returns, so changes made through that reference alter
     * pages without notifyDataSetChanged.
     */
    private ArrayList<MediaData> mediaList;
    private LayoutInflater inflater;
    private boolean videoEnabled = true;
    private VideoListener videoListener;
    /**
     * Obtained via getInstance; the constructor installs this adapter's playback listener on it.
     */
    private com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController videoController;
    /**
     * Keyed by adapter position; cleared by setMediaList because its keys refer to the old list.
     */
    private SparseArray<PageHolder> holders = new SparseArray<>();
    private Map<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>();
    /**
     * Source paths whose extraction is running; every access synchronizes on the set itself, with
     * the add done before the background task starts and the remove done on the UI thread
     * afterwards.
     */
    private Set<String> processingPaths = new HashSet<>();
    /**
     * Null when built with the no-arg constructor until createHolder adopts the first page's
     * context; prepareCacheAndPlay does nothing while it is null.
     */
    @Nullable
    private Context context;
    /**
     * Page the pager is showing; canPlayAt requires a finished extraction's position to still
     * equal it, and -1 means none set yet.
     */
    private int currentPosition = -1;

    /**
     * Set by playWithRetry and cleared through updatePlayingState; both fields describe live photo
     * playback only.
     */
    private int playingPosition = -1;
    private boolean playing = false;
    /**
     * Position of the live photo currently being held, or -1; canPlayAt with autoPlayAuto true
     * needs it to match before playing.
     */
    private int longPressPosition = -1;
    /**
     * Last long-press release recorded by onTouchReleased, consumed by consumeTouchRelease within
     * 1000 ms; -1 and 0 mean nothing recorded.
     */
    private int touchPosition = -1;
    private long touchTime = 0;
    /**
     * Checked when a long press starts and in canPlayAt; changing it does not stop playback
     * already under way.
     */
    private boolean suspended = false;

    /**
     * At most one request per source path; a newer request made while extraction runs overwrites
     * the older one.
     */
    private Map<String, PendingAction> pendingActions = new ConcurrentHashMap<>();

    // ==================== Constructor ====================

    public MediaPreviewAdapter() {
        // Leaves context null; createHolder fills it from the first inflated page.
        this(null);
    }

    public MediaPreviewAdapter(@Nullable Context context) {
        videoController = com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController.getInstance();
        this.mediaList = new ArrayList<>();
        this.context = context;

        // The controller reports playback with the position and container it was given in play, so
        // these callbacks work on whichever page that container belongs to.
        videoController.setListener(new com.sankuai.waimai.ugc.creator.ability.preview.PreviewVideoController.PlaybackListener() {
            @Override
            public void onPlay(int position, FrameLayout container) {
                // Video pages switch to the video layer as soon as play starts; live photos leave
                // the container invisible so the photo stays visible until onRenderStart.
                if (!hasImageAt(position)) {
                    showVideoLayer(container);
                } else if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                }
                updatePlayingState(position, true);
                // The position bound guards callbacks that arrive after the list was replaced with
                // a shorter one.
                if (videoListener != null && position < mediaList.size()) {
                    MediaData data = mediaList.get(position);
                    if (data instanceof VideoData) {
                        videoListener.onVideoPageSelected((VideoData) data, position, container);
                    }
                }
            }

            @Override
            public void onRenderStart(int position, FrameLayout container) {
                // Only live photos take this deferred swap, since video pages already switched in
                // onPlay.
                if (hasImageAt(position)) {
                    showVideoLayer(container);
                }
            }

            @Override
            public void onStop(int position, FrameLayout container) {
                // Stop, completion and error all restore the photo layer and clear playing state;
                // only a stop notifies the video listener.
                showPhotoLayer(container, position);
                updatePlayingState(position, false);
                if (videoListener != null && position < mediaList.size()) {
                    MediaData data = mediaList.get(position);
                    if (data instanceof VideoData) {
                        videoListener.onVideoPageDeselected((VideoData) data, position, container);
                    }
                }
            }

            @Override
            public void onComplete(int position, FrameLayout container) {
                showPhotoLayer(container, position);
                updatePlayingState(position, false);
            }

            @Override
            public void onError(int position, FrameLayout container) {
                showPhotoLayer(container, position);
                updatePlayingState(position, false);
            }
        });
    }

    // ==================== Public API ====================

    public void setVideoEnabled(boolean enabled) {
        // False makes preparePlay, playPosition and long presses return early; tapping a video
        // page still reaches playVideoAt, which does not check it.
        this.videoEnabled = enabled;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    public ArrayList<MediaData> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<MediaData> items) {
        // A null argument becomes an empty list; because getItemPosition returns POSITION_NONE,
        // the notify makes the pager destroy and rebuild every visible page.
        this.mediaList = items != null ? items : new ArrayList<MediaData>();
        holders.clear();
        notifyDataSetChanged();
    }

    // ==================== PagerAdapter ====================

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Created lazily from the first container's context and reused for every later page.
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        View view = inflater.inflate(R.layout.ugc_media_preview_container, container, false);
        // A null holder means the layout lacked one of its views; the page is still added but
        // never registered, so playWithRetry cannot play there.
        PageHolder holder = createHolder(view, position);
        if (holder != null) {
            holders.put(position, holder);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;

        // Stops playback when the destroyed page owns it, so the video does not continue in a
        // container leaving the pager.
        if (videoController.getPosition() == position) {
            videoController.stop();
        }

        PhotoView photoView = view.findViewById(R.id.photo_view);
        if (photoView != null) {
            v.k(container.getContext()).a(photoView);
        }
        // Must run before removeView, since removeHolder matches by the view's identity.
        removeHolder(position, view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object other) {
        return view == other;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as changed forces a full rebuild on notifyDataSetChanged, which
        // keeps holders positions consistent with the new list.
        return POSITION_NONE;
    }

    // ==================== View Creation ====================

    @Nullable
    private PageHolder createHolder(@NonNull View view, final int position) {
        Context context = view.getContext();
        // Only the first page's context is adopted; a context passed to the constructor is never
        // overwritten.
        if (this.context == null) {
            this.context = context;
        }
        // Throws for a position outside mediaList; the pager only asks for positions below
        // getCount.
        MediaData data = mediaList.get(position);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        final ImageView playButton = view.findViewById(R.id.iv_play_button);
        v.k(context).d("ugc_ic_play_video.png")
                .a(playButton);
        final FrameLayout videoContainer = view.findViewById(R.id.video_container);
        if (photoView == null || playButton == null || videoContainer == null) {
            return null;
        }
        // A page is a video, a live photo or a plain image; capturedLivePhoto lets the long-press
        // handler read livePlayable at the moment of the press.
        final boolean isVideo = data instanceof VideoData;
        final boolean isLive = data instanceof ImageData && ((ImageData) data).isLivePhoto;
        final ImageData capturedLivePhoto = isLive ? (ImageData) data : null;

        // The play button shows only on video pages and the video container stays gone until
        // playback callbacks reveal it.
        playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        videoContainer.setVisibility(View.GONE);

        String path = !TextUtils.isEmpty(data.localPath) ? data.localPath : data.originalPath;
        v.k(context).c(path)
                .a(R.drawable.ugc_creator_img_placeholder)
                .c(R.drawable.ugc_creator_img_placeholder)
                .a(photoView);

        photoView.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tap and play button lead to the same call, and only for video items; photo pages
                // ignore taps here.
                if (isVideo && data instanceof VideoData) {
                    playVideoAt(videoContainer, (VideoData) data, position);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo && data instanceof VideoData) {
                    playVideoAt(videoContainer, (VideoData) data, position);
                }
            }
        });
        // For photos and live photos, any zoom above scale 1 turns off paging on a CustomViewPager
        // so panning a zoomed image does not flip pages; at scale 1 paging returns.
        if (!isVideo) {
            photoView.setOnMatrixChangeListener(new uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    ViewPager pager = findPager(photoView);
                    if (pager != null) {
                        boolean zoomed = photoView.getScale() > 1;
                        if (pager instanceof CustomViewPager) {
                            ((CustomViewPager) pager).setPagingEnabled(!zoomed);
                        }
                    }
                }
            });
        }
        if (isLive) {
            // Returning true from onDown keeps the detector receiving the rest of the gesture,
            // which it needs to report a long press.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The guards reject a press when video is disabled, the adapter is suspended,
                    // the live photo has no playable video, or this page is already playing.
                    if (!videoEnabled) {
                        return;
                    }
                    if (suspended) {
                        return;
                    }
                    if (capturedLivePhoto == null || !capturedLivePhoto.livePlayable) {
                        return;
                    }
                    if (playing && playingPosition == position && videoController.isPlaying()) {
                        return;
                    }
                    onLongPressStart(position);
                }
            });
            // This listener replaces PhotoView's own, so forwardToZoom hands each event back to
            // keep zoom and tap handling working.
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    // Up or cancel ends the hold; onTouchReleased ignores it unless a long press
                    // on this page is active.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        onTouchReleased(position, "长按松手");
                    }
                    // Passes every event on to PhotoView's own zoom and tap handling and returns
                    // its result.
                    return forwardToZoom(photoView, v, event);
                }
            });
        } else if (photoView.getIPhotoViewImplementation() instanceof View.OnTouchListener) {
            // Non-live pages use PhotoView's implementation directly as the touch listener.
            photoView.setOnTouchListener((View.OnTouchListener) photoView.getIPhotoViewImplementation());
        }
        return new PageHolder(view, photoView, playButton, videoContainer);
    }

    // ==================== Video Playback ====================

    private static boolean forwardToZoom(@NonNull PhotoView photoView, View v, MotionEvent event) {
        // Returns false without handling when the implementation is not a touch listener.
        Object impl = photoView.getIPhotoViewImplementation();
        return impl instanceof View.OnTouchListener && ((View.OnTouchListener) impl).onTouch(v, event);
    }

    private void playVideoAt(@NonNull FrameLayout videoContainer, @NonNull VideoData data,
                             int position) {
        // Video files bypass extraction and caching and go straight to the controller.
        String path = !TextUtils.isEmpty(data.localPath) ? data.localPath : data.originalPath;
        videoController.play(path, videoContainer, position);
    }

    private void showVideoLayer(@NonNull FrameLayout videoContainer) {
        // Sibling views are found through the container's parent; a detached container leaves
        // every layer unchanged.
        ViewGroup parent = (ViewGroup) videoContainer.getParent();
        if (parent != null) {
            PhotoView photoView = parent.findViewById(R.id.photo_view);
            ImageView playButton = parent.findViewById(R.id.iv_play_button);
            if (photoView != null) {
                photoView.setVisibility(View.GONE);
            }
            if (playButton != null) {
                playButton.setVisibility(View.GONE);
            }
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showPhotoLayer(@NonNull FrameLayout videoContainer, int position) {
        ViewGroup parent = (ViewGroup) videoContainer.getParent();
        // Also checks the position range because callbacks can name a position no longer in the
        // list; the play button comes back only for video items.
        if (parent != null && position >= 0 && position < mediaList.size()) {
            PhotoView photoView = parent.findViewById(R.id.photo_view);
            ImageView playButton = parent.findViewById(R.id.iv_play_button);
            if (photoView != null) {
                photoView.setVisibility(View.VISIBLE);
            }
            MediaData data = mediaList.get(position);
            if (playButton != null) {
                playButton.setVisibility(data instanceof VideoData ? View.VISIBLE : View.GONE);
            }
            videoContainer.setVisibility(View.GONE);
        }
    }

    // ==================== Public Methods ====================

    public void stopVideo() {
        videoController.stop();
    }

    /**
     * Called on page changes: a long-press marker for another page is dropped and playback on
     * another page is stopped, where controller position -1 means idle.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        if (longPressPosition != position) {
            longPressPosition = -1;
        }
        if (videoController.getPosition() != position && videoController.getPosition() != -1) {
            videoController.stop();
        }
    }

    /**
     * Warms the cache without playing: autoPlay is false, so prepareCacheAndPlay only extracts,
     * and no pending action is stored when extraction is already running.
     */
    public void preparePlay(int position, @NonNull String source) {
        if (!videoEnabled) {
            return;
        }
        ImageData imageData = getImageAt(position);
        if (imageData == null) {
            return;
        }
        String sourcePath = resolveLocalPath(imageData);
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }
        CacheEntry cacheEntry = cacheEntries.get(sourcePath);
        if (isCacheValid(sourcePath, cacheEntry)) {
            return;
        }
        // A stale entry is removed so a fresh one can be built from disk or by extraction.
        if (cacheEntry != null) {
            cacheEntries.remove(sourcePath);
        }
        if (isProcessing(sourcePath)) {
            return;
        }
        prepareCacheAndPlay(imageData, position, source, false, false);
    }

    /**
     * Passes autoPlay false, so the request later plays through canPlayAt without requiring an
     * active long press.
     */
    public void requestPlay(int position, @NonNull String source) {
        playPosition(position, source, false);
    }

    /**
     * Stops only when the controller is still on the page this adapter believes is playing.
     */
    public void onPlaybackPaused(@NonNull String reason) {
        if (!playing || playingPosition < 0) {
            return;
        }
        if (videoController.getPosition() == playingPosition) {
            videoController.stop();
        }
    }

    /**
     * Ends an active long press as if the finger had lifted, which also records the release for
     * consumeTouchRelease.
     */
    public void onReleaseWithReason(@NonNull String reason) {
        if (longPressPosition >= 0) {
            int position = longPressPosition;
            onTouchReleased(position, reason);
        }
    }

    /**
     * Only stores the flag; current playback continues and later long presses and canPlayAt checks
     * see the new value.
     */
    public void setSuspended(boolean suspended, String reason) {
        if (this.suspended == suspended) {
            return;
        }
        this.suspended = suspended;
    }

    private void onLongPressStart(int position) {
        // Set before playPosition because a long-press request passes autoPlayAuto true, and
        // canPlayAt then needs this marker to still match when extraction finishes.
        longPressPosition = position;
        playPosition(position, "长按", true);
    }

    private void onTouchReleased(int position, String reason) {
        // Releases for other pages are ignored; a matching release records position and time, then
        // stops this page's live video if it is playing.
        if (longPressPosition != position) {
            return;
        }
        longPressPosition = -1;
        touchPosition = position;
        touchTime = System.currentTimeMillis();
        if (playing && playingPosition == position && videoController.getPosition() == position) {
            videoController.stop();
        }
    }

    // A release only counts for the same page within one second.
    public boolean consumeTouchRelease(int position, String source) {
        // Example: a release at time t on page 2, consumed at t+500 on page 2, returns true and
        // clears; at t+1500 it returns false and clears; on page 3 within the window it returns
        // false but keeps the record.
        if (touchPosition < 0) {
            return false;
        }
        if (System.currentTimeMillis() - touchTime > 1000) {
            resetTouch();
            return false;
        }
        if (position != touchPosition) {
            return false;
        }
        resetTouch();
        return true;
    }

    private void resetTouch() {
        touchPosition = -1;
        touchTime = 0;
    }

    /**
     * Sets currentPosition before any check, then plays from a valid cache, queues behind a
     * running extraction, or starts extraction with autoPlay true; the already-playing check stops
     * a repeat request from restarting the video.
     */
    private void playPosition(int position, @NonNull String source, boolean autoPlay) {
        if (!videoEnabled) {
            return;
        }
        currentPosition = position;
        ImageData imageData = getImageAt(position);
        if (imageData == null) {
            return;
        }
        if (!imageData.livePlayable) {
            return;
        }
        if (playing && playingPosition == position && videoController.isPlaying()) {
            return;
        }

        String sourcePath = resolveLocalPath(imageData);
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }

        CacheEntry cacheEntry = cacheEntries.get(sourcePath);
        if (isCacheValid(sourcePath, cacheEntry)) {
            playWithRetry(position, cacheEntry.path, source, 0);
            return;
        }
        if (cacheEntry != null) {
            cacheEntries.remove(sourcePath);
        }

        if (isProcessing(sourcePath)) {
            storePending(sourcePath, position, source, autoPlay);
            return;
        }

        prepareCacheAndPlay(imageData, position, source, true, autoPlay);
    }

    /**
     * autoPlay decides whether to play once the video is ready; autoPlayAuto is passed to
     * canPlayAt, where true requires the long press to still be held.
     */
    private void prepareCacheAndPlay(@NonNull final ImageData data, final int position,
                                     @NonNull final String source, final boolean autoPlay,
                                     final boolean autoPlayAuto) {
        if (context == null) {
            return;
        }
        final String sourcePath = resolveLocalPath(data);
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final LivePhotoProcessor processor = LivePhotoManager.getProcessor(context);
        if (processor == null) {
            return;
        }
        final String outputPath = AlbumUtils.getOutputPath(context, sourcePath);
        if (TextUtils.isEmpty(outputPath)) {
            return;
        }
        // A non-empty output file no older than the source counts as a disk cache hit, so it is
        // registered and optionally played without background work.
        CacheEntry existing = buildCacheEntry(sourcePath, outputPath);
        if (existing != null) {
            cacheEntries.put(sourcePath, existing);
            if (autoPlay && canPlayAt(position, autoPlayAuto)) {
                playWithRetry(position, outputPath, source + "_磁盘缓存", 0);
            }
            return;
        }
        // Check and add happen under one lock so only one task runs per source path.
        synchronized (processingPaths) {
            if (processingPaths.contains(sourcePath)) {
                return;
            }
            processingPaths.add(sourcePath);
        }
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // An exception from the processor counts as a failed extraction.
                    success = processor.checkLivePhotoVideo(context, sourcePath, outputPath);
                } catch (Exception e) {
                    success = false;
                }
                // Source metadata is read after extraction; a missing source leaves zeros, which
                // turn off those comparisons in isCacheValid.
                long sourceLastModified = 0L;
                long sourceLength = 0L;
                File sourceFile = new File(sourcePath);
                if (sourceFile.exists()) {
                    sourceLastModified = sourceFile.lastModified();
                    sourceLength = sourceFile.length();
                }
                File outputFile = new File(outputPath);
                boolean outputReady = outputFile.exists() && outputFile.length() > 0;
                // Success needs both the processor's result and a non-empty output file; any
                // leftover output from a failure is deleted so buildCacheEntry cannot pick it up.
                if (!success || !outputReady) {
                    success = false;
                }
                if (!success && outputFile.exists()) {
                    outputFile.delete();
                }
                final boolean ok = success;
                final long capturedLastModified = sourceLastModified;
                final long capturedLength = sourceLength;
                BackgroundTasks.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (processingPaths) {
                            // Removing the path first lets a later request start a new extraction,
                            // including after a failure, which also drops any pending request.
                            processingPaths.remove(sourcePath);
                        }
                        if (!ok) {
                            removePendingAction(sourcePath, "分离失败");
                            return;
                        }
                        cacheEntries.put(sourcePath, new CacheEntry(outputPath, capturedLastModified,
                                capturedLength));
                        // A pending request wins over this call's own parameters and is checked
                        // with its own position and autoPlay flag, so a queued long press plays
                        // only if still held.
                        PendingAction pending = takePendingAction(sourcePath);
                        if (pending != null) {
                            if (!canPlayAt(pending.position, pending.autoPlay)) {
                                return;
                            }
                            playWithRetry(pending.position, outputPath, pending.path + "_分离完成", 0);
                            return;
                        }
                        if (autoPlay && canPlayAt(position, autoPlayAuto)) {
                            playWithRetry(position, outputPath, source + "_分离完成", 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: extraction started on page 2 finishes after the user moved to page 3, so
     * currentPosition 3 differs from 2 and nothing plays.
     */
    private boolean canPlayAt(int position, boolean autoPlayAuto) {
        if (position != currentPosition) {
            return false;
        }
        ImageData imageData = getImageAt(position);
        if (imageData == null || !imageData.livePlayable) {
            return false;
        }
        if (suspended) {
            return false;
        }
        if (autoPlayAuto && longPressPosition != position) {
            return false;
        }
        return true;
    }

    @Nullable
    private CacheEntry buildCacheEntry(@NonNull String sourcePath, @NonNull String outputPath) {
        try {
            File outputFile = new File(outputPath);
            if (!outputFile.exists() || outputFile.length() <= 0) {
                return null;
            }
            File sourceFile = new File(sourcePath);
            long lastModified = 0L;
            long length = 0L;
            if (sourceFile.exists()) {
                lastModified = sourceFile.lastModified();
                length = sourceFile.length();
                if (outputFile.lastModified() < sourceFile.lastModified()) {
                    return null;
                }
            }
            return new CacheEntry(outputPath, lastModified, length);
        } catch (Exception e) {
            return null;
        }
    }

    private void storePending(@NonNull String sourcePath, int position, @NonNull String source,
                              boolean autoPlay) {
        // Overwrites the existing request in place rather than queueing a second one.
        PendingAction action = pendingActions.get(sourcePath);
        if (action == null) {
            action = new PendingAction(position, source, autoPlay);
            pendingActions.put(sourcePath, action);
        } else {
            action.position = position;
            action.path = source;
            action.autoPlay = autoPlay;
            action.refreshTimestamp();
        }
    }

    @Nullable
    private PendingAction takePendingAction(@NonNull String sourcePath) {
        return pendingActions.remove(sourcePath);
    }

    private void removePendingAction(@NonNull String sourcePath, String reason) {
        pendingActions.remove(sourcePath);
    }

    // Retries a few times while the page's holder has not been created yet.
    private void playWithRetry(final int position, @NonNull final String path,
                               @NonNull final String source,
                               final int retry) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Up to 3 retries spaced 80 ms apart on the main looper, about 240 ms in total, after
        // which the request is dropped.
        PageHolder holder = holders.get(position);
        if (holder == null || holder.videoContainer == null) {
            if (retry < 3) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playWithRetry(position, path, source, retry + 1);
                    }
                }, 80);
            }
            return;
        }
        File targetFile = new File(path);
        // A cached output deleted after registration makes the request end quietly.
        if (!targetFile.exists()) {
            return;
        }
        // Another page's playback is stopped before this page takes over the controller.
        if (videoController.getPosition() != -1 && videoController.getPosition() != position) {
            videoController.stop();
        }
        playing = true;
        playingPosition = position;
        // The container stays invisible until onRenderStart switches layers, so the still photo
        // remains shown meanwhile.
        holder.videoContainer.setVisibility(View.INVISIBLE);
        videoController.play(path, holder.videoContainer, position);
    }

    @Nullable
    private ImageData getImageAt(int position) {
        if (position < 0 || position >= mediaList.size()) {
            return null;
        }
        MediaData data = mediaList.get(position);
        if (!(data instanceof ImageData)) {
            return null;
        }
        ImageData imageData = (ImageData) data;
        if (!imageData.isLivePhoto) {
            return null;
        }
        return imageData;
    }

    @Nullable
    private String resolveLocalPath(@Nullable ImageData data) {
        if (data == null) {
            return null;
        }
        String path = !TextUtils.isEmpty(data.localPath) ? data.localPath : data.originalPath;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    /**
     * Example: an entry recording length 5000 fails once the source file measures 5200, forcing
     * re-extraction.
     */
    private boolean isCacheValid(@NonNull String sourcePath, @Nullable CacheEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.path)) {
            return false;
        }
        File file = new File(entry.path);
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }
        if (entry.lastModified > 0 && entry.lastModified != sourceFile.lastModified()) {
            return false;
        }
        if (entry.length > 0 && entry.length != sourceFile.length()) {
            return false;
        }
        return true;
    }

    private boolean isProcessing(@NonNull String path) {
        synchronized (processingPaths) {
            return processingPaths.contains(path);
        }
    }

    private void updatePlayingState(int position, boolean playing) {
        // For pages that are not live photos both branches clear the state, so video playback
        // never sets playing to true.
        if (!hasImageAt(position)) {
            if (playing) {
                this.playing = false;
                this.playingPosition = -1;
            } else if (!playing) {
                this.playing = false;
                this.playingPosition = -1;
            }
            return;
        }
        this.playing = playing;
        this.playingPosition = playing ? position : -1;
    }

    private boolean hasImageAt(int position) {
        return getImageAt(position) != null;
    }

    @Nullable
    private ViewPager findPager(@NonNull View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                return (ViewPager) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private void removeHolder(int position, @NonNull View view) {
        PageHolder holder = holders.get(position);
        // Fast path by position; otherwise a scan by view identity, so a holder registered under
        // the same position for a newer page is not removed.
        if (holder != null && holder.itemView == view) {
            holders.remove(position);
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            PageHolder item = holders.valueAt(i);
            if (item != null && item.itemView == view) {
                holders.removeAt(i);
                return;
            }
        }
    }
}
