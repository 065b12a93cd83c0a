package com.ss.android.common.util;

import java.io.IOException;

/** An HTTP reply that is not 200 (or too large a body); carries the status code. */
public class NetworkException extends IOException {

    /** Status used when a body exceeds the caller's limit. */
    public static final int TOO_LARGE = -2;

    private final int statusCode;

    public NetworkException(int statusCode) {
        super("http status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
