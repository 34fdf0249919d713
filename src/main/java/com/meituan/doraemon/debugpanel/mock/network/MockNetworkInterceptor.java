/*
 * Base for a mockable network interceptor. Subclasses wrap an interceptor object of type X, turn
 * mocking on with mock and off with unmock, and write captured data into a cache of type Y.
 * Identity is the type and name pair, so equals and hashCode ignore the wrapped interceptor.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MockNetworkInterceptor<X, Y> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String type; // 拦截器的type,如mapi
    public String name; // 拦截器的名字

    public X interceptor;

    public abstract boolean mock();

    public abstract void unmock();

    public abstract void putDataToCache(Y cache, boolean isUpload);

    /**
     * Both arguments must be non-null, because equals and hashCode dereference them without
     * checks.
     */
    public MockNetworkInterceptor(@NonNull String type, @NonNull String name) {
        if (PatchProxy.isSupport(new Object[]{type, name}, this, changeQuickRedirect, false,
                "506702605a5c87f8e8b2e2b806a69fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, name}, this, changeQuickRedirect, false,
                    "506702605a5c87f8e8b2e2b806a69fab");
            return;
        }
        this.type = type;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
                "e0bf1904f897654775224d48ef060740", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false,
                    "e0bf1904f897654775224d48ef060740");
        }
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MockNetworkInterceptor)) {
            return false;
        } else {
            MockNetworkInterceptor mInterceptor = (MockNetworkInterceptor) obj;
            // Any two instances are equal when type and name match, even if they are of different
            // subclasses.
            return type.equals(mInterceptor.type) && name.equals(mInterceptor.name);
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "bffcb65fc3b1589da3cc9cd942845349", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "bffcb65fc3b1589da3cc9cd942845349");
        }
        // Consistent with equals because it uses only type and name. For example, type "a" and
        // name "b" give 97 + 98 * 31 = 3135.
        return type.hashCode() + name.hashCode() * 31;
    }
}
