/*
 * Supplies an Android Context on demand to whoever needs one.
 */
package com.meituan.msc.extern;

import android.content.Context;

public interface ContextProvider2 {
    Context getContext();
}
