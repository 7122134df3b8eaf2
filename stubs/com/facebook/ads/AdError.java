/** Stand-in for the Facebook Audience Network SDK's AdError (no ad server here): a code and a message. */
package com.facebook.ads;

/**
 * No getters, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
