/*
 * Supplies the context a native module method runs in: an optional activity held weakly, a
 * mini-app environment whose engine and container types are both native, and a factory for
 * JSON-backed argument containers. The constructor stores the activity before it builds the
 * environment, because the environment receives getContext(). getContext() returns the activity,
 * or the application context when no activity is bound or it has been collected. Sending events to
 * JS is not supported and reports false.
 */
package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class MCBaseMethodContext implements IMCContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so this context does not keep the activity alive; it stays null when no activity is
     * passed.
     */
    private WeakReference<FragmentActivity> bindActivity;
    private MiniAppEnviroment miniAppEviroment;

    public MCBaseMethodContext(@NonNull String miniAppId, FragmentActivity bindActivity) {
        if (PatchProxy.isSupport(new Object[]{miniAppId, bindActivity}, this, changeQuickRedirect, false, "d9ce94fc19faa61ca66bfe665829be3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniAppId, bindActivity}, this, changeQuickRedirect, false, "d9ce94fc19faa61ca66bfe665829be3f");
            return;
        }
        // Set before the environment is built below, because getContext() reads it to choose the
        // activity over the application context.
        if (bindActivity != null) {
            this.bindActivity = new WeakReference<>(bindActivity);
        }
        miniAppEviroment = new DefaultMiniAppEnviroment(getContext());
        // Engine and container type are both set to "native" for every context made here.
        miniAppEviroment.setMiniAppId(miniAppId);
        miniAppEviroment.setEngineType("native");
        miniAppEviroment.setContainerType("native");
    }

    @Override
    public MiniAppEnviroment getMiniAppEvn() {
        return miniAppEviroment;
    }

    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e43818b246a7669866932533159e31db", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e43818b246a7669866932533159e31db");
        }
        // Returns the activity while it is still reachable and otherwise the application context
        // from MCEnviroment. Callers therefore cannot assume the result is an Activity.
        return bindActivity != null && bindActivity.get() != null ? bindActivity.get() : MCEnviroment.getAppContext();
    }

    @Override
    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fb4378f28aa25fcb37b9ed21d624c879", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fb4378f28aa25fcb37b9ed21d624c879");
        }
        // Unlike getContext there is no fallback: this is null when no activity was bound or it
        // has been garbage collected.
        return bindActivity != null ? bindActivity.get() : null;
    }

    @Override
    public IModuleMethodArgumentFactory getModuleArgumentFactory() {
        return argFactory;
    }

    @Override
    public boolean emitEventMessageToJS(String messageType, IModuleMethodArgumentMap argumentMap) {
        // Always reports false; the message type and the map are not used.
        return false;
    }


    /**
     * One static factory is shared by all instances. Each call returns a new wrapper over a new
     * empty JSON object or array, so results are never shared between calls.
     */
    private static IModuleMethodArgumentFactory argFactory = new IModuleMethodArgumentFactory() {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IModuleMethodArgumentMap createMethodArgumentMapInstance() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cdbdde347ba32c2de66c99b302770eeb", 4611686018427387904L)) {
                return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cdbdde347ba32c2de66c99b302770eeb");
            }
            return new JSONObjectWrapper(new JSONObject());
        }

        @Override
        public IModuleMethodArgumentArray createMethodArgumentArrayInstance() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "04098ac8c9f0205996f2a19f8a31c5eb", 4611686018427387904L)) {
                return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "04098ac8c9f0205996f2a19f8a31c5eb");
            }
            return new JSONArrayWrapper(new JSONArray());
        }
    };
}
