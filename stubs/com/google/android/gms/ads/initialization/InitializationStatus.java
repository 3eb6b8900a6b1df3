// Stand-in for the Google Mobile Ads SDK: the start-up state handed to the completion listener.
package com.google.android.gms.ads.initialization;

/**
 * Has no getAdapterStatusMap, unlike the real SDK.
 */
public interface InitializationStatus {
}
