// Stand-in for the JS engine binding (com.dianping.jscore, not served here): a malformed archive from the JS side.
package com.dianping.jscore.model;

public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }
}
