// Stand-in for com.meituan.android.privacy.interfaces (outside library not served here): members its callers use.
package com.meituan.android.privacy.interfaces;

public class MtWifiManager {
}
