/*
 * Turns scroll and bounce events from a bounce container and its inner RecyclerView into scroll
 * actions on a PicassoModel through PicassoScrollActionHelper. When the container implements
 * PicassoScrollInterface or PicassoBounceInterface, the same events are also passed to it. The
 * constructor only captures the inner RecyclerView. Nothing is installed until setConfiguration
 * runs, which builds the refresh/bounce listener and then either a nested-scroll listener or a
 * plain OnScrollListener. These callbacks share the bounce offsets, isBouncing, lastState, preDy
 * and direction, and each event updates them.
 */
package com.dianping.picasso.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.picassocontroller.widget.PCSSwipeLayout;

public class PicassoScrollProcessor {
    private PicassoScrollConfiguration configuration;
    private BaseBounceView bounceView;
    private PicassoModel mPicassoModel;
    private RecyclerView recyclerView;

    private RecyclerView.OnScrollListener picassoScrollListener;
    private PCSSwipeLayout.OnRefreshListener picassoRefreshListener;

    private String direction = "";
    private int preDy = 0;
    /**
     * Starts at -1, which matches no RecyclerView scroll state, so the first change to idle counts
     * as a transition from non-idle and reports a scroll end.
     */
    private int lastState = -1;

    /**
     * Content scroll offsets captured while bouncing past the end. onBounceEnd reports them and
     * then zeroes them.
     */
    private int bounceOffsetX;
    private int bounceOffsetY;
    /**
     * Set while a bounce displacement is non-zero; onScrollStateChanged checks it to hold back its
     * own scroll-end report.
     */
    private boolean isBouncing;

    public PicassoScrollProcessor(BaseBounceView bounceView, PicassoModel model) {
        this.bounceView = bounceView;
        // If the inner view is not a RecyclerView, recyclerView stays null and setConfiguration
        // installs no listeners.
        if (bounceView.getInnerView() instanceof RecyclerView) {
            recyclerView = (RecyclerView) bounceView.getInnerView();
        }
        this.mPicassoModel = model;
    }

    public void setConfiguration(PicassoScrollConfiguration configuration) {
        // Stored before the null checks, so the configuration is kept even when no listener gets
        // installed.
        this.configuration = configuration;

        if (recyclerView == null || bounceView == null || mPicassoModel == null || configuration == null) {
            return;
        }

        // The refresh listener is built in both scroll modes; only registering it depends on
        // needRefreshListener.
        configRefreshListener();

        // Nested mode replaces the plain OnScrollListener instead of adding to it, so the two are
        // never both installed by this method.
        if (configuration.supportNestScroll) {
            configNestScrollListener();
        } else {
            configScrollListener();
        }
    }

    private void configRefreshListener() {
        picassoRefreshListener = new PCSSwipeLayout.OnRefreshListener() {
            @Override
            public void onRefresh(float upstairsDy) {
                PicassoScrollActionHelper.callOnPullDownAction(mPicassoModel);
                // The pull distance is negated, converted to dp and reported as the vertical end
                // offset, with a horizontal offset of 0.
                PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel, 0, PicassoUtils.px2dp(PicassoEnvironment.globalContext, -upstairsDy));
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onRefresh();
                }
            }

            @Override
            public void onBounce(int x, int y, boolean scrollManually) {
                // Any non-zero displacement on either axis marks a bounce in progress.
                isBouncing = (x != 0 || y != 0) ? true : false;
                // Bouncing past the end: add the content's scroll offset to the bounce distance
                if (x > 0 || (x == 0 && bounceOffsetX > 0)) {
                    // The y == 0 case keeps using the offset while a bounce returns to rest, so
                    // the final frame still reports the end position. Example: y = 30 px with a
                    // content offset of 1200 is reported as 1230 px before dp conversion. A
                    // negative y at the top clears the offset and is reported as is.
                    bounceOffsetX = recyclerView.computeHorizontalScrollOffset();
                    x += bounceOffsetX;
                } else {
                    bounceOffsetX = 0;
                }
                if (y > 0 || (y == 0 && bounceOffsetY > 0)) {
                    bounceOffsetY = recyclerView.computeVerticalScrollOffset();
                    y += bounceOffsetY;
                } else {
                    bounceOffsetY = 0;
                }
                float dx = PicassoUtils.px2dp(PicassoEnvironment.globalContext, x);
                float dy = PicassoUtils.px2dp(PicassoEnvironment.globalContext, y);
                PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, dx, dy, scrollManually);
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(dx, dy);
                    // Zero x and non-positive y means a pull down at the top; onPullingDown
                    // receives the positive distance in pixels, not dp.
                    if (x == 0 && y <= 0) {
                        ((PicassoScrollInterface) bounceView).onPullingDown(-y);
                    }
                }
            }

            @Override
            public void onBounceRelease() {
                if (bounceView instanceof PicassoBounceInterface) {
                    ((PicassoBounceInterface) bounceView).onBounceRelease();
                }
            }


            @Override
            public void onBounceEnd() {
                // Reports the captured offsets in dp, then clears the bounce state so the next
                // bounce starts from zero.
                PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel, PicassoUtils.px2dp(PicassoEnvironment.globalContext, bounceOffsetX), PicassoUtils.px2dp(PicassoEnvironment.globalContext, bounceOffsetY));
                isBouncing = false;
                bounceOffsetX = 0;
                bounceOffsetY = 0;
                if (bounceView instanceof PicassoBounceInterface) {
                    ((PicassoBounceInterface) bounceView).onBounceEnd();
                }
            }
        };
        if (configuration.needRefreshListener) {
            bounceView.setOnRefreshListener(picassoRefreshListener);
        }

    }

    private void configScrollListener() {
        picassoScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once when the state leaves dragging. Velocities come only from
                // PCSNestedRecyclerView, so a plain RecyclerView gets no end-drag action.
                if (lastState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_DRAGGING && recyclerView instanceof PCSNestedRecyclerView) {
                    PicassoScrollActionHelper.callOnEndDraggingAction(bounceView, mPicassoModel, ((PCSNestedRecyclerView) recyclerView).getVelocityX(), ((PCSNestedRecyclerView) recyclerView).getVelocityY());
                }
                // Fires on a change into idle, but not during a bounce, because onBounceEnd
                // reports the end in that case.
                if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE && !isBouncing) {
                    PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PicassoScrollActionHelper.callOnStartDragAction(mPicassoModel);
                }
                // Must run after the checks above, since they compare newState against the
                // previous state.
                initState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                PicassoScrollActionHelper.callOnScrollAction(bounceView, mPicassoModel);
                // The container gets absolute scroll offsets in dp rather than the dx and dy
                // deltas of this event.
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeHorizontalScrollOffset()), PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeVerticalScrollOffset()));
                }
                if (configuration.needDirectionChangeAction) {
                    onDirectionChangeEvent(dx, dy);
                }
            }
        };

        recyclerView.removeOnScrollListener(picassoScrollListener);
        recyclerView.addOnScrollListener(picassoScrollListener);
    }

    private void configNestScrollListener() {
        // Nested mode needs PCSNestedRecyclerView; any other RecyclerView is left without a scroll
        // listener.
        if (!(recyclerView instanceof PCSNestedRecyclerView)) {
            return;
        }
        ((PCSNestedRecyclerView) recyclerView).setPicassoNestedScrollListener(new PCSNestedRecyclerView.PicassoNestedScrollListener() {
            @Override
            public void onStartScroll() {
                PicassoScrollActionHelper.callOnStartDragAction(mPicassoModel);
            }

            @Override
            public void onNestedScroll(int dy) {
                float dx = PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeHorizontalScrollOffset());
                float newDy = PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeVerticalScrollOffset());
                // The last argument is true exactly when dy is zero.
                PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, dx, newDy, (dy == 0) ? true : false);
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(dx, newDy);
                }
            }

            @Override
            public void onNestedScrollCaptureOffset(int scrollOffset, float newDy) {
                // Only the vertical position is reported here, using the newDy value the caller
                // supplies, with a horizontal offset of 0.
                PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, 0, newDy, (scrollOffset == 0) ? true : false);
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(0, newDy);
                }
            }

            @Override
            public void onNestScrollEnd() {
                PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel);
            }

            @Override
            public void onNestScrollEndDrag(float velocityX, float velocityY) {
                PicassoScrollActionHelper.callOnEndDraggingAction(bounceView, mPicassoModel, velocityX, velocityY);
            }
        });
    }

    public PCSSwipeLayout.OnRefreshListener getPicassoRefreshListener() {
        return picassoRefreshListener;
    }

    public RecyclerView.OnScrollListener getPicassoScrollListener() {
        return picassoScrollListener;
    }

    /**
     * Clearing direction whenever the state is not dragging lets the first direction of a new drag
     * be reported again.
     */
    private void initState(int currentState) {
        lastState = currentState;
        if (lastState != RecyclerView.SCROLL_STATE_DRAGGING) {
            direction = "";
        }
    }

    private void onDirectionChangeEvent(int dx, int dy) {
        // Directions are tracked only during a drag; settling after a fling is ignored.
        if (lastState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        // A direction is only recognized when two consecutive deltas agree
        String currentDirection = "";
        // Positive dy maps to "up". Example: preDy 5 then dy 3 gives "up". dy -2 after 3 gives no
        // direction but stores -2, so a following -4 gives "down".
        if (dy > 0 && preDy > 0) {
            currentDirection = "up";
        } else if (dy < 0 && preDy < 0) {
            currentDirection = "down";
        }
        // preDy is not reset between drags, so the first delta of a new drag is paired with the
        // last delta of the previous one.
        preDy = dy;
        // Emits only when a direction is recognized and differs from the stored one. An
        // unrecognized delta keeps the stored direction, so a brief jitter does not cause the same
        // direction to be reported again.
        if (!TextUtils.isEmpty(currentDirection) && !currentDirection.equals(direction)) {
            PicassoScrollActionHelper.callOnDirectionChangeAction(mPicassoModel, currentDirection);
        }
        if (!TextUtils.isEmpty(currentDirection)) {
            direction = currentDirection;
        }
    }

}
