/*
 * Routes touches on a self-rendered node tree to the deepest node that reports hasSelfRender, and
 * turns short taps into clicks. hitTest runs a full search only on ACTION_DOWN: it walks from
 * rootNode through the children, last child first, then caches the hit in currentTarget for later
 * events of the same gesture. handleEvent records the down position, and on an ACTION_UP within
 * touchSlop on both axes calls performClick on a view node or the hook consumer of a virtual node.
 * reset clears the cached target on UP, on CANCEL and before each new DOWN search, so hitTest must
 * run before handleEvent for each event.
 */
package com.meituan.msc.selfrender.touch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.msc.selfrender.HookProvider;
import com.meituan.msc.selfrender.ui.AbstractViewNode;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultTouchHandler implements TouchHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private SRBaseUI rootNode;
    /**
     * Target found by the last ACTION_DOWN; it is returned to later events of the gesture and is
     * null after reset or after a miss.
     */
    private TouchTarget currentTarget;
    /**
     * Distance in pixels, scaled for the root node's display, below which finger movement still
     * counts as a tap.
     */
    private int touchSlop;
    
    // 记录触摸起始位置，用于判断是否为点击事件
    private float downX;
    /**
     * Both values are written only when handleEvent sees ACTION_DOWN, and the UP tap check
     * measures movement against them.
     */
    private float downY;
    
    public DefaultTouchHandler(SRBaseUI rootNode) {
        Object[] objArr = {rootNode};
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72ad498d59302dbdab9b7942b7342064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72ad498d59302dbdab9b7942b7342064");
            return;
        }
        this.rootNode = rootNode;
        // 获取触摸滑动阈值，用于判断点击与滑动
        this.touchSlop = ViewConfiguration.get(rootNode.getContext()).getScaledTouchSlop();
    }
    
    @Override
    @Nullable
    public TouchTarget hitTest(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d22ca2e359f63db5e73c461dd33f9845", 4611686018427387904L)) {
            return (TouchTarget) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d22ca2e359f63db5e73c461dd33f9845");
        }
        // 只在ACTION_DOWN时执行命中测试，其他事件使用相同的目标
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            return currentTarget; // 使用之前命中的目标
        }
        
        // 重置状态
        reset();
        
        // 从根节点开始遍历寻找命中目标
        TouchTarget target = hitTestNode(rootNode, event, event.getX(), event.getY());
        // Setting active is what lets handleEvent act on the target. After a miss, currentTarget
        // stays null following the reset above, so the rest of the gesture's events get null.
        if (target != null) {
            target.active = true;
            currentTarget = target;
        }
        return target;
    }
    
    /**
     * 递归遍历子节点进行命中测试，直到找到最上层的目标节点
     */
    @Nullable
    private TouchTarget hitTestNode(SRBaseUI node, MotionEvent event, float x, float y) {
        Object[] objArr = {node, event, new Float(x), new Float(y)};
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1403739df90f13b3d9c84b49b3d1e4c", 4611686018427387904L)) {
            return (TouchTarget) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1403739df90f13b3d9c84b49b3d1e4c");
        }
        // 首先检查点是否在当前节点内，不包含margin
        if (!node.containsPoint(x, y, 0.0F)) {
            return null;
        }
        
        // 遍历子节点，从后向前（z-index从高到低）
        for (int i = node.getChildCount2() - 1; i >= 0; i--) {
            SRBaseUI child = node.getChildAt2(i);
            // 转换坐标到子节点空间
            float[] childPoint = toLocalPoint(x, y, node, child);
            // A null point means the touch lies outside this child, so its whole subtree is
            // skipped and the next lower child is tried.
            if (childPoint != null) {
                // 递归查询子节点
                TouchTarget childTarget = hitTestNode(child, event, childPoint[0], childPoint[1]);
                if (childTarget != null) {
                    // 找到命中的子节点，直接返回
                    return childTarget;
                }
            }
        }
        
        // 所有子节点都没命中，检查当前节点是否是hook节点
        if (node.hasSelfRender()) {
            TouchTarget target = new TouchTarget();
            target.node = node;
            // AbstractViewNode targets get PHYSICAL_VIEW and later have their View clicked; every
            // other node becomes VIRTUAL_NODE and is later cast to HookProvider.
            target.type = node instanceof AbstractViewNode ? 
                    TouchTarget.TouchTargetType.PHYSICAL_VIEW :
                    TouchTarget.TouchTargetType.VIRTUAL_NODE;
            // These are the node's local coordinates after all the parent-to-child conversions,
            // not the raw event position.
            target.x = x;
            target.y = y;
            return target;
        }
        
        // 没有hook节点在处理
        return null;
    }
    
    @Override
    public boolean handleEvent(MotionEvent event, @NonNull TouchTarget target) {
        Object[] objArr = {event, target};
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db17d064d652a331f52d9409beb19b37", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db17d064d652a331f52d9409beb19b37");
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        
        // Targets that are not active, or that have no node, are ignored and the event is reported
        // unhandled.
        if (!target.active || target.node == null) {
            return false;
        }
        
        // 记录ACTION_DOWN位置
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        
        boolean handled = false;
        
        if (target.type == TouchTarget.TouchTargetType.PHYSICAL_VIEW) {
            // 物理视图：抬起时判断点击并触发performClick
            AbstractViewNode physicalNode = (AbstractViewNode) target.node;
            View targetView = physicalNode != null ? physicalNode.getView() : null;
            
            if (targetView != null) {
                if (action == MotionEvent.ACTION_UP) {
                    // 如果是UP事件且移动距离小于阈值，则认为是点击事件
                    float deltaX = Math.abs(event.getX() - downX);
                    float deltaY = Math.abs(event.getY() - downY);
                    // Example with a touchSlop of 8: a DOWN at (100,100) and an UP at (105,96)
                    // give deltas 5 and 4, both under 8, so this is a click; an UP at (110,100)
                    // gives deltaX 10 and no click.
                    boolean isClick = deltaX < touchSlop && deltaY < touchSlop;
                    
                    if (isClick) {
                        // 直接触发点击事件
                        targetView.performClick();
                    }
                }
                // Every action on a node with a View is reported handled, not only the clicking
                // UP, so DOWN and MOVE are consumed as well.
                handled = true;
            }
        } else if (target.type == TouchTarget.TouchTargetType.VIRTUAL_NODE) {
            // 只对UP事件判断点击
            if (action == MotionEvent.ACTION_UP) {
                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = Math.abs(event.getY() - downY);
                boolean isClick = deltaX < touchSlop && deltaY < touchSlop;
                
                if (isClick) {
                    // A null hook means the tap is still consumed, just with no callback; the
                    // consumer receives the node itself.
                    HookProvider hookProvider = (HookProvider) target.node;
                    HookProvider.HookConsumer hookConsumer = hookProvider.getHook();
                    if (hookConsumer != null) {
                        hookConsumer.onHookReady(target.node);
                    }
                }
            }
            // Virtual targets report every action handled, including moves and UPs beyond the
            // slop.
            handled = true;
        }
        
        // UP或CANCEL事件时重置状态
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
        }
        
        // False here means a PHYSICAL_VIEW node with no View, or a target type matched by neither
        // branch.
        return handled;
    }
    
    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "887b2d4472dde7aa730b91f10a8ed1ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "887b2d4472dde7aa730b91f10a8ed1ad");
            return;
        }
        // A repeated call finds currentTarget null and does nothing.
        if (currentTarget != null) {
            currentTarget.release();
            currentTarget = null;
        }
    }
    
    /**
     * 将点从from节点坐标系转换到to节点坐标系
     * @param x from节点中的x坐标
     * @param y from节点中的y坐标
     * @param from 源节点
     * @param to 目标节点
     * @return 变换后的坐标，如果点不在目标节点范围内则返回null
     */
    @Nullable
    private float[] toLocalPoint(float x, float y, SRBaseUI from, SRBaseUI to) {
        Object[] objArr = {new Float(x), new Float(y), from, to};
        ChangeQuickRedirect changeQuickRedirect = DefaultTouchHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6d8918354c2e62e43ae3dfc0f109ca7", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6d8918354c2e62e43ae3dfc0f109ca7");
        }
        // 计算从from到to的坐标转换
        // 使用getAbsoluteX/Y获取绝对坐标，从而计算相对位置
        float localX = x + from.getPaddingLeft() - to.getAbsoluteX();
        float localY = y + from.getPaddingTop() - to.getAbsoluteY();
        
        // 如果变换后的点在目标节点内(不考虑margin)，则返回变换后的坐标
        if (!to.containsPoint(localX, localY, 0.0F)) {
            return null;
        }
        
        return new float[] { localX, localY };
    }
}
