/*
 * Acts as the location entry of the send panel's plugin list. It supplies the plugin's label and
 * icon from resources and turns a returned location result into a location chat message. The host
 * assigns a request code through setRequestCode, and onActivityResult acts only on results that
 * carry that code with RESULT_OK. The message is built from the result extras and appended to the
 * ChatFragment found in the activity's fragment manager under IdRes.list. Every overridden method
 * first defers to PatchProxy when a patch redirect is installed and supports it.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.BaseFragment;
import com.sankuai.xm.ui.ChatFragment;
import com.sankuai.xm.ui.DrawableRes;
import com.sankuai.xm.ui.IdRes;
import com.sankuai.xm.ui.ResString;
import com.sankuai.xm.ui.sendpanel.PluginFragment;

import com.sankuai.xm.ChatManager;
import com.sankuai.xm.ui.ChatMessage;

public class  LocationPluginInteractFragment extends BaseFragment implements PluginFragment{

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by the host; onActivityResult compares incoming results against it, so results of other
     * requests are ignored.
     */
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 7744)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 7744);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, 7745)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, patchRedirect, false, 7745);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public final String getPluginName() {
        // Read from resources on every call, so the fragment must be attached to an activity when
        // the panel asks for it.
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7746) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7746) : this.getResources().getString(ResString.chat_app_plugin_location);
    }

    @Override
    public final Drawable getPluginIcon() {
        return patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7747) ? (Drawable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7747) : this.getResources().getDrawable(DrawableRes.chat_ic_plugin_location_selector);
    }

    @Override
    public final void onPluginClick() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7748)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 7748);
        } else {
            ChatManager.getInstance();
        }
    }

    @Override
    public final void setRequestCode(int requestCode) {
         this.requestCode = requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 7750)) {
            PatchProxy.accessDispatchVoid(new Object[]{requestCode, resultCode, data}, this, patchRedirect, false, 7750);
        } else {
            // Cancelled results and results of other requests are both dropped here, before any
            // data is read.
            if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
                return;
            }

            // A result with no extras is treated as an empty bundle, so every field below keeps
            // its default.
            final Bundle bundle = data.getExtras() != null ? data.getExtras() : new Bundle();
            double lat = 0.0;
            double lon = 0.0;
            String name = "";
            String imgUrl = "";

            // Each extra is optional: a missing key leaves latitude or longitude at 0.0 and name
            // or imgUrl as an empty string, so a result that holds only coordinates still produces
            // a message.
            if (bundle.containsKey("latitude")) {
                lat = bundle.getDouble("latitude");
            }
            if (bundle.containsKey("longitude")) {
                lon = bundle.getDouble("longitude");
            }
            if (bundle.containsKey("name")) {
                name = bundle.getString("name");
            }
            if (bundle.containsKey("imgUrl")) {
                imgUrl = bundle.getString("imgUrl");
            }
            ChatMessage message = ChatMessage.createLocationMessage(lat, lon, name, imgUrl);

            // If no ChatFragment is registered under IdRes.list, the built message is discarded
            // silently.
            ChatFragment chatFragment = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentById(IdRes.list);
            if (chatFragment != null) {
                chatFragment.addMessage(message);
            }
        }
    }
}
