// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// the app calls, enough for its screens to run. No ad is fetched; see README "Stand-ins".
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
