/*
 * Keeps at most one loaded rewarded ad and reports the result of each viewing to
 * AppActivity.watchVideoComplete with a tag supplied by the caller. InitAdmobReward and hasVideoAd
 * start a load when ads may be requested. playVideo shows the ad on the UI thread and reports 0
 * when the reward is earned, or 1 when there is no ad or showing fails. After dismissal or a
 * failed show, the reference is cleared and the next load starts. rewardedAd and adIsLoading guard
 * against duplicate loads.
 */
package org.cocos2dx.cpp.AdmobSdk.Reward;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.cpp.AppActivity;

public class AdmobReward {
	private final String Reward_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


	private AppActivity _activity;
	private RewardedAd rewardedAd = null;
	/**
	 * Set on the calling thread before the request is posted, so a second call made before the
	 * post runs also returns early.
	 */
	private boolean adIsLoading = false;
	/**
	 * Holds the tag from the latest playVideo call; the reward and failure callbacks read it, so a
	 * later call replaces the tag they report.
	 */
	private String videoShowTag = "";	
	
	public AdmobReward() {

	}
	
	public void InitAdmobReward(AppActivity activity) {

		_activity = activity;
		if (AppActivity.ad_admob.canRequestAds()) {
			loadRewardAd();
		}
	}
	
	public void onPause() {

    }
    
    public void onResume() {
    	
    }
    
    public void onStart() {
    	
    }
    
    public void onStop() {
    	
    }
    
    public void onDestroy() {

    }
    
    /**
     * For example, with no ad loaded it logs false, starts a request if allowed, and returns
     * false; a later call returns true once onAdLoaded has stored the ad.
     */
    public boolean hasVideoAd() {
    	
    	if (rewardedAd != null) {
    		AppActivity.ad_admob.ShowAdmobLog("Reward Ad: hasVideoAd = true");
    		return true;
    	} else {
    		AppActivity.ad_admob.ShowAdmobLog("Reward Ad: hasVideoAd = false");
    		if (AppActivity.ad_admob.canRequestAds()) {
    			loadRewardAd();
    		}
    		return false;
    	}
    }
    
    public void playVideo(String showTag) {
    	
    	videoShowTag = showTag;
    	if (rewardedAd != null) {
	    	_activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// rewardedAd is read again when the runnable runs, not when playVideo checked
					// it.
					rewardedAd.show(
		    				_activity,
		    				new OnUserEarnedRewardListener() {
		    					@Override
		    					public void onUserEarnedReward(RewardItem rewardItem) {
		    						AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onUserEarnedReward");
		    						// Result code 0 means the reward was earned.
		    						AppActivity.watchVideoComplete(0, videoShowTag);
		    					}
		    				});
				}
			});
    	} else {
    		// can not show ad
    		AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onUserEarnedReward fail");
    		// Failure is reported at once with code 1, using the same tag.
    		AppActivity.watchVideoComplete(1, videoShowTag);
    		if (AppActivity.ad_admob.canRequestAds()) {
    			loadRewardAd();
    		}
    	}
    }
    
    private void loadRewardAd() {
    	
    	if (adIsLoading) {
    		return;
    	}
    	if (rewardedAd != null) {
    		return;
    	}
    	adIsLoading = true;
    	
    	_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 AdRequest adRequest = new AdRequest.Builder().build();
			     RewardedAd.load(_activity, Reward_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
					    @Override
					    public void onAdFailedToLoad(LoadAdError loadAdError) {
					    	// Handle the error.
					        AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdFailedToLoad error:" + loadAdError.toString());
					        rewardedAd = null;
					        adIsLoading = false;
						}

						@Override
						public void onAdLoaded(RewardedAd ad) {
							AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdLoaded");
							rewardedAd = ad;
							adIsLoading = false;
					        // The full-screen callback is attached as soon as the ad loads, so
					        // dismissal and show failures are seen for every ad that is shown.
					        setRewardAdShowLinstner();
						}
			     });
			}
		});

    	
    }

    private void setRewardAdShowLinstner() {
    	rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdClicked() {
				// Called when a click is recorded for an ad.
				AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdClicked");
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				// Called when ad is dismissed.
				// Set the ad reference to null so you don't show the ad a second time.
				AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdDismissedFullScreenContent");
				// Must be cleared before loadRewardAd, which returns early while an ad is still
				// held.
				rewardedAd = null;
		        if (AppActivity.ad_admob.canRequestAds()) {
		        	loadRewardAd();
		        }
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when ad fails to show.
				AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdFailedToShowFullScreenContent");
				// Set the ad reference to null so you don't show the ad a second time.
				rewardedAd = null;
				// A failed show is reported with the same code 1 as having no ad.
				AppActivity.watchVideoComplete(1, videoShowTag);
				if (AppActivity.ad_admob.canRequestAds()) {
					loadRewardAd();
				}
			}

			@Override
			public void onAdImpression() {
				// Called when an impression is recorded for an ad.
				AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdImpression");
			}

			@Override
			public void onAdShowedFullScreenContent() {
				// Called when ad is shown.
				AppActivity.ad_admob.ShowAdmobLog("Reward Ad: onAdShowedFullScreenContent");
			}
    	});
    }
}
