package com.tellelor.sdk.adboost.module;

import com.fineboost.utils.jsbridge.JsModule;

import com.tellelor.sdk.adboost.modelview.MoreModelView;

/**
 * Bridges page calls under the module name "more" to a MoreModelView. Data is returned as the
 * toString of what the view supplies.
 */
public class MoreModule implements JsModule {
    @Override
    public String getModuleName() {
        return "more";
    }

    public static String getMoreDatas(MoreModelView moreJsApi, String val) {
        return moreJsApi.getMoreDatas().toString();
    }

    public static void gotoMarket(MoreModelView moreJsApi, String val) {
        // val must be a decimal integer, otherwise parseInt throws NumberFormatException.
        moreJsApi.gotoMarket(Integer.parseInt(val));
    }

    public static void exit(MoreModelView moreJsApi, String val) {
        moreJsApi.finish();
    }
}
