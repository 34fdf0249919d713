/*
 * Static hooks that take a ClipperListener, either to register it or to send progress, output and
 * result notifications. Each body is empty, so no listener is ever called.
 */
package com.meituan.elsa.intf.clipper;

public abstract class ClipperListenerStubs {

    public static void registerListener(ClipperListener listener) {

    }

    public static void notifyProgress(ClipperListener listener, int progress) {


    }




    public static void notifyOutput(ClipperListener listener, String outPath) {


    }

    public static void notifyResult(ClipperListener listener, boolean result, int code, String msg, long duration) {


    }

}
