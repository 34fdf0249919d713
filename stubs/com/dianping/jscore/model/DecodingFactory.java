// Stand-in for the JS engine binding (com.dianping.jscore, not served here): makes the objects an archive holds.
package com.dianping.jscore.model;

public interface DecodingFactory<T> {
    T[] createArray(int length);

    T createInstance();
}
