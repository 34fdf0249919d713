/*
 * Declares a page that exposes its path, creates and finds views by id, hides or shows them using
 * a shared ViewState, and gives access to its keyboard helper and view group.
 */
package com.meituan.msi.page;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPage {

    String getPagePath();

    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {
    }

    View getAndCreateView(int viewId, String view, EnvFilter envFilter);

    KeyBoardHelper getKeyBoard();

    /**
     * Carries a visible flag passed along to findView, hideView and showView.
     */
    class ViewState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean visible;
    }

    PageViewGroup getViewGroup();

    View findView(int viewId, ViewState stateBean);

    void hideView(int viewId, View view, ViewState stateBean);

    void showView(int viewId, View view, ViewState stateBean);
}
