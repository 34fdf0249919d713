/*
 * Plays a frame-driven animation of points sampled from a Path, drawn whenever the caller invokes
 * draw on each frame. The constructor runs the subclass's prepare hook, samples the path and sets
 * one play. Each draw advances a frame counter, restarts the clock on the first frame, and ends or
 * repeats once getDuration is exceeded. Otherwise it evaluates the optional ValueTrack properties
 * at the elapsed time and draws the transformed points. The frame counter, start time, paused
 * offset and remaining repeat count are shared state that draw, restart and the repeat logic all
 * reset.
 */
package com.meituan.android.paycommon.lib.utils.animUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * key需要为整数，表示相对时间
 */

public abstract class PathAnimator {
    /**
     * Every guarded method passes this to PatchProxy.isSupport; when a redirect is reported the
     * call goes to PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Path path;

    private int frameCount;
    /**
     * Milliseconds subtracted from the wall-clock elapsed time; draw clears it to 0 whenever a
     * repeat starts.
     */
    private int pausedDuration;

    /**
     * Sampled path coordinates, null until a non-null path is set; drawPoints draws nothing while
     * this is null.
     */
    private float[] points;
    /**
     * Each track below is optional: when null, rotation, scale, shear and translation use 0, and
     * color and alpha leave the paint unchanged; the getters create them lazily.
     */
    protected ValueTrack rotation;
    protected ValueTrack scale;
    protected ValueTrack shear;
    protected ValueTrack color;
    protected ValueTrack translateX;
    protected ValueTrack translateY;
    protected ValueTrack alpha;

    private Paint paint;

    private long startTime;

    /**
     * -1 repeats without end; any other value is the number of plays left, decremented by
     * consumeRepeat.
     */
    protected int repeatCount;

    protected AnimationListener listener;

    public PathAnimator(Path path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "1fd21af90ad15b3dc7d697cb0df9bf65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "1fd21af90ad15b3dc7d697cb0df9bf65");
            return;
        }
        // prepare is called from inside this constructor, so a subclass override runs before that
        // subclass's own field initializers and constructor body.
        pausedDuration = 0;
        prepare();
        setPath(path);
        resetFrameCount();
        setRepeatCount(1);
    }

    public void setPath(Path path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "611dc21832ff4d324cc95696c06f9052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "611dc21832ff4d324cc95696c06f9052");
            return;
        }
        this.path = path;
        // Resamples at a fixed 1000 points; call samplePoints afterwards to use another density.
        samplePoints(1000);
    }

    public void samplePoints(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, "f1a9d62988b1943cd29e5dc5f5cecb8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, "f1a9d62988b1943cd29e5dc5f5cecb8b");
            return;
        }
        // A null path keeps whatever points were sampled before.
        if (path == null) {
            return;
        }
        points = PathAnimUtils.samplePathPoints(path, count);
    }

    public final void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "16d4f7065e73fba80fa5188b188a14ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "16d4f7065e73fba80fa5188b188a14ad");
            return;
        }
        advanceFrame();
        // The first draw after a frame reset sees frameCount 1, so the clock starts here rather
        // than at construction, and time before the first draw is not counted.
        if (getFrameCount() == 1) {
            onStart();
            resetStartTime();
        }

        if (getElapsedTime() < 0) {
            // 延时结束前不绘制
            return;
        }
        // A duration of -1 never ends. Once the last play is over, every later draw also stops
        // here, calls notifyEnd again and draws nothing.
        if (getDuration() != -1 && getDuration() < getElapsedTime()) {
            // 结束动画
            if (!consumeRepeat()) {
                notifyEnd();
                return;
            } else {
                // Zeroing the frame count makes the next draw count as frame 1, so onStart runs
                // and the clock is reset once more; this draw goes on with elapsed near 0.
                resetFrameCount();
                resetStartTime();
                setPausedDuration(0);
            }
        }

        // Subclass hooks wrap the point drawing, so they see the canvas before the translation is
        // applied and after it is restored.
        onPreDraw(canvas);
        drawPoints(canvas);
        onPostDraw(canvas);
    }

    public abstract int getDuration();

    public PathAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }


    /**
     * With repeatCount 3, the first two ends return true (3 to 2, then 2 to 1) and the third
     * returns false, giving three plays; 0 or 1 gives a single play.
     */
    private boolean consumeRepeat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f926876b73621673ebca31698662922b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f926876b73621673ebca31698662922b");
        }
        if (repeatCount == -1) {
            return true;
        } else if (repeatCount > 1) {
            repeatCount -= 1;
            return true;
        } else {
            return false;
        }
    }

    public Paint getPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62ba368e48c40dfbea6651d67c13557f", 4611686018427387904L)) {
            return (Paint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62ba368e48c40dfbea6651d67c13557f");
        }
        // Created on first use so that the color and alpha tracks and subclasses share one stroke
        // paint.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
        }
        return paint;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void resetFrameCount() {
        frameCount = 0;
    }

    public void advanceFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "116c69e31b22c0137a6ecdc97af1b3d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "116c69e31b22c0137a6ecdc97af1b3d1");
            return;
        }
        frameCount++;
    }

    public void drawPoints(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "221712985c7999569b1e5291045a522d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "221712985c7999569b1e5291045a522d");
            return;
        }
        if (points == null) {
            return;
        }
        // Read once so that every track is evaluated at the same instant.
        int elapsed = getElapsedTime();
        float rot = rotation != null ? rotation.interpolateFloat(elapsed) : 0f;
        float localScale = scale != null ? scale.interpolateFloat(elapsed) : 0f;
        float shar = shear != null ? shear.interpolateFloat(elapsed) : 0f;

        // Color is set before alpha because Paint.setColor also replaces the alpha channel, which
        // would discard the alpha track's value if the order were reversed.
        if (color != null) {
            getPaint().setColor(color.interpolateInt(elapsed));
        }
        float transX = translateX != null ? translateX.interpolateFloat(elapsed) : 0f;
        float tranY = translateY != null ? translateY.interpolateFloat(elapsed) : 0f;
        if (alpha != null) {
            // A track value of 0.5 gives 255 * 0.5 = 127.5, truncated to alpha 127.
            getPaint().setAlpha((int) (255 * alpha.interpolateFloat(elapsed)));
        }
        // save and restore keep the translation from leaking into onPostDraw or the caller's later
        // drawing.
        canvas.save();
        canvas.translate(transX, tranY);
        // Rotation, scale and shear are passed to PathAnimUtils.sliceCircular together with the
        // points, while translation is applied through the canvas.
        canvas.drawPoints(PathAnimUtils.sliceCircular(points, rot, localScale, shar), getPaint());
        canvas.restore();
    }

    public PathAnimator setPausedDuration(int pausedDuration) {
        this.pausedDuration = pausedDuration;
        return this;
    }

    public PathAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 构造时回调，用于初始化数据
     */
    public abstract void prepare();

    /**
     * 绘制之前回调
     */
    public void onPreDraw(Canvas canvas) {

    }

    /**
     * 绘制之后回调
     */
    public void onPostDraw(Canvas canvas) {

    }


    public void resetStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7654dc2dbe0cf60c31fc2db108c8690", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7654dc2dbe0cf60c31fc2db108c8690");
            return;
        }
        // Wall-clock milliseconds, so elapsed time keeps running even when draw is not called.
        startTime = System.currentTimeMillis();
    }

    public int getElapsedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db7d2a541c2d0a991c737f8bed0d339c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db7d2a541c2d0a991c737f8bed0d339c");
        }
        // With startTime 1000, current time 1600 and pausedDuration 100, the result is 1600 - 1000
        // - 100 = 500.
        return (int) (System.currentTimeMillis() - startTime - pausedDuration);
    }

    public PathAnimator restart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "338447a729bc55dd6e73e3384c4f9049", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "338447a729bc55dd6e73e3384c4f9049");
        }
        // Leaves repeatCount and pausedDuration as they are. The next draw sees frameCount 1, so
        // it calls onStart and resets the start time again.
        resetStartTime();
        resetFrameCount();
        return this;
    }

    /**
     * 当整个动画结束的时候回调
     */
    public void notifyEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9492f138e8eb2fb442dbe97e6a6964f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9492f138e8eb2fb442dbe97e6a6964f");
            return;
        }
        // The listener is optional; with none set, ending has no effect beyond skipping drawing.
        if (listener != null) {
            listener.onEnd();
        }
    }

    public Path getPath() {
        return path;
    }

    public ValueTrack getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e532cc75e8288c64694a1cdd8bef1e", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e532cc75e8288c64694a1cdd8bef1e");
        }
        // An unconfigured track has no keys and evaluates to 0, the same as a null track; the same
        // holds for every lazy getter below.
        if (rotation == null) {
            rotation = new ValueTrack();
        }
        return rotation;
    }

    public ValueTrack getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16243ad80ddae8fb4807e1d715aca8f8", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16243ad80ddae8fb4807e1d715aca8f8");
        }
        if (scale == null) {
            scale = new ValueTrack();
        }
        return scale;
    }

    public ValueTrack getShear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9beebb5f44077f694c06945782691017", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9beebb5f44077f694c06945782691017");
        }
        if (shear == null) {
            shear = new ValueTrack();
        }
        return shear;
    }

    public ValueTrack getColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "018d6739a02552ce8f6f02c8c96a1f48", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "018d6739a02552ce8f6f02c8c96a1f48");
        }
        if (color == null) {
            color = new ValueTrack();
        }
        return color;
    }

    public ValueTrack getTranslateX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23b139349d5a161705ea00b23c4c0d97", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23b139349d5a161705ea00b23c4c0d97");
        }
        if (translateX == null) {
            translateX = new ValueTrack();
        }
        return translateX;
    }

    public ValueTrack getTranslateY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49f081eca6c7333ab6486e639cce96e3", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49f081eca6c7333ab6486e639cce96e3");
        }
        if (translateY == null) {
            translateY = new ValueTrack();
        }
        return translateY;
    }

    public ValueTrack getAlpha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97192b7745646699d726e542e06c051a", 4611686018427387904L)) {
            return (ValueTrack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97192b7745646699d726e542e06c051a");
        }
        if (alpha == null) {
            alpha = new ValueTrack();
        }
        return alpha;
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39840d69e61cbb3da24b8f47146eb135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39840d69e61cbb3da24b8f47146eb135");
            return;
        }

    }

    public interface AnimationListener {
        void onEnd();
    }
}
