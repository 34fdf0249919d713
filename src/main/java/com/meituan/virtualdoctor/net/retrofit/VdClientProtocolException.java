/*
 * Checked IOException subtype for client protocol errors. The message constructor hands its text
 * to IOException, and VdHttpResponseException builds on that constructor.
 */
package com.meituan.virtualdoctor.net.retrofit;

import java.io.IOException;

/**
 * 
 * 客户端协议异常
 */
public class VdClientProtocolException extends IOException 
{ 
	public VdClientProtocolException() { 
		super();
		throw new RuntimeException("Stub!");
	}; 

	public VdClientProtocolException(String message) {
        super(message);
    }

	public VdClientProtocolException(String message, Throwable cause) {
		throw new RuntimeException("Stub!");
	}

	public VdClientProtocolException(Throwable cause) { 
		throw new RuntimeException("Stub!");
	}
}
