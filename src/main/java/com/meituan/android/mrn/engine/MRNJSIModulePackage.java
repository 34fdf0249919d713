/*
 * Supplies React Native with a JSI module that creates the TurboModule manager for a React
 * context, resolving modules from a list of ReactPackage objects held here. getJSIModules returns
 * a single spec. When asked, that spec's provider builds a TurboModuleManager from the JS context
 * holder, a delegate over the package list, and the catalyst instance's JS and native call
 * invokers. The list is shared state: addPackageList appends to it. Because the provider reads the
 * field only inside get(), packages added before that point reach the new manager.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.turbomodule.core.TurboModuleManager;
import com.facebook.react.turbomodule.delegate.RNTurboModuleManagerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MRNJSIModulePackage implements JSIModulePackage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list itself, not a copy. addPackageList therefore also grows the list the
     * constructor was given, and that list must accept additions.
     */
    private List<ReactPackage> packageList;

    public MRNJSIModulePackage(List<ReactPackage> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3bf12b70898d007bb65f123fe503a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3bf12b70898d007bb65f123fe503a5b");
        } else {
            this.packageList = list;
        }
    }

    @Override // com.facebook.react.bridge.JSIModulePackage
    public List<JSIModuleSpec> getJSIModules(final ReactApplicationContext reactApplicationContext, final JavaScriptContextHolder javaScriptContextHolder) {
        Object[] objArr = {reactApplicationContext, javaScriptContextHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "269d5326091450ceb9b3bcf37c61ced4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "269d5326091450ceb9b3bcf37c61ced4");
        }
        // A new list and a new anonymous spec are built on every call. The spec and its provider
        // capture the context and holder passed to this call.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new JSIModuleSpec() { // from class: com.meituan.android.mrn.engine.MRNJSIModulePackage.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.facebook.react.bridge.JSIModuleSpec
            public JSIModuleType getJSIModuleType() {
                // Declares this spec as the TurboModuleManager kind of JSI module.
                return JSIModuleType.TurboModuleManager;
            }

            @Override // com.facebook.react.bridge.JSIModuleSpec
            public JSIModuleProvider getJSIModuleProvider() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c08d611433da19db5e388c12baafa676", 4611686018427387904L)) {
                    return (JSIModuleProvider) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c08d611433da19db5e388c12baafa676");
                }
                return new JSIModuleProvider() { // from class: com.meituan.android.mrn.engine.MRNJSIModulePackage.1.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.facebook.react.bridge.JSIModuleProvider
                    public JSIModule get() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "f16f298dac0a84a6e380b0a8c881c7f0", 4611686018427387904L)) {
                            return (JSIModule) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "f16f298dac0a84a6e380b0a8c881c7f0");
                        }
                        // Each call to get() constructs a fresh TurboModuleManager. The context's
                        // catalyst instance must already exist, because both invoker holders are
                        // taken from it.
                        return new TurboModuleManager(javaScriptContextHolder, new RNTurboModuleManagerDelegate(reactApplicationContext, MRNJSIModulePackage.this.packageList), reactApplicationContext.getCatalystInstance().getJSCallInvokerHolder(), reactApplicationContext.getCatalystInstance().getNativeCallInvokerHolder());
                    }
                };
            }
        });
        return arrayList;
    }

    public void addPackageList(List<ReactPackage> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c57ee3eb910871926b34fd0f0be5ab76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c57ee3eb910871926b34fd0f0be5ab76");
        } else if (list != null) {
            this.packageList.addAll(list);
        }
    }
}
