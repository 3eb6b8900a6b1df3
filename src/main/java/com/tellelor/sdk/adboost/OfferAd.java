/*
 * Holds one app-wide rewarded offer ad, which starts loading as soon as the singleton is first
 * requested. Adapter callbacks are forwarded to whichever AdListener is set when they fire. On a
 * close, the adapter is torn down before the listener hears of it. show and showTask pass an offer
 * type to the adapter, while availability is checked through a static OfferAdapter method. Calls
 * that show or destroy the ad are wrapped so that their exceptions are logged instead of thrown.
 */
package com.tellelor.sdk.adboost;

import com.fineboost.core.plugin.AppStart;
import com.fineboost.utils.DLog;
import com.tellelor.sdk.adboost.adapter.AdAdapter;
import com.tellelor.sdk.adboost.adapter.AdAdapterListener;
import com.tellelor.sdk.adboost.adapter.OfferAdapter;
import com.tellelor.sdk.adboost.listener.AdListener;

/**
 * 激励视频广告
 */
public class OfferAd implements Ad {

    /**
     * Loading starts inside the constructor, so the first getInstance call triggers it. This works
     * because the offerAdapter initializer runs before the constructor body, even though it is
     * declared below. Callbacks that fire before setAdListener is called are dropped.
     */
    private OfferAd(){
        loadAd();
    }

    public static OfferAd getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the instance lazily and thread-safely the first time getInstance touches
     * this holder class.
     */
    private static class SingletonHolder {
        private static final OfferAd instance = new OfferAd();
    }

    private final OfferAdapter offerAdapter = new OfferAdapter();

    AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }



    @Override
    public void loadAd(){
        offerAdapter.setAdAdapterListener(new AdAdapterListener() {
            @Override
            public void onAdClicked(AdAdapter adapter) {
                if(adListener!=null) adListener.onAdClicked();
            }

            @Override
            public void onAdLoaded(AdAdapter adapter) {
                if(adListener!=null) adListener.onAdLoaded();
            }

            @Override
            public void onAdError(AdAdapter adapter,AdError error) {
                // An error is forwarded only when both the listener and the error are non-null; a
                // null error is dropped silently.
                if(adListener!=null) {
                    if(error!=null) adListener.onAdError(error.getErrorMessage());
                }
            }

            @Override
            public void onAdClose(AdAdapter adapter) {
                // destroy runs before onAdClosed, so the listener sees the adapter already torn
                // down. Nothing in this class reloads after a close.
                destroy();
                if(adListener!=null) adListener.onAdClosed();
            }

        });

        // The load uses the application object in AppStart.mApp, so that field must be set before
        // getInstance is first called.
        offerAdapter.loadOfferAd(AppStart.mApp);
    }


    /**
     * This check goes through a static OfferAdapter method, not through the offerAdapter field.
     */
    public boolean hasOffer(int type){
        return OfferAdapter.hasOffer(type);
    }


    public void show(int type){
        try{
            if(offerAdapter!=null) offerAdapter.show(type);
        }catch (Exception e){
            DLog.e("offer show e",e);
        }
    }

    public void showTask(int type){
        try{
            if(offerAdapter!=null) offerAdapter.showTask(type);
        }catch (Exception e){
            DLog.e("offer showTask e",e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (offerAdapter != null) offerAdapter.onDestroy();
        }catch (Exception e){
            DLog.e("offer destory e",e);
        }

    }

    @Override
    public String getPlacementId() {
        return "offer";
    }
}
