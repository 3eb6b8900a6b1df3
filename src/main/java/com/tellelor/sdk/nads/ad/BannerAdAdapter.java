/*
 * Banner base: subclasses supply the view holding their loaded banner.
 */
package com.tellelor.sdk.nads.ad;

import android.view.View;

/**
 * Banner广告适配器基类
 */

public abstract class BannerAdAdapter extends AdAdapter{

    abstract public View getBannerView();

}
