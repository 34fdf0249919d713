/*
 * Runs the static initialisers of a fixed list of generated renderer classes before their first
 * use, at most once per loaded copy of this class. preloadClasses is the entry point. It returns
 * early when disabled or already run, sets the shared volatile loaded flag, and then calls
 * loadGeneratedClasses, which resolves each class by name. Both methods first offer the call to
 * PatchProxy with the shared redirect. When PatchProxy claims the call, the dispatched handler
 * runs and the rest of the body is skipped.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.generated.ByteValueTable;
import com.meituan.android.msc.renderer.generated.FlagTable;
import com.meituan.android.msc.renderer.generated.TypedCommand;
import com.meituan.android.msc.renderer.generated.CommandBatch;
import com.meituan.android.msc.renderer.generated.CommandNames;
import com.meituan.android.msc.renderer.generated.IntVector;
import com.meituan.android.msc.renderer.generated.RenderNode4;
import com.meituan.android.msc.renderer.generated.FloatTable;
import com.meituan.android.msc.renderer.generated.IntVector2;
import com.meituan.android.msc.renderer.generated.IntTable;
import com.meituan.android.msc.renderer.generated.TableVector;
import com.meituan.android.msc.renderer.generated.IntArrayTable;
import com.meituan.android.msc.renderer.generated.ListRootTable;
import com.meituan.android.msc.renderer.generated.NamedUnionTable;
import com.meituan.android.msc.renderer.generated.ListTable;
import com.meituan.android.msc.renderer.generated.StringVector;
import com.meituan.android.msc.renderer.generated.NameTable;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.android.msc.renderer.generated.BoxStyle;
import com.meituan.android.msc.renderer.generated.FrameList;
import com.meituan.android.msc.renderer.generated.Stroke;
import com.meituan.android.msc.renderer.generated.ValueWrapper;
import com.meituan.android.msc.renderer.generated.ValueTypes;
import com.meituan.android.msc.renderer.generated.IntPair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShadowNodeLoader {
    /**
     * Shared redirect that both methods of this class pass to PatchProxy.isSupport and
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true before loading starts, so later calls return early even if that load threw
     * partway through.
     */
    private static volatile boolean loaded = false;

    public static void preloadClasses(boolean enabled) {
        // The boolean is boxed as a byte, 1 or 0, in the argument array handed to PatchProxy.
        Object[] objects = {enabled ? (byte) 1 : 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "0745efb470f7735678abcaf972ab720a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirect, true, "0745efb470f7735678abcaf972ab720a");
            return;
        }

        // A disabled call leaves loaded untouched, so a later call with true can still load.
        if (!enabled) {
            return;
        }

        if (loaded) {
            return;
        }
        loaded = true;
        try {
            loadGeneratedClasses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Initializes the generated renderer classes ahead of their first use
    private static void loadGeneratedClasses() throws ClassNotFoundException {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "b07a1f1c8513f08fe1728199bf1762b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirect, true, "b07a1f1c8513f08fe1728199bf1762b8");
            return;
        }

        // Writing X.class loads a class but does not initialise it, so building this array runs no
        // static initialisers.
        Class[] list = {ByteValueTable.class, FlagTable.class, TypedCommand.class, CommandBatch.class, CommandNames.class, IntVector.class, RenderNode4.class, FloatTable.class, FloatTable.class, IntVector2.class, IntTable.class, TableVector.class,
                IntArrayTable.class, ListRootTable.class, NamedUnionTable.class, ListTable.class, StringVector.class, NameTable.class, RenderNode2.class, BoxStyle.class, FrameList.class, Stroke.class, ValueWrapper.class, ValueTypes.class, IntPair.class};

        for (Class<?> aClass : list) {
            // Class.forName with only a name initialises the class through this class's loader and
            // runs its static initialisers now; a class that is already initialised is not
            // initialised again.
            Class.forName(aClass.getName());
        }
    }
}
