// Replacement for the maker's HTTP client: the answer of HttpUtils.get(url, HttpCallback), on the
// main thread; exactly one of the two is called.
package com.fineboost.utils.http;

public interface HttpCallback {
    void onSuccess(String body);

    /** errorNo is the HTTP status, or -1 when no answer came (network error, timeout). */
    void onError(int errorNo, String strMsg);
}
