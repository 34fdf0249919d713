/*
 * Abstract base for renderers that keeps shared load, enable, ready and pause flags, and leaves
 * URL filtering, back and forward checks, WebView attachment and status callbacks to subclasses.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.EvalCallback;
import com.meituan.msc.modules.page.render.webview.WebViewHost;

import java.util.List;
import java.util.Set;

public abstract class AbstractRenderer extends BaseRenderer {
    protected int loadState;
    /**
     * Volatile, so a value set on one thread is seen by isEnabled on another without locking;
     * starts true.
     */
    private volatile boolean enabled = true;
    /**
     * Never assigned here, so it stays false until a subclass sets it.
     */
    protected boolean ready;
    protected boolean paused;

    public AbstractRenderer() {
        this.loadState = 0;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract boolean isStarted();

    @NonNull
    public abstract Set<String> getAllowedUrls();

    @NonNull
    public abstract Set<String> getBlockedUrls();

    public abstract void setUrls(@Nullable List<String> urls);

    public abstract AbstractRenderer attachWebView(WebViewHost webViewHost);

    public abstract boolean canGoBack();

    public abstract boolean canGoForward();

    public abstract void setStatus(@Nullable EvalCallback evalCallback);

    public abstract void setStatusWithFlag(@Nullable EvalCallback evalCallback, boolean flag);

    public abstract void setUrlFlag(String url, boolean flag);
}
