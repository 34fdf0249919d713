/*
 * Holds four public strings naming a bundle (biz, entry, component, bundleName) and prints them;
 * ContainerPluginParams keeps one and includes it in its own toString. The constructor and
 * toString each first call PatchProxy.isSupport with their arguments, and when it returns true
 * they run PatchProxy.accessDispatch and return, skipping the body below.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleInfo2 {
    /**
     * Static handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String biz;
    public String entry;
    public String component;
    public String bundleName;

    public BundleInfo2(String biz, String entry, String component, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{biz, entry, component, bundleName},this,changeQuickRedirect,false,"44a0455d87b6ded8a56d40eece79d2b0",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{biz, entry, component, bundleName},this,changeQuickRedirect,false,"44a0455d87b6ded8a56d40eece79d2b0");
            return;
        }
        this.biz = biz;
        this.entry = entry;
        this.component = component;
        this.bundleName = bundleName;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"ca584825f50a353c9e068274dd98edd7",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"ca584825f50a353c9e068274dd98edd7");
        }
        // The label reads BundleInfo, and a null field prints as the text null.
        return "BundleInfo{" +
                "biz='" + biz + '\'' +
                ", entry='" + entry + '\'' +
                ", component='" + component + '\'' +
                ", bundleName='" + bundleName + '\'' +
                '}';
    }
}
