/*
 * A touchable-opacity view that checks whether a click event targets this view. If it does, it
 * passes the click URL and click report from the event's JSON payload to a registered
 * IBoxEventHandler. With no handler registered, events are ignored.
 */
package com.meituan.android.mrn.component.boxview.component.touchable;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.android.mrn.component.Touchable.MTouchableOpacity;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MBoxTouchableOpacity extends MTouchableOpacity {

    /**
     * Keys looked up in the JSON object that handleEvent receives as its first parameter.
     */
    public static final String TAG_CLICKABLE = "clickUrl";
    public static final String TAG_CLICKREPORT = "clickLxReport";
    public static final String TAG_VIEWREPORT = "viewLxReport";
    public static final int TYPE_BOX_VIEW_TOUCHABLEOPACITY = 0x1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private IBoxEventHandler mClickHandler;

    public MBoxTouchableOpacity(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MBoxTouchableOpacity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1bd7b8586b65255806efa5a2470c433c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1bd7b8586b65255806efa5a2470c433c");
            return;
        }
    }

    @Override
    public int getTouchableType() {
        return TYPE_BOX_VIEW_TOUCHABLEOPACITY;
    }

    @Override
    public void handleEvent(MotionEvent event, Object... params) {
        Object[] args = {event, params};
        ChangeQuickRedirect changeQuickRedirect = MBoxTouchableOpacity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec07342c3902e628494e23308ef24c50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec07342c3902e628494e23308ef24c50");
            return;
        }
        // Expects params[0] to be a JSONObject and params[1] to be the id of the clicked view;
        // with fewer than two entries nothing is done.
        if (params == null || params.length < 2) {
            return;
        }

        // A non-Integer id skips this check, so the event is handled. For example, params[1] = 12
        // on a view whose id is 7 returns early.
        if (params[1] instanceof Integer && this.getId() != (int)params[1]) {
            // clicked view is not current view
            return;
        }

        if (mClickHandler != null) {
            JSONObject jsonObject = (JSONObject) params[0];
            // JSONObject.get throws when a key is absent. If clickUrl is missing, neither callback
            // runs; if only clickLxReport is missing, onClick has already run and only the report
            // is skipped.
            try {
                mClickHandler.onClick(this, jsonObject.get(TAG_CLICKABLE));
                mClickHandler.onClickReport(this, jsonObject.get(TAG_CLICKREPORT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier handler, and passing null turns click handling off.
     */
    public void registerClickHandler(IBoxEventHandler clickHandler) {
        mClickHandler = clickHandler;
    }
}
