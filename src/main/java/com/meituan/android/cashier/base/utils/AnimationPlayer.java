/*
 * Keeps an ordered list of PathAnimator instances from a FlashPayAnimationFactory bound to one
 * View, restarts them together as a sequence, and paints them whenever draw is called.
 * buildInitialSequence starts a circle, a ring and an endlessly repeating loading animation.
 * startAnimation, toggleFirst and toggleSecond then hand off to the slide-in, fade or expand
 * sequence, either at once or through a listener that fires when the loading animation ends. Every
 * builder clears the list before adding, so only one sequence is held at a time, and the host must
 * call draw from its own drawing to paint it.
 */
package com.meituan.android.cashier.base.utils;

import android.graphics.Canvas;
import android.view.View;

import com.meituan.android.paycommon.lib.utils.animUtils.PathAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 传统化封装动画播放器
 */
public class AnimationPlayer {
    /**
     * Checked at the start of each method here; when PatchProxy reports it supports the call,
     * accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The current sequence in draw order; replaced wholesale by each build method and walked by
     * draw and startAll.
     */
    private List<PathAnimator> items;
    /**
     * Source of every animator in items; bound to the view given to the constructor.
     */
    private FlashPayAnimationFactory factory;

    public AnimationPlayer(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1a420c381fcb4d5d6933519ceb2ef8f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1a420c381fcb4d5d6933519ceb2ef8f3");
            return;
        }
        items = new ArrayList<>();
        factory = new FlashPayAnimationFactory(view);
    }

    /**
     * Draws the animators in list order, so later entries paint over earlier ones on the same
     * canvas.
     */
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "91446dfa47661b7bd1c939c6240058a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "91446dfa47661b7bd1c939c6240058a8");
            return;
        }
        for (PathAnimator item : items) {
            item.draw(canvas);
        }
    }
    /**
     * Only this builder puts the loading animation into items, so it must run before toggleFirst
     * or toggleSecond can take their deferred path.
     */
    public void buildInitialSequence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c1a529012cc30a3cc6754dbdf38c9c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c1a529012cc30a3cc6754dbdf38c9c1");
            return;
        }
        items.clear();
        items.add(factory.getCircleAnimation());
        items.add(factory.createRingAnimation());

        // loading animation repeats indefinitely, delayed by the ring animation's duration
        items.add(factory.getLoadingAnimation()
                .setRepeatCount(-1)
                .setPausedDuration(factory.createRingAnimation().getDuration()));

        // Runs after the list is complete, so every entry is restarted in one pass.
        startAll();
    }
    /**
     * Lets the looping loading animation finish: its listener now builds the slide-in sequence on
     * end, and its repeat count, -1 after buildInitialSequence, becomes 1.
     */
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62a522517314a745873bcc29570d142c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62a522517314a745873bcc29570d142c");
            return;
        }
        factory.getLoadingAnimation().setListener(new PathAnimator.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4321d4e942a84b7e6170cec1b85732de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4321d4e942a84b7e6170cec1b85732de");
                    return;
                }
                // Goes through the static entry point with the enclosing instance, rebuilding
                // items from inside the loading animation's end callback.
                playSlideInSequence(AnimationPlayer.this);
            }
        });
        factory.getLoadingAnimation().setRepeatCount(1);

    }
    /**
     * If the loading animation is still in items, meaning the initial sequence is showing, defers
     * the fade sequence until that animation ends by attaching SlideInEndListener and capping its
     * repeats at 1; otherwise the fade sequence replaces the current list at once.
     */
    public void toggleFirst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c14e48d9339ebd7b6a6a65e925288222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c14e48d9339ebd7b6a6a65e925288222");
            return;
        }
        if (items != null && items.contains(factory.getLoadingAnimation())) {
            factory.getLoadingAnimation().setListener(SlideInEndListener.create(this));
            factory.getLoadingAnimation().setRepeatCount(1);
        } else {
            buildFadeSequence();
        }
    }
    /**
     * Same decision as toggleFirst, but the deferred or immediate target is the expand sequence,
     * reached through SlideOutEndListener.
     */
    public void toggleSecond() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3616c334f81f77044ed892de79ed27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3616c334f81f77044ed892de79ed27");
            return;
        }
        if (items != null && items.contains(factory.getLoadingAnimation())) {
            factory.getLoadingAnimation().setListener(SlideOutEndListener.create(this));
            factory.getLoadingAnimation().setRepeatCount(1);
        } else {
            buildExpandSequence();
        }
    }

    /**
     * Slide-in sequence: circle, then a sweep held back by a paused duration of 200, then pulse
     * and arrow with no offset.
     */
    private void buildSlideInSequence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce81a1adbf93c8a7ff386b2b667f1551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce81a1adbf93c8a7ff386b2b667f1551");
            return;
        }
        items.clear();
        items.add(factory.getCircleAnimation());
        items.add(factory.createSweepAnimation().setPausedDuration(200));
        items.add(factory.createPulseAnimation());
        items.add(factory.createArrowAnimation());
        startAll();
    }
    /**
     * Fade sequence: fade and ring-fade start together, then the check and three dot animations
     * follow with paused durations 40, 120, 200 and 280, each step after the first 80 later than
     * the one before.
     */
    private void buildFadeSequence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27eb33bbb419ea2ef47664003b1c513e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27eb33bbb419ea2ef47664003b1c513e");
            return;
        }
        items.clear();
        items.add(factory.getFadeAnimation());
        items.add(factory.createRingFadeAnimation());
        items.add(factory.createCheckAnimation().setPausedDuration(40));
        items.add(factory.createDotScaleAnimation().setPausedDuration(120));
        items.add(factory.createDotPulseAnimation().setPausedDuration(200));
        items.add(factory.createDotSlideAnimation().setPausedDuration(280));
        startAll();
    }
    /**
     * Expand sequence: fade, spinner and trail start at once; the line fade and four dot
     * animations are staggered by paused durations 120, 160, 320, 560 and 800, the last three dots
     * 240 apart.
     */
    private void buildExpandSequence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9831ddaf9737a65b63f7084be3e75789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9831ddaf9737a65b63f7084be3e75789");
            return;
        }
        items.clear();
        items.add(factory.getFadeAnimation());
        items.add(factory.createSpinnerAnimation());
        items.add(factory.createTrailAnimation());
        items.add(factory.createLineFadeAnimation().setPausedDuration(120));
        items.add(factory.createFadeDotAnimation().setPausedDuration(160));
        items.add(factory.createLeftDotAnimation().setPausedDuration(320));
        items.add(factory.createCenterDotAnimation().setPausedDuration(560));
        items.add(factory.createRightDotAnimation().setPausedDuration(800));
        startAll();
    }
    /**
     * Calls restart on each animator in list order; every builder calls it last.
     */
    private void startAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de8988a8b37ddf7599f3f6e4461e19f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de8988a8b37ddf7599f3f6e4461e19f4");
            return;
        }
        for (PathAnimator item : items) {
            item.restart();
        }
    }

    /**
     * These public static wrappers let the listener classes and the anonymous listener run the
     * private builders on a given player.
     */
    public static void playSlideInSequence(AnimationPlayer player) {
        player.buildSlideInSequence();
    }
    public static void playFadeSequence(AnimationPlayer player) {
        player.buildFadeSequence();
    }
    public static void playExpandSequence(AnimationPlayer player) {
        player.buildExpandSequence();
    }
}
