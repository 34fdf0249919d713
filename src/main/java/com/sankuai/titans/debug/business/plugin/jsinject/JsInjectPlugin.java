/*
 * Debug plugin that injects JavaScript into finished web pages and offers a debug-panel item for
 * choosing scripts. Two paths lead into jsInject. One is the lifecycle adapter's onWebPageFinish,
 * which takes the bitmap flag from the plugin config and loads scripts through the container
 * context. The other is the older onPageFinish, whose caller supplies both the flag and the
 * loader. Both build the candidate list with getJsInjectEntityList from PluginManager, and
 * JsInjectManager's switches then decide which scripts actually go out. Most methods first defer
 * to a PatchProxy hot patch when one is present.
 */
package com.sankuai.titans.debug.business.plugin.jsinject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.old.ILoadJs;
import com.sankuai.titans.debug.adapter.old.IOldJsInject;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.dialog.TitansJsInjectDialog;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

import java.util.ArrayList;
import java.util.List;

@TitansPlugin(events = {}, name = "JsInjectPlugin", version = "2.0.21")
public class JsInjectPlugin implements IOldJsInject, ITitansPlugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Returns the same view that getDebugItem builds, so both entry points show identical panel
    // content.
    @Override
    public View getDebugView(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ef0bf42eb0aa0056824cab8b65215be2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ef0bf42eb0aa0056824cab8b65215be2");
        }else {
            return getDebugItem(activity);
        }
    }

    // Returning null supplies no container-level hooks; all injection hangs on the page lifecycle.
    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return null;
    }

    // A new adapter is created on each call, and only onWebPageFinish is overridden; every other
    // page event keeps the adapter's default.
    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acdee03da5bd6498f54e2b98cc54f9ec", 4611686018427387904L)) {
            return (IWebPageLifeCycle)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acdee03da5bd6498f54e2b98cc54f9ec");
        }else {
            return new WebPageLifeCycleAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onWebPageFinish(ITitansWebPageContext context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ba234c9f14914a2e447f96f1535e6488", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ba234c9f14914a2e447f96f1535e6488");
                    }else {
                        super.onWebPageFinish(context);
                        // Captured by the loader below, so every script that jsInject emits for
                        // this page goes to this page's container.
                        ITitansContainerContext containerContext = context.getContainerContext();
                        ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();
                        // False when no plugin config is registered; true only when a config
                        // exists and its bitmap monitor switch is on.
                        boolean isDebug = pluginConfig != null && pluginConfig.bitmapMonitorEnable();
                        // Rebuilt on every page finish, so list changes made in PluginManager
                        // since the previous page take effect.
                        List<JsInjectEntity> jsInjectEntities = getJsInjectEntityList();

                        jsInject(isDebug, jsInjectEntities, new ILoadJs() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void loadJs(String str) {
                                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b38d9e3ec053c0afc720055d3475add8", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b38d9e3ec053c0afc720055d3475add8");
                                }else {
                                    // Scripts reach the container one at a time, in the order
                                    // jsInject emits them, with null as the second argument.
                                    containerContext.loadJs(str, null);
                                }
                            }
                        });

                    }
                }
            };
        }
    }

    @Override
    public void onTitansReady(ITitansContext context) {

    }

    // Returns null when there is no activity; otherwise it inflates the layout with no parent,
    // wires the click handler, and returns the text view found in that layout.
    @Override
    public View getDebugItem(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "70d74515576074eed9e2be639ff9d2b6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "70d74515576074eed9e2be639ff9d2b6");
        }else {
            if (activity == null) {
                return null;
            }
            View itemView = LayoutInflater.from(activity).inflate(R.layout.titans_js_inject_plugin, null);
            TextView txtView = (TextView) itemView.findViewById(R.id.txt_js_inject_plugin);
            txtView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "57bbff819dbb93513db185b63d6313a8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "57bbff819dbb93513db185b63d6313a8");
                    }else {
                        // The list is fetched at click time, so the dialog shows the entries
                        // current when it opens, not those from when the view was built.
                        List<JsInjectEntity> jsInjectEntities = getJsInjectEntityList();
                        new TitansJsInjectDialog(activity).setJsInjectEntityList(jsInjectEntities).show();
                    }
                }
            });
            return txtView;
        }
    }

    // A non-empty debug list from the config replaces the old list; the added list is always
    // appended after it. For example, config [A], old [B] and added [C] give [A, C], while an
    // empty or missing config list gives [B, C]. Duplicates are not removed.
    private List<JsInjectEntity> getJsInjectEntityList(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e018f211f514475bbdbab2c459c695d", 4611686018427387904L)) {
            return (List<JsInjectEntity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e018f211f514475bbdbab2c459c695d");
        }else {
            List<JsInjectEntity> jsInjectEntities = new ArrayList<>();
            ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();
            List<JsInjectEntity> configList = pluginConfig != null ? pluginConfig.getDebugInjectList() : null;
            if (configList != null && configList.size() > 0) {
                jsInjectEntities.addAll(configList);
            } else {
                jsInjectEntities.addAll(PluginManager.getInstance().getOldJsInjectList());
            }
            jsInjectEntities.addAll(PluginManager.getInstance().getAddJsInjectList());
            return jsInjectEntities;
        }
    }

    /**
     *
     * JS 注入：按开关注入 bitmap 监控脚本、vConsole 以及已启用的调试脚本
     * @param isDebug true, 表示注入 bitmap 监控脚本
     * @param jsInjectEntities 待注入的脚本列表
     * @param loadJsListener 用于注入JS
     */
    private void jsInject(boolean isDebug, List<JsInjectEntity> jsInjectEntities, ILoadJs loadJsListener){
        // Emits scripts in a fixed order: the bitmap monitor when isDebug is set, then vConsole
        // when its flag is on, then the enabled entities in list order. The entity stage runs only
        // while the master debug-inject flag is on.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0), jsInjectEntities, loadJsListener}, this, changeQuickRedirect, false, "e7090b27db7ae7acf95f353eaa651521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0), jsInjectEntities, loadJsListener}, this, changeQuickRedirect, false, "e7090b27db7ae7acf95f353eaa651521");
        }else {

            if (isDebug){
                loadJsListener.loadJs(JsInjectManager.JS_BITMAP);
            }

            if (JsInjectManager.getInstance().enableVConsole()) {
                loadJsListener.loadJs(JsInjectManager.JS_INJECT_VCONSOLE);
            }

            if (JsInjectManager.getInstance().enableDebugInject()) {
                // A null list skips only the entity stage; the bitmap and vConsole scripts have
                // already been sent by this point.
                if (jsInjectEntities == null) {
                    return;
                }
                for (JsInjectEntity entity : jsInjectEntities) {
                    // Because enableInject rejects a null or empty label id, an entity without a
                    // label is never injected, even when its script is set.
                    if (entity == null || !JsInjectManager.getInstance().enableInject(entity.labelId)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(entity.script)) {
                        continue;
                    }
                    // A script that already starts with "javascript:", such as "javascript:foo()",
                    // is loaded as it stands; any other value is treated as a script address and
                    // wrapped, so "lib.js" goes through JS_INJECT_BY_SRC.
                    if (entity.script.startsWith("javascript:")) {
                        loadJsListener.loadJs(entity.script);
                    } else {
                        loadJsListener.loadJs(String.format(JsInjectManager.JS_INJECT_BY_SRC, entity.script));
                    }
                }
            }
        }
    }

    /**
     * 使用新的替换旧注入
     * @param jsSources js 资源值或者url
     */
    @Override
    public void setJsInjectEntityList(List<JsInjectEntity> jsSources) {
        // A null or empty argument leaves the current old list untouched. Otherwise the list is
        // cleared before the new entries are added, so they replace the old ones rather than being
        // appended. Only the old list changes; the config list and the added list are not
        // affected.
        if (PatchProxy.isSupport(new Object[]{jsSources}, this, changeQuickRedirect, false, "2190db2e90ea71433fd2d7c8f66e81f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsSources}, this, changeQuickRedirect, false, "2190db2e90ea71433fd2d7c8f66e81f1");
        }else {
            if (jsSources == null || jsSources.size() == 0) {
                return;
            }
            PluginManager.getInstance().clearOldJsInjectList();
            PluginManager.getInstance().addOldJeInjectList(jsSources);
        }
    }

    /**
     *  页面加载完成时注入JS
     * @param isDebug true, 表示注入 bitmap 监控脚本
     * @param loadJsListener 用于注入JS
     */
    @Override
    public void onPageFinish(boolean isDebug, ILoadJs loadJsListener) {
        // Older entry point: it runs the same list building and injection as the lifecycle path,
        // but the caller supplies the bitmap flag and the loader.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0), loadJsListener}, this, changeQuickRedirect, false, "eebe3948f9a2cd6838c7facd6b8966a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0), loadJsListener}, this, changeQuickRedirect, false, "eebe3948f9a2cd6838c7facd6b8966a3");
        }else {
            List<JsInjectEntity> jsInjectEntities = getJsInjectEntityList();
            jsInject(isDebug, jsInjectEntities, loadJsListener);
        }
    }
}
