/*
 * Adds one no-argument, void hook, onShareAction, to the inherited Callback contract.
 */
package com.sankuai.android.share.common;

import com.sankuai.android.share.interfaces.Callback;

public interface ShareCallback extends Callback {

    void onShareAction();
}
