package com.sellevio.utils.adboost.module;

import com.sellevio.utils.base.utils.jsbridge.JsModule;

import k.g.OfferJsApi;

/**
 * JS module named "offer", the same name DetailModule uses.
 */
public class OfferModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(OfferJsApi offerJsApi, String val) {
        return offerJsApi.getOfferData().toString();
    }

    /**
     * val must be an integer string, or parseInt throws NumberFormatException.
     */
    public static void gotoMarket(OfferJsApi offerJsApi, String val) {
        offerJsApi.openMarket(Integer.parseInt(val));
    }

    public static void exit(OfferJsApi offerJsApi, String val) {
        offerJsApi.close();
    }

    /**
     * val must be an integer string, or parseInt throws NumberFormatException.
     */
    public static void gotoTaskDetial(OfferJsApi offerJsApi, String val) {
        offerJsApi.openTaskDetail(Integer.parseInt(val));
    }

    public static String getTaskDetailData(OfferJsApi offerJsApi, String val) {
        return offerJsApi.getTaskDetailData().toString();
    }

    public static void gotoFollow(OfferJsApi offerJsApi, String val) {
        offerJsApi.follow();
    }

    public static void gotoOffer(OfferJsApi offerJsApi, String val) {
        offerJsApi.openOffer();
    }
}
