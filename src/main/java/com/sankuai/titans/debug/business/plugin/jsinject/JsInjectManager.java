/*
 * Holds the shared switches for debug script injection and the script templates that the plugin
 * sends to a page. The switches are a vConsole flag, a master flag for debug scripts, and the set
 * of label ids whose scripts are turned on. One instance is reached through getInstance and is
 * built lazily by the nested holder class. Callers flip the flags and add or remove ids, and the
 * plugin reads them each time a page finishes. Most methods first ask PatchProxy whether a hot
 * patch replaces them, and if so they return the patch's result instead of running their own body.
 */
package com.sankuai.titans.debug.business.plugin.jsinject;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class JsInjectManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label ids of scripts switched on; empty ids are never stored and repeated ids collapse into
     * one entry.
     */
    private Set<String> mInjectIdSet;
    private boolean isVConsolable;
    private boolean isDebugInjectable;

    /**
     * Private so that only the holder builds it; when a patch takes over, the else branch is
     * skipped and the fields are left to the patch.
     */
    private JsInjectManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bf9d722fc37ba6e7a6c50f997901dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bf9d722fc37ba6e7a6c50f997901dc9");
        }else {
            isVConsolable = false;
            isDebugInjectable = false;
            mInjectIdSet = new HashSet<>();
        }
    }

    /**
     * The first call touches SingleTonHolder.INSTANCE, which makes the JVM initialise the holder
     * and run the constructor once; later calls return that same object.
     */
    public static JsInjectManager getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "063b29ab429c314383b5f5e47a0124dc", 4611686018427387904L)) {
            return (JsInjectManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "063b29ab429c314383b5f5e47a0124dc");
        }else {
            return JsInjectManager.SingleTonHolder.INSTANCE;
        }
    }

    /**
     * The no-argument overload reads the flag and the Boolean overload writes it; the flag starts
     * false.
     */
    public boolean enableVConsole(){
        return isVConsolable;
    }

    public void enableVConsole(Boolean isVConsolable){
        if (PatchProxy.isSupport(new Object[]{isVConsolable}, this, changeQuickRedirect, false, "b384caef166664620a9f64efade64d5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isVConsolable}, this, changeQuickRedirect, false, "b384caef166664620a9f64efade64d5d");
        }else {
            // The Boolean argument is unboxed into the primitive field.
            this.isVConsolable = isVConsolable;
        }
    }

    public boolean enableDebugInject(){
        return isDebugInjectable;
    }

    public void enableDebugInject(Boolean isDebugInjectable){
        if (PatchProxy.isSupport(new Object[]{isDebugInjectable}, this, changeQuickRedirect, false, "ef90045b93f2e8ad10cf703d104baf50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isDebugInjectable}, this, changeQuickRedirect, false, "ef90045b93f2e8ad10cf703d104baf50");
        }else {
            this.isDebugInjectable = isDebugInjectable;
        }
    }

    /**
     * Gives false for a null or empty id without touching the set, and otherwise reports
     * membership; for example, after addInjectId("a"), "a" gives true and "b" gives false.
     */
    public boolean enableInject(String injectId){
        if (PatchProxy.isSupport(new Object[]{injectId}, this, changeQuickRedirect, false, "e805cfd2b09a70cf5bdbd7e3a26667cc", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{injectId}, this, changeQuickRedirect, false, "e805cfd2b09a70cf5bdbd7e3a26667cc");
        }

        if (TextUtils.isEmpty(injectId)){
            return false;
        }
        return mInjectIdSet.contains(injectId);
    }

    /**
     * Empty ids are ignored, and adding an id that is already present changes nothing.
     */
    public void addInjectId(String injectId) {
        if (PatchProxy.isSupport(new Object[]{injectId}, this, changeQuickRedirect, false, "684ca8c240f8194b7885ca3be7bdb269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{injectId}, this, changeQuickRedirect, false, "684ca8c240f8194b7885ca3be7bdb269");
        }else {

            if (TextUtils.isEmpty(injectId)) {
                return;
            }
            mInjectIdSet.add(injectId);
        }
    }

    /**
     * Empty ids are ignored, and removing an id that is not present changes nothing.
     */
    public void removeInjectId(String injectId) {
        if (PatchProxy.isSupport(new Object[]{injectId}, this, changeQuickRedirect, false, "030fedbee56910f5399ffd674b2bfd00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{injectId}, this, changeQuickRedirect, false, "030fedbee56910f5399ffd674b2bfd00");
        }else {

            if (TextUtils.isEmpty(injectId)) {
                return;
            }
            mInjectIdSet.remove(injectId);
        }
    }

    /**
     * holder模式实现单例，跟饿汉式的单例不同，holder只有在使用的时候才会加载内部类
     */
    public static class SingleTonHolder{

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created during the holder's class initialisation, which the JVM performs once, on the
         * first read from getInstance.
         */
        private static final JsInjectManager INSTANCE = new JsInjectManager();
    }

    /**
     * Appends a script element that pulls a fixed remote monitoring script; it has no javascript:
     * prefix, and it is sent only when the plugin's isDebug is true.
     */
    public static final String JS_BITMAP = "var a = document.createElement('script');\n" +
            "a.src = 'https://proxy-portal.example/knb/proxy.js';\n" +
            "document.head.appendChild(a);";
    /**
     * Creates the VConsole object in onload, so the constructor runs only after the library file
     * has loaded.
     */
    public static final String JS_INJECT_VCONSOLE = "javascript:(function(){\n" +
            "var script = document.createElement('script');\n" +
            "script.src = 'https://static-cdn.example/bs/vconsole/3.3.4/vconsole.min.js';\n" +
            "script.onload=function(){var vConsole = new VConsole()};\n" +
            "document.head.appendChild(script);\n" +
            "})();";
    /**
     * Template for String.format: the single %s takes a script address, so an entity script
     * "lib.js" becomes a script element with src 'lib.js'.
     */
    public static final String JS_INJECT_BY_SRC = "javascript:(function(){\n" +
            "var script = document.createElement('script');\n" +
            "script.src = '%s';\n" +
            "document.head.appendChild(script);\n" +
            "})();";
}
