/*
 * Contracts for building a View from ViewParams; ViewCreator and ViewFactory declare the same
 * createView signature.
 */
package com.meituan.doraemonpluginframework.sdk.contract;

import android.view.View;

public interface ViewContracts {

    interface ViewParams extends ActivityHandler {
    }

    interface ViewCreator extends BaseContract {
        View createView(ViewParams viewParams);
    }

    interface ViewFactory extends BaseContract{
        View createView(ViewParams viewParams);
    }
}
