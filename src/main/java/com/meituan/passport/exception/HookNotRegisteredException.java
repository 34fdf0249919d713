/*
 * IOException signalling that a required hook has not been registered.
 */
package com.meituan.passport.exception;

import java.io.IOException;

public class HookNotRegisteredException extends IOException {

    public HookNotRegisteredException() {
        super("RestApapterHook not Registed");
    }
}
