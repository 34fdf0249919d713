// Stand-in for com.sankuai.android.share.keymodule (outside library not served here): members its callers use.
package com.sankuai.android.share.keymodule;

public class BaseShareChannel {
}
