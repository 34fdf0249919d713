/*
 * Hands every invoked Runnable to one executor created once for the class, so all instances share
 * it; invoke returns as soon as the job is submitted.
 */
package com.meituan.msi;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

@Keep
public class NativeCallInvokerImpl implements NativeCallInvoker {
    /**
     * Static, so it is shared by every instance. The Future from submit is discarded, so an
     * exception thrown by a job stays inside that Future.
     */
    private static final ExecutorService executorService = Jarvis.newSingleThreadExecutor("msi-native-invoker");

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(Runnable runnable){
        if(!PatchProxy.isSupport(new Object[]{runnable},this, changeQuickRedirect, false, "966cca67e21e4b4a52ab43f1f03a7c04", 4611686018427387904L)){
            executorService.submit(runnable);
        }else{
            PatchProxy.accessDispatch(new Object[]{runnable},this, changeQuickRedirect, false, "966cca67e21e4b4a52ab43f1f03a7c04");
        }
    }
}
