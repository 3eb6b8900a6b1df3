// Stand-in for the InMobi SDK: the end of initialisation (error is null on success).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
