// Stand-in for the app maker's React Native fork addition MRNRootView: a ReactRootView that carries the page's first-screen time logger.
package com.facebook.react;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.log.IReactFsTimeLogger;

public class MRNRootView extends ReactRootView {
    private IReactFsTimeLogger mFsTimeLogger;

    public MRNRootView(Context context) {
        super(context);
    }

    public MRNRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRNRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFsTimeLogger(IReactFsTimeLogger fsTimeLogger) {
        mFsTimeLogger = fsTimeLogger;
        if (fsTimeLogger != null) {
            fsTimeLogger.attachView(this);
        }
    }

    public IReactFsTimeLogger getFsTimeLogger() {
        return mFsTimeLogger;
    }

    @Override
    public void unmountReactApplication() {
        if (mFsTimeLogger != null) {
            mFsTimeLogger.detachView();
        }
        super.unmountReactApplication();
    }
}
