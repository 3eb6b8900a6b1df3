package com.tellelor.sdk.nads.model;

import java.util.Comparator;

public class AdsSort implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AdsData adsData1 = (AdsData)o1;
        AdsData adsData2 = (AdsData)o2;
        // Sorts descending by priority*10000 + score, so priority outweighs any score below 10000;
        // equal keys compare as 0.
        if(adsData1.current_priority * 10000 + adsData1.score < adsData2.current_priority * 10000 + adsData2.score) {
            return 1;
        }
        if(adsData1.current_priority * 10000 + adsData1.score == adsData2.current_priority * 10000 + adsData2.score) {
            return 0;
        }
        return -1;
    }
}
