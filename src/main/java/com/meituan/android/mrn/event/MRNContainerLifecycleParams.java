/*
 * Carries the data passed with one container lifecycle event. It holds the page identity (bundle
 * name, scene and page ids, entry URI) and, depending on the event, a saved-state Bundle, key
 * event, Activity or new Configuration. Callers set the public fields directly, and ids nobody
 * sets stay at -1.
 */
package com.meituan.android.mrn.event;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNContainerLifecycleParams {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String bundleName;
    public int sceneId;
    public int PageId;
    public String enterUri;

    public Bundle bundle;

    public KeyEvent keyEvent;
    public int keyCode;

    public Activity activity;

    public Configuration newConfig;

    public MRNContainerLifecycleParams(){
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"d7b4933a71ca3f7f9b9e3983d00c0aaa",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"d7b4933a71ca3f7f9b9e3983d00c0aaa");
            return;
        }

        // 默认为-1, 表示未设置. 尽量使用默认值, 兼容外界没有传递的场景.
        PageId = -1;
        sceneId = -1;
    }

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"9f60d18ff5f8a0c2d86ba06b9202ba79",4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"9f60d18ff5f8a0c2d86ba06b9202ba79");
        }
        // The text begins with Object.toString's class name and hash, so two instances with equal
        // fields still print differently; null strings print as "null".
        return super.toString() + " bundleName:"+bundleName+" sceneId: "+sceneId+" PageId:"+PageId+" enterUri:"+enterUri;
    }

}
