package com.sankuai.xm.im;

/**
 * Stand-in for the IM SDK's untyped callback: only the success result is of interest.
 */
@SuppressWarnings("rawtypes")
public abstract class IMCallback implements Callback2 {

    @Override
    public void onFailure(int code, String message) {
    }
}
