/*
 * Shows a live blurred copy of the frames that a TextureView inside a target view tree renders,
 * painted onto this SurfaceView. setBlurredViewId picks the target tree, which is searched
 * depth-first for its first TextureView. A single-thread executor then runs draw repeatedly: it
 * grabs the texture's bitmap, crops the part under this view, shrinks it, blurs it with
 * RenderScript's intrinsic blur, scales it back up onto the locked surface canvas and paints an
 * overlay color. The surface callbacks set and clear a shared atomic flag that gates drawing,
 * while pause, resume and setFrameTime cancel or restart the fixed-delay task. A ready event goes
 * to JavaScript once, and destroy stops the executor and releases RenderScript.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealTimeBlurView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "RealTimeBlurView";

    /**
     * Read by the PatchProxy.isSupport guards at the top of most methods; when a guard reports
     * support, PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ReactContext reactContext;

    /**
     * The first TextureView found under blurredView; its current frame is the blur source, and
     * draw does nothing until it is set.
     */
    private TextureView liveTextureView;

    private RenderScript renderScript;

    private ScriptIntrinsicBlur blurScript;

    /**
     * Holds the canvas locked from the surface holder during one draw; it is reset to null in the
     * finally block so each lock is unlocked once.
     */
    private Canvas resultCanvas;

    private View blurredView;

    private SurfaceHolder holder;

    /**
     * Divisor for the working bitmap size; setDownsampleFactor accepts only positive values.
     */
    private int downsampleFactor;

    /**
     * Painted over the blurred frame; the default 0 is fully transparent, so there is no tint.
     */
    private int overlayColor;

    /**
     * Milliseconds between scheduled draws; 0 or less means no periodic task, only the one-off
     * draws queued by surfaceCreated and resume.
     */
    private int frameTime;

    /**
     * Per-frame working bitmap, recycled and set to null at the end of each draw.
     */
    private Bitmap blurBmp;

    /**
     * Atomic because the surface callbacks set it on the main thread while draw reads it on the
     * executor thread.
     */
    public AtomicBoolean surfaceCreated = new AtomicBoolean(false);

    /**
     * Makes the ready event go to JavaScript once per view instance.
     */
    public boolean firstBlurCompleted = false;

    /**
     * Handle of the current fixed-delay draw task, or null when none is scheduled; ensurePause
     * cancels and clears it.
     */
    public ScheduledFuture<?> scheduledFuture;

    /**
     * Runs on the executor thread for both scheduled and one-off draws.
     */
    private Runnable textureViewBlurRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9e9d60f4013673d16ce5a1e6e4ade2ab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9e9d60f4013673d16ce5a1e6e4ade2ab");
                return;
            }
            draw();
        }
    };

    /**
     * A single thread, so draw calls never overlap one another, though they run off the main
     * thread.
     */
    public ScheduledExecutorService scheduledExecutorService = Jarvis.newSingleThreadScheduledExecutor("BlurViewThread");

    /**
     * Delegates to the two-argument constructor, so all of its setup has already run when this
     * guard is checked.
     */
    public RealTimeBlurView(ThemedReactContext context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9c295abde130661cb4823c1dbbc10b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9c295abde130661cb4823c1dbbc10b3e");
            return;
        }
    }

    public RealTimeBlurView(ThemedReactContext context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "669c192bf62713bf6a31731cad20ec2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "669c192bf62713bf6a31731cad20ec2f");
            return;
        }
        this.reactContext = context;
        initializeRenderScript(context);
        setBackgroundColor(Color.TRANSPARENT);
        holder = this.getHolder();
        // Registering the callback lets surfaceCreated start drawing once the surface exists.
        holder.addCallback(this);
        // TRANSLUCENT gives the surface an alpha channel, so a translucent overlay color stays
        // translucent.
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Resolves the view to blur from the root view by id; -1 leaves the current target unchanged.
     * An id that is not in the hierarchy falls back to android.R.id.content.
     */
    public void setBlurredViewId(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "218e87c8ed038197a854db76ae532e36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "218e87c8ed038197a854db76ae532e36");
            return;
        }

        if (id != -1) {
            View rootView = getRootView();
            if (rootView != null) {
                blurredView = rootView.findViewById(id);
                // 找不到 view，需要降级到使用 content view
                if (blurredView == null) {
                    blurredView = rootView.findViewById(android.R.id.content);
                }
            }
            // If blurredView is still null this yields null, and draw searches again on later
            // frames.
            liveTextureView = traverseView(blurredView);
            // Undoes the INVISIBLE that surfaceCreated sets when no TextureView had been found.
            if (liveTextureView != null && getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Renders one blurred frame on the executor thread. Example with downsampleFactor 4 on a
     * 1080×1920 view: scaledWidth = 1080/4+1 = 271 and scaledHeight = 1920/4+1 = 481; the crop is
     * shrunk by 271/1080 and 481/1920, blurred at that size, then the canvas is scaled by 1080/271
     * and 1920/481 so the small bitmap fills the view.
     */
    private void draw() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5bbd24090e1ee65c1c53a679c052ccb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5bbd24090e1ee65c1c53a679c052ccb6");
            return;
        }
        if (renderScript == null || blurredView == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // A zero size before layout leaves nothing to crop, so the frame is skipped.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (liveTextureView == null) {
            //在被模糊的 view 树中查找 TextureView
            liveTextureView = traverseView(blurredView);
            if (liveTextureView == null) {
                return;
            }
            //找到 TextureView 后，在主线程恢复可见
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "65837afea3a0467899e7101935bb7d67", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "65837afea3a0467899e7101935bb7d67");
                        return;
                    }
                    if (getVisibility() == INVISIBLE) {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }
        // Placed after the search, so the posted VISIBLE still gets queued while no surface exists
        // yet.
        if (!surfaceCreated.get()) {
            FLog.e(TAG, "surface not created");
            return;
        }
        try {
            FLog.e(TAG, "lockCanvas");
            // lockCanvas returns null when the surface is not ready; the finally block still runs
            // but skips unlocking.
            resultCanvas = holder.lockCanvas();
            if (resultCanvas == null) {
                return;
            }
            // The +1 keeps each side at least 1 pixel, even when the view is smaller than the
            // factor.
            int scaledWidth = width / downsampleFactor + 1;
            int scaledHeight = height / downsampleFactor + 1;
            //当前 view 在被模糊 view 坐标系中的位置
            Rect myPos = new Rect();
            // offsetDescendantRectToMyCoords throws IllegalArgumentException when this view is not
            // inside blurredView; myPos then stays at 0,0 and the crop starts at the texture's
            // top-left.
            if (blurredView instanceof ViewGroup) {
                try {
                    ((ViewGroup) blurredView).offsetDescendantRectToMyCoords(this, myPos);
                } catch (IllegalArgumentException e) {
                    FLog.e(TAG, e.getMessage());
                }
            }
            // getBitmap returns a full-size copy of the texture's current frame.
            this.blurBmp = liveTextureView.getBitmap();
            if (blurBmp == null) {
                FLog.e(TAG, "getBitmap from TextureView fail");
                return;
            }
            Matrix matrix = new Matrix();
            matrix.setScale((float) scaledWidth / (float) width, (float) scaledHeight / (float) height);
            // Crops a width×height region at this view's offset and shrinks it in one step; a
            // region outside the texture bitmap throws, and the outer handler catches it.
            this.blurBmp = Bitmap.createBitmap(this.blurBmp, myPos.left, myPos.top, width, height, matrix, false);
            Allocation input = Allocation.createFromBitmap(renderScript, blurBmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output has the same type and size as the input, so the result can be copied back
            // into blurBmp.
            Allocation output = Allocation.createTyped(renderScript, input.getType());

            // Below this API level the frame is still drawn, just without blur.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Do blur operations
                try {
                    input.copyFrom(blurBmp);

                    blurScript.setInput(input);
                    // Blurs every cell of output, reading from input with the radius last given to
                    // setBlurRadius.
                    blurScript.forEach(output);
                    output.copyTo(blurBmp);
                } catch (Exception e) {
                    FLog.e(TAG, "ScriptIntrinsicBlur fail: " + e.getMessage());
                }

            } else {
                FLog.e(TAG, "blur not supported: API level " + Build.VERSION.SDK_INT);
            }
            // Allocations are created for each frame and released here on both the blurred and
            // unblurred paths.
            input.destroy();
            output.destroy();
            // The inverse of the downsample scale, so the small bitmap covers the whole view.
            resultCanvas.scale((float) width / scaledWidth, (float) height / scaledHeight);
            resultCanvas.drawBitmap(this.blurBmp, 0, 0, null);
            // Drawn after the bitmap so the color lies over it as a tint.
            resultCanvas.drawColor(overlayColor);
        } catch (Exception e) {
            FLog.e(TAG, e.getMessage());
        } finally {
            FLog.e(TAG, "unlockCanvasAndPost");
            if (resultCanvas != null) {
                holder.unlockCanvasAndPost(resultCanvas);
            }
            // Sent once, after the first draw that gets past the early returns, whether or not
            // that frame drew successfully.
            if (!firstBlurCompleted) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("ready", true);
                sendMessageToJS(RealTimeBlurViewEventType.BLUR_READY, params);
                firstBlurCompleted = true;
            }
            resultCanvas = null;
            //每一帧绘制结束后回收位图
            if (blurBmp != null) {
                blurBmp.recycle();
                blurBmp = null;
            }
        }
    }

    /**
     * Passed straight to the intrinsic blur, which accepts radii above 0 up to 25; the new radius
     * applies from the next draw.
     */
    @SuppressLint("NewApi")
    public void setBlurRadius(int radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "742d268072a36eb4f22fe87e7237b611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "742d268072a36eb4f22fe87e7237b611");
            return;
        }
        blurScript.setRadius(radius);
    }

    /**
     * Rejects 0 and negative values, which would break the size divisions in draw; the new factor
     * takes effect on the next draw.
     */
    public void setDownsampleFactor(int factor) {
        if (PatchProxy.isSupport(new Object[]{factor}, this, changeQuickRedirect, false, "a79a7939b74f7cd3874de83c1f9042aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{factor}, this, changeQuickRedirect, false, "a79a7939b74f7cd3874de83c1f9042aa");
            return;
        }
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
        }
    }

    /**
     * Unlike the other setters this has no PatchProxy guard; the next draw reads the value.
     */
    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
        }
    }

    /**
     * Cancels and forgets the scheduled task; iterate is passed as mayInterruptIfRunning, and each
     * caller passes false, so a draw that is already running finishes.
     */
    private void ensurePause(boolean iterate) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(iterate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c8f7ae911c4be71854040a72430a29e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(iterate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c8f7ae911c4be71854040a72430a29e1");
            return;
        }
        if (scheduledFuture != null) {
            scheduledFuture.cancel(iterate);
            scheduledFuture = null;
        }
    }

    /**
     * A changed interval cancels the old task and starts a new one whose first run comes one full
     * interval later; an unchanged value leaves the schedule alone. Example: 16 schedules draws
     * with 16 ms between the end of one and the start of the next, while 0 only stops them.
     */
    public void setFrameTime(int time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "18a789d837ebab6b27b996072c8e1a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "18a789d837ebab6b27b996072c8e1a1a");
            return;
        }
        if (frameTime != time) {
            //每次刷新刷率的时候，都重置间隔时间
            frameTime = time;
            ensurePause(false);
            if (frameTime > 0) {
                scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(textureViewBlurRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Keeps frameTime, so resume restores the same interval.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "43b0984a4ae7859f360b870787a6cea6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "43b0984a4ae7859f360b870787a6cea6");
            return;
        }
        //取消定时任务，不中断正在执行的绘制
        ensurePause(false);
    }

    /**
     * Restarts the periodic task when frameTime is positive and queues one immediate draw, so the
     * surface refreshes without waiting a full interval.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "32be275944e049b75ac84a90e46e7119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "32be275944e049b75ac84a90e46e7119");
            return;
        }
        //若存在定时任务，先结束当前定时任务
        ensurePause(false);
        if (frameTime > 0) {
            scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(textureViewBlurRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        scheduledExecutorService.execute(textureViewBlurRunnable);
    }

    /**
     * The callback is removed and the task cancelled before the executor shuts down; after
     * shutdown the executor rejects new tasks, so resume and surfaceCreated must not run
     * afterwards.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b16d9a402374a45fa9c39db6b1213c05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b16d9a402374a45fa9c39db6b1213c05");
            return;
        }
        FLog.i(TAG, "destroy");
        holder.removeCallback(this);
        ensurePause(false);
        scheduledExecutorService.shutdown();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    /**
     * Wraps params in a RealTimeBlurViewEvent keyed by this view's id and queues it on the UI
     * manager's event dispatcher; any failure is only logged.
     */
    public void sendMessageToJS(RealTimeBlurViewEventType type, WritableMap params) {
        if (PatchProxy.isSupport(new Object[]{type, params}, this, changeQuickRedirect, false, "eba5fcc6fea9eef726c4ceae6c1c315f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, params}, this, changeQuickRedirect, false, "eba5fcc6fea9eef726c4ceae6c1c315f");
            return;
        }
        try {
            ((UIManagerModule) (reactContext.getNativeModule(UIManagerModule.class))).getEventDispatcher().dispatchEvent(
                    RealTimeBlurViewEvent.obtain(this.getId(), type, params));
        } catch (Exception e) {
            FLog.e(TAG, e.getMessage());
        }
    }

    /**
     * @param view 查找的起点
     * @return view 或其子树中找到的第一个 TextureView，没有则返回 null
     */
    private TextureView traverseView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "91b8f7f415ad4d985132767e8fa1b652", 4611686018427387904L)) {
            return (TextureView) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "91b8f7f415ad4d985132767e8fa1b652");
        }
        if (null == view) {
            return null;
        }
        // Pre-order and in child order, so the view itself wins over its children and the earliest
        // TextureView in that walk is returned.
        if (view instanceof TextureView) {
            return (TextureView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView backResult = traverseView(((ViewGroup) view).getChildAt(i));
                if (backResult != null) {
                    return backResult;
                }
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    private void initializeRenderScript(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, "e50be0758e1c4614cb83fb2ecff52cb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, "e50be0758e1c4614cb83fb2ecff52cb3");
            return;
        }
        // Keeps a second call from creating another RenderScript context.
        if (renderScript != null)
            return;
        renderScript = RenderScript.create(ctx);
        // U8_4 matches the 4-byte pixels of the ARGB_8888 bitmaps that TextureView.getBitmap
        // produces.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4e632929a325fca591fac33d48417c7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4e632929a325fca591fac33d48417c7d");
            return;
        }
        super.onAttachedToWindow();
        FLog.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eb27265ae0a962c65db222f849811492", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eb27265ae0a962c65db222f849811492");
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Starts a periodic task only if none exists and frameTime is positive, then queues one
     * immediate draw in either case.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "386306e020d78757625e4491771175ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "386306e020d78757625e4491771175ac");
            return;
        }
        surfaceCreated.set(true);
        //尚未找到 TextureView 时先隐藏，找到后在 draw 中恢复可见
        if (liveTextureView == null) {
            setVisibility(View.INVISIBLE);
        }
        FLog.i(TAG, "surfaceCreated");
        if (scheduledFuture == null && frameTime > 0) {
            scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(textureViewBlurRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        scheduledExecutorService.execute(textureViewBlurRunnable);
    }

    /**
     * Nothing to do here, since draw reads getWidth and getHeight on every frame.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{holder, format, width, height}, this, changeQuickRedirect, false, "6921fb7f0e90daf99a588059d8654b57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, format, width, height}, this, changeQuickRedirect, false, "6921fb7f0e90daf99a588059d8654b57");
            return;
        }
        FLog.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "402f1258f8523b9fd22aa6f9169830ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "402f1258f8523b9fd22aa6f9169830ac");
            return;
        }
        // Cleared first so that any draw still queued returns before lockCanvas.
        surfaceCreated.set(false);
        // Without a TextureView the task keeps running, so draw can keep searching the tree while
        // the surface is gone.
        if (liveTextureView != null) {
            ensurePause(false);
        }
        FLog.i(TAG, "surfaceDestroyed");
    }
}
