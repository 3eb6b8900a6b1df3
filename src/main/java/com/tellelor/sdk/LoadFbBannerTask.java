/*
 * Runnable that, when run, asks NGAdsAgent to load its Fb banner.
 */
package com.tellelor.sdk;

import com.tellelor.sdk.nads.NGAdsAgent;

final class LoadFbBannerTask implements Runnable {
   LoadFbBannerTask() {
   }

   @Override
   public void run() {
      NGAdsAgent.loadFbBanner();
   }
}
