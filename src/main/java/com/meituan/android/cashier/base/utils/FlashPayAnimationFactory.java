/*
 * Builds the drawing state for a set of animated shapes sized from one dimension resource, and
 * hands out PathAnimator instances that draw them. The constructor calls initPaths once; it
 * derives a stroke width, a pixel size per design-grid unit and the paint colours, and builds each
 * Path (a circle, a V-shaped polyline, a composite curve-and-arc shape, a small dot, a pair of
 * opposed arcs and a vertical segment). Each factory method wraps one of those Path objects, or no
 * path at all, in an anonymous PathAnimator whose prepare() sets the paint and keyed value tracks
 * and whose getDuration() either returns the last key of one track or returns -1.
 * getLoadingAnimation, getCircleAnimation and getFadeAnimation store their animator in a field and
 * return the same instance on later calls, while the create methods build a new one on each call.
 * Most methods first ask PatchProxy.isSupport and, when it answers true, return the result of
 * PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.android.cashier.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.meituan.android.paycommon.lib.utils.animUtils.PathAnimUtils;
import com.meituan.android.paycommon.lib.utils.animUtils.PathAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * All instance fields are written by the constructor and initPaths, apart from the three cached
 * animators, which are filled on first request. The same Path object is passed to every animator
 * built for a given shape.
 */
public class FlashPayAnimationFactory {
    /**
     * Has no initializer here, so it holds null unless assigned from outside. Each guarded method
     * reads it and passes it to PatchProxy.isSupport before deciding whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Two arcs on the inset bounds joined into one closed outline; built in initPaths and used by
     * createTrailAnimation.
     */
    private Path arcPath;
    /**
     * Cache for getCircleAnimation; null until that method is first called, then reused.
     */
    private PathAnimator circleAnim;
    /**
     * Circle centred on the measured size; the most widely shared path, wrapped by the ring,
     * loading, pulse, circle, fade, sweep, ring-fade and spinner animators.
     */
    private Path circlePath;
    /**
     * V-shaped three-point polyline in grid units; wrapped only by createArrowAnimation.
     */
    private Path chevronPath;
    /**
     * Composite closed shape: a smoothed curve, a straight segment and a long arc; wrapped only by
     * createCheckAnimation.
     */
    private Path checkPath;
    /**
     * Small circle placed near the origin; the dot animators position it with translate tracks
     * rather than through its own coordinates.
     */
    private Path dotPath;
    /**
     * Cache for getFadeAnimation; null until first requested.
     */
    private PathAnimator fadeAnim;
    /**
     * Cache for getLoadingAnimation; null until first requested.
     */
    private PathAnimator loadingAnim;
    /**
     * Vertical segment in grid units; wrapped by createLineFadeAnimation and
     * createFadeDotAnimation.
     */
    private Path linePath;
    /**
     * ARGB colour int assigned in initPaths and read by most animators through getPrimaryColor;
     * several animators instead pass the same literal value directly to setColor.
     */
    private int primaryColor;
    /**
     * ARGB colour int assigned in initPaths; read by the circle, fade and sweep animators, and the
     * sweep colour track starts from the same literal.
     */
    private int secondaryColor;
    // size of the design grid the path coordinates are expressed in
    private float baseSize;
    /**
     * Starts at 4.0 in the constructor and is then replaced in initPaths by the dimension divided
     * by 50, so the 4.0 only survives if initPaths never runs.
     */
    private float strokeWidth;
    /**
     * Pixels per design-grid unit: the circle diameter in pixels divided by baseSize. Every grid
     * coordinate in the paths and in the dot animators is multiplied by it.
     */
    private float unit;

    /**
     * Static accessor the anonymous animators call with FlashPayAnimationFactory.this to read the
     * outer stroke width inside prepare().
     */
    public static float getStrokeWidth(FlashPayAnimationFactory factory) {
        return factory.strokeWidth;
    }

    /**
     * Static accessor for the outer primaryColor, used from the anonymous animators' prepare()
     * methods.
     */
    public static int getPrimaryColor(FlashPayAnimationFactory factory) {
        return factory.primaryColor;
    }

    /**
     * Static accessor for the outer secondaryColor, used by the circle, fade and sweep animators.
     */
    public static int getSecondaryColor(FlashPayAnimationFactory factory) {
        return factory.secondaryColor;
    }

    /**
     * Static accessor for unit; the dot animators call it on each prepare() or draw to turn grid
     * coordinates into pixels.
     */
    public static float getUnit(FlashPayAnimationFactory factory) {
        return factory.unit;
    }

    /**
     * The view is only used to reach its Resources for the size dimension; nothing keeps a
     * reference to it after initPaths returns.
     */
    public FlashPayAnimationFactory(View view) {
        Object[] args = new Object[1];
        args[0] = view;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport answers true, the call goes to accessDispatch and neither the
        // stroke default nor initPaths runs here, so the paths and colours stay unset unless that
        // dispatch sets them.
        if (PatchProxy.isSupport(args, this, redirect, false, "63a8687015735fa4d739bfb35f30192a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "63a8687015735fa4d739bfb35f30192a");

        }
        else {
        // Default stroke width, overwritten inside initPaths by the dimension-based value below.
        this.strokeWidth = 4.0f;
        // Every Path and derived size must exist before any factory method is called, because the
        // animators read these fields without null checks.
        initPaths(view);}
    }

    /**
     * Derives every size from one dimension and builds all paths. Example for a 100 px dimension:
     * strokeWidth is 2, size is 99, radius is 48.5, unit is 97/94 (about 1.032), bounds is (2, 2,
     * 97, 97), and the circle is centred at (50, 50) with radius 47.5.
     */
    private void initPaths(View view) {
        Object[] args = new Object[1];
        args[0] = view;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same dispatch guard as the constructor; if taken, none of the fields below are assigned
        // by this body.
        if (PatchProxy.isSupport(args, this, redirect, false, "60f880d69001f74090a18fcd0c165e7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "60f880d69001f74090a18fcd0c165e7e");

        }
        else{

        // Colours are stored as signed ARGB ints; the animators below reuse these values either
        // through the accessors or as equal literals.
        this.primaryColor = -25595;
        this.secondaryColor = -1646375;
        // Grid coordinates used in the paths below (such as 7, 42, 77 and 47) are in this 94-unit
        // space and become pixels only after multiplying by unit.
        this.baseSize = 94.0F;
        // Width and height are read from the same dimension resource, so they are equal here and
        // the smaller-side test below picks the else branch with the same result.
        float width = view.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size);
        float height = view.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size);
        // Stroke width scales with the animation size: one fiftieth of the dimension, so a 100 px
        // dimension gives a 2 px stroke.
        this.strokeWidth = (view.getResources().getDimension(R.dimen.cashier__flash_pay_anim_size) / 50.0F);
        float size;
        // Takes the shorter side and removes half a stroke so the shape fits the smaller
        // dimension; with equal sides either branch gives the same size.
        if (width < height) {
            size = width - this.strokeWidth / 2.0F;
        } else {
            size = height - this.strokeWidth / 2.0F;
        }
        // Half the usable size, less another half stroke, so a stroke centred on the circle's edge
        // stays inside the drawing area.
        float radius = size / 2.0F - (this.strokeWidth / 2.0F);
        // Maps the 94-unit grid onto the circle's diameter; with radius 48.5 the diameter is 97
        // and unit is 97/94, so grid x = 47 lands near pixel 48.5.
        this.unit = (radius * 2.0F / this.baseSize);
        // Rectangle inset by one stroke width on every side of the 0..size square; both
        // arcTo-based paths draw their arcs on this oval.
        RectF bounds = new RectF(this.strokeWidth, this.strokeWidth, size - this.strokeWidth, size - this.strokeWidth);
        this.circlePath = new Path();
        // Centred on the full width and height, not on size, and shrunk by a further half stroke
        // from radius, so with a 100 px dimension it is drawn at (50, 50) with radius 47.5.
        this.circlePath.addCircle(width / 2.0F, height / 2.0F, radius - this.strokeWidth / 2.0F, Path.Direction.CW);
        this.chevronPath = new Path();
        // Three grid points, (7, 28) down to (42, 63) and back up to (77, 28), form a symmetric V;
        // at unit 1.032 the bottom point is near (43.3, 65.0) pixels.
        this.chevronPath.moveTo(7.0F * this.unit, 28.0F * this.unit);
        this.chevronPath.lineTo(42.0F * this.unit, 63.0F * this.unit);
        this.chevronPath.lineTo(77.0F * this.unit, 28.0F * this.unit);
        this.checkPath = new Path();
        // The smoothed curve starts at grid (2, 47); the same point is repeated as the first pair
        // of the array below, which lists x,y pairs in order.
        this.checkPath.moveTo(2.0F * this.unit, 47.0F * this.unit);
        // appendSmoothPath returns a Path that replaces checkPath, so the lineTo, arcTo and close
        // calls that follow extend whatever object it returned.
        this.checkPath = PathAnimUtils.appendSmoothPath(this.checkPath, new float[] { 2.0F * this.unit, 47.0F * this.unit, 4.0F * this.unit, 70.0F * this.unit, 1.0F * this.unit, 86.0F * this.unit });
        // Straight segment from the curve's end at grid (1, 86) to grid (22, 87).
        this.checkPath.lineTo(22.0F * this.unit, 87.0F * this.unit);
        // Because forceMoveTo is false, Android joins the current point to the arc's start with a
        // line; the arc starts at 122.5 degrees and sweeps -305, ending at -182.5 degrees.
        this.checkPath.arcTo(bounds, 122.5F, -305.0F);
        // Closing joins the arc's end back to the starting point at grid (2, 47), making the
        // outline one closed contour.
        this.checkPath.close();
        // Dot radius is 4 grid units, about 4.1 px when unit is 1.032.
        float dotRadius = this.unit * 4.0F;
        this.dotPath = new Path();
        // Centred at half a stroke from the top-left corner rather than at a grid position; the
        // dot animators move it into place with their translate tracks.
        this.dotPath.addCircle(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, dotRadius, Path.Direction.CW);
        // Arcsine of a fixed ratio between 0 and 1, converted to degrees, so sweepAngle lies
        // between 0 and 90 and both arcs below are symmetric about the horizontal axis.
        float sweepAngle = (float) Math.toDegrees(Math.asin(0.5425531914893617D));
        this.arcPath = new Path();
        // On an empty path arcTo starts a new contour at the arc's start; this arc runs from
        // +sweepAngle back through 0 degrees to -sweepAngle on the right side of the oval.
        this.arcPath.arcTo(bounds, sweepAngle, -2.0F * sweepAngle);
        // Second arc mirrors the first across the centre, from sweepAngle + 180 back through 180
        // degrees; with forceMoveTo false a straight line joins the end of the first arc to its
        // start.
        this.arcPath.arcTo(bounds, sweepAngle + 180.0F, -2.0F * sweepAngle);
        // Closing adds the second connecting line, so the arcPath outline is two arcs linked by
        // two straight chords.
        this.arcPath.close();
        this.linePath = new Path();
        // Vertical segment at grid x = 32, drawn upward from y = 66.5 to y = 28.
        this.linePath.moveTo(32.0F * this.unit, 66.5F * this.unit);
        this.linePath.lineTo(32.0F * this.unit, 28.0F * this.unit);}
    }

    /**
     * Returns a new animator over circlePath on each call, so every caller gets separate track and
     * paint state.
     */
    public PathAnimator createRingAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "581a466166f306e6f952b72e9ea8cd36", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "581a466166f306e6f952b72e9ea8cd36");
        } else {
            return new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Each anonymous animator has its own static changeQuickRedirect and checks it
                // separately from the outer class's field.
                if (PatchProxy.isSupport(args, this, redirect, false, "2244be2642fe31621dac0ae0e491f263", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "2244be2642fe31621dac0ae0e491f263"));
                }

                // Duration is the last rotation key, which prepare() sets to 400; calling this
                // before prepare() returns whatever keys the rotation track holds at that time,
                // and an empty key array would throw ArrayIndexOutOfBoundsException.
                return getRotation().getKeys()[(getRotation().getKeys().length - 1)];

            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "d4f0b23ade75564bc481e048b9b905c3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "d4f0b23ade75564bc481e048b9b905c3");
                    }
                    else {
                        // Paint and tracks are set here rather than in the constructor, so the
                        // values take effect only once the caller has run prepare().
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStyle(Paint.Style.STROKE);
                        // Rotation moves from 1.0 at key 0 to 0.82 at key 400; this last key is
                        // the value getDuration reports.
                        getRotation().setKeys(new int[] { 0, 400 }).setFloatValues(new float[] { 1.0F, 0.82F });
                        // Single-key tracks hold a constant: scale stays at 1.0 and shear at -90
                        // for the whole run.
                        getScale().setKeys(new int[] { 0 }).setFloatValues(new float[] { 1.0F });
                        getShear().setKeys(new int[] { 0 }).setFloatValues(new float[] { -90.0F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Lazily builds one animator and stores it in loadingAnim, so later calls return the same
     * object with whatever state earlier callers left on it.
     */
    public PathAnimator getLoadingAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e0132aed5bcfe61438482d6e8c348dc8", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "e0132aed5bcfe61438482d6e8c348dc8");
        }
        // No lock surrounds this check and the assignment below, so it relies on callers reaching
        // it from one thread.
        if (this.loadingAnim != null) {
            return this.loadingAnim;
        }
        loadingAnim = new PathAnimator(circlePath) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "82f03006e2ad02985b38ecec24dd9eb9", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "82f03006e2ad02985b38ecec24dd9eb9");
                }
                // Duration comes from the shear track instead of rotation, so with keys {0, 530}
                // this animator reports 530.
                return getShear().getKeys()[getShear().getKeys().length - 1];
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "95f239e6024e9a05d9d6b499a527d97b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "95f239e6024e9a05d9d6b499a527d97b");
                    // Returns early after the dispatch so the setup below is skipped; the other
                    // prepare() methods reach the same result with an else block.
                    return;
                }
                getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                getPaint().setStyle(Paint.Style.STROKE);
                getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                // Shear runs from -180 to -540 between keys 0 and 530, a change of -360 over the
                // whole duration.
                getShear().setKeys(new int[]{0, 530}).setFloatValues(new float[]{-180.0F, -540.0F});
                getRotation().setKeys(new int[]{0}).setFloatValues(new float[]{0.0F});
                // Scale is held at a constant 0.17, unlike the 1.0 used by most other circle
                // animators.
                getScale().setKeys(new int[]{0}).setFloatValues(new float[]{0.17F});
            }
        };
        return loadingAnim;
    }

    /**
     * New animator per call over circlePath; its duration comes from the scale track.
     */
    public PathAnimator createPulseAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "361ca55686ff3d6a461559ae542cf53f", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "361ca55686ff3d6a461559ae542cf53f");
        } else {
            return new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c4017c5be7416c57054ef990d37c52d9", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "c4017c5be7416c57054ef990d37c52d9"));
                }

                // Reads the last scale key, which prepare() sets to 110.
                return getScale().getKeys()[(getScale().getKeys().length - 1)];

            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "0d7ecde75b9f2ad4151fba024d7cb600", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "0d7ecde75b9f2ad4151fba024d7cb600");
                    }
                    else {
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Passes the same literal that initPaths stores in primaryColor instead of
                        // reading it through getPrimaryColor, so changing primaryColor does not
                        // change this animator. The paint style is not set here, unlike the ring
                        // and loading animators.
                        getPaint().setColor(-25595);
                        getShear().setKeys(new int[] { 0 }).setFloatValues(new float[] { -90.0F });
                        // Rotation is a single constant 0.83 while scale animates from 1.0 to 0.83
                        // over keys 0 to 110.
                        getRotation().setKeys(new int[] { 0 }).setFloatValues(new float[] { 0.83F });
                        getScale().setKeys(new int[] { 0, 110 }).setFloatValues(new float[] { 1.0F, 0.83F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Wraps chevronPath in a new animator whose tracks start at different keys, so the effects run
     * in stages: scale first, then shear, with the colour change overlapping the end of shear.
     */
    public PathAnimator createArrowAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f5e7e8a6345d84aabbb7cde11f53c059", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "f5e7e8a6345d84aabbb7cde11f53c059");
        } else {
            return new PathAnimator(this.chevronPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            // Returns -1 directly without a dispatch guard, instead of deriving a value from a
            // track's keys.
            @Override
            public int getDuration() {
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "2802282cfcfccf25146adffa306ebab8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "2802282cfcfccf25146adffa306ebab8");
                    }
                    else {
                        // Colour literal equal to primaryColor's value, set before the colour
                        // track below takes over.
                        getPaint().setColor(-25595);
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        getRotation().setKeys(new int[] { 0 }).setFloatValues(new float[] { 0.0F });
                        // Scale grows from 0 to 0.63 over keys 0 to 160.
                        getScale().setKeys(new int[] { 0, 160 }).setFloatValues(new float[] { 0.0F, 0.63F });
                        // Shear starts only at key 160, where scale stops, and goes from 0 to 101
                        // by key 280.
                        getShear().setKeys(new int[] { 160, 280 }).setFloatValues(new float[] { 0.0F, 101.0F });
                        // Colour track interpolates between two ints over keys 200 to 280; the
                        // start value matches primaryColor and the end value is the same literal
                        // the sweep animator ends on.
                        getColor().setKeys(new int[] { 200, 280 }).setIntValues(new int[] { -25595, -9584254 });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Builds the animator on the first call, stores it in circleAnim and returns it; both return
     * statements yield that same cached instance.
     */
    public PathAnimator getCircleAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d1676b12a50b11e7ba3951757d54d368", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "d1676b12a50b11e7ba3951757d54d368");
        } else if (!(this.circleAnim != null)) {
            circleAnim = new PathAnimator(circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void drawPoints(Canvas canvas) {
                Object[] args = new Object[1];
                args[0] = canvas;
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "3eb1d3803b4f79c7638bf2c286ec6c9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "3eb1d3803b4f79c7638bf2c286ec6c9f");
                }
                else {
                canvas.drawPath(getPath(), getPaint());}
            }

            @Override
            public int getDuration() {
                // Fixed -1 with no track-based duration; no tracks are set in prepare() for this
                // animator.
                return -1;
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "45dd51e1fb3da37f477f301c5d749fdf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "45dd51e1fb3da37f477f301c5d749fdf");
                }
                else {
                // Uses secondaryColor, where the ring and loading animators use primaryColor, and
                // sets no style.
                getPaint().setColor(FlashPayAnimationFactory.getSecondaryColor(FlashPayAnimationFactory.this));
                getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));}
            }

            @Override
            public void samplePoints(int time) {
            }
            };
            return circleAnim;
        }
        return circleAnim;
    }

    /**
     * Same lazy caching as getCircleAnimation, stored in fadeAnim; repeat calls return one shared
     * instance.
     */
    public PathAnimator getFadeAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "15ca0e6ecbecc98d48b37d101c44e006", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "15ca0e6ecbecc98d48b37d101c44e006");
        } else if (!(this.fadeAnim != null)) {
            this.fadeAnim = new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void drawPoints(Canvas canvas) {
                Object[] args = new Object[1];
                args[0] = canvas;
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "482e4dda554eab639f3ad384bc999ba3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "482e4dda554eab639f3ad384bc999ba3");
                }
                else {
                // The alpha field stays null until getAlpha() is configured in prepare(), so
                // drawing before prepare() leaves the paint's alpha unchanged.
                if (this.alpha != null) {
                    getPaint().setAlpha((int) (getAlpha().interpolateFloat(getElapsedTime()) * 255.0F));
                }
                canvas.drawPath(getPath(), getPaint());}
            }

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "2a413addcf1ee99dd1a2940d25cca7b8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "2a413addcf1ee99dd1a2940d25cca7b8");
                }
                else {
                // Alpha falls from 1.0 at key 0 to 0.0 at key 360, so the circle fades out while
                // the paint keeps secondaryColor.
                getAlpha().setKeys(new int[] { 0, 360 }).setFloatValues(new float[] { 1.0F, 0.0F });
                getPaint().setColor(FlashPayAnimationFactory.getSecondaryColor(FlashPayAnimationFactory.this));
                getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));}
            }

            @Override
            public void samplePoints(int time) {
            }
            };
            return this.fadeAnim;
        }
        return fadeAnim;
    }

    /**
     * New animator per call over circlePath that changes colour on each draw instead of changing
     * shape.
     */
    public PathAnimator createSweepAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "46aba9d26e42bd1a8188ed09d6dec01a", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "46aba9d26e42bd1a8188ed09d6dec01a");
        } else {
            return new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void drawPoints(Canvas canvas) {
                Object[] args = new Object[1];
                args[0] = canvas;
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6474b0c080650514e8131e730a973b25", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "6474b0c080650514e8131e730a973b25");
                }
                else {
                getPaint().setColor(getColor().interpolateInt(getElapsedTime()));
                canvas.drawPath(getPath(), getPaint());}
            }

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "ae6c14bcb825e38f2863228193b102f9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "ae6c14bcb825e38f2863228193b102f9");
                }
                else {
                // The base colour set here is replaced on the first draw by the colour track's
                // value.
                getPaint().setColor(FlashPayAnimationFactory.getSecondaryColor(FlashPayAnimationFactory.this));
                getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                // Colour runs over keys 0 to 120 from the literal equal to secondaryColor to the
                // same end colour the arrow animator uses.
                getColor().setKeys(new int[] { 0, 120 }).setIntValues(new int[] { -1646375, -9584254 });}
            }

            @Override
            public void samplePoints(int time) {
            }
            };
        }
    }

    /**
     * New animator per call over checkPath; only the scale track animates.
     */
    public PathAnimator createCheckAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "821de491e16ebbd8f2fea1848722ea2c", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "821de491e16ebbd8f2fea1848722ea2c");
        } else {
            return new PathAnimator(this.checkPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1 rather than the last scale key of 320.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "01cf9c8f4be0831dd0bf9c06e1dbaded", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "01cf9c8f4be0831dd0bf9c06e1dbaded");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Scale grows from 0 to 1.0 over keys 0 to 320.
                        getScale().setKeys(new int[] { 0, 320 }).setFloatValues(new float[] { 0.0F, 1.0F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * New dotPath animator per call; this one and the two that follow differ only in their
     * translateX value (25, 48 and 70 grid units).
     */
    public PathAnimator createDotScaleAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "17ada77b912e3e2ec5e6ae68a4677136", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "17ada77b912e3e2ec5e6ae68a4677136");
        } else {
            return new PathAnimator(this.dotPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1 even though the rotation track ends at key 80.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "45b3b13c94c9d5fea2f0c27318fcb329", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "45b3b13c94c9d5fea2f0c27318fcb329");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Rotation goes from 1.0 to 0 over keys 0 to 80 while scale is held at
                        // 1.0.
                        getRotation().setKeys(new int[] { 0, 80 }).setFloatValues(new float[] { 1.0F, 0.0F });
                        getScale().setKeys(new int[] { 0 }).setFloatValues(new float[] { 1.0F });
                        // Translations are in pixels, computed from the current unit when
                        // prepare() runs; with unit about 1.032 this gives x near 25.8 and y near
                        // 48.5. Since dotPath is centred near the origin, these values set where
                        // the dot appears.
                        getTranslateX().setKeys(new int[] { 0 }).setFloatValues(new float[] { 25.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        getTranslateY().setKeys(new int[] { 0 }).setFloatValues(new float[] { 47.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Same tracks as createDotScaleAnimation except that the dot is shifted to grid x = 48.
     */
    public PathAnimator createDotPulseAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b805a07842f2a59c3307898bb3318f1f", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "b805a07842f2a59c3307898bb3318f1f");
        } else {
            return new PathAnimator(this.dotPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1, as in the other dot animators.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "bfb8d634e8c166ad46c1029f5e0ed00a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "bfb8d634e8c166ad46c1029f5e0ed00a");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Rotation from 1.0 to 0 over 0 to 80 and a constant scale of 1.0,
                        // matching the other two dot animators.
                        getRotation().setKeys(new int[] { 0, 80 }).setFloatValues(new float[] { 1.0F, 0.0F });
                        getScale().setKeys(new int[] { 0 }).setFloatValues(new float[] { 1.0F });
                        // Places the dot at grid x = 48 and y = 47; at unit 1.032 that is about
                        // (49.5, 48.5) pixels.
                        getTranslateX().setKeys(new int[] { 0 }).setFloatValues(new float[] { 48.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        getTranslateY().setKeys(new int[] { 0 }).setFloatValues(new float[] { 47.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Same tracks as the two previous dot animators, with the dot shifted to grid x = 70.
     */
    public PathAnimator createDotSlideAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bfd336ec0e1da6449884c3994cb5a633", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "bfd336ec0e1da6449884c3994cb5a633");
        } else {
            return new PathAnimator(this.dotPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1, as in the other dot animators.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "f09fbdceee057df6f5d7173ee397f41b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "f09fbdceee057df6f5d7173ee397f41b");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        getRotation().setKeys(new int[] { 0, 80 }).setFloatValues(new float[] { 1.0F, 0.0F });
                        getScale().setKeys(new int[] { 0 }).setFloatValues(new float[] { 1.0F });
                        // Places the dot at grid x = 70 and y = 47; at unit 1.032 that is about
                        // (72.2, 48.5) pixels.
                        getTranslateX().setKeys(new int[] { 0 }).setFloatValues(new float[] { 70.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        getTranslateY().setKeys(new int[] { 0 }).setFloatValues(new float[] { 47.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        return;
                    }
                }
            };
        }
    }

    /**
     * New circlePath animator per call whose three tracks change together; its duration comes from
     * the scale track.
     */
    public PathAnimator createRingFadeAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8d058d0c13da2b8f80bd03ac94cded84", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "8d058d0c13da2b8f80bd03ac94cded84");
        } else {
            return new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "30614a921dea894e318db4e983704eb7", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "30614a921dea894e318db4e983704eb7"));
                }

                // The last scale key is 440, which is later than the 400 where shear and rotation
                // end, so the reported duration covers the full scale change.
                return getScale().getKeys()[(getScale().getKeys().length - 1)];

            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "6b66792d928ca06ea2a9762c3ccaa229", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "6b66792d928ca06ea2a9762c3ccaa229");
                    }
                    else {
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Same literal as primaryColor, passed directly rather than read through
                        // the accessor.
                        getPaint().setColor(-25595);
                        // Shear moves from -119 to -134 and rotation from 0.83 to 0.87, both over
                        // keys 0 to 400.
                        getShear().setKeys(new int[] { 0, 400 }).setFloatValues(new float[] { -119.0F, -134.0F });
                        getRotation().setKeys(new int[] { 0, 400 }).setFloatValues(new float[] { 0.83F, 0.87F });
                        // Scale holds at 1.0 until key 280 and then shrinks to 0.87 by key 440;
                        // the repeated 1.0 value is what produces the hold.
                        getScale().setKeys(new int[] { 0, 280, 440 }).setFloatValues(new float[] { 1.0F, 1.0F, 0.87F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * New animator per call over arcPath, the two joined arcs built in initPaths.
     */
    public PathAnimator createTrailAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "54e4f6490d68fe8b29bef3a09355dcb4", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "54e4f6490d68fe8b29bef3a09355dcb4");
        } else {
            return new PathAnimator(this.arcPath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1 rather than the last scale key of 440.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "93a9166aa442344ce9e0847857b40282", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "93a9166aa442344ce9e0847857b40282");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Rotation is held at a constant 0 while scale grows from 0 to 1.0 over
                        // keys 0 to 440.
                        getRotation().setKeys(new int[] { 0 }).setFloatValues(new float[] { 0.0F });
                        getScale().setKeys(new int[] { 0, 440 }).setFloatValues(new float[] { 0.0F, 1.0F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * New animator per call over linePath; only the scale track animates.
     */
    public PathAnimator createLineFadeAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ba6eee9a8aa5853ee7fa48c76cb4fef", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "6ba6eee9a8aa5853ee7fa48c76cb4fef");
        } else {
            return new PathAnimator(this.linePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1 rather than the last scale key of 320.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "41e0162209130530c9d7b2f0a9dca5f1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "41e0162209130530c9d7b2f0a9dca5f1");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Scale grows from 0 to 1.0 over keys 0 to 320, with the same timing as
                        // the check animator.
                        getScale().setKeys(new int[] { 0, 320 }).setFloatValues(new float[] { 0.0F, 1.0F });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Uses the same linePath and scale track as createLineFadeAnimation, with an added translateX
     * track.
     */
    public PathAnimator createFadeDotAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2fce0f4d1fb4a8224f569be0f28064cb", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "2fce0f4d1fb4a8224f569be0f28064cb");
        } else {
            return new PathAnimator(this.linePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                // Fixed -1, as in createLineFadeAnimation.
                return ((int) -1);
            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "5465fd5dbc4164e2bb9030c56fa2548d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "5465fd5dbc4164e2bb9030c56fa2548d");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        getScale().setKeys(new int[] { 0, 320 }).setFloatValues(new float[] { 0.0F, 1.0F });
                        // Adds a constant X translation of 32 grid units in pixels, computed from
                        // unit when prepare() runs.
                        getTranslateX().setKeys(new int[] { 0 }).setFloatValues(new float[] { 32.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this) });
                        return;
                    }
                }
            };
        }
    }

    /**
     * Built with a null path, so everything drawn comes from drawPoints, which draws a filled
     * circle directly on the canvas.
     */
    public PathAnimator createLeftDotAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "79285460e1208173c5cd7245e5f4324f", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "79285460e1208173c5cd7245e5f4324f");
        } else {
            return new PathAnimator(null) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void drawPoints(Canvas canvas) {
                Object[] args = new Object[1];
                args[0] = canvas;
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "3856eb6035c7411e5373289280362da7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "3856eb6035c7411e5373289280362da7");
                }
                else {
                if (this.alpha != null) {
                    getPaint().setAlpha((int) (getAlpha().interpolateFloat(getElapsedTime()) * 255.0F));
                }
                canvas.drawCircle(16.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 46.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 3.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), getPaint());}
            }

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "e31e823c0109a0f563e749e6c2e95e2e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "e31e823c0109a0f563e749e6c2e95e2e");
                }
                else {
                getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                // FILL style makes the circle solid; the path-based animators leave the paint
                // style as set elsewhere or set STROKE.
                getPaint().setStyle(Paint.Style.FILL);
                // Alpha rises from 0 to 1 by key 200, falls to 0 by 720, and rises back to 1 by
                // 920.
                getAlpha().setKeys(new int[] { 0, 200, 720, 920 }).setFloatValues(new float[] { 0.0F, 1.0F, 0.0F, 1.0F });}
            }
            };
        }
    }

    /**
     * Same pattern as createLeftDotAnimation, with the circle centred at grid x = 47.
     */
    public PathAnimator createCenterDotAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a2fce4c54f1dc65e76dd92ff26a92bb7", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "a2fce4c54f1dc65e76dd92ff26a92bb7");
        } else {
            return new PathAnimator(null) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void drawPoints(Canvas canvas) {
                Object[] args = new Object[1];
                args[0] = canvas;
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "986b2630a3a3b22cc7ae8f745220896e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "986b2630a3a3b22cc7ae8f745220896e");
                }
                else {
                if (this.alpha != null) {
                    getPaint().setAlpha((int) (getAlpha().interpolateFloat(getElapsedTime()) * 255.0F));
                }
                canvas.drawCircle(47.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 46.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 3.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), getPaint());}
            }

            @Override
            public int getDuration() {
                return -1;
            }

            @Override
            public void prepare() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6dcee4c338ad67afa46cf53f6d0018e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "6dcee4c338ad67afa46cf53f6d0018e9");
                }
                else {
                getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                getPaint().setStyle(Paint.Style.FILL);
                // Same four-key alpha track as the left and right dots, so all three fade in and
                // out in step when started together.
                getAlpha().setKeys(new int[] { 0, 200, 720, 920 }).setFloatValues(new float[] { 0.0F, 1.0F, 0.0F, 1.0F });}
            }
            };
        }
    }

    /**
     * Same pattern as the left and centre dots, with the circle centred at grid x = 78; here
     * prepare() is declared before drawPoints, which has no effect on behaviour.
     */
    public PathAnimator createRightDotAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cfb855eda5ad4b75d05ae6853200a5f7", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "cfb855eda5ad4b75d05ae6853200a5f7");
        } else {
            return new PathAnimator(null) {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public int getDuration() {
                    return ((int) -1);
                }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = this.changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "cfe04d12a212afb8589eccb2dc656554", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "cfe04d12a212afb8589eccb2dc656554");
                    }
                    else {
                        getPaint().setColor(FlashPayAnimationFactory.getPrimaryColor(FlashPayAnimationFactory.this));
                        getPaint().setStyle(Paint.Style.FILL);
                        // Four-key alpha track identical to the other two dots: 0, 1, 0, 1 at keys
                        // 0, 200, 720 and 920.
                        getAlpha().setKeys(new int[] { 0, 200, 720, 920 }).setFloatValues(new float[] { 0.0F, 1.0F, 0.0F, 1.0F });
                        return;
                    }
                }

                @Override
                public void drawPoints(Canvas canvas) {
                    Object[] args = new Object[1];
                    args[0] = canvas;
                    ChangeQuickRedirect redirect = this.changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "ba3474f80c1cb4ff56bad3fa005c66fd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "ba3474f80c1cb4ff56bad3fa005c66fd");
                    }
                    else {
                    if (this.alpha != null) {
                        getPaint().setAlpha((int) (getAlpha().interpolateFloat(getElapsedTime()) * 255.0F));
                    }
                    canvas.drawCircle(78.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 46.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), 3.0F * FlashPayAnimationFactory.getUnit(FlashPayAnimationFactory.this), getPaint());}
                }
            };
        }
    }

    /**
     * New circlePath animator per call; like the pulse animator, its duration comes from the scale
     * track.
     */
    public PathAnimator createSpinnerAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "58c473c268b90e20e24dc6a00b421736", 4611686018427387904L)) {
            return (PathAnimator) PatchProxy.accessDispatch(args, this, redirect, false, "58c473c268b90e20e24dc6a00b421736");
        } else {
            return new PathAnimator(this.circlePath) {
                public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getDuration() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "3aa0af1a3d24ff81d1895ec9b505b376", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "3aa0af1a3d24ff81d1895ec9b505b376"));
                }

                // The last scale key is 390, so this animator reports 390 even though its scale
                // track only starts changing at key 280.
                return getScale().getKeys()[(getScale().getKeys().length - 1)];

            }

                @Override
                public void prepare() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "22a326eb3f2065e98288d9fb43240ce9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "22a326eb3f2065e98288d9fb43240ce9");
                    }
                    else {
                        getPaint().setStrokeWidth(FlashPayAnimationFactory.getStrokeWidth(FlashPayAnimationFactory.this));
                        // Same literal as primaryColor, passed directly.
                        getPaint().setColor(-25595);
                        getShear().setKeys(new int[] { 0 }).setFloatValues(new float[] { -90.0F });
                        // Rotation is a constant 0.8 and shear a constant -90.
                        getRotation().setKeys(new int[] { 0 }).setFloatValues(new float[] { 0.8F });
                        // The scale track's first key is 280, not 0, so scale only changes from
                        // 1.0 to 0.8 between keys 280 and 390.
                        getScale().setKeys(new int[] { 280, 390 }).setFloatValues(new float[] { 1.0F, 0.8F });
                        return;
                    }
                }
            };
        }
    }
}
