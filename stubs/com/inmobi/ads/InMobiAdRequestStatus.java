// Stand-in for the InMobi SDK: why a request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    /**
     * Only three codes here; the real enum has many more.
     */
    public enum StatusCode {
        NO_FILL,
        REQUEST_INVALID,
        INTERNAL_ERROR
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /** The failure of a load on this placement, or null when it may go ahead. */
    static InMobiAdRequestStatus check(long placementId) {
        if (!com.inmobi.sdk.InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(StatusCode.INTERNAL_ERROR, "InMobi SDK is not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "Invalid placement id: " + placementId);
        }
        return null;
    }
}
