/*
 * Declares two no-argument callbacks, onStart and onEnd, for implementers to define.
 */
package com.tellelor.sdk;

public interface InitCallback {

    void onStart();

    void onEnd();

}
