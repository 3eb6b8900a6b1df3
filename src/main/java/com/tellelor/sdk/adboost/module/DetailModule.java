package com.sellevio.utils.adboost.module;

import com.sellevio.utils.base.utils.jsbridge.JsModule;

import k.g.TaskDetailJsApi;

/**
 * JS module named "offer", the same name OfferModule uses.
 */
public class DetailModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    /**
     * The val argument is ignored by every method here.
     */
    public static void exit(TaskDetailJsApi jsApi, String val) {
        jsApi.close();
    }

    public static String getTaskDetailData(TaskDetailJsApi jsApi, String val) {
        return jsApi.getData().toString();
    }

    public static void gotoFollow(TaskDetailJsApi jsApi, String val) {
        jsApi.follow();
    }

    /**
     * Closes the detail view; it does not open the offer.
     */
    public static void gotoOffer(TaskDetailJsApi jsApi, String val) {
        jsApi.close();
    }
}
