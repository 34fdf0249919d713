package com.meituan.android.mss;

/**
 * Signs a request: gets the string to sign and returns the authorization the app's server gave
 * for it. Called on a worker thread.
 */
public interface AuthProvider {
    String request(String signContent);
}
