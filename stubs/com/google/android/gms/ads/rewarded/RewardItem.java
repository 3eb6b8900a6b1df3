// Stand-in for the Google Mobile Ads SDK (pre-20 API): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType or getAmount, unlike the real SDK.
 */
public interface RewardItem {
}
