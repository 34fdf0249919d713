/*
 * Extends ShareListener with one extra callback, onConfirm, for a confirm action.
 */
package com.sankuai.android.share.common;

import com.sankuai.android.share.interfaces.ShareListener;

public interface ShareActionCallback extends ShareListener {
  void onConfirm();
}
