/*
 * Adds a location entry to the chat input panel. launch starts a map location request, and
 * onActivityResult turns the latitude, longitude, place name and image URL it receives into a
 * location message sent through the shared IMClient instance. Only request code 0 with RESULT_OK
 * and a non-null Intent is handled. Apart from getIconResId, each method checks PatchProxy for a
 * hot patch registered through the static patchRedirect field, and runs that patch instead of its
 * own body when one is present.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.IMClient;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.MessageFactory;
import com.sankuai.xm.integration.map.MapLocationRequest;

import com.sankuai.xm.imui.session.view.LocationMessage;

public class LocationPlugin extends Plugin {
    /**
     * Static hook that PatchProxy consults on each patchable call in this class; nothing here
     * assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Chains through the two- and three-argument constructors, so this patch check runs only after
     * the superclass is built.
     */
    public LocationPlugin(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ed140e5f5d79ee43c4faa77c67f182de", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ed140e5f5d79ee43c4faa77c67f182de", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public LocationPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "afc09106217586070c628c7150a9ff4c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "afc09106217586070c628c7150a9ff4c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * This is the only constructor that reaches Plugin; the others arrive here with null
     * attributes and defStyleAttr 0.
     */
    public LocationPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8e9983e6713be9e166075dd8a81952d8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "8e9983e6713be9e166075dd8a81952d8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public final int getIconResId() {
        return R.drawable.xm_sdk_plugin_location_selector;
    }

    @Override
    public final CharSequence getTitle() {
        // Without a patch, the label comes from the string resource, so it follows the device
        // locale.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "034ab63a72b07cf90c9a091ccfc06bee", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "034ab63a72b07cf90c9a091ccfc06bee", new Class[0], String.class) : getResources().getString(R.string.xm_sdk_app_plugin_location);
    }

    @Override
    public final void launch() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "34a855546112c0dc85f1361a5f9eeab4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "34a855546112c0dc85f1361a5f9eeab4", new Class[0], Void.TYPE);
        } else {
            // Unlike the other plugins, this does not call startActivityForResult itself. The
            // request is built on the view's context, enabled, and started, while onActivityResult
            // below still accepts only request code 0.
            MapLocationRequest.with(getContext())
                    .setEnabled(true)
                    .start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "1d220fbd3b82551d397190ab60c7997c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "1d220fbd3b82551d397190ab60c7997c", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // The null check on data, which the other plugins skip, guards the getExtras call
            // below.
            if (requestCode != 0 || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            // A null bundle sends nothing. A non-null bundle always leads to a send, even when
            // none of the four keys is present.
            if (bundle != null) {
                // Each field keeps its default when its key is absent: 0 for the coordinates and
                // empty for the text. For example, a bundle holding only latitude 31.2 and name
                // "Office" sends (31.2, 0, "Office", "").
                double lat = 0;
                if (bundle.containsKey("latitude")) {
                    lat = bundle.getDouble("latitude");
                }
                double lng = 0;
                if (bundle.containsKey("longitude")) {
                    lng = bundle.getDouble("longitude");
                }
                String name = "";
                if (bundle.containsKey("name")) {
                    name = bundle.getString("name");
                }
                String imgUrl = "";
                if (bundle.containsKey("imgUrl")) {
                    imgUrl = bundle.getString("imgUrl");
                }

                LocationMessage message = MessageFactory.createLocationMessage(lat, lng, name, imgUrl);
                IMClient.getInstance().sendMessage(message, false);
            }
        }
    }
}
