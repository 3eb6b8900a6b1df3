package com.tellelor.sdk;

import com.tellelor.sdk.nads.NGAdsAgent;

/**
 * Posted task that loads the Facebook banner.
 */
final class SDKAgentClosure4 implements Runnable {
   SDKAgentClosure4() {
   }

   @Override
   public void run() {
      NGAdsAgent.loadFbBanner();
   }
}
