// Stand-in for the Facebook Bidding Kit: start-up and the debug switch.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    private static Context appContext;
    private static boolean debugBuild;

    public static void init(Context context) {
        appContext = context;
    }

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }
}
