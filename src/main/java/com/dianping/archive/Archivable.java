package com.dianping.archive;

/**
 * A model that reads its members from an archive.
 */
public interface Archivable {

    /** Reads members until the end of the object; members it does not know are skipped. */
    void decode(ArchiveReader reader) throws ArchiveException2;
}
