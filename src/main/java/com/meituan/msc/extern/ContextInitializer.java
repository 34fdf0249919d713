/*
 * Callback that receives an Android Context to set itself up.
 */
package com.meituan.msc.extern;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
