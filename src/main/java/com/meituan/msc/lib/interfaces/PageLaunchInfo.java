/*
 * A plain mutable record of page launch details: url, title, type, app id, scene number, query, a
 * ready flag, the hosting activity and its root view.
 */
package com.meituan.msc.lib.interfaces;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class PageLaunchInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;

    public String title;

    public String type;

    public String appId;

    public int scene;

    public String query;

    public boolean ready;

    public View rootView;

    public Activity activity;
}
