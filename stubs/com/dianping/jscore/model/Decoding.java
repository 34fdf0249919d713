// Stand-in for the JS engine binding (com.dianping.jscore, not served here): an object that reads its own members.
package com.dianping.jscore.model;

public interface Decoding {
    void decode(Unarchived unarchived) throws ArchiveException;
}
