/*
 * Comparator that orders bid beans by price, for sorting lists of them.
 */
package com.tellelor.sdk.nads.model;

import java.util.Comparator;

public class BidResponseSort implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Casting throws ClassCastException if the list holds anything other than a
        // BidResponseAdBean.
        BidResponseAdBean bidResponse1 = (BidResponseAdBean) o1;
        BidResponseAdBean bidResponse2 = (BidResponseAdBean) o2;
        // Highest price first; equal prices compare as 0.
        if (bidResponse1.getPrice() < bidResponse2.getPrice()) {
            return 1;
        }
        if (bidResponse1.getPrice() == bidResponse2.getPrice()) {
            return 0;
        }
        return -1;
    }
}
