package com.dianping.imagemanager.utils.uploadphoto;

/**
 * Fetches an upload signature when the task was given none.
 */
public interface TokenProvider {
    UploadToken getToken();
}
