/*
 * Hosts an MRN page in a popup-style activity whose size comes from the launching intent. The
 * intent's data URI carries a percent-encoded url and an optional height in dp, which parseIntent
 * reads into fields before any layout is built. onCreate then sizes the content container, shows
 * or hides the header, and creates an MRNBaseFragment with the decoded url as its argument;
 * showFragment places it into the container with a fade. A failed parse finishes the activity at
 * once, and onDimAreaClick also finishes it.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;

import java.net.URLDecoder;

public class HTMDynamicPopupActivity extends RxBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup contentView;
    private MRNBaseFragment fragment;
    /**
     * Popup height in dp, converted to pixels only in onCreate.
     */
    private int height;
    /**
     * Read by onCreate to show or hide the header; it starts true and parseIntent leaves it
     * unchanged.
     */
    private boolean headerVisible;
    private String url;

    public HTMDynamicPopupActivity() {
        // As in every method of this class, a registered Robust patch in changeQuickRedirect
        // replaces the body through PatchProxy.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b99df316ece23fc53297b6e03bf13c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b99df316ece23fc53297b6e03bf13c6");
            return;
        }
        this.url = null;
        this.height = 300;
        this.headerVisible = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c0b2fb331009a117b5c8ba4e71d70ca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c0b2fb331009a117b5c8ba4e71d70ca7");
            return;
        }
        super.onCreate(bundle);
        // Parsing must come before layout, because url and height feed the fragment argument and
        // the container size; on failure the activity closes without ever setting content.
        if (!parseIntent()) {
            finish();
            return;
        }
        setContentView(R.layout.mh_activity_mrn_dlg);
        this.contentView = (ViewGroup) findViewById(R.id.mrn_dlg_content);
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        // Example: a height parameter of 400 sets the container to dpToPx(400) pixels.
        layoutParams.height = AppInfo2.dpToPx(this.height);
        this.contentView.setLayoutParams(layoutParams);
        findViewById(R.id.mrn_dlg_dim_area).setOnClickListener(new PopupClickListener(this));
        findViewById(R.id.mrn_dlg_header).setVisibility(this.headerVisible ? View.VISIBLE : View.GONE);
        // The fragment is kept in a field so showFragment can add it and onBackPressed can forward
        // to it.
        this.fragment = (MRNBaseFragment) Fragment.instantiate(this, MRNBaseFragment.class.getName(), buildFragmentArgs());
        showFragment();
    }

    public final void onDimAreaClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "87003781078b752243f7c21d719a2ebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "87003781078b752243f7c21d719a2ebf");
        } else {
            finish();
        }
    }

    private boolean parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b8d8bfebcd6371b4c292e54d90e9837", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b8d8bfebcd6371b4c292e54d90e9837")).booleanValue();
        }
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        UriRoutes.UriReader uriReader = new UriRoutes.UriReader(data);
        try {
            // For example, %3A in the url parameter decodes to ':'. A missing height falls back to
            // "500", but a non-numeric one makes Integer.valueOf throw; that exception, like any
            // other here, is reported to the crash reporter and turns into a false return.
            this.url = URLDecoder.decode(uriReader.getParam("url"), "UTF-8");
            this.height = Integer.valueOf(uriReader.getParamOrDefault("height", "500")).intValue();
            return true;
        } catch (Exception e) {
            com.meituan.crashreporter.c_2.a(e, 1, getClass().getName(), false);
            return false;
        }
    }

    private Bundle buildFragmentArgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4079277cf413d32fd727c8d346c120a", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4079277cf413d32fd727c8d346c120a");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("mrn_arg", Uri.parse(this.url));
        return bundle;
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "204ddbbc21be0a55c59adfe88c3277d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "204ddbbc21be0a55c59adfe88c3277d5");
        } else if (!isFinishing() && this.fragment != null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.commonui_fade_in, R.anim.commonui_fade_out);
            beginTransaction.replace(R.id.mrn_dlg_content, this.fragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad3aa84dc942dc6c22cffacabd81e72d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad3aa84dc942dc6c22cffacabd81e72d");
            return;
        }
        // The fragment sees the back press first, and super.onBackPressed runs afterwards
        // regardless of what the fragment did with it.
        if (this.fragment != null) {
            this.fragment.onBackPressed();
        }
        super.onBackPressed();
    }
}
