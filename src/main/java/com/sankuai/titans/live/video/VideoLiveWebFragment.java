/*
 * Shows a web page whose URL comes from the fragment arguments, and reports page reloads to an
 * optional listener. newInstance puts the URL in the argument bundle. onViewCreated reads it back,
 * loads it, and then installs a web-client listener. Once that listener has stored a first
 * page-start URL in mLoadUrl, each later page start is treated as a reload. The ReloadListener
 * field is read when each page-start event arrives, so it can be set before or after the view
 * exists.
 */
package com.sankuai.titans.live.video;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class VideoLiveWebFragment extends KNBWebFragment {
    private static final String KEY_URL = "KEY_URL";

    private String mLoadUrl;

    private ReloadListener mReloadListener;

    public VideoLiveWebFragment() {
        // An empty string means no page has started yet; onPageStarted checks this with
        // TextUtils.isEmpty.
        mLoadUrl = "";
        mReloadListener = null;
    }

    public static VideoLiveWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);

        VideoLiveWebFragment fragment = new VideoLiveWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment built without arguments loads nothing, but it still installs the page
        // listener below.
        if (getArguments() != null) {
            String url = getArguments().getString(KEY_URL);
            getWebHandler().loadUrl(url);
        }
        knbWebCompat.setOnWebViewClientListener(new OnWebClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(String s) {
                return false;
            }

            @Override
            public void onPageStarted(String s, Bitmap bitmap) {
                // The first page start records the URL; any later start counts as a reload
                if (TextUtils.isEmpty(mLoadUrl)) {
                    mLoadUrl = s;
                } else {
                    if (mReloadListener != null) {
                        mReloadListener.onReload();
                    }
                }
            }

            @Override
            public void onPageFinished(String s) {

            }

            @Override
            public void onReceivedError(int i, String s, String s1) {

            }

            @Override
            public void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError sslError) {

            }
        });
    }

    /**
     * Returns this, so the call can be chained after newInstance; passing null turns off reload
     * callbacks because onPageStarted checks for null.
     */
    public VideoLiveWebFragment setReloadListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
        return this;
    }

    public interface ReloadListener {
        void onReload();
    }
}
