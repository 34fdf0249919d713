/*
 * Dagger module that supplies the Context given at construction as a singleton binding, so
 * injected members needing a Context all get that one object.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ContextModule {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the module's lifetime; with an Activity context that would keep the Activity
     * reachable as long as the component lives.
     */
    private Context mContext;

    public ContextModule(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "259566b592bc0dd17cc07038e414362e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "259566b592bc0dd17cc07038e414362e");
            return;
        }
        mContext = context;
    }

    /**
     * Returns whatever was stored, including null; the factory's null check turns a null here into
     * an exception.
     */
    @Provides
    @Singleton
    public Context provideContext() {
        return mContext;
    }
}
