/*
 * Single-method callback through which a caller receives a string result.
 */
package com.sankuai.waimai.machpro;

public interface CallbackListener {
    void onCallback(String result);
}
