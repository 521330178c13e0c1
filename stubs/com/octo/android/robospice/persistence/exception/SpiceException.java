// Stand-in for RoboSpice's SpiceException: the failure handed to request listeners.
package com.octo.android.robospice.persistence.exception;

public class SpiceException extends Exception {

    public SpiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
