package com.tellelor.sdk.adboost.module;

import com.fineboost.utils.jsbridge.JsModule;

import com.tellelor.sdk.adboost.modelview.DetailModelView;

/**
 * Bridges calls from a page under the module name "offer" to a DetailModelView. None of the
 * handlers reads val, and gotoOffer only closes the view, just as exit does.
 */
public class DetailModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static void exit(DetailModelView jsApi, String val) {
        jsApi.finish();
    }

    public static String getTaskDetailData(DetailModelView jsApi, String val) {
        return jsApi.getTaskDetailData().toString();
    }

    public static void gotoFollow(DetailModelView jsApi, String val) {
        jsApi.gotoFollow();
    }

    public static void gotoOffer(DetailModelView jsApi, String val) {
        jsApi.finish();
    }
}
