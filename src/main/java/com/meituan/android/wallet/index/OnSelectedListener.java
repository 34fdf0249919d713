/*
 * Callback contract that reports a selection as one int position.
 */
package com.meituan.android.wallet.index;

public interface OnSelectedListener {

    void onSelected(int position);
}
