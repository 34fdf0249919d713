/*
 * Callback for network status Bundles and int-coded play events carrying Bundles.
 */
package com.sankuai.meituan.mtlive.rtmp.pull;

import android.os.Bundle;

public interface PullListener {
    void onNetStatus(Bundle bundle);

    void onPlayEvent(int i, Bundle bundle);
}
