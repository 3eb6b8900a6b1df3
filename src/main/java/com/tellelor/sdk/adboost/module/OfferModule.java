package com.tellelor.sdk.adboost.module;

import com.fineboost.utils.jsbridge.JsModule;

import com.tellelor.sdk.adboost.modelview.OfferModelView;

/**
 * Bridges page calls under the module name "offer", the same name DetailModule uses, to an
 * OfferModelView. Handlers that take an index parse val as a decimal integer before forwarding it.
 */
public class OfferModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(OfferModelView offerJsApi, String val) {
        return offerJsApi.getOfferDatas().toString();
    }

    public static void gotoMarket(OfferModelView offerJsApi, String val) {
        // A non-numeric val makes parseInt throw NumberFormatException, and the view is not
        // called.
        offerJsApi.gotoMarketByOffer(Integer.parseInt(val));
    }

    public static void exit(OfferModelView offerJsApi, String val) {
        offerJsApi.finish();
    }

    public static void gotoTaskDetial(OfferModelView offerJsApi, String val) {
        // Same integer parsing as gotoMarket, so the same NumberFormatException applies.
        offerJsApi.gotoTaskDetial(Integer.parseInt(val));
    }

    public static String getTaskDetailData(OfferModelView offerJsApi, String val) {
        return offerJsApi.getTaskDetailData().toString();
    }

    public static void gotoFollow(OfferModelView offerJsApi, String val) {
        offerJsApi.gotoFollow();
    }

    public static void gotoOffer(OfferModelView offerJsApi, String val) {
        offerJsApi.gotoOffer();
    }
}
