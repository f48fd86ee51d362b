// Stand-in for Google Mobile Ads' LoadAdError (see AdStandIn).
package com.google.android.gms.ads;

/** An error of an ad load, with the response info of the failed request. */
public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
