/*
 * Ad entry that adds a current priority and score, which AdsSort ranks by, plus priority rules and
 * impression caps. isSameOne treats two bases as the same when name, adId and type match.
 */
package com.tellelor.sdk.nads.model;

import com.tellelor.sdk.ads.model.AdBase;

import java.util.ArrayList;

public class AdsData extends AdBase {
    public int current_priority = 1;
    public ArrayList<Priority> priorityList = new ArrayList<Priority>();
    public ArrayList<AdMaxImpressions> maxImpressionsList = new ArrayList<AdMaxImpressions>(1);
    public AdMaxImpressions current_impressions;
    public double score = 0;
    public String condition = "";

    public AdsData(String name, String type) {
        super(name, type);
    }
    
    public boolean isSameOne(AdBase adBase) {
        if(adBase == null) {
            return false;
        }
        if(this == adBase) {
        	return true;
        }
    	try {
    		// A null field on either side throws, and the catch turns that into false.
    		return name.equals(adBase.name) && adId.equals(adBase.adId) && type.equals(adBase.type);
    	} catch (Exception e) {
    		return false;
    	}
    }
}
