/*
 * Stand-in for Google's ad request (ad services are not rebuilt): it carries nothing. A load with
 * no connection fails with ERROR_CODE_NETWORK_ERROR.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
