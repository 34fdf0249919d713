/*
 * Defines a select event for a wrapper view, identified by its view tag and carrying a JSON
 * payload, whose name is always reported as onSelect.
 */
package com.dianping.gcmrnmodule.wrapperviews.events;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OnSelectEvent extends BaseEvent {

    public  static final String EVENT_NAME = "onSelect";
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnSelectEvent(int viewTag,JSONObject jsonObject) {
        super(viewTag,jsonObject);
        //************************Robust Hot Fix Start**********************************
        Object[] argument = {viewTag,jsonObject};
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and returns early; the super call has already run either way.
        if(PatchProxy.isSupport(argument, this, changeQuickRedirect, false, "4b252784c66d758808b97165761f5e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(argument, this, changeQuickRedirect, false, "4b252784c66d758808b97165761f5e46");
            return;
        }
        //************************Robust Hot Fix End************************************
    }

    @Override
    public String getEventName() {
        // Every instance shares this constant name.
        return EVENT_NAME;
    }
}
