/*
 * A placement's single ad ID, with its name and price.
 */
package com.tellelor.sdk.ads.model;

import java.io.Serializable;

/**
 * 广告位的一个广告ID及其价格
 */
public class AdId implements Serializable {
    public String adId;
    public String name;
    public double adPrice;
}
