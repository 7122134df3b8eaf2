/** Stand-in for the AdMob SDK's AdRequest (no ad server here): an empty request built by its Builder. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
