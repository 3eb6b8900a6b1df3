// Replacement for the maker's HTTP client: the answer of HttpUtils.get(url, params, StringCallback),
// on the main thread: onSuccess() (body() holds the text) or onFailure(), then always always().
package com.fineboost.utils.http;

public abstract class StringCallback {
    private String body;

    void setBody(String body) {
        this.body = body;
    }

    public String body() {
        return body;
    }

    public abstract void onSuccess();

    public abstract void onFailure();

    public void always() {
    }
}
