/*
 * Registered as FontfaceModule, it sets up a typeface map keyed by string, plus a fixed list of
 * two font file extensions, .ttf and .otf.
 */
package com.meituan.msc.modules.core;

import android.graphics.Typeface;

import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ModuleName(name = "FontfaceModule")
public class FontfaceModule extends ModuleBase implements IFontfaceModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] fontExtensions = new String[]{".ttf", ".otf"};
    /**
     * Backed by a ConcurrentHashMap, so it can be read and written from several threads, and it
     * rejects null keys and null values.
     */
    private Map<String, Typeface> typefaces;

    public FontfaceModule() {
        // When a patch redirect takes over the constructor, the else branch never runs and
        // typefaces stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "88259d22d39263f27e93a92f9969e1a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "88259d22d39263f27e93a92f9969e1a7");
        } else {
            this.typefaces = new ConcurrentHashMap<>();
        }
    }
}
