// Stand-in for com.sankuai.model.userlocked (outside library not served here): the error a locked or expired account raises, with its status code.
package com.sankuai.model.userlocked;

public class UserLockedErrorException extends Exception {
    private final int statusCode;

    public UserLockedErrorException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
