/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which Maven Central does not serve:
 * a request that carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
