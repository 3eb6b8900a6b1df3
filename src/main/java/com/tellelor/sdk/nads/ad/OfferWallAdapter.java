/*
 * Offer wall base: show records the page on adData.
 */
package com.tellelor.sdk.nads.ad;

/**
 * offerAdapter广告适配器基类
 */

public abstract class OfferWallAdapter extends AdAdapter {

    public void show(String page) {
        adData.page = page;
    }
}
