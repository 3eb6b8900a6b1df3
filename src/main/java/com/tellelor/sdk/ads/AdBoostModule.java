/*
 * Exposes one shared instance that forwards offer checks, ad actions and the exit-ad flag to the
 * adboost classes. The nested holder class builds that instance on the first getInstance call, and
 * JVM class initialization makes that creation run only once.
 */
package com.tellelor.sdk.ads;

import com.tellelor.sdk.adboost.ExitAd;
import com.tellelor.sdk.adboost.SelfAgent;
import com.tellelor.sdk.adboost.utils.ActionUtils;

public class AdBoostModule {
    private AdBoostModule() {

    }

    public static AdBoostModule getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Loaded only when getInstance first reads it, so the module is created lazily.
     */
    private static class SingletonHolder {
        private static final AdBoostModule instance = new AdBoostModule();
    }

    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    public void gotoAction(String adType) {
        ActionUtils.gotoAction(adType);
    }

    public boolean hasShowExit() {
        return ExitAd.getInstance().hasShowExit;
    }



}
