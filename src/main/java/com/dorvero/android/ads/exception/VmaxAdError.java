/*
 * Exception carrying the message of an ad load or playback failure.
 */
package com.dorvero.android.ads.exception;

public class VmaxAdError extends Exception {

    public VmaxAdError(String message) {
        super(message);
    }
}
