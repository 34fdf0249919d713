// Stand-in for com.meituan.umc.library.callback (outside library not served here): members its callers use.
package com.meituan.umc.library.callback;

public interface PreLoginCallback {
}
