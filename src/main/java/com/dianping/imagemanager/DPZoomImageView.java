/*
 * Displays a network-loaded image that the user can pinch, pan and tap, by giving matrix control
 * of this ImageView to a PhotoViewAttacher while the base view stays on the MATRIX scale type. New
 * drawables, resource and URI images, changed frames and finished downloads re-run
 * attacher.update() and, for drawables and downloads, recompute whether zoom is allowed from mode
 * and zoomable. In mode 21, once the image has loaded, gyroscope readings are turned into calls on
 * the attacher and zoom stays off. The lifecycle callbacks, the download callbacks and
 * setAdvancedMode share the stopped, sensorListening and sensorInitialized flags, so the listener
 * is not registered while stopped and is dropped on stop, on destroy or on leaving mode 21.
 */
package com.dianping.imagemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.dianping.imagemanager.utils.LoadState;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.DownloadTask;
import com.dianping.imagemanager.utils.lifecycle.LifecycleManager;
import com.dianping.imagemanager.utils.lifecycle.LifecycleObserver;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.OnViewDragListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * Acts as its own gyroscope listener and lifecycle observer, so the registrations made below
 * always pass this view.
 */
public class DPZoomImageView extends DPNetworkImageView implements SensorEventListener, LifecycleObserver {

    /**
     * When PatchProxy.isSupport reports a patch for a method, each method forwards its arguments
     * through accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owns the zoom and pan matrix; it is null until initAttributes runs, which is why the setters
     * below check it.
     */
    private PhotoViewAttacher attacher;

    /**
     * Holds a scale type requested before attacher exists, such as during the superclass
     * constructor, until initAttributes hands it to the attacher.
     */
    private ImageView.ScaleType scaleType;

    /**
     * The caller's zoom preference; shouldAllowZoom only consults it outside modes 1, 2 and 21.
     */
    private boolean zoomable;

    /**
     * Read from the advancedMode attribute (default 0); 0 is the default mode, and 21 turns on
     * gyroscope panning and turns off zoom.
     */
    public int mode;

    /**
     * Zero until the first gyroscope event arrives; onSensorChanged ignores the reading of any
     * event that finds it still zero.
     */
    private long lastGyroTimestamp;
    /**
     * Set once initSensor has fetched sensorManager and gyroscope; unregister calls are guarded by
     * it because sensorManager is null before then.
     */
    private boolean sensorInitialized;
    private boolean sensorListening;
    /**
     * Set by onStop and cleared by onStart, so a download or mode change that finishes while
     * stopped does not register the listener.
     */
    private boolean stopped;

    private SensorManager sensorManager;
    private Sensor gyroscope;
    private float scaleThreshold;

    /**
     * The guard runs only after the chained constructors have fully built the view.
     */
    public DPZoomImageView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e041793d0d8f5a3d5ffe3f23936b90a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e041793d0d8f5a3d5ffe3f23936b90a9");
            return;
        }
    }

    public DPZoomImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "171fef377ea57ca8c8af95b14311311d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "171fef377ea57ca8c8af95b14311311d");
            return;
        }
    }

    public DPZoomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f1260f3e11ef6998fb6f90d67789e8b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f1260f3e11ef6998fb6f90d67789e8b3");
            return;
        }
        // Set before initAttributes, which replaces mode with the attribute value and sets
        // zoomable.
        this.mode = 0;
        this.sensorInitialized = false;
        this.sensorListening = false;
        this.scaleThreshold = 0.2f;
        this.initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0e951d6f6f9f8fdba2e3f922d33ef5e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0e951d6f6f9f8fdba2e3f922d33ef5e7");
            return;
        }
        // The attribute array is indexed by position: index 0 is advancedMode and index 1 is
        // zoomable, matching the reads below.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.advancedMode, R.attr.zoomable });
        this.zoomable = a.getBoolean(1, true);
        this.mode = a.getInt(0, 0);
        // The styled attributes must be recycled once read.
        a.recycle();
        (this.attacher = new PhotoViewAttacher(this)).setZoomable(this.zoomable);
        this.registerLifecycle();
        // Calls the base version so the ImageView itself draws through the matrix, while the
        // requested type goes to the attacher instead.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        // A scale type stored while attacher was null is now forwarded to the attacher and the
        // pending copy cleared, so it is not applied twice.
        if (null != this.scaleType) {
            this.setScaleType(this.scaleType);
            this.scaleType = null;
        }
    }

    /**
     * Reuses an existing lifecycle, otherwise looks one up from the context; if none is found,
     * this view is not added as an observer.
     */
    private void registerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35df08741eb30589a86bf8d2b1ec1b36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35df08741eb30589a86bf8d2b1ec1b36");
            return;
        }
        if (this.lifecycle == null) {
            this.lifecycle = LifecycleManager.get(this.getContext());
        }
        if (this.lifecycle != null) {
            this.lifecycle.addObserver(this);
        }
    }

    public PhotoViewAttacher getAttacher() {
        return this.attacher;
    }

    /**
     * Reports the attacher's logical scale type, not the MATRIX type the base view really uses.
     */
    public ImageView.ScaleType getScaleType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1003b3f23637725b8461e024050e5510", 4611686018427387904L)) {
            return (ImageView.ScaleType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1003b3f23637725b8461e024050e5510");
        }
        return this.attacher.getScaleType();
    }

    public Matrix getImageMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5e4aed9f41fdc3f56598483fc1b9bb3", 4611686018427387904L)) {
            return (Matrix) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5e4aed9f41fdc3f56598483fc1b9bb3");
        }
        return this.attacher.getImageMatrix();
    }

    /**
     * The listener is handed to the attacher rather than stored by the view.
     */
    public void setOnLongClickListener(final View.OnLongClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "c5f78f115945c794f32ab3b34d4eda5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "c5f78f115945c794f32ab3b34d4eda5c");
            return;
        }
        this.attacher.setOnLongClickListener(l);
    }

    public void setOnClickListener(final View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "7a3cc692f868334ae22bcbfe043a0655", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "7a3cc692f868334ae22bcbfe043a0655");
            return;
        }
        this.attacher.setOnClickListener(l);
    }

    public void setScaleType(final ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "baae802ee7dc51f07de45c82f24e5fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "baae802ee7dc51f07de45c82f24e5fab");
            return;
        }
        // Before initAttributes has created the attacher, the type is only remembered; afterwards
        // it goes straight to the attacher.
        if (this.attacher == null) {
            this.scaleType = scaleType;
        } else {
            this.attacher.setScaleType(scaleType);
        }
    }

    /**
     * Calls the superclass method directly, skipping the override below, so an animation frame
     * swap does not reset zoom or re-run attacher.update().
     */
    public void updateAnimatedImageFrame(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "0fe8bceddcc0b8662dbe1101f1b5a075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "0fe8bceddcc0b8662dbe1101f1b5a075");
            return;
        }
        super.setImageDrawableInternal(new BitmapDrawable(this.getResources(), bitmap), false, true);
    }

    /**
     * attacher is null while the superclass constructor runs, so the zoom setup is skipped until
     * initAttributes has made it.
     */
    public void setImageDrawableInternal(final Drawable drawable, final boolean refresh, final boolean requestLayout) {
        if (PatchProxy.isSupport(new Object[]{drawable, new Byte((byte) (refresh ? 1 : 0)), new Byte((byte) (requestLayout ? 1 : 0))}, this, changeQuickRedirect, false, "8ca2a7f25890a629b529fcd3272566d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable, new Byte((byte) (refresh ? 1 : 0)), new Byte((byte) (requestLayout ? 1 : 0))}, this, changeQuickRedirect, false, "8ca2a7f25890a629b529fcd3272566d7");
            return;
        }
        super.setImageDrawableInternal(drawable, refresh, requestLayout);
        if (this.attacher != null) {
            // Forces MATRIX back onto the base view after the drawable changes, then refits the
            // attacher's matrix to the new drawable's size.
            super.setScaleType(ImageView.ScaleType.MATRIX);
            this.attacher.setZoomable(this.shouldAllowZoom());
            this.attacher.update();
        }
    }

    public void setImageResource(final int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c4d79e8f9d42d124fb7b3735c59c082a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c4d79e8f9d42d124fb7b3735c59c082a");
            return;
        }
        super.setImageResource(resId);
        // Refits the attacher's matrix to the new image's size.
        this.attacher.update();
    }

    public void setImageURI(final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "6cf71c9ab43a3830c3c1de24b73dbdb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "6cf71c9ab43a3830c3c1de24b73dbdb3");
            return;
        }
        super.setImageURI(uri);
        this.attacher.update();
    }

    public boolean setFrame(final int l, final int t, final int r, final int b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "a67e371f8d37e8cdb65b8763066b4a0b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "a67e371f8d37e8cdb65b8763066b4a0b");
        }
        // The matrix is refitted only when the bounds really changed; an unchanged frame leaves
        // the current zoom and pan alone.
        final boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            this.attacher.update();
        }
        return changed;
    }

    /**
     * Mode 21 always returns false, modes 1 and 2 always return true, and any other mode returns
     * zoomable; for example mode 2 with zoomable false allows zoom, while mode 0 with zoomable
     * false does not.
     */
    public boolean shouldAllowZoom() {
        if (this.mode != 21) {
            switch (this.mode) {
                case 1:
                case 2:
                    return true;
                default:
                    return this.zoomable;
            }
        }
        return false;
    }

    public void setZoomable(final boolean zoomable) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (zoomable ? 1 : 0))}, this, changeQuickRedirect, false, "5aa3076e0678b2fa707d3065655dd117", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (zoomable ? 1 : 0))}, this, changeQuickRedirect, false, "5aa3076e0678b2fa707d3065655dd117");
            return;
        }
        // Only mode 0 honours this call; in any other mode both the field and the attacher keep
        // their current state.
        if (this.mode == 0) {
            this.zoomable = zoomable;
            this.attacher.setZoomable(zoomable);
        }
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener onPhotoTapListener) {
        if (PatchProxy.isSupport(new Object[]{onPhotoTapListener}, this, changeQuickRedirect, false, "8d25b6d446f2781b99dca2cffef513d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onPhotoTapListener}, this, changeQuickRedirect, false, "8d25b6d446f2781b99dca2cffef513d5");
            return;
        }
        this.attacher.setOnPhotoTapListener(onPhotoTapListener);
    }

    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener onOutsidePhotoTapListener) {
        if (PatchProxy.isSupport(new Object[]{onOutsidePhotoTapListener}, this, changeQuickRedirect, false, "6bb885e1742bda68711dc6328eb0bc50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onOutsidePhotoTapListener}, this, changeQuickRedirect, false, "6bb885e1742bda68711dc6328eb0bc50");
            return;
        }
        this.attacher.setOnOutsidePhotoTapListener(onOutsidePhotoTapListener);
    }

    public void setOnViewTapListener(final OnViewTapListener onViewTapListener) {
        if (PatchProxy.isSupport(new Object[]{onViewTapListener}, this, changeQuickRedirect, false, "ab96b6eb4f4901ce3d3c6d2bb9aa2ec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onViewTapListener}, this, changeQuickRedirect, false, "ab96b6eb4f4901ce3d3c6d2bb9aa2ec5");
            return;
        }
        this.attacher.setOnViewTapListener(onViewTapListener);
    }

    public void setOnViewDragListener(final OnViewDragListener onViewDragListener) {
        if (PatchProxy.isSupport(new Object[]{onViewDragListener}, this, changeQuickRedirect, false, "4b4b0bd566b79e5298741b306bc8315b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onViewDragListener}, this, changeQuickRedirect, false, "4b4b0bd566b79e5298741b306bc8315b");
            return;
        }
        this.attacher.setOnViewDragListener(onViewDragListener);
    }

    public void setOnDoubleTapListener(final GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        if (PatchProxy.isSupport(new Object[]{onDoubleTapListener}, this, changeQuickRedirect, false, "af2c77f95751c243284fbf44e8b2c48f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onDoubleTapListener}, this, changeQuickRedirect, false, "af2c77f95751c243284fbf44e8b2c48f");
            return;
        }
        this.attacher.setOnDoubleTapListener(onDoubleTapListener);
    }

    public void setOnSingleFlingListener(final OnSingleFlingListener onSingleFlingListener) {
        if (PatchProxy.isSupport(new Object[]{onSingleFlingListener}, this, changeQuickRedirect, false, "94cb065b59bce58bed777a4b52c2e5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onSingleFlingListener}, this, changeQuickRedirect, false, "94cb065b59bce58bed777a4b52c2e5b3");
            return;
        }
        this.attacher.setOnSingleFlingListener(onSingleFlingListener);
    }

    @Override
    public void onDownloadStarted(final DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "1fc6ed24276025c18615339138a27be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "1fc6ed24276025c18615339138a27be2");
            return;
        }
        super.onDownloadStarted(task);
        // Zoom stays off while the download runs; onDownloadSucceed turns it back on when
        // shouldAllowZoom allows.
        this.attacher.setZoomable(false);
    }

    @Override
    public void onDownloadSucceed(final DownloadTask task, final DownloadResult result) {
        if (PatchProxy.isSupport(new Object[]{task, result}, this, changeQuickRedirect, false, "14ec0c5daeb3bda3e8b33e0d56d95d7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, result}, this, changeQuickRedirect, false, "14ec0c5daeb3bda3e8b33e0d56d95d7c");
            return;
        }
        super.onDownloadSucceed(task, result);
        if (this.attacher != null) {
            // Repeats the refit done in setImageDrawableInternal, because the result may not reach
            // the view through that method.
            super.setScaleType(ImageView.ScaleType.MATRIX);
            this.attacher.setZoomable(this.shouldAllowZoom());
            this.attacher.update();
        }
        // In mode 21 the gyroscope is fetched once, listened to unless the lifecycle is stopped,
        // and zoom is forced off again; onStart registers later if the download finished while
        // stopped.
        if (this.mode == 21) {
            this.initSensor();
            if (!this.stopped) {
                this.sensorManager.registerListener((SensorEventListener)this, this.gyroscope, 2);
                this.sensorListening = true;
            }
            this.attacher.setZoomable(false);
        }
    }

    @Override
    public void loadPlaceHolder(final int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, "0b91ee3d716c590d1978b5bd14203bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, "0b91ee3d716c590d1978b5bd14203bcb");
            return;
        }
        // Zoom is turned off before the superclass shows the placeholder.
        this.attacher.setZoomable(false);
        super.loadPlaceHolder(resourceId);
    }

    public void setAdvancedMode(final int advancedMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(advancedMode)}, this, changeQuickRedirect, false, "3c6b0d67a6e01e12bef6f376993139da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(advancedMode)}, this, changeQuickRedirect, false, "3c6b0d67a6e01e12bef6f376993139da");
            return;
        }
        // Setting the current mode again does nothing, so the sensor is never registered twice by
        // this path.
        if (this.mode != advancedMode) {
            this.mode = advancedMode;
            this.attacher.a(advancedMode);
            if (this.mode == 21) {
                this.initSensor();
                // If the image has not loaded yet, registration waits for onDownloadSucceed
                // instead.
                if (this.getDataRequireState() == LoadState.SUCCEED) {
                    if (!this.stopped) {
                        this.sensorManager.registerListener((SensorEventListener)this, this.gyroscope, 2);
                        this.sensorListening = true;
                    }
                    this.attacher.setZoomable(false);
                }
            } else if (this.sensorInitialized) {
                this.sensorManager.unregisterListener((SensorEventListener)this);
                this.sensorListening = false;
            }
        }
    }

    /**
     * Synchronized and guarded by sensorInitialized, so the system service and default sensor are
     * looked up at most once per view.
     */
    private synchronized void initSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ca0f78e73015b7c979f50c5eda22483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ca0f78e73015b7c979f50c5eda22483");
            return;
        }
        if (!this.sensorInitialized) {
            this.sensorManager = (SensorManager)this.getContext().getSystemService("sensor");
            this.gyroscope = this.sensorManager.getDefaultSensor(4);
            this.sensorInitialized = true;
        }
    }

    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    public void onSensorChanged(final SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "33dc48eb602185948e276149e7f8e4ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "33dc48eb602185948e276149e7f8e4ba");
            return;
        }
        // Gyroscope events: pan the image by the rotation rate around the y axis.
        if (event.sensor.getType() == 4) {
            // Until a first event has set the timestamp, the event only records it.
            if (this.lastGyroTimestamp != 0L) {
                final float rotatedY = event.values[1];
                // Rates at or below 0.2 in magnitude are ignored; above that the rate is scaled by
                // 200 and truncated, so 0.5 gives 100 and -0.25 gives -50.
                if (Math.abs(rotatedY) > 0.2f) {
                    this.attacher.a((int)(rotatedY * 200.0f), 100);
                }
            }
            this.lastGyroTimestamp = event.timestamp;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcb32ec8b92eff9a7f2d70a3ceb456b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcb32ec8b92eff9a7f2d70a3ceb456b8");
            return;
        }
        // Cleared first so a download or mode change after this call may register the listener.
        this.stopped = false;
        // Re-registers only when the view is in mode 21 and its image has already loaded;
        // initSensor is a no-op if already run.
        if (this.mode == 21 && this.getDataRequireState() == LoadState.SUCCEED) {
            this.initSensor();
            this.sensorManager.registerListener((SensorEventListener)this, this.gyroscope, 2);
            this.sensorListening = true;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4eaddd9a6e214c7c203bd1d1ee288eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4eaddd9a6e214c7c203bd1d1ee288eaf");
            return;
        }
        this.stopped = true;
        // Unregisters only if a listener is active, and keeps mode so onStart can register again.
        if (this.sensorListening && this.sensorInitialized) {
            this.sensorManager.unregisterListener((SensorEventListener)this);
            this.sensorListening = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b859fea779f0ddc896f23da9e9ffa4eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b859fea779f0ddc896f23da9e9ffa4eb");
            return;
        }
        if (this.attacher != null) {
            this.attacher.i();
        }
        if (this.sensorListening && this.sensorInitialized) {
            this.sensorManager.unregisterListener((SensorEventListener)this);
            this.sensorListening = false;
        }
        // Resetting mode returns isDefaultMode and isTargetSizeValid to their default-mode
        // behaviour for any later use of the view.
        this.mode = 0;
        this.lifecycle.removeObserver(this);
    }

    @Override
    public boolean isTargetSizeValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aae02c38c0beabb236ebb196923a11c6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aae02c38c0beabb236ebb196923a11c6");
        }
        // Advanced modes load the image without a size limit.
        if (this.mode != 0) {
            this.targetImageWidth = Integer.MAX_VALUE;
            this.targetImageHeight = Integer.MAX_VALUE;
            return true;
        }
        // Default mode leaves the target size check to the superclass.
        return super.isTargetSizeValid();
    }

    @Override
    public boolean isDefaultMode() {
        // True only in mode 0; modes 1, 2 and 21 all count as non-default.
        return this.mode == 0;
    }

}
