/*
 * Deserializes Java objects, mapping any class name that starts with com.dianping.picassopreload
 * to the same name under com.dianping.picasso.preload. All other class names go to the standard
 * ObjectInputStream lookup.
 */
package com.dianping.picasso.preload.utils;

import com.dianping.picasso.preload.log.CodeLogProxy;
import com.dianping.util.exception.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 重命名
 */
public class CustomObjectInputStream extends ObjectInputStream {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomObjectInputStream() throws IOException, SecurityException {
        super();
    }

    /**
     * ObjectInputStream reads the stream header here. The PatchProxy check runs only afterwards,
     * and a dispatched patch does not undo the super call.
     */
    public CustomObjectInputStream(InputStream inputStream) throws IOException {
        super(inputStream);
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f35f76168e3e0cc06f683d6d39439889", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f35f76168e3e0cc06f683d6d39439889");
        }
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass osc) throws IOException, ClassNotFoundException {
        Object[] objArr = {osc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, that replacement's result is
        // returned and the renaming below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c46431e688c198e130bffd7abd4d4f94", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c46431e688c198e130bffd7abd4d4f94");
        }
        String name = osc.getName();
        try {
            // For example, com.dianping.picassopreload.Foo becomes
            // com.dianping.picasso.preload.Foo. replace rewrites every occurrence of the prefix,
            // and a ClassNotFoundException from forName goes to the caller without falling back.
            if (name.startsWith("com.dianping.picassopreload")) {
                CodeLogProxy.getInstance().i(CustomObjectInputStream.class, "resolveClass change package name ");
                return Class.forName(name.replace("com.dianping.picassopreload", "com.dianping.picasso.preload"));
            }
        } catch (ClassCastException e) {
            // A ClassCastException is only logged, and control then falls through to the default
            // lookup with the unchanged name.
            CodeLogProxy.getInstance().e(CustomObjectInputStream.class, "resolveClass error is " + ExceptionUtil.throwable2string(e));
        }
        return super.resolveClass(osc);
    }
}
