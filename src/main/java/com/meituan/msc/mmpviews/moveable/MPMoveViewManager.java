/*
 * Binds the MSCMovableView component's props onto MPMoveView instances and defers position and
 * some scale changes until each update transaction ends. Most setters write straight through to
 * the view. x and y are instead recorded in this manager's fields, and so are the scale props on
 * the non-applyHoverClass path. The after-transaction hook is reached for plain views and for
 * MoveableNode shadow nodes via their view. It calls applyPendingState, which moves the view,
 * clamps and applies the scale, and resets the flags. Because the pending fields belong to the
 * manager and not to a view, each view's setters must be followed by its own after-transaction
 * call.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.selfrender.ui.moveable.MoveableNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCUIContext;

@ReactModule(name = MPMoveViewManager.REACT_CLASS)
public class MPMoveViewManager extends MPShellDelegateViewGroupManager {

    /**
     * 先记录 x 和 y 的值，在 onAfterUpdateTransaction 中再将视图移动到指定的位置
     */
    private double posX;
    private double posY;

    /**
     * Set by the x and y setters and cleared in applyPendingState, so an axis is only moved when
     * its prop arrived in the current update.
     */
    private boolean hasPendingX;
    private boolean hasPendingY;

    /**
     * Raised only on the non-applyHoverClass path of the three scale setters, telling
     * applyPendingState to clamp and apply a scale.
     */
    private boolean scaleDirty;
    /**
     * Null means no scaleValue prop arrived in this update, and applyPendingState then takes the
     * view's cancelShow() result instead.
     */
    private Float pendingScale;

    public MPMoveViewManager() {
        hasPendingX = false;
        hasPendingY = false;

        scaleDirty = false;
        pendingScale = null;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public com.meituan.msc.selfrender.ui.SRBaseUI createShadowNodeInstance(MSCUIContext context,
                                                                            int viewTag, String id) {
        return createMoveableNode(context, viewTag, id);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull View view) {
        // The cast is unconditional, so only MPMoveView instances may reach this manager.
        applyPendingState((MPMoveView)view);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull ViewGroup view) {
        applyPendingState((MPMoveView)view);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull com.meituan.msc.selfrender.ui.SRBaseUI node) {
        // Self-rendered nodes reuse the same pending-state logic through the node's backing view.
        applyPendingNode((MoveableNode) node);
    }

    @Override
    @NonNull
    public View createViewInstance(@NonNull MSCUIContext context) {
        return createMoveView(context);
    }

    @NonNull
    public MPMoveView createMoveView(@NonNull MSCUIContext context) {
        return new MPMoveView(context);
    }

    protected static final String REACT_CLASS = "MSCMovableView";

    @ReactProp(name = "movableDirection")
    public void setDirection(MPMoveView moveView, Dynamic dynamic) {
        // A null prop or a non-string value leaves the current direction unchanged.
        if (dynamic == null) {
            return;
        }
        if (dynamic.getType() == ReadableType.String) {
            moveView.setDirection(dynamic.asString());
        }
    }

    @ReactProp(name = "x")
    public void setX(MPMoveView moveView, Dynamic dynamic) {
        // Only recorded here, so that x and y arriving in the same update become one
        // setTranslationPosition call after the transaction.
        posX = DynamicUtils.getPositionValue(dynamic);
        hasPendingX = true;
    }

    @ReactProp(name = "y")
    public void setY(MPMoveView moveView, Dynamic dynamic) {
        posY = DynamicUtils.getPositionValue(dynamic);
        hasPendingY = true;
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MPMoveView moveView, Dynamic dynamic) {
        moveView.setDisabled(DynamicUtils.getBoolean(dynamic));
    }

    @ReactProp(name = "animation")
    public void setAnimation(MPMoveView moveView, Dynamic dynamic) {
        moveView.setAnimationEnable(DynamicUtils.getBoolean(dynamic));
    }

    /**
     * 是否允许缩放
     */
    @ReactProp(name = "scale")
    public void setScale(MPMoveView moveView, Dynamic dynamic) {
        moveView.setScaleEnable(DynamicUtils.getBoolean(dynamic));
    }

    /**
     * 数值时限制在 0.1 到 10 之间
     */
    @ReactProp(name = "scaleMin")
    public void setScaleMin(MPMoveView moveView, Dynamic dynamic) {
        // On this path the value is normalized and applied at once: true gives 1, false or a
        // non-number gives 0.1, and numbers are clamped into [0.1, 10], so 25 becomes 10 and 0.05
        // becomes 0.1.
        if (moveView.applyHoverClass()) {
            float scaleMin;
            if (dynamic.getType() == ReadableType.Boolean) {
                if (dynamic.asBoolean()) {
                    scaleMin = 1f;
                } else {
                    scaleMin = 0.1f;
                }
            } else if (dynamic.getType() == ReadableType.Number) {
                scaleMin = (float) DynamicUtils.getNumber(dynamic);
                if (scaleMin > 10f) {
                    scaleMin = 10f;
                } else if (scaleMin < 0.1f) {
                    scaleMin = 0.1f;
                }
            } else {
                scaleMin = 0.1f;
            }
            moveView.setMinScale(scaleMin);
        } else {
            // The raw number goes onto the view unclamped, and applyPendingState clamps the scale
            // against it later.
            moveView.setMinScale((float) DynamicUtils.getNumber(dynamic));
            // 缩放在 onAfterUpdateTransaction 中统一应用
            scaleDirty = true;
        }
    }

    /**
     * 数值大于 10 时取 10，小于 0.1 时取 0
     */
    @ReactProp(name = "scaleMax")
    public void setScaleMax(MPMoveView moveView, Dynamic dynamic) {
        // Same shape as scaleMin, but the floor is 0: false, a non-number, or a number below 0.1
        // gives 0, true gives 1, and above 10 gives 10, so 0.05 becomes 0.
        if (moveView.applyHoverClass()) {
            float scaleMax;
            if (dynamic.getType() == ReadableType.Boolean) {
                if (dynamic.asBoolean()) {
                    scaleMax = 1.0f;
                } else {
                    scaleMax = 0;
                }
            } else if (dynamic.getType() == ReadableType.Number) {
                scaleMax = (float) DynamicUtils.getNumber(dynamic);
                if (scaleMax > 10f) {
                    scaleMax = 10f;
                } else if (scaleMax < 0.1f) {
                    scaleMax = 0;
                }
            } else {
                scaleMax = 0;
            }
            moveView.setMaxScale(scaleMax);
        } else {
            moveView.setMaxScale((float) DynamicUtils.getNumber(dynamic));
            // 缩放在 onAfterUpdateTransaction 中统一应用
            scaleDirty = true;
        }
    }

    /**
     * 设置缩放值
     */
    @ReactProp(name = "scaleValue")
    public void setScaleValue(MPMoveView moveView, Dynamic dynamic) {
        // Numbers pass through unclamped here; true gives 1, false gives Float.MIN_VALUE (the
        // smallest positive float), and any other type gives Float.MAX_VALUE.
        if (moveView.applyHoverClass()) {
            float scaleValue;
            if (dynamic.getType() == ReadableType.Boolean) {
                if (dynamic.asBoolean()) {
                    scaleValue = 1f;
                } else {
                    scaleValue = Float.MIN_VALUE;
                }
            } else if (dynamic.getType() == ReadableType.Number) {
                scaleValue = (float) DynamicUtils.getNumber(dynamic);
            } else {
                scaleValue = Float.MAX_VALUE;
            }
            moveView.setScaleValue(scaleValue);
        } else {
            // Held until the transaction ends, so scaleMin and scaleMax from the same update are
            // already on the view when this value is clamped.
            pendingScale = (float) DynamicUtils.getNumber(dynamic);
            // 缩放在 onAfterUpdateTransaction 中统一应用
            scaleDirty = true;
        }
    }

    @ReactProp(name = "inertia")
    public void setInertia(MPMoveView moveView, Dynamic dynamic) {
        moveView.setInertia(DynamicUtils.getBoolean(dynamic));
    }

    @ReactProp(name = "outOfBounds")
    public void setOutOfBounds(MPMoveView moveView, Dynamic dynamic) {
        moveView.setOutOfBounds(DynamicUtils.getBoolean(dynamic));
    }

    @ReactProp(name = "damping")
    public void setDamping(MPMoveView moveView, Dynamic dynamic) {
        float damping = (float) DynamicUtils.getNumber(dynamic); // 负值时使用默认值 20
        moveView.setDamping(damping < 0 ? 20 : damping);
    }

    @ReactProp(name = "friction")
    public void setFriction(MPMoveView moveView, Dynamic dynamic) {
        float friction = (float) DynamicUtils.getNumber(dynamic); // 非正值时使用默认值 2
        moveView.setFriction(friction <= 0 ? 2 : friction);
    }

    public void applyPendingState(@NonNull MPMoveView view) {
        // The parent's after-transaction work runs before the pending moves and scale are applied.
        super.onAfterUpdateTransaction(view);
        // When both coordinates are pending they go through one combined call; otherwise only the
        // changed axis is set and the other keeps its position.
        if (hasPendingX && hasPendingY) {
            view.setTranslationPosition(posX, posY);
        } else if (hasPendingX) {
            view.setTranslationPositionX(posX);
        } else if (hasPendingY) {
            view.setTranslationPositionY(posY);
        }
        // Clearing here stops a later update without x or y from re-applying a stale position.
        hasPendingX = hasPendingY = false;

        // With applyHoverClass, the scale setters already wrote normalized values to the view, so
        // only a refresh is needed.
        if (view.applyHoverClass()) {
            view.updateScale();
        } else if (scaleDirty) {
            float maxScale = view.getMaxScale();
            float minScale = view.getMinScale();
            float scaleValue;
            if (pendingScale == null) {
                scaleValue = view.cancelShow();
            } else {
                scaleValue = pendingScale;
            }

            // The value is clamped into [max(minScale, 0.1), min(maxScale, 10)]: with min 0.5 and
            // max 20, a value of 15 gives 10 and 0.2 gives 0.5. The upper check runs last, so if
            // max is below min the max bound wins, e.g. min 2 and max 1 always give 1.
            if (scaleValue <= Math.max(minScale, 0.1f)) {
                scaleValue = Math.max(minScale, 0.1f);
            }
            if (scaleValue >= Math.min(maxScale, 10f)) {
                scaleValue = Math.min(maxScale, 10f);
            }
            view.setScaleValue(scaleValue);
            view.updateScale();
            // Resetting here makes a later transaction without scale props skip this block.
            scaleDirty = false;
            pendingScale = null;
        }
    }


    public void applyPendingNode(@NonNull MoveableNode node) {
        applyPendingState((MPMoveView) node.getView());
    }

    public MoveableNode createMoveableNode(MSCUIContext context, int viewTag, String id) {
        return new MoveableNode(context, viewTag, id);
    }
}
