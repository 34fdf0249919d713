/*
 * Protocol exception that also carries an HTTP status code. The message goes to the superclass and
 * is kept in this class, and getMessage returns the kept copy.
 */
package com.meituan.virtualdoctor.net.retrofit;

public class VdHttpResponseException extends VdClientProtocolException {

    private int statusCode;
    private String message;

    public VdHttpResponseException(int statusCode, String message) {
        super(message);

        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
