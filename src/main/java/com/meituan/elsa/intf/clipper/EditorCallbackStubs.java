/*
 * Static hooks for IVideoEditorPlayer.IEditorPlayerCallback objects. They cover registration
 * (plain, by int id, or by a timestamp and duration range), removal (plain or by id), and
 * notifications for play start, progress, pause, completion and error. Every body is empty, so
 * nothing is stored and no callback is invoked.
 */
package com.meituan.elsa.intf.clipper;

public abstract class EditorCallbackStubs {


    public static void addCallback(IVideoEditorPlayer.IEditorPlayerCallback callback) {
    }


    public static void addCallbackWithId(IVideoEditorPlayer.IEditorPlayerCallback callback, int id) {
    }


    /**
     * Takes the range as two ints, a start timestamp and a duration, not a start and an end.
     */
    public static void addCallbackWithRange(IVideoEditorPlayer.IEditorPlayerCallback callback, int timestamp, int duration) {
    }


    public static void removeCallback(IVideoEditorPlayer.IEditorPlayerCallback callback) {
    }


    public static void removeCallbackWithId(IVideoEditorPlayer.IEditorPlayerCallback callback, int id) {
    }

    public static void onPlayStart(IVideoEditorPlayer.IEditorPlayerCallback clipperEditorCallback) {

    }

    public static void onPlayProgress(IVideoEditorPlayer.IEditorPlayerCallback clipperEditorCallback,int pos) {

    }

    public static void onPlayPause(IVideoEditorPlayer.IEditorPlayerCallback clipperEditorCallback) {

    }


    public static void onPlayComplete(IVideoEditorPlayer.IEditorPlayerCallback clipperEditorCallback) {

    }

    public static void onPlayError(IVideoEditorPlayer.IEditorPlayerCallback clipperEditorCallback) {

    }



}
