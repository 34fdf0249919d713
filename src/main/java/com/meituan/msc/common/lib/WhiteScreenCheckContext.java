/*
 * A plain mutable holder that groups an activity, its root view, a page name and path, an error
 * code and a PanelItem reporter, with public fields.
 */
package com.meituan.msc.common.lib;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class WhiteScreenCheckContext {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Activity activity;

    public String pageName;

    public String pagePath;

    public PanelItem reporter;

    public int errorCode;

    public View rootView;
}
