/*
 * Wraps another PullPlayerApi and forwards each of the ten interface methods to it with the same
 * arguments and result. Every method first packs its arguments into an Object array and calls
 * PatchProxy.isSupport with the static changeQuickRedirect. When that returns true, the call goes
 * to PatchProxy.accessDispatch and the wrapped player is not touched; otherwise the wrapped player
 * runs it. The wrapped instance is stored once by the constructor and never replaced.
 */
package com.sankuai.meituan.mtlive.rtmp.pull;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullPlayerProxy implements PullPlayerApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never checked for null. A null argument, or a constructor whose body was dispatched away,
     * makes every later forwarded call throw NullPointerException.
     */
    private PullPlayerApi player;

    public PullPlayerProxy(PullPlayerApi pullPlayerApi) {
        Object[] objArr = {pullPlayerApi};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17eed9ac793daa4c4fac0fc6209eba47", 4611686018427387904L)) {
            // The else branch is the only path that stores the wrapped instance, so a dispatched
            // constructor leaves player null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17eed9ac793daa4c4fac0fc6209eba47");
        } else {
            this.player = pullPlayerApi;
        }
    }

    @Override
    public void setConfig(PullConfig pullConfig) {
        Object[] objArr = {pullConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5aa6e92baef073347a12a2db0202f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5aa6e92baef073347a12a2db0202f76");
        } else {
            this.player.setConfig(pullConfig);
        }
    }

    @Override
    public void setNetListener(PullListener pullListener) {
        Object[] objArr = {pullListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68ce174d82bf9b354b9c31f6f232a53a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68ce174d82bf9b354b9c31f6f232a53a");
        } else {
            // The proxy keeps no reference to the listener; it is handed straight to the wrapped
            // player.
            this.player.setNetListener(pullListener);
        }
    }

    @Override
    public void setRenderView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dddc0f6fdf98ff17e3fd4e54fa0478b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dddc0f6fdf98ff17e3fd4e54fa0478b3");
        } else {
            this.player.setRenderView(view);
        }
    }

    @Override
    public int getIntSetting(String str, int i) {
        // The int is boxed with Integer.valueOf so it fits the Object array that PatchProxy takes.
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A dispatched result comes back as Object and is cast to Integer, then unboxed, so it
        // must be an Integer. Otherwise the wrapped player's value is returned as is.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5abef7fb189fd934329aed761ffe8ef", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5abef7fb189fd934329aed761ffe8ef")).intValue() : this.player.getIntSetting(str, i);
    }

    @Override
    public int getState(boolean z) {
        // The boolean goes to PatchProxy as a Byte, 1 for true and 0 for false, so getState(true)
        // sends Byte 1. The wrapped player still receives the original boolean.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "985223190d307ff55662058a9ead30af", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "985223190d307ff55662058a9ead30af")).intValue() : this.player.getState(z);
    }

    @Override
    public void startPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "140e7a8f07abf740cdb370f083aa257c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "140e7a8f07abf740cdb370f083aa257c");
        } else {
            // Takes no arguments, so PatchProxy receives an empty array before the call reaches
            // the wrapped player.
            this.player.startPlay();
        }
    }

    @Override
    public void stopPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c268b7629daecca7afa5ff2d485fdd52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c268b7629daecca7afa5ff2d485fdd52");
        } else {
            // The proxy tracks no playing state, so every stop call, repeated ones included,
            // reaches the wrapped player or the dispatch.
            this.player.stopPlay();
        }
    }

    @Override
    public void setBufferSize(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f69ef3ee65a4badb7f6f525193227b41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f69ef3ee65a4badb7f6f525193227b41");
        } else {
            // Boxed for PatchProxy and forwarded unchanged, with no range check here, so zero or
            // negative sizes reach the wrapped player.
            this.player.setBufferSize(i);
        }
    }

    @Override
    public void setMute(boolean z) {
        // Uses the same Byte packing as getState: setMute(false) passes Byte 0 to PatchProxy and
        // false to the wrapped player.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fd8bfc43215b7d9d9225e0c50dcd578", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fd8bfc43215b7d9d9225e0c50dcd578");
        } else {
            this.player.setMute(z);
        }
    }

    @Override
    public void setMode(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "980d7655f05c2e675ccc05d8382f8fb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "980d7655f05c2e675ccc05d8382f8fb8");
        } else {
            // The mode int is forwarded unchanged, with no check here.
            this.player.setMode(i);
        }
    }
}
