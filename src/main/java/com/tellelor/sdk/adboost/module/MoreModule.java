package com.sellevio.utils.adboost.module;

import com.sellevio.utils.base.utils.jsbridge.JsModule;

import k.g.MoreJsApi;

/**
 * JS module named "more"; methods take the bridge API and a string argument.
 */
public class MoreModule implements JsModule {
    @Override
    public String getModuleName() {
        return "more";
    }

    public static String getMoreDatas(MoreJsApi moreJsApi, String val) {
        return moreJsApi.getData().toString();
    }

    /**
     * val must be an integer string, or parseInt throws NumberFormatException.
     */
    public static void gotoMarket(MoreJsApi moreJsApi, String val) {
        moreJsApi.openMarket(Integer.parseInt(val));
    }

    public static void exit(MoreJsApi moreJsApi, String val) {
        moreJsApi.close();
    }
}
