/*
 * Extends KNBWebFragment so that an MCWebInjector is notified at key points of the web page's
 * lifecycle. The injector is created by reflection in the constructor. If that fails, the field
 * stays null, every hook skips the injector, and the page still works as a plain KNB fragment. The
 * hooks pass on page start, view creation, activity results and permission results, each after the
 * superclass has handled the event.
 */
package com.meituan.doraemon.debugpanel.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;

import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.MCWebInjector;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class McWebFragment extends KNBWebFragment {
    /**
     * Argument key under which the hosting activity passes the URL to load.
     */
    public static final String ARG_URL = "url";
    /**
     * Stays null when the reflective creation fails, which is why each use is null-checked.
     */
    private MCWebInjector mMCWebInjector;

    public McWebFragment() {

        try {
            // Loads the class by its fully qualified name and calls its no-argument constructor.
            mMCWebInjector = (MCWebInjector) Class.forName("com.sankuai.meituan.android.knb.MCWebInjector").newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | java.lang.InstantiationException e) {
            // A missing or non-instantiable class is only logged; construction of the fragment
            // continues without an injector.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is set after super.onCreate, because knbWebCompat is used here after the
        // superclass has handled creation.
        knbWebCompat.setOnWebViewClientListener(new OnWebClientListener() {
            @Override
            public void onPageStarted(String s, Bitmap bitmap) {
                if (null != mMCWebInjector) {
                    // Hands the injector the URL of every page that starts loading.
                    mMCWebInjector.injectOnPageStart(s);
                }
            }

            @Override
            public void onPageFinished(String s) {
            }

            @Override
            public void onReceivedError(int i, String s, String s1) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(String s) {
                return false;
            }

            @Override
            public void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {
            }
        });
    }

    /**
     * Attaches the given arguments, such as the ARG_URL entry, before the fragment is added.
     */
    public static McWebFragment newInstance(Bundle mArguments) {
        McWebFragment fragment = new McWebFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view first, so the web view passed to the injector below comes
        // from knbWebCompat after super.onCreateView has run.
        View createdView = super.onCreateView(inflater, container, savedInstanceState);
        if (null != mMCWebInjector) {
            mMCWebInjector.injectOnViewCreated(getActivity(), knbWebCompat.getWebView());
        }
        return createdView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result before the injector sees it.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mMCWebInjector) {
            mMCWebInjector.injectOnActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Permission results follow the same order: first the superclass, then the injector.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (null!= mMCWebInjector){
            mMCWebInjector.injectOnRequestPermissionsResult(getActivity(),requestCode,permissions,grantResults);
        }
    }
}
