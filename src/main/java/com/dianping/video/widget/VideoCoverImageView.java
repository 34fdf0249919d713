/*
 * Shows a video's cover image, loaded off the UI thread. The view is bound to a video by a
 * MediaStore id, a file path or both, and a key built from the pair ties together the optional
 * bitmap cache, the set of in-flight loads and the checks that drop stale results. Loading starts
 * only while the view is attached to a window. It starts either when a setter changes the video or
 * when the view is attached. Each ThumbnailLoader runs on the caller-supplied executor: it tries
 * the MediaStore thumbnail, falls back to decoding a frame from the file, caches the result and
 * posts it back only if the view still shows the same key. Drawing can clip to rounded corners,
 * and the image matrix scales the cover to the view's content width and centers it.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoCoverImageView extends ImageView {
    /**
     * Built from hashCode() so warnings from different instances can be told apart in the log.
     */
    public String logTag;

    /**
     * Volatile because ThumbnailLoader reads it on a worker thread to detect that the view was
     * rebound while a load was running.
     */
    public volatile String videoPath;

    /**
     * Zero means no MediaStore id; every setter treats 0 as unset.
     */
    public volatile int videoId;

    /**
     * Keys of loads that are queued or running. loadCover adds a key before it hands the load to
     * the executor, and the loader removes it when its run ends; onAttachedToWindow checks the set
     * so a re-attach does not queue a second load for the same key.
     */
    public ConcurrentSkipListSet<String> loadingKeys;

    /**
     * Written on the UI thread by the attach and detach callbacks and read by workers before they
     * post a bitmap.
     */
    public volatile boolean attached;

    /**
     * Loads one cover for the path and id captured at construction. Because these are snapshots,
     * comparing their key with the view's current key tells whether the result is still wanted.
     */
    public class ThumbnailLoader implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;

        private String videoPath;

        private int videoId;

        /**
         * If the PatchProxy check passes, the call is dispatched there and the fields stay unset.
         */
        public ThumbnailLoader(String videoPath, int videoId) {
            /**** Robust Modify Start ********/
            if (PatchProxy.isSupport(new Object[]{VideoCoverImageView.this, videoPath, new Integer(videoId)}, this, changeQuickRedirect, false, "cca719cd39da4baccf8fab69bcf90f20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{VideoCoverImageView.this, videoPath, new Integer(videoId)}, this, changeQuickRedirect, false, "cca719cd39da4baccf8fab69bcf90f20");
                return;
            }
            /**** Robust Modify END ********/

            this.videoPath = videoPath;
            this.videoId = videoId;
        }

        /**
         * Tries the MediaStore thumbnail only when an id is set, then decodes from the path. It
         * stores any bitmap in the cache even if the view has moved on, and always removes its key
         * from loadingKeys last.
         */
        @Override //java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "088eec60cd1d459d3f52b5a338fcc02f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "088eec60cd1d459d3f52b5a338fcc02f");
                return;
            }
            Bitmap loadedBitmap = null;
            if (this.videoId != 0) {
                ContentResolver resolver = VideoCoverImageView.this.getContext().getContentResolver();
                // RGB_565 uses 2 bytes per pixel instead of 4, which halves the thumbnail's
                // memory; dithering is turned off for this decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    // Asks for thumbnail kind 1 of this id; failures are logged with the path, the
                    // id and the stack trace, and the bitmap stays null so the file fallback runs.
                    loadedBitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, this.videoId, 1, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().log(VideoCoverImageView.class, "VideoCoverImageView", "fail to get thumbnail for file:" + this.videoPath + " videoId:" + this.videoId + ExceptionUtil.throwable2string(e));
                }
            }
            // Fall back to decoding a frame from the file itself
            if (loadedBitmap == null && this.videoPath != null) {
                MediaMetadataRetriever mediaMetadataRetriever = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this.videoPath);
                    // With no time argument the retriever picks a frame by itself; any failure
                    // leaves the bitmap null.
                    loadedBitmap = mediaMetadataRetriever.getFrameAtTime();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The retriever is released in finally so that it is freed even when
                    // setDataSource throws; an IOException from release is ignored.
                    if (mediaMetadataRetriever != null) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                }
            }
            if (loadedBitmap != null) {
                if (VideoCoverImageView.this.bitmapCache != null) {
                    // Cached under the loader's own key, so a later loadCover for this video finds
                    // it without a new decode.
                    VideoCoverImageView.this.bitmapCache.put(VideoCoverImageView.buildCacheKey(this.videoPath, this.videoId), loadedBitmap);
                }
                // First staleness check, made on the worker: skip posting if the view was rebound
                // or detached. For example, a loader for "a.mp4#0" finds that the view now holds
                // "b.mp4#0" and posts nothing.
                if (VideoCoverImageView.buildCacheKey(this.videoPath, this.videoId).equals(VideoCoverImageView.buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId)) && VideoCoverImageView.this.attached) {
                    final Bitmap finalLoadedBitmap = loadedBitmap;
                    VideoCoverImageView.this.post(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            /**** Robust Modify START ********/
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffe270235282e87097c4f5c7c5c006b4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffe270235282e87097c4f5c7c5c006b4");
                                return;
                            }
                            /******   Robust Modify END  *******/

                            if (VideoCoverImageView.buildCacheKey(ThumbnailLoader.this.videoPath, ThumbnailLoader.this.videoId).equals(VideoCoverImageView.buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                                // Checked again on the UI thread, because a setter may have
                                // rebound the view between the post and this run.
                                VideoCoverImageView.this.setImageBitmap(finalLoadedBitmap);
                            }
                        }
                    });
                }
            } else {
                // When no bitmap could be produced, the default cover is posted only if one was
                // configured. This path does not check attached.
                if (VideoCoverImageView.this.defaultCoverResId != 0) {
                    VideoCoverImageView.this.post(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            /**** Robust Modify START ********/
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e29aeedc9902cf3aaed652876f056d74", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e29aeedc9902cf3aaed652876f056d74");
                                return;
                            }
                            /******   Robust Modify END  *******/
                            if (VideoCoverImageView.buildCacheKey(ThumbnailLoader.this.videoPath, ThumbnailLoader.this.videoId).equals(VideoCoverImageView.buildCacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                                VideoCoverImageView.this.setImageResource(VideoCoverImageView.this.defaultCoverResId);
                            }
                        }
                    });
                }
                // The failure is logged whether or not a default cover was shown.
                Log.w(VideoCoverImageView.this.logTag, "fail to get video cover. video path=" + this.videoPath + " video id=" + this.videoId);
            }
            // Runs on both outcomes, after any post, so until then onAttachedToWindow sees the
            // load as in flight.
            VideoCoverImageView.this.loadingKeys.remove(VideoCoverImageView.buildCacheKey(this.videoPath, this.videoId));
        }
    }

    /**
     * Cache supplied through setCacheManager; when it is null, nothing is cached and every load
     * decodes again.
     */
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Runs ThumbnailLoader tasks; when it is null, loadCover marks the key as loading but runs
     * nothing.
     */
    private ThreadPoolExecutor coverExecutor;

    /**
     * Resource shown when a load fails; 0 means none, and it is read from the defaultcover
     * attribute.
     */
    private int defaultCoverResId;

    /**
     * Set only by setCorner; once true, the shown code never clears it.
     */
    private boolean cornerEnabled;

    private boolean fitXEnabled;

    /**
     * Radius in pixels used for both x and y of the rounded clip.
     */
    private int cornerRadius;

    /**
     * Bounds and path are reused across draws so that onDraw does not allocate per frame.
     */
    private RectF bounds;

    private Paint paint;

    private Path path;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Joins path and id with '#', so "/v/a.mp4" with id 42 gives "/v/a.mp4#42". A null path
     * becomes "null" through string concatenation, so id 42 with no path gives "null#42".
     */
    public static String buildCacheKey(String videoPath, int videoId) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{videoPath, new Integer(videoId)}, null, changeQuickRedirect, true, "917bb0f594525d100c212c2f0922bb02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{videoPath, new Integer(videoId)}, null, changeQuickRedirect, true, "917bb0f594525d100c212c2f0922bb02");
        }
        /******   Robust Modify END  *******/

        return videoPath + '#' + videoId;
    }

    /**
     * Starts unbound and detached, with no default cover and no corner clipping.
     */
    public VideoCoverImageView(Context context) {
        super(context);

        /**** Robust Modify Start ********/
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a0ed297f4b23438283fe2979ac64c28c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a0ed297f4b23438283fe2979ac64c28c");
            return;
        }
        /**** Robust Modify END ********/
        this.logTag = "VideoCoverImageView@" + hashCode();
        this.videoPath = null;
        this.videoId = 0;
        this.loadingKeys = new ConcurrentSkipListSet<>();
        this.attached = false;
        this.defaultCoverResId = 0;
        this.cornerEnabled = false;
        this.bounds = new RectF();
    }

    /**
     * Same defaults as the one-argument constructor, plus the default cover read from the layout
     * attributes.
     */
    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /**** Robust Modify Start ********/
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2d85a060aba3504ad29634dd827667d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2d85a060aba3504ad29634dd827667d6");
            return;
        }
        /**** Robust Modify END ********/

        this.logTag = "VideoCoverImageView@" + hashCode();
        this.videoPath = null;
        this.videoId = 0;
        this.loadingKeys = new ConcurrentSkipListSet<>();
        this.attached = false;
        this.defaultCoverResId = 0;
        this.cornerEnabled = false;
        this.bounds = new RectF();
        // The array holds a single attribute, so index 0 reads it, and 0 is returned when it is
        // absent; recycle returns the TypedArray for reuse.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.defaultcover});
        if (array != null) {
            this.defaultCoverResId = array.getResourceId(0, 0);
            array.recycle();
        }
    }

    /**
     * The content size is only known after layout, so the matrix is recomputed here.
     */
    @Override // android.widget.ImageView, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        /**** Robust Modify Start ********/
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "83f5c72b491db454528a58286b1672ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "83f5c72b491db454528a58286b1672ed");
            return;
        }
        /**** Robust Modify END ********/

        super.onLayout(changed, left, top, right, bottom);
        updateImageMatrix();
    }

    /**
     * Every bitmap change recomputes the matrix for the new size; resetCover passes null, which
     * updateImageMatrix skips.
     */
    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bitmap) {

        /**** Robust Modify Start ********/
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "c09fd435783f26abf33e112247644a98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "c09fd435783f26abf33e112247644a98");
            return;
        }
        /**** Robust Modify END ********/

        super.setImageBitmap(bitmap);
        updateImageMatrix();
    }

    /**
     * Builds a scale-to-width, center matrix from the content size inside the padding and the
     * drawable's intrinsic size. It returns early before the first layout or when there is no
     * drawable. The matrix is computed whatever fitXEnabled is, and ImageView applies it only in
     * MATRIX scale type.
     */
    private void updateImageMatrix() {
        /**** Robust Modify Start ********/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91261c6b967eae2ad43d094fa0525d47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91261c6b967eae2ad43d094fa0525d47");
            return;
        }
        /**** Robust Modify END ********/

        int viewWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int viewHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        if (viewWidth <= 0 || viewHeight <= 0 || getDrawable() == null) {
            return;
        }
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        // Scale to fill the width and center the image
        Matrix matrix = new Matrix();
        // Example: content 300x200 and a 100x100 cover give scale 3, so the image is drawn
        // 300x300.
        float scale = (1.0f * viewWidth) / width;
        matrix.postScale(scale, scale);
        // Continuing the example: x offset (300-300)/2 = 0 and y offset (200-300)/2 = -50, so 50
        // pixels are cut off the top and bottom. A 600x400 cover gives scale 0.5 and no offset.
        matrix.postTranslate((viewWidth - (width * scale)) / 2.0f, (viewHeight - (height * scale)) / 2.0f);
        setImageMatrix(matrix);
    }

    /**
     * No load is started here, so set the cache before binding a video if early loads should use
     * it.
     */
    public void setCacheManager(LruCache<String, Bitmap> cacheManager) {
        this.bitmapCache = cacheManager;
    }

    /**
     * A null or unchanged path is ignored. resetCover also clears the id, so with id 5 and path
     * "a", calling setVideoPath("b") leaves id 0 and path "b".
     */
    public void setVideoPath(String videoPath) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, "367a1ebb56b1565b9824248b990d9c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, "367a1ebb56b1565b9824248b990d9c55");
            return;
        }
        /**** Robust Modify END ********/

        if (videoPath != null && !videoPath.equals(this.videoPath)) {
            resetCover();
            this.videoPath = videoPath;
            if (this.attached) {
                loadCover();
            }
        }
    }

    /**
     * Id 0 or an unchanged id is ignored; like setVideoPath it clears the other half, here the
     * path.
     */
    public void setVideoId(int videoId) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{new Integer(videoId)}, this, changeQuickRedirect, false, "67df10653ec5b600fbb42e73e1b5c7cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoId)}, this, changeQuickRedirect, false, "67df10653ec5b600fbb42e73e1b5c7cb");
            return;
        }
        /**** Robust Modify END ********/

        if (videoId != 0 && videoId != this.videoId) {
            resetCover();
            this.videoId = videoId;
            if (this.attached) {
                loadCover();
            }
        }
    }

    /**
     * Sets both halves at once. The id must be nonzero while the path may be null, and
     * TextUtils.equals compares the paths safely when either is null.
     */
    public void setVideoInfo(int videoId, String videoPath) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{new Integer(videoId), videoPath}, this, changeQuickRedirect, false, "8619c43f1ea497c6e0ff285e318c6a8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoId), videoPath}, this, changeQuickRedirect, false, "8619c43f1ea497c6e0ff285e318c6a8d");
            return;
        }
        /**** Robust Modify END ********/

        if (videoId != 0 && (videoId != this.videoId || !TextUtils.equals(videoPath, this.videoPath))) {
            resetCover();
            this.videoId = videoId;
            this.videoPath = videoPath;
            if (this.attached) {
                loadCover();
            }
        }
    }

    /**
     * Clears the binding and the shown image so the old cover is not shown while the new one
     * loads.
     */
    private void resetCover() {
        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aada37d4cc65cd90fa59c4fa56aed758", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aada37d4cc65cd90fa59c4fa56aed758");
            return;
        }
        /**** Robust Modify END ********/

        this.videoPath = null;
        this.videoId = 0;
        // Goes through the overridden setImageBitmap; with no drawable the matrix step returns
        // early.
        setImageBitmap(null);
    }

    /**
     * Without an executor, loads never run.
     */
    public void setCoverExecutor(ThreadPoolExecutor coverExecutor) {
        this.coverExecutor = coverExecutor;
    }

    /**
     * Takes effect on the next draw, since this does not invalidate the view.
     */
    public void setCorner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.cornerEnabled = true;
    }

    /**
     * Passing false only records the flag; a MATRIX scale type set by an earlier true call stays
     * in place.
     */
    public void setFitXEnabled(boolean fitXEnabled) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{new Byte(fitXEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "694d3c818023a6ad28ed37b298701a55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fitXEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "694d3c818023a6ad28ed37b298701a55");
            return;
        }
        /**** Robust Modify END ********/

        this.fitXEnabled = fitXEnabled;
        if (this.fitXEnabled) {
            setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

    /**
     * With corners enabled, the whole view rectangle, padding included, is clipped to a rounded
     * rectangle before ImageView draws.
     */
    @Override // android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "c1713b319cbc4a7c09edd0492f3e7af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "c1713b319cbc4a7c09edd0492f3e7af1");
            return;
        }
        /**** Robust Modify END ********/

        if (this.cornerEnabled) {
            if (this.paint == null) {
                this.paint = new Paint();
                this.paint.setColor(-16777216);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setDither(true);
                this.paint.setAntiAlias(true);
            }
            if (this.path == null) {
                this.path = new Path();
            }
            this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
            this.path.reset();
            // Rebuilt on every draw so that a size change since the last frame is picked up.
            this.path.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CCW);
            // Save and restore keep the clip to this view's drawing.
            canvas.save();
            canvas.clipPath(this.path);
            super.onDraw(canvas);
            canvas.restore();
            // Returns so the image is not drawn a second time without the clip.
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Starts the load that setters postponed while the view was detached.
     */
    @Override // android.view.View
    public void onAttachedToWindow() {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c6189c7a414e2f69975518c34cbb98f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c6189c7a414e2f69975518c34cbb98f");
            return;
        }
        /**** Robust Modify END ********/

        super.onAttachedToWindow();
        this.attached = true;
        // Skips the load if one for the current key is still running, as after a quick detach and
        // re-attach.
        if (!this.loadingKeys.contains(buildCacheKey(this.videoPath, this.videoId))) {
            loadCover();
        }
    }

    /**
     * A running loader still finishes and caches its bitmap, but it does not post it while the
     * view is detached.
     */
    @Override // android.view.View
    public void onDetachedFromWindow() {
        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5625b07130095d908d5e03973517c61d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5625b07130095d908d5e03973517c61d");
            return;
        }
        /**** Robust Modify END ********/
        super.onDetachedFromWindow();
        // Read by loaders on worker threads before they post a bitmap.
        this.attached = false;
    }

    /**
     * Does nothing when neither id nor path is set. A cache hit is shown at once on the calling
     * thread; otherwise the load is marked in flight and handed to the executor with a snapshot of
     * the current path and id.
     */
    private void loadCover() {

        /**** Robust Modify START ********/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3d482c19ae2cacb33f9629ece6544b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3d482c19ae2cacb33f9629ece6544b1");
            return;
        }
        /**** Robust Modify END ********/

        if (this.videoPath == null && this.videoId == 0) {
            return;
        }
        if (this.bitmapCache != null) {
            // The key must match the one ThumbnailLoader stores under, and buildCacheKey builds
            // both.
            Bitmap bitmap = this.bitmapCache.get(buildCacheKey(this.videoPath, this.videoId));
            if (bitmap != null) {
                setImageBitmap(bitmap);
                return;
            }
        }
        // Added before execute, so the worker's remove at the end of run always finds the key.
        this.loadingKeys.add(buildCacheKey(this.videoPath, this.videoId));
        if (this.coverExecutor != null) {
            this.coverExecutor.execute(new ThumbnailLoader(this.videoPath, this.videoId));
        }
    }
}
