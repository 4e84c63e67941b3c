/* Stand-in for the Google Play billing wrapper (Play billing can't be had): the result of a billing call. */
package com.dralavia.videodownloaderforinstagram.iab;

public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message + " (response: " + response + ")";
    }
}
