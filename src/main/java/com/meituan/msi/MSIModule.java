/*
 * Java half of a native bridge object. The constructor turns the optional global-variable map into
 * parallel key and value arrays. It passes them, along with the runtime reference, the JSLooper
 * and the NativeCallInvoker, to initHybrid, whose HybridData result holds the native side. After
 * that, sendEvent pushes strings into native code, dispatchAsync and dispatchSync forward requests
 * to the MsiApiDispatcher kept from construction, and destroy resets the native side. Each
 * non-native method except isInitialized first asks PatchProxy whether a patch replaces it, and if
 * so runs only the patched body.
 */
package com.meituan.msi;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.newarch.jni.HybridData;
import com.meituan.android.soloader.k;
import com.meituan.msi.bridge.Promise;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class MSIModule {

    static {
        k.b("msi-jsi-lib");
    }

    /**
     * Set only on the constructor's unpatched path, so it stays null when a patch replaced the
     * constructor.
     */
    private HybridData mHybridData;
    /**
     * May be null; then dispatchAsync does nothing and dispatchSync returns null.
     */
    private MsiApiDispatcher apiDispatcher;

    public static void record(String eventName) {
        // The static hooks pass null as the target object, where the instance methods pass this.
        if (!PatchProxy.isSupport(new Object[]{eventName}, null, changeQuickRedirect, true, "84159977c96875b99f178ba1e5067c4c", 4611686018427387904L)) {
            MSIModule.recordTimePoint(eventName);
        } else {
            PatchProxy.accessDispatch(new Object[]{eventName}, null, changeQuickRedirect, true, "84159977c96875b99f178ba1e5067c4c");
        }

    }

    public static ChangeQuickRedirect changeQuickRedirect;


    public MSIModule(long jsRuntimeReference, @NonNull JSLooper jsLooper, NativeCallInvoker nativeCallInvoker, MsiApiDispatcher apiDispatcher, Map<String,?> globalVariable) {
        if(!PatchProxy.isSupport(new Object[]{jsRuntimeReference, jsLooper,  nativeCallInvoker, apiDispatcher, globalVariable},this, changeQuickRedirect, false, "b8c9dc862495e620624fe9bddfbdb6a9", 4611686018427387904L)){
            this.apiDispatcher = apiDispatcher;
            String[] keysArray = null;
            Object[] valuesArray = null;

            // A null or empty map leaves both arrays null, so native code receives null rather
            // than zero-length arrays. Otherwise index i of valuesArray holds the value for
            // keysArray[i]; for example, {a=1, b=2} becomes [a, b] and [1, 2] in the map's
            // iteration order.
            if (globalVariable != null && !globalVariable.isEmpty()) {
                keysArray = globalVariable.keySet().toArray(new String[0]);
                valuesArray = new Object[keysArray.length];
                for (int i = 0; i < keysArray.length; i++) {
                    valuesArray[i] = globalVariable.get(keysArray[i]);
                }

            }

            // The returned HybridData is the only thing isInitialized and destroy look at.
            mHybridData = initHybrid(jsRuntimeReference, jsLooper, nativeCallInvoker, keysArray, valuesArray);
        }else{
            PatchProxy.accessDispatch(new Object[]{jsRuntimeReference, jsLooper,  nativeCallInvoker, apiDispatcher, globalVariable},this, changeQuickRedirect, false, "b8c9dc862495e620624fe9bddfbdb6a9");
        }
    }


    public boolean isInitialized() {
        // Checks only that initHybrid returned a value; destroy does not clear the field, so this
        // stays true after destroy.
        return mHybridData != null;
    }

    public void sendEvent(@NonNull final String event) {
        if(!PatchProxy.isSupport(new Object[]{event},this, changeQuickRedirect, false, "15ab2f8e46c4bfd566baf502ef91fa0e", 4611686018427387904L)){
            nativeSendEvent(event);
        }else{
            PatchProxy.accessDispatch(new Object[]{event},this, changeQuickRedirect, false, "15ab2f8e46c4bfd566baf502ef91fa0e");
        }
    }

    @Nullable
    public void dispatchAsync(@NonNull String request, @NonNull Promise promise){
        if(!PatchProxy.isSupport(new Object[]{request, promise},this, changeQuickRedirect, false ,"b24b5e7debecc6ae045db4246d39a7c8", 4611686018427387904L)){
            // Without a dispatcher the promise is never settled by this method.
            if (apiDispatcher != null) {
                apiDispatcher.dispatchAsync(request, promise);
            }
        }else{
            PatchProxy.accessDispatch(new Object[]{request, promise},this, changeQuickRedirect, false, "b24b5e7debecc6ae045db4246d39a7c8");
        }
    }

    @Nullable
    public String dispatchSync(@NonNull String request){
        if(!PatchProxy.isSupport(new Object[]{request},this, changeQuickRedirect, false ,"076154a4284057f1f97e50df02a6b876", 4611686018427387904L)){
            return apiDispatcher != null ? apiDispatcher.dispatchSync(request) : null;
        }else{
            return (String)PatchProxy.accessDispatch(new Object[]{request},this, changeQuickRedirect, false, "076154a4284057f1f97e50df02a6b876");
        }
    }

    public static boolean setMetaInfo(String[] metaInfo) {
        if (!PatchProxy.isSupport(new Object[]{metaInfo}, null, changeQuickRedirect, true, "663ad980e3d9a56667c1593ea68406e1", 4611686018427387904L)) {
            Log.i("MSIModule", "setMetaInfo called");
            // The native boolean is logged at info or error level and then returned unchanged.
            boolean result = nativeSetMetaInfo(metaInfo);
            if (result) {
                Log.i("MSIModule", "✅ MSI Bridge initialization successful");
            } else {
                Log.e("MSIModule", "❌ MSI Bridge initialization failed");
            }
            return result;
        }else{
            return (Boolean)PatchProxy.accessDispatch(new Object[]{metaInfo}, null, changeQuickRedirect, true, "663ad980e3d9a56667c1593ea68406e1");
        }
    }

    public void destroy(){
        if(!PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false ,"feb105c145d1d0ce22e177da3529a454", 4611686018427387904L)){
            // Skips the reset when the constructor was patched out or initHybrid returned null.
            if (mHybridData != null) {
                mHybridData.resetNative();
            }
        }else{
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, "feb105c145d1d0ce22e177da3529a454");
        }
    }

    private native HybridData initHybrid(long jsRuntimeReference, JSLooper jsThreadLoop, NativeCallInvoker jsInvoker, String[] globalKeys, Object[] globalVars);

    private native void nativeSendEvent(String event);

    private static native boolean nativeSetMetaInfo(String[] metaJson);

    /**
     * record is only a patchable wrapper around this native call.
     */
    public static native void recordTimePoint(String eventName);

}
