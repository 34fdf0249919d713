/*
 * Resolves a Typeface for a font name by walking from an app engine to its container's activity
 * assets and font module, then handing the lookup to GraphicsUtils. The engine is held weakly, so
 * once it is collected every lookup returns null. Each missing link also yields null instead of
 * throwing: the container manager, activity, assets or font module.
 */
package com.meituan.msc.modules.api.msi.env;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.meituan.msc.common.utils.GraphicsUtils;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.provider.TypefaceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FontTypefaceProvider implements TypefaceProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly, so this provider by itself does not keep the engine reachable.
     */
    private WeakReference<AppEngine> engineRef;

    public FontTypefaceProvider(AppEngine appEngine) {
        if (PatchProxy.isSupport(new Object[]{appEngine}, this, changeQuickRedirect, false, "fe63841dd9b785d62d916c18ea4fceb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appEngine}, this, changeQuickRedirect, false, "fe63841dd9b785d62d916c18ea4fceb4");
            return;
        }
        this.engineRef = new WeakReference<>(appEngine);
    }

    @Override // TypefaceProvider
    public Typeface loadTypeface(String str) {
        // When PatchProxy reports support, the dispatched result is returned and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "93a3bcf32166df3007d1949f3eabf34c", 4611686018427387904L)) {
            return (Typeface) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "93a3bcf32166df3007d1949f3eabf34c");
        }
        AppEngine appEngine = this.engineRef.get();
        if (appEngine == null) {
            return null;
        }
        ContainerManager containerManager = appEngine.getContainerManager();
        if (containerManager == null) {
            // Only this null case is logged; the message treats it as the app having exited.
            ErrorReporter.debug("MSCTypefaceProvider", "getActivity,msc app exit");
            return null;
        }
        Activity activity = containerManager.getActivity();
        // The null check on assets here guards the second getAssets call below.
        if (activity == null || activity.getAssets() == null) {
            return null;
        }
        AssetManager assets = activity.getAssets();
        IFontfaceModule iFontfaceModule = appEngine.getModule(IFontfaceModule.class);
        if (iFontfaceModule == null) {
            return null;
        }
        // The name is forwarded unchanged; GraphicsUtils' result, null included, is returned as
        // is.
        return GraphicsUtils.getTypefaceFromModule(appEngine.getModule(LaunchInfo.class), iFontfaceModule, str, 0, assets);
    }
}
