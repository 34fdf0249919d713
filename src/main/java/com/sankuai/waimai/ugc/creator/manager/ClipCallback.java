/*
 * Callback with two outcomes, used by ElsaClipperHelper.initClipper to report clipper setup.
 */
package com.sankuai.waimai.ugc.creator.manager;

public interface ClipCallback {
    void onSuccess();
    void onFailure();
}
