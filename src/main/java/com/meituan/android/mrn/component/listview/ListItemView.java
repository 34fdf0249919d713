/*
 * Defines a React Native view group that acts as one row of a native list, and tracks the row's
 * data position and view type as set from JavaScript. When setPosition receives a new position, it
 * queues an UpdateItemPositionEvent on the UIManager's event dispatcher and hides the row; that
 * event later emits onUpdateItemPosition with the position to JavaScript. Each finished tap is
 * reported to an optional OnSelectIndex listener together with the current position. onMeasure
 * sizes the row from where its children already sit, not from the incoming measure specs.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListItemView extends ReactViewGroup {

    public static final String UPDATE_ITEM_POSITION_EVENT_NAME = "onUpdateItemPosition";
    /**
     * In every method below, the code first asks PatchProxy.isSupport whether a replacement is
     * registered in this field. If one is, the call is handed to PatchProxy.accessDispatch and the
     * normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int viewType;
    /**
     * Starts at -1, so the first setPosition call with any other value counts as a change and
     * fires the position event.
     */
    private int position;
    /**
     * Fetched once in the constructor, so the context must be a ReactContext: the cast throws
     * during construction otherwise.
     */
    private EventDispatcher eventDispatcher;

    /**
     * Optional; while it is null, taps are not reported.
     */
    private OnSelectIndex onSelectIndex;

    public ListItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fa2401240860aa4b679070c593404a24", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fa2401240860aa4b679070c593404a24", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        position = -1;
        eventDispatcher = ((ReactContext) this.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "17718aa16c6b1cfb0559c1a20f639d47", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "17718aa16c6b1cfb0559c1a20f639d47", new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Child views get the event first and their result is returned unchanged, so reporting a
        // tap never changes whether the touch counts as consumed.
        boolean bReturn = super.dispatchTouchEvent(ev);
        // Only an exact ACTION_UP fires, so a move or cancel reports nothing and one tap reports
        // once. If setPosition has never run, the reported position is -1.
        if(MotionEvent.ACTION_UP==ev.getAction() && null!=onSelectIndex){
            onSelectIndex.onSelect(this,position);
        }
        return bReturn;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "580f136edea1df55c195f43d64a3ed94", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "580f136edea1df55c195f43d64a3ed94", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The measure specs are ignored and children are not re-measured here; the size is the
        // largest extent of the children, using their current left/top and last measured size.
        // Example: a child at left 10, measured width 100 and paddings 5 and 5 gives width 120.
        // With no children the result is 0 by 0.
        int maxWidth = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // child right edge plus its horizontal padding
            maxWidth = Math.max(maxWidth, child.getLeft() + child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight());
        }
        int maxHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // child bottom edge plus its vertical padding
            maxHeight = Math.max(maxHeight, child.getTop() + child.getMeasuredHeight() + child.getPaddingTop() + child.getPaddingBottom());
        }
        this.setMeasuredDimension(maxWidth, maxHeight);
    }

    public void setOnSelectIndex(OnSelectIndex onSelectIndex) {
        this.onSelectIndex = onSelectIndex;
    }

    public void setPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "dba605a83a093a339e8ef7d65f890152", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "dba605a83a093a339e8ef7d65f890152", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Setting the current position again does nothing, so rebinding a row to the same index
        // sends no event. Example: 3 then 5 sends one event carrying 5, and a second 5 sends
        // nothing.
        if (this.position != position) {
            this.position = position;
            eventDispatcher.dispatchEvent(new UpdateItemPositionEvent(getId(), position));
            // The row is hidden after each change; ListItemViewManager.setItemPosition makes it
            // visible again right after calling this method.
            setVisibility(View.INVISIBLE);
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public interface OnSelectIndex{
        void onSelect(ListItemView view,int position);
    }

    /**
     * Carries the new position to JavaScript; the view tag from getId() lets React route it to the
     * matching component's onUpdateItemPosition handler.
     */
    private static class UpdateItemPositionEvent extends Event<UpdateItemPositionEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int position;

        public UpdateItemPositionEvent(int viewTag, int position) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(position)}, this, changeQuickRedirect, false, "c9a46da6e8f4992032bef80c430d1c1c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(position)}, this, changeQuickRedirect, false, "c9a46da6e8f4992032bef80c430d1c1c", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                this.position = position;
            }
        }

        @Override
        public String getEventName() {
            return UPDATE_ITEM_POSITION_EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ea19cae6d2dea86c78434640e9d5e394", 4611686018427387904L, new Class[]{RCTEventEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ea19cae6d2dea86c78434640e9d5e394", new Class[]{RCTEventEmitter.class}, Void.TYPE);
                return;
            }
            // The payload is a single-key map, so position 5 becomes {position: 5}.
            WritableMap eventData = Arguments.createMap();
            eventData.putInt("position", position);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
        }
    }
}
