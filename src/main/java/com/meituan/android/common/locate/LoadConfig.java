// Stand-in for the location SDK's load options (key/value strings such as locationTimeout).
package com.meituan.android.common.locate;

public interface LoadConfig {

    void set(String key, String value);

    String get(String key);
}
