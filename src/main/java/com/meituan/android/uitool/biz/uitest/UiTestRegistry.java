/*
 * Holds one process-wide, insertion-ordered set of class names. It is created lazily on the first
 * getInstance call and seeded with the name of UiTestTarget.
 */
package com.meituan.android.uitool.biz.uitest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashSet;
import java.util.Set;

public class UiTestRegistry {

    public static ChangeQuickRedirect changeQuickRedirect; private Set<String> names;

    /**
     * volatile lets the double-checked initialization in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile UiTestRegistry instance;
    public UiTestRegistry(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af59f454e69823a1d3c70dce57539740",4611686018427387904L)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af59f454e69823a1d3c70dce57539740");return;
        }
        // An anonymous LinkedHashSet subclass whose initializer adds the seed entry; later
        // additions keep insertion order.
        names = new LinkedHashSet<String>(){{
            add(UiTestTarget.class.getName());
        }};
    }

    public static UiTestRegistry getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "567fb21ee83af8b104c604a94bba51d9",4611686018427387904L)) {return (UiTestRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "567fb21ee83af8b104c604a94bba51d9");
        }
        if (instance == null){
            synchronized (UiTestRegistry.class){
                if (instance == null){
                    instance = new UiTestRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the live set rather than a copy, so additions made through it are seen by every user
     * of the instance.
     */
    public Set<String> getNames(){
        return names;
    }
}
