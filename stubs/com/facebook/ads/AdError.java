// Stand-in for Meta Audience Network, which is not served here: its loads never fail, so
// nothing makes one.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
