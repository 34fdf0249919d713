/*
 * Runnable that calls forceHeightUpdate on the view given at construction, so that call can be
 * posted or queued.
 */
package com.meituan.android.markdown.view;

/**
 * 视图刷新任务，将View的绑定提出来
 */
public final class MarkdownViewRefreshTask implements Runnable {

    /**
     * Strong reference: a pending task keeps this view reachable.
     */
    private final MSIMarkdownView view;

    public MarkdownViewRefreshTask(MSIMarkdownView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.forceHeightUpdate();
    }
}
