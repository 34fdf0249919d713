package com.meituan.android.common.horn;

/**
 * Told the config of a registered type: enable is false when none could be had, and result is
 * then empty.
 */
public interface HornCallback {

    void onChanged(boolean enable, String result);
}
