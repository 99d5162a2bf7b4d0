/*
 * IOException with a fixed message, thrown by the interceptor when offline.
 */
package com.bririrel.holigif.Util;

import java.io.IOException;

class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "Internet connection not available";
    }
}
