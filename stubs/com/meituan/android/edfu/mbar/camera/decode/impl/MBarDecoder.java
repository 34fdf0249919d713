// Stand-in for the mbar camera decoder (no build of the scanner is served): it only keeps the torch state.
package com.meituan.android.edfu.mbar.camera.decode.impl;

public class MBarDecoder {

    private boolean torchOn;

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOn(boolean torchOn) {
        this.torchOn = torchOn;
    }
}
