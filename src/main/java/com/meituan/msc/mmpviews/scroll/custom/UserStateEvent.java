/*
 * Event for the view with the given id that carries a JSON user-state object and is published
 * under the name "UserState".
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.msc.uimanager.events.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class UserStateEvent extends BaseEvent<UserStateEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject userState;

    public UserStateEvent(int viewId, View scrollView, JSONObject userState) {
        super(viewId, scrollView);
        Object[] objArr = new Object[]{Integer.valueOf(viewId), scrollView, userState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f8df38ea3f5884af52925e9f14d0066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f8df38ea3f5884af52925e9f14d0066");
            return;
        }
        // Kept as given; null is not rejected here.
        this.userState = userState;
    }

    public JSONObject getUserState() {
        return this.userState;
    }

    @Override
    public String getEventName() {
        // This fixed name is the event name the event reports for dispatch.
        return "UserState";
    }
}
