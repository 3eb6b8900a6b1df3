/*
 * Receives a time result: a timestamp string, or an error code and message.
 */
package com.tellelor.sdk.nads.listener;

public interface TimeCallBack {

    public void onSuccess(String timeStamp);
    public void onFail(int errorCode , String error );



}
