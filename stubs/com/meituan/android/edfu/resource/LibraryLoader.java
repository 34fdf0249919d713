// Stand-in for the edfu dynamic library loader (no native library is downloaded or loaded here): every load
// reports failure.
package com.meituan.android.edfu.resource;

public class LibraryLoader {

    public boolean load(String libraryName) {
        return false;
    }
}
