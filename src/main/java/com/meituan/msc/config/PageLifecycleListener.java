/*
 * Callbacks that receive a page id when a page enters and when it exits.
 */
package com.meituan.msc.config;

public interface PageLifecycleListener
{
    void onPageEnter(final int p0);
    
    void onPageExit(final int p0);
}
