/** Stand-in for the IronSource SDK's IronSourceError (no ad server here): a code and a message. */
package com.ironsource.mediationsdk.logger;

/**
 * Unlike the SDK's IronSourceError, this has no getters, so the code and message can't be read
 * back.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
