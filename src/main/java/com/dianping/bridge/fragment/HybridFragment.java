/*
 * Base fragment that hosts a JavaScript-driven page: it builds the JsHostController and
 * TitansUIManager in onCreate, then in onViewCreated inflates the subclass layout into a stub,
 * adds a title bar on top and hands the title bar, UI manager and page container to the host.
 * Subclasses supply the layout resource and the id of the container view inside it, and may
 * replace the title bar or background. onCreate must run before onViewCreated because the
 * background and host wiring use objects made there. Activity results are forwarded to the host,
 * and onDestroy empties the page container before destroying and releasing the host.
 */
package com.dianping.bridge.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.dianping.bridge.jshost.JsHostController;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.DefaultTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public abstract class HybridFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsHostController jsHost;
    /**
     * Created in onCreate; initBackground relies on it, so an onCreate override that skips the
     * super call breaks view setup.
     */
    protected TitansUIManager uiManager;
    protected View rootView;
    protected BaseTitleBar titleBar;
    protected LinearLayout pageContainer;
    protected ViewGroup jsContainer;
    /**
     * Full width, with the height taken from the titlebar_height dimension; used when the title
     * bar is inserted.
     */
    protected ViewGroup.LayoutParams titleBarParams;

    /**
     * Starts as the same object as titleBar; it is assigned together with titleBar in
     * onViewCreated.
     */
    protected BaseTitleBar currentTitleBar;

    public JsHostController getJsHost() {
        return jsHost;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "61c743666a77beba56f4765fb0085cb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "61c743666a77beba56f4765fb0085cb1");
            return;
        }
        super.onCreate(savedInstanceState);
        // The host is built from the activity, not the fragment, and gets its own onCreate call
        // right away.
        jsHost = new JsHostController(getActivity());
        jsHost.onCreate();
        uiManager = new TitansUIManager();
        titleBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.titlebar_height));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "afe4a683eab057180efb498c8c8a7992", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "afe4a683eab057180efb498c8c8a7992");
        }
        // attachToRoot is false so the fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.layout_fragment_hybrid, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b8c91236496f6179357b2a91b523d809", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "b8c91236496f6179357b2a91b523d809");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs first; the default sets a white background on the UI manager.
        initBackground();
        pageContainer = (LinearLayout) view.findViewById(R.id.hybrid_page_container);
        ViewStub mJsViewStub = (ViewStub) view.findViewById(R.id.hybrid_js_container_stub);
        // The stub must get the subclass layout before inflate, which replaces the stub in the
        // hierarchy, so it can be inflated only once.
        mJsViewStub.setLayoutResource(getLayoutResId());
        mJsViewStub.inflate();
        // getJsContainerId must name a view inside the inflated subclass layout, or jsContainer is
        // null.
        jsContainer = (ViewGroup) view.findViewById(getJsContainerId());
        currentTitleBar = titleBar = createTitleBar();
        // Index 0 puts the title bar above the subclass content in the linear container.
        pageContainer.addView(titleBar, 0, titleBarParams);
        jsHost.setTitleBar(titleBar);
        jsHost.setUIManager(uiManager);
        jsHost.setPageContainer(pageContainer);
        // Wiring finishes with the host disabled.
        jsHost.setEnabled(false);
    }


    /**
     * Override to supply a different title bar; the returned bar is inserted and passed to the
     * host as it is.
     */
    public BaseTitleBar createTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2531bd0ffc18a7129a723f5c4fe2e01", 4611686018427387904L)) {
            return (BaseTitleBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2531bd0ffc18a7129a723f5c4fe2e01");
        }
        return new DefaultTitleBar(getContext());
    }

    public void initBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e46a73225f10aa78117400c66cf6da90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e46a73225f10aa78117400c66cf6da90");
            return;
        }
        uiManager.setBackgoundDrawable(new ColorDrawable(Color.WHITE));
    }

    public abstract int getLayoutResId();

    public abstract int getJsContainerId();

    /**
     * Null until onViewCreated has run.
     */
    public ViewGroup getJsContainer() {
        return jsContainer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "bdae3954cec25c22996b56fe3a5a6911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "bdae3954cec25c22996b56fe3a5a6911");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (jsHost != null) {
            jsHost.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c812d83d73429683233a6272f27e53fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c812d83d73429683233a6272f27e53fb");
            return;
        }
        super.onDestroy();
        if (pageContainer != null) {
            // Views are detached before the host is torn down.
            pageContainer.removeAllViews();
        }
        if (jsHost != null) {
            // onDestroy is called before release.
            jsHost.onDestroy();
            jsHost.release();
        }
    }

    /**
     * Not tied to a lifecycle callback; callers decide when to pause the host.
     */
    public void pauseJsHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cd7a959f349595dbedfa90c13d1fd58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cd7a959f349595dbedfa90c13d1fd58");
            return;
        }
        if (jsHost != null) {
            jsHost.onPause();
        }
    }

}
