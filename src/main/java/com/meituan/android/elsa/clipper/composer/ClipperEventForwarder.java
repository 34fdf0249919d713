/*
 * Relays clipper callbacks to the static ClipperListenerStubs helpers, passing itself as the
 * source. Each method first asks PatchProxy whether a replacement is installed for it through the
 * static changeQuickRedirect field. If one is, the call goes there with the boxed arguments and
 * the local body is skipped.
 */
package com.meituan.android.elsa.clipper.composer;

import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.intf.clipper.ClipperListenerStubs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClipperEventForwarder implements ClipperListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onProgress(int progress) {
        if(PatchProxy.isSupport(new Object[]{progress},this,changeQuickRedirect,false, "0a24bfb8c382a4dfa9b9aab36ef5f8d4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{progress},this,changeQuickRedirect,false, "0a24bfb8c382a4dfa9b9aab36ef5f8d4");
            return;
        }
        ClipperListenerStubs.notifyProgress(this, progress);
    }

    @Override
    public void onResult(boolean originalVideo, int fallbackCount, String outPath, long lastTs) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, because the dispatch takes
        // an Object array. The check and the dispatch must build the same array.
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf(originalVideo ? (byte) 1 : (byte) 0), fallbackCount, outPath, lastTs},this,changeQuickRedirect,false, "76d85fa86697e30b489041360f0b8f1c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(originalVideo ? (byte) 1 : (byte) 0), fallbackCount, outPath, lastTs},this,changeQuickRedirect,false, "76d85fa86697e30b489041360f0b8f1c");
            return;
        }
        ClipperListenerStubs.notifyResult(this, originalVideo, fallbackCount, outPath, lastTs);
    }

    @Override
    public void onOutput(String outPath) {
        if(PatchProxy.isSupport(new Object[]{outPath},this,changeQuickRedirect,false, "f51ccfcd20441639201af889795b6def",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{outPath},this,changeQuickRedirect,false, "f51ccfcd20441639201af889795b6def");
            return;
        }
        ClipperListenerStubs.notifyOutput(this, outPath);
    }

    @Override
    public void onFinish() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "80d8d77109f39b5e6795797af7cb101c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "80d8d77109f39b5e6795797af7cb101c");
            return;
        }
        // Unlike the other callbacks, finishing hands this instance to registerListener instead of
        // making a notify call.
        ClipperListenerStubs.registerListener(this);
    }
}
