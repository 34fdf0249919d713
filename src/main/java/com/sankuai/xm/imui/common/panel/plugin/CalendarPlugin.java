/*
 * Adds a calendar-event entry to the chat input panel. launch opens CalendarActivity for a result,
 * and onActivityResult turns the returned extras into a calendar message sent through the shared
 * IMClient instance. A result is used only when it has request code 0, the code launch passes, and
 * RESULT_OK. Every method except getIconResId first asks PatchProxy whether a hot patch is
 * registered through the static patchRedirect field, and runs that patch in place of its own body
 * when one is found.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.IMClient;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.calendar.CalendarActivity;
import com.sankuai.xm.imui.common.util.MessageFactory;

import com.sankuai.xm.imui.session.view.adapter.impl.CalendarContent;

public class CalendarPlugin extends Plugin {
    /**
     * Static hook that PatchProxy consults on each patchable call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Passes null attributes to the two-argument constructor, which ends in the three-argument
     * one, so the superclass is fully built before the patch check here runs.
     */
    public CalendarPlugin(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "cc1a7e660a84e440dbd45f37b7200ce9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "cc1a7e660a84e440dbd45f37b7200ce9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CalendarPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "d05fa7ff25e1fd019513806b4e4eb507", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "d05fa7ff25e1fd019513806b4e4eb507", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * This is the only constructor that reaches the Plugin superclass; the other two funnel here
     * with defStyleAttr 0.
     */
    public CalendarPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "e8913d3216b7917d681e947da156b77e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "e8913d3216b7917d681e947da156b77e", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public final int getIconResId() {
        // Unlike the other overrides, this has no patch check, so the icon selector cannot be
        // redirected by a hot patch.
        return R.drawable.xm_sdk_plugin_calendar_selector;
    }

    @Override
    public final CharSequence getTitle() {
        // Without a patch, the label is read from the string resource, so it follows the device
        // locale.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf7ea36326d6ac30b3a464c39a1d4b6b", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf7ea36326d6ac30b3a464c39a1d4b6b", new Class[0], String.class) : getResources().getString(R.string.xm_sdk_app_plugin_calendar);
    }

    @Override
    public final void launch() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "439ada536e997cf0ada9414ad816c6ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "439ada536e997cf0ada9414ad816c6ef", new Class[0], Void.TYPE);
        } else {
            // onActivityResult accepts only request code 0, so this value and that check must
            // change together.
            startActivityForResult(new Intent(getContext(), CalendarActivity.class), 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "a1b648c57fb97702d58aa65397098d62", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "a1b648c57fb97702d58aa65397098d62", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // Results with any other request code, and cancelled or failed returns, are dropped
            // without a message or toast.
            if (requestCode != 0 || resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle extras = data.getExtras();
            // Bundle.getLong returns 0 for a missing key, so absent times become 0; the three
            // strings fall back to empty through the default argument.
            long dtStart = extras.getLong("dtstart");
            long dtEnd = extras.getLong("dtend");
            String title = extras.getString("title", "");
            String location = extras.getString("location", "");
            String remind = extras.getString("remind", "");

            // A message is sent only when both title and location are non-empty, and remind may be
            // empty. Otherwise one toast names the first missing field, checking title before
            // location. For example, title "Review" with location "" sends nothing and shows the
            // location warning; when both are empty, only the title warning appears.
            if (title.length() > 0 && location.length() > 0) {
                CalendarContent message = MessageFactory.createCalendarMessage(dtStart, dtEnd, title, location, remind);
                IMClient.getInstance().sendMessage(message, false);
            } else {
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.show(getActivityContext(), R.string.xm_sdk_msg_calendar_title_must_exist);
                } else if (TextUtils.isEmpty(location)) {
                    ToastUtils.show(getActivityContext(), R.string.xm_sdk_msg_calendar_location_must_exist);
                }
            }
        }
    }
}
