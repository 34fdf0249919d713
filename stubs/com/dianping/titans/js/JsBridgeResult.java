// Stand-in for com.dianping.titans (web container, not rebuilt here): a bridge result carried as named properties.
package com.dianping.titans.js;

import com.dianping.titansmodel.BridgeResult;

public class JsBridgeResult extends BridgeResult {
}
