/*
 * Pairs an ad with its bidding response and timestamps, and gives the bid's price and expiry
 * checks.
 */
package com.tellelor.sdk.nads.model;

import com.facebook.ads.Ad;
import com.facebook.biddingkit.gen.BidWithNotification;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.service.AdTimeOutHelper;

public class BidResponseAdBean {

    public AdBase adBase;
    public BidWithNotification bidResponse;
    public Ad ad;
    public long bidResponseTime;
    public long adLoadedTime;

    /**
     * Both the ad and the bid response are required; null throws NullPointerException.
     */
    public BidResponseAdBean(AdBase adBase, long bidResponseTime, BidWithNotification bidResponse){

        if(adBase == null || bidResponse == null){
            throw new NullPointerException("AdBase or FBAdBidResponse is null");
        }

        this.adBase = adBase;
        this.bidResponseTime = bidResponseTime;
        this.bidResponse = bidResponse;
    }

    public boolean isResponseTimeOut(){
        // A response expires 30 minutes (1,800,000 ms) after bidResponseTime; a time of 0 or below
        // never expires.
        if(bidResponseTime > 0 && System.currentTimeMillis() - bidResponseTime > 30 * 60 * 1000){
            return true;
        }else{
            return false;
        }
    }

    public boolean isAdLoadedTimeOut(){
        return AdTimeOutHelper.getInstance().isAdLoadedTimeOut(adBase.name, adLoadedTime);
    }

    public double getPrice(){
        if(bidResponse != null){
            // The bid price is divided by 100, so 250 becomes 2.5.
            return bidResponse.getPrice() / 100.0;
        }else{
            return 0;
        }
    }
}
