// Stand-in for com.sankuai.android.share.interfaces (outside library not served here): members its callers use.
package com.sankuai.android.share.interfaces;

public interface ShareListener {
}
