/*
 * Adds a link-card entry to the chat input panel. launch opens LinkActivity for a result, and
 * onActivityResult reads back the RichCard it returns and sends it as a link message through the
 * shared IMClient instance. Results are used only for request code 0 with RESULT_OK. Apart from
 * getIconResId, each method checks PatchProxy for a hot patch registered through the static
 * patchRedirect field, and runs the patch instead of its own body when one is found.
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
import com.sankuai.xm.imui.common.activity.LinkActivity;
import com.sankuai.xm.imui.common.util.MessageFactory;


public class LinkPlugin extends Plugin {
    /**
     * Static hook that PatchProxy reads on every patchable call in this class; this class never
     * assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Chains through the two- and three-argument constructors, so the patch check here runs only
     * after the superclass is built.
     */
    public LinkPlugin(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9572d2b63e9d3c5aa3aa4b85399aab30", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9572d2b63e9d3c5aa3aa4b85399aab30", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public LinkPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "f3c3546aa3d555e2e4f7d1fc439eaba1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "f3c3546aa3d555e2e4f7d1fc439eaba1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * This is the only constructor that calls the Plugin superclass; the others reach it with null
     * attributes and defStyleAttr 0.
     */
    public LinkPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "310c81f4f4aa4f9c93bb6563010ce4d9", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "310c81f4f4aa4f9c93bb6563010ce4d9", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public final int getIconResId() {
        return R.drawable.xm_sdk_plugin_link_selector;
    }

    @Override
    public final CharSequence getTitle() {
        // Without a patch, the label is loaded from the string resource, so it follows the device
        // locale.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "33667b278b3552927b7ddbcf9f53b43a", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "33667b278b3552927b7ddbcf9f53b43a", new Class[0], String.class) : getResources().getString(R.string.xm_sdk_app_plugin_link);
    }

    @Override
    public final void launch() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3a3738279b5d5c6de0bc28474d933d50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3a3738279b5d5c6de0bc28474d933d50", new Class[0], Void.TYPE);
        } else {
            // Request code 0 must match the check in onActivityResult, or returned cards are
            // ignored.
            startActivityForResult(new Intent(getContext(), LinkActivity.class), 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "ad419151f1becb6196122f1af599467d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "ad419151f1becb6196122f1af599467d", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // Other request codes, and cancelled or failed results, return without sending
            // anything.
            if (requestCode != 0 || resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // Nothing is sent when the result has no extras, no richcard entry, or a null
            // parcelable under that key.
            if (bundle != null && bundle.containsKey("richcard")) {
                LinkActivity.RichCard card = bundle.getParcelable("richcard");
                if (card != null) {
                    // The card's link, title, content and image are passed in that order to build
                    // the message.
                    ForwardMessage message = MessageFactory.createLinkMessage(card.getLink(), card.getTitle(), card.getContent(), card.getImage());
                    IMClient.getInstance().sendMessage(message, false);
                }
            }
        }
    }
}
